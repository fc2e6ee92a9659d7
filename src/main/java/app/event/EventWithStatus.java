/*
 * Event carrying a status string, which starts as "0" until set.
 */
package app.event;

public class EventWithStatus extends EventBase {
    public String status = "0";
}
