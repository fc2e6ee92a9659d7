/*
 * Gives subclasses a message constant and a listener for either a result list or onUnLogin.
 */
package com.calsazo.xfanreadtv.model;

import java.util.List;

public abstract class BaseModel {


    protected final String PARSE_ERROR = "解析数据异常";

    public interface OnResponseListener<T> {
        void onSucceed(List<T> mDatas, int id);

        void onUnLogin();
    }

}
