/*
 * Stand-in for the outside HTTP request library (com.cn.tv_network). The caller's hooks for one
 * request: parseNetworkResponse runs on OkHttp's thread, onResponse and onError on the main
 * thread.
 */
package com.cn.tv_network.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
