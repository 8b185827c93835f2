package com.fenbetix.snmp;

import java.util.EventListener;

/**
 * A MessageListener receives the events delivered by an EventNotifier.<br>
 *
 * @see EventNotifier
 */
public interface MessageListener extends EventListener {

    /**
     * Informs the listener that an event has been generated
     *
     * @param source The source of this Event object.
     * @param event   The event to be delivered
     */
    public void handleMsg(Object source, Event event);
}
