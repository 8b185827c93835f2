/*
 * Holds one mutable int value in a serializable object.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

class IntHolder implements Serializable
{
    int value;
}
