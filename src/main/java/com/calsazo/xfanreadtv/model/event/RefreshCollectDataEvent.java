/*
 * Empty marker event, which EventUtil.postRefreshCollectDataEvent posts as a new instance.
 */
package com.calsazo.xfanreadtv.model.event;

public class RefreshCollectDataEvent extends BaseEvent {
}
