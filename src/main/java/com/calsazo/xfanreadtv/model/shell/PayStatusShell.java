/*
 * Mutable envelope whose setters and getters store values unchanged; code defaults to 0, and msg
 * and data default to null. Nothing here ties data to code, so a success code may come with null
 * data.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.PayStatus;

/**
 * Response envelope carrying a PayStatus in data, next to the code and msg fields.
 */
public class PayStatusShell extends BaseBean {

    private int code;
    private String msg;
    private PayStatus data;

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

    public PayStatus getData() {
        return data;
    }

    public void setData(PayStatus data) {
        this.data = data;
    }
}
