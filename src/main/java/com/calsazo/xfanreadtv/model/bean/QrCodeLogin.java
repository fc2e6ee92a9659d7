/*
 * Read-only pair of strings with no setters or constructor, so both stay null unless they are
 * filled from outside this class.
 */
package com.calsazo.xfanreadtv.model.bean;

/**
 * The login QR code content and the transaction id that the login poll asks about.
 */
public class QrCodeLogin extends BaseBean {

    public String getQrcodeContent() {
        return qrcodeContent;
    }

    public String getTransId() {
        return transId;
    }

    private String qrcodeContent;
    private String transId;
}
