/*
 * Callback for a parsed result together with its request id.
 */
package com.calsazo.xfanreadtv.callback;

public interface OnDefaultResponse<T> {

    void onSucceed(T t, int id);

}
