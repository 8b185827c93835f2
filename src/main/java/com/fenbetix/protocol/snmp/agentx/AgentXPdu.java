/*
 * Encodes and decodes one AgentX PDU. getBytes writes the payload first (the context, then the
 * subclass's encode) so its length is known, then puts the 20-byte header in front of it.
 * decode(byte[]) reads the header, limits reading to the payload length it gives, and calls the
 * subclass's decode. The put and get helpers share out, in, pos and end, and they follow
 * networkByteOrder, so the flag must be set before encoding, and it is read from the header before
 * the payload is decoded.
 */
package com.fenbetix.protocol.snmp.agentx;

import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.NullValue;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.OctetString;
import com.fenbetix.snmp.OpaqueValue;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.UnsignedInteger;
import com.fenbetix.snmp.VarBind;

import java.io.ByteArrayOutputStream;

/**
 * An AgentX PDU (RFC 2741): the 20-byte header, the context when one is set, and the payload
 * that each PDU type writes and reads, in the byte order the header's flags name.
 */
public class AgentXPdu
{
    int type;
    int flags;
    int sessionID;
    long transactionID;
    long packetID;
    int payloadLength;
    String context;
    /**
     * True by default; decode(byte[]) replaces it with bit 0x10 of the received flags.
     */
    boolean networkByteOrder = true;
    int nonRepeaters;
    int maxRepetitions;

    private ByteArrayOutputStream out;
    private byte[] in;
    /**
     * pos is the read cursor into in; end is 20 plus the payload length, the index just past this
     * PDU's payload.
     */
    int pos;
    int end;

    AgentXPdu(int type)
    {
        this.type = type;
    }

    public int getType() {return type;}
    public void setType(int type) {this.type = type;}
    public int getSessionID() {return sessionID;}
    public void setSessionID(int id) {sessionID = id;}
    public long getTransactionID() {return transactionID;}
    public void setTransactionID(long id) {transactionID = id;}
    public long getPacketID() {return packetID;}
    public void setPacketID(long id) {packetID = id;}
    public boolean getNetworkByteOrder() {return networkByteOrder;}
    public void setNetworkByteOrder(boolean b) {networkByteOrder = b;}
    public void setContext(String context) {this.context = context;}
    public int getNonRepeaters() {return nonRepeaters;}
    public int getMaxRepetitions() {return maxRepetitions;}

    /**
     * The payload length from the header: that of the last getBytes, or of the parsed data.
     */
    public int getPayloadLength() {return payloadLength;}

    public byte[] getBytes()
    {
        out = new ByteArrayOutputStream();
        // A null context is the default one and is not written.
        if (context != null) putOctets(context.getBytes());
        encode();
        // The header needs the payload length, so the payload is built in its own buffer and out
        // is then replaced to write the header.
        byte[] payload = out.toByteArray();
        payloadLength = payload.length;
        out = new ByteArrayOutputStream();
        // Header: version 1, type, flags, a reserved zero byte, then four 4-byte fields, 20 bytes
        // in all.
        out.write(1);
        out.write(type);
        // flag 0x08: non-default context, 0x10: network byte order
        out.write((flags & ~0x18) | (context != null ? 0x08 : 0) | (networkByteOrder ? 0x10 : 0));
        out.write(0);
        put(4, sessionID);
        put(4, transactionID);
        put(4, packetID);
        put(4, payloadLength);
        out.write(payload, 0, payload.length);
        return out.toByteArray();
    }

    /** writes the payload after the context */
    void encode() {}

    /** reads the payload after the context, up to end */
    void decode() {}

    /**
     * Reads the header and payload from data; bytes past this PDU's payload are left alone.
     */
    void decode(byte[] data)
    {
        in = data;
        flags = data[2] & 0xff;
        networkByteOrder = (flags & 0x10) != 0;
        // Skips version, type, flags and the reserved byte.
        pos = 4;
        sessionID = (int) get(4);
        transactionID = get(4);
        packetID = get(4);
        payloadLength = (int) get(4);
        // For example, payloadLength 8 gives end 28, so data must hold at least 28 bytes; a length
        // above 2^31 - 1 turns negative in the int cast and is rejected.
        end = 20 + payloadLength;
        if (payloadLength < 0 || end > data.length)
            throw new IndexOutOfBoundsException("payload length " + payloadLength + " exceeds data");
        if ((flags & 0x08) != 0) context = new String(getOctets());
        decode();
    }

    void put(int n, long v)
    {
        // Writes the low n bytes of v, most significant first in network byte order and least
        // significant first otherwise; for example, n 2 and v 0x0102 give 01 02 or 02 01.
        for (int i = 0; i < n; i++)
            out.write((int) (v >>> (8 * (networkByteOrder ? n - 1 - i : i))));
    }

