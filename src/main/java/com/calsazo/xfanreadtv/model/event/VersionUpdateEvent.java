/*
 * Event that carries one flag, false by default; EventUtil.postVersionUpdateEvent sets it before
 * posting.
 */
package com.calsazo.xfanreadtv.model.event;

public class VersionUpdateEvent extends BaseEvent {

    public boolean isFlag = false;

}
