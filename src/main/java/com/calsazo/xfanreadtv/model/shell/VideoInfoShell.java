/*
 * Mutable envelope around a VideoInfo, with its fields declared in the order code, data, msg. Each
 * accessor pair stores and returns its value unchanged, and data is the same VideoInfo object that
 * was passed in, null until set.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.VideoInfo;

/**
 * Response envelope carrying a VideoInfo in data, next to the code and msg fields.
 */
public class VideoInfoShell extends BaseBean {
    private int code;
    private VideoInfo data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public VideoInfo getData() {
        return data;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
