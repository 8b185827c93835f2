package com.fenbetix.snmp;

import java.util.ArrayList;

/**
 * Writes SNMP values and messages in BER. Bytes are appended in order; a sequence opened by
 * beginSequence gets its length when endSequence closes it. Each encode method returns the
 * number of bytes written so far.
 */
public class BerEncoder
{
    /**
     * Largest message sent: the msgMaxSize that SNMPv3 headers announce.
     */
    static final int MAX_MESSAGE_SIZE = 16384;

    byte[] buffer = new byte[512];

    int length;

    private final ArrayList sequences = new ArrayList();

    public BerEncoder()
    {
    }

    public byte[] getBytes()
    {
        return buffer;
    }

    public byte[] getBuffer()
    {
        return buffer;
    }

    public int getLength()
    {
        return length;
    }

    public void reset()
    {
        length = 0;
        sequences.clear();
    }

    public void clear()
    {
        reset();
    }

    private void ensure(int extra)
    {
        if (length + extra > buffer.length) {
            byte[] b = new byte[Math.max(buffer.length * 2, length + extra)];
            System.arraycopy(buffer, 0, b, 0, length);
            buffer = b;
        }
    }

    private void writeByte(int b)
    {
        ensure(1);
        buffer[length++] = (byte) b;
    }

    public void writeRaw(byte[] bytes, int len)
    {
        ensure(len);
        System.arraycopy(bytes, 0, buffer, length, len);
        length += len;
    }

    private void writeLength(int len)
    {
        if (len < 0x80) {
            writeByte(len);
        } else if (len < 0x100) {
            writeByte(0x81);
            writeByte(len);
        } else {
            writeByte(0x82);
            writeByte(len >> 8);
            writeByte(len);
        }
    }

    private int writeElement(int tag, byte[] content, int len)
    {
        writeByte(tag);
        writeLength(len);
        writeRaw(content, len);
        return length;
    }

    public void beginSequence()
    {
        beginSequence(0x30);
    }

    /**
     * Opens a constructed element with the given tag, such as a PDU tag.
     */
    void beginSequence(int tag)
    {
        writeByte(tag);
        writeByte(0);
        sequences.add(new Integer(length));
    }

    /**
     * Closes the innermost open sequence and writes its length, moving its content when the
     * length needs more than one byte.
     */
    public void endSequence()
    {
        int start = ((Integer) sequences.remove(sequences.size() - 1)).intValue();
        int len = length - start;
        int extra = (len < 0x80) ? 0 : (len < 0x100) ? 1 : 2;
        if (extra > 0) {
            ensure(extra);
            System.arraycopy(buffer, start, buffer, start + extra, len);
            length += extra;
        }
        int pos = start - 1;
        if (extra == 0) {
            buffer[pos] = (byte) len;
        } else {
            buffer[pos++] = (byte) (0x80 | extra);
            if (extra == 2) {
                buffer[pos++] = (byte) (len >> 8);
            }
            buffer[pos] = (byte) len;
        }
    }

    public int encodeInteger(int value)
    {
        return encodeSigned(2, value);
    }

