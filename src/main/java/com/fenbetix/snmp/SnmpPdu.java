/*
 * Holds one SNMP PDU's header fields (command, version, community, request ID, error fields, v3
 * context, transport addresses) alongside the var binds kept by the base class. Constructors
 * either draw a request ID from a per-thread generator or take the caller's. copy() goes through
 * the copy constructor. encode hands the whole object to the encoder in one call.
 */
package com.fenbetix.snmp;

import java.net.InetAddress;
import java.util.Random;

/**
 * An SNMP v1/v2c/v3 PDU other than the v1 trap: Get, GetNext, Set, GetBulk, Response, Inform,
 * V2 trap and Report. The command is the signed PDU tag (-96 Get to -88 Report). For GetBulk the
 * error status and index fields carry non-repeaters and max-repetitions.
 */
public class SnmpPdu extends Pdu implements SnmpValue
{
    /**
     * Raw ThreadLocal: callers cast the result of get() to Random.
     */
    private static final ThreadLocal random = new RandomThreadLocal();

    /**
     * A PDU from the no-argument constructor stays a Get until setCommand changes it.
     */
    int type = -96;
    int version;
    String community;
    int requestId;
    int errorStatus;
    int errorIndex;
    public boolean hasExceptionValue;
    /**
     * The setters replace null with an empty value, so the context fields start and stay non-null
     * through them.
     */
    byte[] contextEngineID = new byte[0];
    String contextName = "";
    String ipAddress;
    String sourceAddress;
    int sourcePort;
    String destinationAddress;
    int destinationPort;

    public SnmpPdu()
    {
    }

    /**
     * A new request of the given command, with a fresh positive request ID.
     */
    public SnmpPdu(int command)
    {
        type = command;
        // nextInt(Integer.MAX_VALUE) returns 0 to 2147483646, so the ID is never negative.
        requestId = ((Random) random.get()).nextInt(Integer.MAX_VALUE);
    }

    /**
     * Uses the caller's request ID instead of drawing one, then appends the given var binds
     * through the base class.
     */
    public SnmpPdu(int command, VarBind[] varBinds, int requestId)
    {
        type = command;
        this.requestId = requestId;
        addVarBinds(varBinds);
    }

    /**
     * Copies the fields and the var binds.
     */
    public SnmpPdu(SnmpPdu pdu)
    {
        // The base class copies the var binds; the fields below are assigned one by one.
        super(pdu);
        type = pdu.type;
        version = pdu.version;
        community = pdu.community;
        requestId = pdu.requestId;
        errorStatus = pdu.errorStatus;
        errorIndex = pdu.errorIndex;
        hasExceptionValue = pdu.hasExceptionValue;
        // Only the array reference is copied, so both PDUs share the same engine ID bytes.
        contextEngineID = pdu.contextEngineID;
        contextName = pdu.contextName;
        ipAddress = pdu.ipAddress;
        sourceAddress = pdu.sourceAddress;
        sourcePort = pdu.sourcePort;
        destinationAddress = pdu.destinationAddress;
        destinationPort = pdu.destinationPort;
    }

    public int getCommand()
    {
        return type;
    }

    public void setCommand(int command)
    {
        type = command;
    }

    /**
     * Same value as getCommand, so a PDU's SnmpValue type code is its signed PDU tag.
     */
    public int getType()
    {
        return type;
    }

    public String getTypeString()
    {
        return "Pdu";
    }

    public int getRequestID()
    {
        return requestId;
    }

    public void setRequestID(int requestId)
    {
        this.requestId = requestId;
    }

    public int getErrorStatus()
    {
        return errorStatus;
    }

    public void setErrorStatus(int errorStatus)
    {
        this.errorStatus = errorStatus;
    }

    public int getErrorIndex()
    {
        return errorIndex;
    }

    public void setErrorIndex(int errorIndex)
    {
        this.errorIndex = errorIndex;
    }

    public int getNonRepeaters()
    {
        return errorStatus;
    }

    public int getMaxRepetitions()
    {
        return errorIndex;
    }

    public int getVersion()
    {
        return version;
    }

    public void setVersion(int version)
    {
        this.version = version;
    }

    public String getCommunity()
    {
        return community;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    public byte[] getContextEngineID()
    {
        return contextEngineID;
    }

    public void setContextEngineID(byte[] contextEngineID)
    {
        this.contextEngineID = (contextEngineID == null) ? new byte[0] : contextEngineID;
    }

    public String getContextName()
    {
        return contextName;
    }

    public void setContextName(String contextName)
    {
        this.contextName = (contextName == null) ? "" : contextName;
    }

    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public void setIpAddress(InetAddress ipAddress)
    {
        // getHostAddress stores the address in textual form. A null argument throws
        // NullPointerException.
        this.ipAddress = ipAddress.getHostAddress();
    }

    public void setSourceAddress(String sourceAddress)
    {
        this.sourceAddress = sourceAddress;
    }

    public void setSourcePort(int sourcePort)
    {
        this.sourcePort = sourcePort;
    }

    public void setDestinationAddress(String destinationAddress)
    {
        this.destinationAddress = destinationAddress;
    }

    public void setDestinationPort(int destinationPort)
    {
        this.destinationPort = destinationPort;
    }

    public SnmpValue copy()
    {
        // The copy shares the context engine ID array with this PDU (see the copy constructor).
        return new SnmpPdu(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        // Dispatches to the encoder's SnmpPdu overload and returns the count it reports.
        return encoder.encode(this);
    }

    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // The command is printed as its signed number, e.g. -96 for Get, not as a name.
        sb.append("Command:\t\t").append(type).append("\r\n");
        sb.append("Request ID:\t\t").append(requestId).append("\r\n");
        sb.append("Error status:\t\t").append(errorStatus).append("\r\n");
        sb.append("Error index:\t\t").append(errorIndex).append("\r\n");
        // varBinds is the base class list. Each entry is printed through its own toString on a
        // separate CRLF-ended line.
        for (int i = 0; i < varBinds.size(); i++) {
            sb.append(varBinds.get(i)).append("\r\n");
        }
        return sb.toString();
    }
}
