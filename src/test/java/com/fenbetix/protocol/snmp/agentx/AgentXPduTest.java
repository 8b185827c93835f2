/*
 * Serializes AgentX PDUs and parses them back with PduParser, checking header fields, payload
 * contents and the wire layout as defined by the AgentX protocol. roundTrip sets the session,
 * transaction and packet IDs, then checks that they and the type survive; the individual tests
 * then check the fields specific to each PDU. The last two tests cover concatenated PDUs and input
 * that must be rejected.
 */
package com.fenbetix.protocol.snmp.agentx;

import static org.junit.Assert.*;

import com.fenbetix.snmp.*;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import org.junit.Test;

public class AgentXPduTest {

    static AgentXPdu roundTrip(AgentXPdu pdu) throws ParseException {
        pdu.setSessionID(7);
        // 0xfffffffe does not fit in an int, which checks that the transaction ID is carried as an
        // unsigned 32-bit value.
        pdu.setTransactionID(0xfffffffeL);
        pdu.setPacketID(42);
        AgentXPdu back = PduParser.parsePDU(pdu.getBytes());
        assertEquals(pdu.getType(), back.getType());
        assertEquals(7, back.getSessionID());
        assertEquals(0xfffffffeL, back.getTransactionID());
        assertEquals(42, back.getPacketID());
        return back;
    }

    @Test
    public void oidUnder1361IsSentWithPrefix() {
        OpenPdu open = new OpenPdu();
        open.setOID(new AgentXOid("1.3.6.1.4.1.99"));
        open.setDescription("d");
        // The default is network byte order, so every multi-byte field below is big-endian.
        byte[] b = open.getBytes();
        // header, timeout and 3 reserved bytes, then n_subid 2, prefix 4, include 0
        assertArrayEquals(new byte[] {2, 4, 0, 0, 0, 0, 0, 1, 0, 0, 0, 99}, Arrays.copyOfRange(b, 24, 36));
        // Header byte 2 holds the flags, and 0x10 is the network-byte-order bit.
        assertEquals(0x10, b[2]);
        // The 20-byte header is not counted in the payload length.
        assertEquals(b.length - 20, open.getPayloadLength());
    }

    @Test
    public void openAndRegisterRoundTripInEitherByteOrder() throws ParseException {
        OpenPdu open = new OpenPdu();
        open.setTimeout(30);
        open.setOID(new AgentXOid());
        open.setDescription("Open AgentX Session");
        // Little-endian on the wire; the parser must read the flag and decode the rest to match
        // it.
        open.setNetworkByteOrder(false);
        OpenPdu o = (OpenPdu) roundTrip(open);
        assertFalse(o.getNetworkByteOrder());
        assertEquals(30, o.getTimeout());

        RegisterPdu reg = new RegisterPdu(new AgentXOid("1.3.6.1.2.1.2.2.1.1.101"), 11, 22L, 127, 5, "ctx");
        // Type 4 is the AgentX unregister PDU, which shares its layout with register, so the
        // parsed PDU must keep the type it was given.
        reg.setType(4);
        RegisterPdu r = (RegisterPdu) roundTrip(reg);
        assertEquals(4, r.getType());
        assertEquals(new ObjectIdentifier("1.3.6.1.2.1.2.2.1.1.101"), r.getSubtree().toSnmpOID());
        assertEquals(11, r.getRangeSubid());
        assertEquals(22L, r.getUpperBound());
        assertEquals(127, r.getPriority());
        assertEquals("ctx", r.context);
    }

    @Test
    public void responseCarriesEveryValueType() throws ParseException {
        AgentXResponsePdu resp = new AgentXResponsePdu();
        // A nonzero error code makes isSuccessful false on the parsed copy.
        resp.setSysUpTime(1234);
        resp.setError(268);
        resp.setIndex(2);
        // Every value type is included, with edge values: a Counter above the int range, and
        // Counter64 -1, whose bits are all set.
        SnmpValue[] values = {new IntegerValue(-5), new OctetString("abc"), new ObjectIdentifier("1.2.3.4444"),
            new IpAddress(new byte[] {127, 0, 0, 1}), new Counter(4000000000L), new Gauge32(9), new TimeTicks(77),
            new OpaqueValue(new byte[] {1, 2}), new Counter64(-1L), new NullValue()};
        Vector vbs = new Vector();
        for (int i = 0; i < values.length; i++) vbs.add(new VarBind(new ObjectIdentifier("1.3.6.1.2.1.1." + i), values[i]));
        // Types 128 to 130 are the exception values noSuchObject, noSuchInstance and endOfMibView,
        // which carry no data.
        for (int t = 128; t <= 130; t++) vbs.add(new AgentXVarBind(new AgentXOid("1.3.6.1.9." + t), t));
        resp.setVarBindList(vbs);
        AgentXResponsePdu r = (AgentXResponsePdu) roundTrip(resp);
        assertEquals(1234, r.getSysUpTime());
        assertFalse(r.isSuccessful());
        assertEquals(2, r.getIndex());
        Vector back = r.getVarBindList();
        // Ten typed values plus three exceptions make 13.
        assertEquals(13, back.size());
        for (int i = 0; i < vbs.size(); i++) {
            VarBind a = (VarBind) vbs.get(i), b = (VarBind) back.get(i);
            assertEquals(a.getName(), b.getName());
            assertEquals(a.getValue().getType(), b.getValue().getType());
            assertEquals(a.getValue().toString(), b.getValue().toString());
        }
    }