    long get(int n)
    {
        // The end check is skipped while end is 0, as when the header of a new PDU is read.
        if (pos + n > end && end > 0) throw new IndexOutOfBoundsException("read past payload");
        long v = 0;
        for (int i = 0; i < n; i++)
            v |= (in[pos++] & 0xffL) << (8 * (networkByteOrder ? n - 1 - i : i));
        return v;
    }

    void putOctets(byte[] b)
    {
        put(4, b.length);
        out.write(b, 0, b.length);
        // Pads with zeros to a multiple of 4; for example, 5 bytes get 3 zeros and 8 get none.
        for (int i = b.length; i % 4 != 0; i++) out.write(0);
    }

    byte[] getOctets()
    {
        int n = (int) get(4);
        if (n < 0 || pos + n > end) throw new IndexOutOfBoundsException("octet string length " + n);
        byte[] b = new byte[n];
        System.arraycopy(in, pos, b, 0, n);
        // Skips the padding as well: (n + 3) & ~3 rounds n up to a multiple of 4, for example 5 to
        // 8.
        pos += (n + 3) & ~3;
        return b;
    }

    /**
     * An OID under 1.3.6.1.x (0 < x < 256) is sent as prefix x and the sub-identifiers after it.
     * A null oid is the null OID.
     */
    void putOid(AgentXOid oid)
    {
        int[] v = (oid == null) ? new int[0] : oid.getValue();
        // For example, 1.3.6.1.2.1.1 is sent as count 2, prefix 2, then 1 and 1; an OID that does
        // not match is sent whole with prefix 0.
        int start = (v.length > 4 && v[0] == 1 && v[1] == 3 && v[2] == 6 && v[3] == 1
                && v[4] > 0 && v[4] < 256) ? 5 : 0;
        // Four header bytes: sub-identifier count, prefix, include, reserved.
        out.write(v.length - start);
        out.write(start == 5 ? v[4] : 0);
        out.write(oid != null && oid.isIncluded() ? 1 : 0);
        out.write(0);
        for (int i = start; i < v.length; i++) put(4, v[i]);
    }

    AgentXOid getOid()
    {
        int n = (int) get(1);
        int prefix = (int) get(1);
        boolean include = get(1) != 0;
        // Skips the reserved byte.
        pos++;
        // A nonzero prefix adds back the five leading sub-identifiers; for example, count 2 and
        // prefix 2 give seven.
        int[] v = new int[n + (prefix != 0 ? 5 : 0)];
        int i = 0;
        if (prefix != 0)
        {
            v[0] = 1; v[1] = 3; v[2] = 6; v[3] = 1; v[4] = prefix;
            i = 5;
        }
        for (; i < v.length; i++) v[i] = (int) get(4);
        AgentXOid oid = new AgentXOid(v);
        oid.setIncluded(include);
        return oid;
    }

    void putVarBind(VarBind vb)
    {
        SnmpValue v = vb.getValue();
        int t = v.getType();
        put(2, t);
        // Two reserved bytes follow the type.
        put(2, 0);
        putOid(new AgentXOid(vb.getName()));
        // Null (5) and the exceptions 128 to 130 carry no value bytes; any other type not listed
        // here throws.
        if (t == 2) put(4, ((IntegerValue) v).getValue());
        else if (t == 4 || t == 64 || t == 68) putOctets(((OctetString) v).getValue());
        else if (t == 6) putOid(new AgentXOid((ObjectIdentifier) v));
        else if (t == 65 || t == 66 || t == 67) put(4, ((UnsignedInteger) v).getValue());
        else if (t == 70) put(8, ((Counter64) v).getValue());
        else if (t != 5 && (t < 128 || t > 130))
            throw new IllegalArgumentException("No AgentX encoding for value type " + t);
    }

    AgentXVarBind getVarBind()
    {
        int t = (int) get(2);
        // Skips the two reserved bytes.
        pos += 2;
        AgentXOid name = getOid();
        SnmpValue v;
        switch (t)
        {
        case 2: v = new IntegerValue((int) get(4)); break;
        case 4: v = new OctetString(getOctets()); break;
        case 5: v = new NullValue(); break;
        case 6: v = getOid().toSnmpOID(); break;
        case 64: v = new IpAddress(getOctets()); break;
        case 65: v = new Counter(get(4)); break;
        case 66: v = new Gauge32(get(4)); break;
        case 67: v = new TimeTicks(get(4)); break;
        case 68: v = new OpaqueValue(getOctets()); break;
        case 70: v = new Counter64(get(8)); break;
        // Exception types read no value bytes, as putVarBind writes none for them.
        case 128: case 129: case 130: return new AgentXVarBind(name, t);
        default: throw new IllegalArgumentException("Unknown AgentX value type " + t);
        }
        return new AgentXVarBind(name, v);
    }
}
