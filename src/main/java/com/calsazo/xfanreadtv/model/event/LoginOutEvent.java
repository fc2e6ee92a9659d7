/*
 * Empty marker event, which EventUtil.postLoginOutEvent posts as a new instance.
 */
package com.calsazo.xfanreadtv.model.event;

public class LoginOutEvent extends BaseEvent {
}
