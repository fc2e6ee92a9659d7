/*
 * Success callback that can also receive a continue message.
 */
package com.calsazo.xfanreadtv.callback;

public interface OnResponseContinue<T> extends OnDefaultResponse<T> {
    void onContinue(String msg);
}
