/*
 * Mutable envelope around a VideoPlayInfo, with code, data and msg set and read as plain fields.
 * getData returns the stored object itself, which is null until set. code reads 0 until set, so an
 * envelope that was never filled and a code of 0 look the same.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.VideoPlayInfo;

/**
 * Response envelope carrying a VideoPlayInfo in data, alongside the code and msg fields.
 */
public class VideoPlayInfoShell extends BaseBean {

    private int code;
    private VideoPlayInfo data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VideoPlayInfo getData() {
        return data;
    }

    public void setData(VideoPlayInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
