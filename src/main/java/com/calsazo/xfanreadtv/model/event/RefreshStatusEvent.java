/*
 * Event that carries a status string, which is "0" until the sender overwrites it.
 */
package com.calsazo.xfanreadtv.model.event;

public class RefreshStatusEvent extends BaseEvent {
    public String status = "0";
}
