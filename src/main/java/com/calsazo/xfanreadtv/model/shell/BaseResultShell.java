/*
 * Getters and setters store code, msg and data unchanged; code defaults to 0, and the strings
 * default to null. Whatever structure the data text has is left to the caller to parse.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;

/**
 * Response envelope whose data payload is a plain string, with code and msg beside it.
 */
public class BaseResultShell extends BaseBean {

    private int code;
    private String msg;
    private String data;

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

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
