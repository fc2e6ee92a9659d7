/*
 * Mutable envelope around a TokenInfo. getData hands back the stored object, so
 * getData().getToken() needs data to be non-null first. An envelope that was never filled gives
 * null data, null msg and code 0.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.TokenInfo;

/**
 * Response envelope carrying a TokenInfo in data, next to the code and msg fields.
 */
public class TokenInfoShell extends BaseBean {

    private int code;
    private String msg;
    private TokenInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TokenInfo getData() {
        return data;
    }

    public void setData(TokenInfo data) {
        this.data = data;
    }
}
