/*
 * Success callback with an extra onUnLogin hook.
 */
package com.calsazo.xfanreadtv.callback;

public interface OnResponseWithLogin<T> extends OnDefaultResponse<T> {

    void onUnLogin();

}
