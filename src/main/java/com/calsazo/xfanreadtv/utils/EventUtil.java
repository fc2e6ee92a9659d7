/*
 * Creates a new event object for each occasion and posts it on the default greenrobot EventBus, so
 * every subscriber registered for that event type receives it. Only the version-update event
 * carries data, a single boolean; the other events are empty and are told apart by their class.
 */
package com.calsazo.xfanreadtv.utils;

import com.calsazo.xfanreadtv.model.event.LoginFinishedEvent;
import com.calsazo.xfanreadtv.model.event.LoginOutEvent;
import com.calsazo.xfanreadtv.model.event.PayFinishedEvent;
import com.calsazo.xfanreadtv.model.event.RefreshCollectDataEvent;
import com.calsazo.xfanreadtv.model.event.VersionUpdateEvent;

import de.greenrobot.event.EventBus;

public class EventUtil {
    /**
     * Every post uses the process-wide default bus instance.
     */
    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }

    //更新版本
    public static void postVersionUpdateEvent(boolean isFlag) {
        VersionUpdateEvent updateEvent = new VersionUpdateEvent();
        // The flag is set before posting so subscribers see it when the event arrives.
        updateEvent.isFlag = isFlag;
        getEventBus().post(updateEvent);
    }


    //登录成功
    public static void postLoginFinishedEvent() {
        LoginFinishedEvent loginFinishedEvent = new LoginFinishedEvent();
        getEventBus().post(loginFinishedEvent);
    }
    //退出登录
    public static void postLoginOutEvent() {
        LoginOutEvent loginOutEvent = new LoginOutEvent();
        getEventBus().post(loginOutEvent);
    }

    public static void postPayFinishedEvent() {
        PayFinishedEvent payFinishedEvent = new PayFinishedEvent();
        getEventBus().post(payFinishedEvent);
    }
    public static void postRefreshCollectDataEvent() {
        RefreshCollectDataEvent refreshCollectDataEvent = new RefreshCollectDataEvent();
        getEventBus().post(refreshCollectDataEvent);
    }
}