    /**
     * Two's complement in the fewest bytes that keep the sign.
     */
    private int encodeSigned(int tag, long value)
    {
        int n = 1;
        while (n < 8 && (value >> (8 * n - 1)) != 0 && (value >> (8 * n - 1)) != -1) {
            n++;
        }
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--) {
            b[i] = (byte) value;
            value >>= 8;
        }
        return writeElement(tag, b, n);
    }

    /**
     * An unsigned number of up to 64 bits, with a leading zero byte when the top bit is set.
     */
    private int encodeUnsigned(int tag, long value)
    {
        int n = 1;
        while (n < 8 && (value >>> (8 * n)) != 0) {
            n++;
        }
        if (((value >>> (8 * n - 8)) & 0x80) != 0) {
            n++;
        }
        byte[] b = new byte[n];
        for (int i = n - 1; i >= 0; i--) {
            b[i] = (byte) value;
            value >>>= 8;
        }
        return writeElement(tag, b, n);
    }

    public int encodeUnsignedInteger(UnsignedInteger value)
    {
        return encodeUnsigned(value.getType(), value.getValue());
    }

    public int encode(Gauge32 value)
    {
        return encodeUnsigned(0x42, value.getValue());
    }

    public int encodeCounter64(Counter64 value)
    {
        return encodeUnsigned(0x46, value.getValue());
    }

    public int encodeOctetString(byte[] value)
    {
        return writeElement(4, value, value.length);
    }

    public int encodeOctetString(OctetString value)
    {
        return writeElement(value.getType(), value.value, value.value.length);
    }

    public int encodeIpAddress(IpAddress value)
    {
        return writeElement(0x40, value.value, value.value.length);
    }

    public int encodeOpaque(OpaqueValue value)
    {
        return writeElement(0x44, value.value, value.value.length);
    }

    private int encodeEmpty(int tag)
    {
        writeByte(tag);
        writeByte(0);
        return length;
    }

    public int encodeNull(NullValue value)
    {
        return encodeEmpty(5);
    }

    public int encodeNoSuchObject(NoSuchObject value)
    {
        return encodeEmpty(0x80);
    }

    public int encodeNoSuchInstance(NoSuchInstance value)
    {
        return encodeEmpty(0x81);
    }

    public int encodeEndOfMibView(EndOfMibView value)
    {
        return encodeEmpty(0x82);
    }

    /**
     * The first two sub-identifiers go in one byte as 40*x+y (missing ones count as 0), the
     * others in base 128 with bit 7 set on all but the last byte.
     */
    public int encodeOid(ObjectIdentifier oid)
    {
        int[] v = oid.getValue();
        byte[] b = new byte[5 * v.length + 1];
        int n = 0;
        int first = (v.length > 0 ? v[0] : 0) * 40 + (v.length > 1 ? v[1] : 0);
        b[n++] = (byte) first;
        for (int i = 2; i < v.length; i++) {
            long sub = v[i] & 0xFFFFFFFFL;
            int groups = 1;
            while ((sub >>> (7 * groups)) != 0) {
                groups++;
            }
            for (int g = groups - 1; g >= 0; g--) {
                b[n++] = (byte) (((sub >>> (7 * g)) & 0x7f) | (g > 0 ? 0x80 : 0));
            }
        }
        return writeElement(6, b, n);
    }

    private void encodeVarBinds(VarBind[] vbs) throws EncodeException
    {
        beginSequence();
        for (int i = 0; i < vbs.length; i++) {
            beginSequence();
            encodeOid(vbs[i].getName());
            SnmpValue value = vbs[i].getValue();
            if (value == null) {
                encodeEmpty(5);
            } else {
                value.encode(this);
            }
            endSequence();
        }
        endSequence();
    }

    /**
     * The PDU alone: its command tag, request ID, error status and index, then the var binds.
     */
    public int encode(SnmpPdu pdu) throws EncodeException
    {
        beginSequence(pdu.getCommand() & 0xff);
        encodeInteger(pdu.getRequestID());
        encodeInteger(pdu.getErrorStatus());
        encodeInteger(pdu.getErrorIndex());
        encodeVarBinds(pdu.getVarBinds());
        endSequence();
        return length;
    }

    /**
     * The v1 trap PDU alone (0xA4): enterprise, agent address, generic and specific trap,
     * timestamp, then the var binds.
     */
    public int encode(V1Trap trap) throws EncodeException
    {
        beginSequence(0xA4);
        encodeOid(trap.getEnterprise());
        encodeIpAddress(trap.getIpAddress());
        encodeInteger(trap.getGeneric());
        encodeInteger(trap.getSpecific());
        encodeUnsigned(0x43, trap.getTimestamp() & 0xFFFFFFFFL);
        encodeVarBinds(trap.getVarBinds());
        endSequence();
        return length;
    }

    /**
     * A whole SNMPv1 trap message with the given community.
     */
    public int encodeV1Trap(V1Trap trap, String community) throws EncodeException
    {
        beginSequence();
        encodeInteger(0);
        encodeOctetString(community == null ? new byte[0] : community.getBytes());
        encode(trap);
        endSequence();
        return length;
    }

    public int encodePdu(SnmpPdu pdu, int version, String readCommunity, String writeCommunity)
            throws EncodeException
    {
        return encodePdu(pdu, version, readCommunity, writeCommunity, false);
    }

    /**
     * Version 3 gives the scoped PDU (context engine ID, context name, PDU); 0 and 1 give the
     * whole message with the community, the write community for a Set when one is given. A
     * message longer than MAX_MESSAGE_SIZE throws TooBigException, unless bulk is set: then the
     * trailing var binds that do not fit are dropped, as a GetBulk response does.
     */
    public int encodePdu(SnmpPdu pdu, int version, String readCommunity, String writeCommunity,
                         boolean bulk) throws EncodeException
    {
        int start = length;
        beginSequence();
        if (version == 3) {
            encodeOctetString(pdu.getContextEngineID());
            encodeOctetString(pdu.getContextName().getBytes());
        } else {
            String community = (pdu.getCommand() == -93 && writeCommunity != null) ? writeCommunity : readCommunity;
            encodeInteger(version);
            encodeOctetString(community == null ? new byte[0] : community.getBytes());
        }
        encode(pdu);
        endSequence();
        if (length - start > MAX_MESSAGE_SIZE) {
            length = start;
            if (!bulk || pdu.getVarBindCount() == 0) {
                throw new TooBigException("Message too big: more than " + MAX_MESSAGE_SIZE + " bytes");
            }
            pdu.removeVarBind(pdu.getVarBindCount() - 1);
            return encodePdu(pdu, version, readCommunity, writeCommunity, bulk);
        }
        return length;
    }
}
