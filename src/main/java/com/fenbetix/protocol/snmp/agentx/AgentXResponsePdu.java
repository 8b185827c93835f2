/*
 * Puts sysUpTime (4 bytes), error and index (2 bytes each) ahead of the variable bindings of
 * VarBindListPdu, in the same order in encode and decode.
 */
package com.fenbetix.protocol.snmp.agentx;

/**
 * The Response PDU (type 18): sysUpTime, error status and index, then the variable bindings.
 */
public class AgentXResponsePdu extends VarBindListPdu
{
    long sysUpTime;
    int error;
    int index;

    public AgentXResponsePdu()
    {
        super(18);
    }

    public long getSysUpTime() {return sysUpTime;}
    public void setSysUpTime(long t) {sysUpTime = t;}
    public int getError() {return error;}
    public void setError(int e) {error = e;}
    public int getIndex() {return index;}
    public void setIndex(int i) {index = i;}

    public boolean isSuccessful()
    {
        // Any nonzero error counts as failure.
        return error == 0;
    }

    void encode()
    {
        put(4, sysUpTime);
        put(2, error);
        put(2, index);
        super.encode();
    }

    void decode()
    {
        sysUpTime = get(4);
        error = (int) get(2);
        index = (int) get(2);
        super.decode();
    }
}
