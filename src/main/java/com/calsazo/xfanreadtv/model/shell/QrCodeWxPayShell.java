/*
 * Mutable envelope whose getters return exactly what the setters stored, with no checks. code is a
 * plain int, so an envelope that was never filled reads as code 0, which looks the same as a real
 * 0.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.QrCodeWxPay;

/**
 * Response envelope carrying a QrCodeWxPay in data, alongside the code and msg fields.
 */
public class QrCodeWxPayShell extends BaseBean {

    private int code;
    private String msg;
    private QrCodeWxPay data;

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

    public QrCodeWxPay getData() {
        return data;
    }

    public void setData(QrCodeWxPay data) {
        this.data = data;
    }
}
