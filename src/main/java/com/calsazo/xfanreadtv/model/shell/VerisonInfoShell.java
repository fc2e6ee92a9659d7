/*
 * Mutable envelope around a VersionInfo, whose accessors store and return values unchanged. code
 * starts at 0, and msg and data start at null until set; nothing here links data to code.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.VersionInfo;

/**
 * VersionChecker treats code 0 as success and shows msg as a toast for any other code.
 */
public class VerisonInfoShell extends BaseBean {

    private int code;
    private String msg;
    private VersionInfo data;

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

    public VersionInfo getData() {
        return data;
    }

    public void setData(VersionInfo data) {
        this.data = data;
    }
}
