/*
 * Mutable envelope around a UserInfo, whose setters overwrite the fields and whose getters return
 * them as stored. The class checks nothing, so a non-null data may sit beside any code and msg
 * values.
 */
package com.calsazo.xfanreadtv.model.shell;

import com.calsazo.xfanreadtv.model.bean.BaseBean;
import com.calsazo.xfanreadtv.model.bean.UserInfo;

/**
 * Response envelope carrying a UserInfo in data, next to the code and msg fields.
 */
public class UserInfoShell extends BaseBean {

    private int code;
    private String msg;
    private UserInfo data;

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

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
