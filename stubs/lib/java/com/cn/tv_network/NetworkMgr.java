/*
 * Stand-in for the outside HTTP request library (com.cn.tv_network). Entry point: each get()
 * starts a new GET request builder. The requests go out through one shared OkHttp 3 client.
 */
package com.cn.tv_network;

import android.content.Context;

import com.cn.tv_network.builder.GetBuilder;

public final class NetworkMgr {

    private NetworkMgr() {
    }

    /**
     * Nothing needs the context: the shared client is made when the first request goes out.
     * Kept so the app can call it at start-up.
     */
    public static void init(Context context) {
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }
}
