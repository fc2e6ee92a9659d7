/*
 * Callback that separates success, an OkHttp error, and a generic failure.
 */
package com.calsazo.xfanreadtv.callback;

import okhttp3.Call;

public interface OnResponseAllCallBack<T> {

    void onSucceed(T t, int id);
    void onError(Call call, Exception e, int id);
    void onFailed();

}
