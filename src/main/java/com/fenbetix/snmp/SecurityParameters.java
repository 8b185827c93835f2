package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * The USM security parameters of an SNMPv3 message. offset is where the authentication
 * parameters element starts in the received message, so its digest can be zeroed and checked.
 */
class SecurityParameters implements Serializable
{
    byte[] engineID = new byte[0];
    int engineBoots;
    int engineTime;
    String userName = "";
    byte[] authenticationParameters = new byte[0];
    byte[] privacyParameters = new byte[0];
    int offset;

    public String toString()
    {
        return "_engineBoots=" + engineBoots + "\n_engineTime=" + engineTime + "\n_userName=" + userName + "\n";
    }

    /**
     * An OCTET STRING holding the sequence of engine ID, boots, time, user name, authentication
     * and privacy parameters.
     */
    int encode(BerEncoder b) throws EncodeException
    {
        b.beginSequence(4);
        b.beginSequence();
        b.encodeOctetString(engineID == null ? new byte[0] : engineID);
        b.encodeInteger(engineBoots);
        b.encodeInteger(engineTime);
        b.encodeOctetString(userName == null ? new byte[0] : userName.getBytes());
        b.encodeOctetString(authenticationParameters);
        b.encodeOctetString(privacyParameters);
        b.endSequence();
        b.endSequence();
        return b.getLength();
    }
}
