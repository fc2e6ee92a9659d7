/*
 * Holds a payment record id, with the JSON toString and Serializable support of BaseBean.
 */
package com.calsazo.xfanreadtv.model.bean;

public class PayStatus extends BaseBean {

    public String getPayRecordId() {
        return payRecordId;
    }

    public void setPayRecordId(String payRecordId) {
        this.payRecordId = payRecordId;
    }

    private String payRecordId;
}
