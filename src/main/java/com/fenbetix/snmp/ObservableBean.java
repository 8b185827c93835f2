/*
 * Holds an optional dispatcher of property change listeners, created when the first listener is
 * added, and passes change events to it; until then, firing and removal do nothing.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Supports registering property change listeners and firing property change events.
 */

class ObservableBean implements Serializable {

    PropertyChangeDispatcher changeSupport;

    /**
     * An event fires when either value is null or the two differ: old 3 and new 3 fires nothing,
     * while old null and new null still fires.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // nothing is fired when both values are non-null and equal
        if (changeSupport != null && (oldValue == null || newValue == null || !oldValue.equals(newValue))) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
            return;
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        // Creating the dispatcher under the lock keeps two first callers from each making their
        // own.
        if (changeSupport == null) {
            changeSupport =
                    new PropertyChangeDispatcher(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }
}
