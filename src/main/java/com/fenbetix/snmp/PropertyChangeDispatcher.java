/*
 * Keeps a list of listeners for one source and delivers each change as a ValueChangeEvent.
 */
package com.fenbetix.snmp;

import java.io.Serializable;
import java.util.Vector;

/**
 * Keeps the listeners of one source and hands each of them the change events.
 */
class PropertyChangeDispatcher implements Serializable
{
    Object source;
    Vector listeners = new Vector();

    PropertyChangeDispatcher(Object source)
    {
        this.source = source;
    }

    void addPropertyChangeListener(PropertyChangeListener listener)
    {
        // Duplicates are kept, so a listener added twice is called twice per event, and a single
        // remove drops only one of the copies.
        listeners.add(listener);
    }

    void removePropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.remove(listener);
    }

    void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        ValueChangeEvent event = new ValueChangeEvent(source, propertyName, oldValue, newValue);
        // Iterates over a snapshot, so listeners can add or remove listeners during delivery; all
        // of them receive the same event object.
        Object[] targets = listeners.toArray();
        for (int i = 0; i < targets.length; i++)
            ((PropertyChangeListener) targets[i]).propertyChange(event);
    }
}
