package com.fenbetix.snmp;

import java.util.EventListener;

/**
 * Told of changed properties of a bean or of a reloaded configuration.
 */
interface PropertyChangeListener extends EventListener
{
    void propertyChange(ValueChangeEvent event);
}
