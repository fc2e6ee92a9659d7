/*
 * Holds one token string, which has no setter and is null until filled.
 */
package com.calsazo.xfanreadtv.model.bean;

/**
 * The token a confirmed QR login returns.
 */
public class TokenInfo extends BaseBean {

    public String getToken() {
        return token;
    }

    private String token;
}
