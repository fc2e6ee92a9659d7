/*
 * Mutable envelope for the login QR response, whose accessors store or return each value
 * unchanged. data is the QrCodeLogin object itself, not a copy, and stays null until set, while
 * code starts at 0.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.QrCodeLogin;

/**
 * Response envelope carrying a QrCodeLogin in data, alongside the code and msg fields.
 */
public class QrCodeLoginShell extends BaseBean {

    private int code;
    private String msg;
    private QrCodeLogin data;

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

    public QrCodeLogin getData() {
        return data;
    }

    public void setData(QrCodeLogin data) {
        this.data = data;
    }
}
