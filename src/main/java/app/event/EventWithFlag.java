/*
 * Event carrying one boolean, false unless set; postFlagEvent fills it.
 */
package app.event;

public class EventWithFlag extends EventBase {
    public boolean isFlag = false;
}