    @Test
    public void getNextAndBulkKeepTheirRanges() throws ParseException {
        AgentXGetNextPdu next = new AgentXGetNextPdu();
        AgentXOid start = new AgentXOid(new ObjectIdentifier("1.3.6.1.4.1.5"));
        // The include flag of a range's start must survive the round trip; the end of a range
        // carries none.
        start.setIncluded(true);
        next.addOIDs(start, new AgentXOid("1.3.6.1.4.1.6"));
        // A null end is encoded as an empty OID, which is what the last element must read back as.
        next.addOIDs(new AgentXOid("1.3.6.1.4.1.7"), null);
        // Type 7 is GetBulk, which adds the non-repeaters and max-repetitions fields to the
        // GetNext layout.
        next.setType(7);
        next.nonRepeaters = 1;
        next.maxRepetitions = 10;
        AgentXPdu back = roundTrip(next);
        assertEquals(1, back.getNonRepeaters());
        assertEquals(10, back.getMaxRepetitions());
        Enumeration e = ((AgentXGetNextPdu) back).elements();
        AgentXOid from = (AgentXOid) e.nextElement();
        assertTrue(from.isIncluded());
        assertEquals(start, from);
        assertEquals(new ObjectIdentifier("1.3.6.1.4.1.6"), e.nextElement());
        assertFalse(((AgentXOid) e.nextElement()).isIncluded());
        assertEquals(0, ((AgentXOid) e.nextElement()).getLength());
        assertFalse(e.hasMoreElements());
    }

    @Test
    public void indexFlagsAndNotifyBindings() throws ParseException {
        AllocatePdu alloc = new AllocatePdu();
        alloc.setAnyIndex(true);
        alloc.addVarBinds(new VarBind[] {new AgentXVarBind(new ObjectIdentifier("1.3.6.1.2.1.2.2.1.1"), new IntegerValue(101))});
        // An allocate PDU comes back as an IndexPdu, with the any-index flag set and the new-index
        // flag clear.
        IndexPdu a = (IndexPdu) roundTrip(alloc);
        assertTrue(a.isAnyIndex());
        assertFalse(a.isNewIndex());
        assertEquals(1, a.getVarBindList().size());

        NotifyPdu notify = new NotifyPdu();
        notify.addVarBind(new VarBind(new ObjectIdentifier("1.3.6.1.6.3.1.1.4.1.0"), new ObjectIdentifier("1.3.6.1.4.1.1.0.1")));
        assertEquals(1, ((VarBindListPdu) roundTrip(notify)).getVarBindList().size());
    }

    @Test
    public void piggybackedPdusAreReadOneAtATime() throws ParseException {
        byte[] first = new PingPdu().getBytes();
        ClosePdu close = new ClosePdu();
        close.setReason((short) 5);
        byte[] second = close.getBytes();
        byte[] both = new byte[first.length + second.length];
        System.arraycopy(first, 0, both, 0, first.length);
        System.arraycopy(second, 0, both, first.length, second.length);
        // Given two PDUs back to back, the parser reads only the first, as far as its header's
        // payload length goes.
        AgentXPdu p = PduParser.parsePDU(both);
        assertEquals(13, p.getType());
        assertEquals(first.length, p.getPayloadLength() + 20);
        // The bytes after the first PDU parse on their own as the close PDU, type 2.
        assertEquals(2, PduParser.parsePDU(Arrays.copyOfRange(both, first.length, both.length)).getType());
    }

    @Test
    public void truncatedOrForeignDataIsAParseError() {
        AgentXResponsePdu resp = new AgentXResponsePdu();
        resp.addVarBind(new VarBind(new ObjectIdentifier("1.3.6.1.2.1.1.5.0"), new OctetString("host")));
        byte[] b = resp.getBytes();
        // The PDU minus its last 4 bytes, the first 12 bytes only (shorter than the 20-byte
        // header), and HTTP text must all raise ParseException.
        for (byte[] bad : new byte[][] {Arrays.copyOf(b, b.length - 4), Arrays.copyOf(b, 12), "GET / HTTP/1.0\r\n\r\n....".getBytes()}) {
            try {
                PduParser.parsePDU(bad);
                fail("parsed " + bad.length + " bytes");
            } catch (ParseException expected) {
            }
        }
    }
}
