package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Event is an interface for any message delivered to a listener.
 */
public interface Event extends Serializable {

    /**
     * Type code returned by ErrorEvent and its subclasses. It is distinct from IntegerEvent's 1.
     */
    public static final int ERROR_TYPE = -99999;

    public int getType();
}
