package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Base of all SNMP values: the ASN.1 type code, its name, a copy, and BER encoding through the
 * encoder's per-type methods.
 */
public interface SnmpValue extends Serializable
{
    int getType();

    String getTypeString();

    SnmpValue copy();

    int encode(BerEncoder encoder) throws EncodeException;
}
