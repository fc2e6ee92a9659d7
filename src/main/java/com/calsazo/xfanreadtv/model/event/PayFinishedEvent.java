/*
 * Empty marker event, which EventUtil.postPayFinishedEvent posts as a new instance.
 */
package com.calsazo.xfanreadtv.model.event;

public class PayFinishedEvent extends BaseEvent {
}
