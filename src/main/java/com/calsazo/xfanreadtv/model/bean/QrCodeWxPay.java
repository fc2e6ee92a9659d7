/*
 * Holds an order id and the content of a QR code as plain strings, with the JSON toString and
 * serialization inherited from BaseBean.
 */
package com.calsazo.xfanreadtv.model.bean;

public class QrCodeWxPay extends BaseBean {

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQrcodeContent() {
        return qrcodeContent;
    }

    public void setQrcodeContent(String qrcodeContent) {
        this.qrcodeContent = qrcodeContent;
    }

    private String orderId;
    private String qrcodeContent;
}
