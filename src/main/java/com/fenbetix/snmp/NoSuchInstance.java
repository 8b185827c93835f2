/*
 * Represents the SNMPv2 noSuchInstance exception value, which carries no data, so every instance
 * prints, copies and encodes the same way.
 */
package com.fenbetix.snmp;

/**
 * Represents the syntax of SNMP version 2 exception <code>noSuchInstance</code>.
 */
public class NoSuchInstance implements SnmpValue {
    public NoSuchInstance() {
    }

    public String toString() {
        return "No Such Instance";
    }

    /**
     * With no fields to copy, a copy is simply a new instance.
     */
    public SnmpValue copy() {
        return new NoSuchInstance();
    }

    public int encode(BerEncoder encoder) throws EncodeException {
        return encoder.encodeNoSuchInstance(this);
    }

    public String getTypeString() {
        return "NoSuchInstance";
    }

    public int getType() {
        return 0x81;
    }

}
