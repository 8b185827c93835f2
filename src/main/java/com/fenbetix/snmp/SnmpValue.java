package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Base of all SNMP values: the ASN.1 type code, its name, a copy, and BER encoding through the
 * encoder's per-type methods. A session hands received PDUs and traps to its listeners as
 * messages.
 */
public interface SnmpValue extends Serializable, com.fenbetix.session.Message
{
    int getType();

    String getTypeString();

    SnmpValue copy();

    int encode(BerEncoder encoder) throws EncodeException;
}
