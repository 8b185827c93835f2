package com.fenbetix.snmp;

/**
 * The outcome of a request that gets no GetResponse, handed to the agent; code 0 is an
 * authentication failure.
 */
class ResponseMessage
{
    int code;
    SnmpPdu pdu;

    ResponseMessage(int code, SnmpPdu pdu)
    {
        this.code = code;
        this.pdu = pdu;
    }

    public String toString()
    {
        return (code == 0 ? "Authentication failure" : "Request failed (" + code + ")")
            + " from " + (pdu.sourceAddress != null ? pdu.sourceAddress : pdu.getIpAddress());
    }
}
