/*
 * Event with no fields; EventBus subscribers match it by type alone.
 */
package app.event;

public class TriggerEvent extends EventBase {
}
