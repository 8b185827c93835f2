/*
 * Holds the six SNMP RowStatus codes, 1 to 6, as constants that any implementing class inherits;
 * the interface also extends Serializable.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

public interface RowStatus extends Serializable
{
    public final static int ACTIVE = 1;
    public final static int NOT_IN_SERVICE = 2;
    public final static int NOT_READY = 3;
    public final static int CREATE_AND_GO = 4;
    public final static int CREATE_AND_WAIT = 5;
    public final static int DESTROY = 6;
}
