/*
 * Mutable envelope whose getData and setData pass the list reference through without copying, so a
 * caller that edits the returned list edits the envelope's list. Unfilled data is null, not an
 * empty list.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.BookInfo;

import java.util.List;

/**
 * Response envelope whose data holds a list of BookInfo, alongside the code and msg fields.
 */
public class NavigationShell extends BaseBean {

    private int code;
    private String msg;
    private List<BookInfo> data;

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

    public List<BookInfo> getData() {
        return data;
    }

    public void setData(List<BookInfo> data) {
        this.data = data;
    }
}
