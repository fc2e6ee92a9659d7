/*
 * Posts the app's events on the default greenrobot EventBus, so any subscriber registered on
 * EventBus.getDefault() receives them. Each post method creates a fresh event object; only
 * postFlagEvent carries data, the boolean in EventWithFlag.
 */
package app.util;

import app.event.EventWithFlag;
import com.calsazo.xfanreadtv.model.event.LoginFinishedEvent;
import app.event.NotifyEvent;
import app.event.SignalEvent;
import app.event.TriggerEvent;

import de.greenrobot.event.EventBus;

public class EventBusUtils {
    public static EventBus getBus() {
        return EventBus.getDefault();
    }

    public static void postFlagEvent(boolean isFlag) {
        EventWithFlag event = new EventWithFlag();
        event.isFlag = isFlag;
        // Delivery is by event type, so subscribers to EventWithFlag receive every flag post, true
        // or false.
        getBus().post(event);
    }
 
    public static void postLoginEvent() {
        LoginFinishedEvent event = new LoginFinishedEvent();
        getBus().post(event);
    }

    public static void postNotifyEvent() {
        NotifyEvent event = new NotifyEvent();
        getBus().post(event);
    }
    
    public static void postSignalEvent() {
        SignalEvent event = new SignalEvent();
        getBus().post(event);
    }

    public static void postTriggerEvent() {
        TriggerEvent event = new TriggerEvent();
        getBus().post(event);
    }
}
