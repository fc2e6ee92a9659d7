/*
 * Empty marker event, which EventUtil.postLoginFinishedEvent posts as a new instance.
 */
package com.calsazo.xfanreadtv.model.event;

public class LoginFinishedEvent extends BaseEvent {
}
