package com.fenbetix.snmp;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import org.junit.Test;

public class BerCodecTest
{
    private static SnmpPdu roundTrip(SnmpPdu pdu, int version, String community) throws Exception
    {
        BerEncoder enc = new BerEncoder();
        int len = enc.encodePdu(pdu, version, community, null);
        return (SnmpPdu) new BerDecoder(enc.getBytes(), len).readPdu(false);
    }

    @Test
    public void v1GetRoundTrip() throws Exception
    {
        SnmpPdu get = new SnmpPdu(-96);
        get.addVarBind(new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.1.1.0")));
        SnmpPdu back = roundTrip(get, 0, "public");
        assertEquals(-96, back.getCommand());
        assertEquals(0, back.getVersion());
        assertEquals("public", back.getCommunity());
        assertEquals(get.getRequestID(), back.getRequestID());
        assertEquals(".1.3.6.1.2.1.1.1.0", back.getVarBind(0).getName().toString());
        assertEquals(5, back.getVarBind(0).getValue().getType());
    }

    @Test
    public void v2cGetBulkAndResponseRoundTrip() throws Exception
    {
        SnmpPdu bulk = new SnmpPdu(-91);
        bulk.setErrorStatus(1);
        bulk.setErrorIndex(10);
        bulk.addVarBind(new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.1.3")));
        bulk.addVarBind(new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.2.2.1.10")));
        SnmpPdu back = roundTrip(bulk, 1, "public");
        assertEquals(-91, back.getCommand());
        assertEquals(1, back.getNonRepeaters());
        assertEquals(10, back.getMaxRepetitions());
        assertEquals(2, back.getVarBindCount());

        SnmpValue[] values = {
            new Counter(4294967295L), new Gauge32(200), new TimeTicks(4200),
            new IpAddress("192.168.1.200"), new OctetString("eth0"),
            new ObjectIdentifier(".1.3.6.1.4.1.2000000000.128"), new Counter64(-1L),
            new OctetString("\u0002\u00fc\u0000")
        };
        SnmpPdu response = new SnmpPdu(-94);
        for (int i = 0; i < values.length; i++)
            response.addVarBind(new VarBind(".1.3.6.1.2.1.99." + i, values[i]));
        back = roundTrip(response, 1, "public");
        assertEquals(-94, back.getCommand());
        for (int i = 0; i < values.length; i++) {
            SnmpValue v = back.getVarBind(i).getValue();
            assertEquals(values[i].getType(), v.getType());
            assertEquals(values[i].toString(), v.toString());
        }
        assertEquals("18446744073709551615", back.getVarBind(6).getValue().toString());
        // text from the native library carries one byte a character, as a MAC address does
        assertArrayEquals(new byte[] {2, (byte) 0xfc, 0}, ((OctetString) back.getVarBind(7).getValue()).getValue());
    }

    @Test
    public void longMessageGetsLongFormLengths() throws Exception
    {
        SnmpPdu response = new SnmpPdu(-94);
        byte[] big = new byte[300];
        response.addVarBind(new VarBind(".1.3.6.1.2.1.1.1.0", new OctetString(big)));
        SnmpPdu back = roundTrip(response, 1, "public");
        assertEquals(300, ((OctetString) back.getVarBind(0).getValue()).getValue().length);
    }

    @Test
    public void dateAndTimeInSummerCarriesTheSummerOffset()
    {
        GregorianCalendar summer = new GregorianCalendar(TimeZone.getTimeZone("Europe/Berlin"));
        summer.clear();
        summer.set(2024, Calendar.JULY, 1, 12, 0, 0);
        assertEquals("2024-7-1,12:0:0.0,+2:0", new DateAndTimeValue(summer).toString());
    }

    @Test
    public void malformedPacketGivesDecodeError() throws Exception
    {
        SnmpPdu get = new SnmpPdu(-96);
        get.addVarBind(new VarBind(new ObjectIdentifier(".1.3.6.1.2.1.1.1.0")));
        BerEncoder enc = new BerEncoder();
        int len = enc.encodePdu(get, 1, "public", null);
        try {
            new BerDecoder(enc.getBytes(), len - 4).readPdu(false);
            fail("truncated packet decoded");
        } catch (DecodeException expected) {
        }
        byte[] bad = (byte[]) enc.getBytes().clone();
        bad[0] = 0x31;
        try {
            new BerDecoder(bad, len).readPdu(false);
            fail("wrong outer tag decoded");
        } catch (DecodeException expected) {
        }
    }

    @Test
    public void tooBigPduThrowsUnlessBulk() throws Exception
    {
        SnmpPdu response = new SnmpPdu(-94);
        for (int i = 0; i < 40; i++)
            response.addVarBind(new VarBind(".1.3.6.1.2.1.1.1." + i, new OctetString(new byte[1000])));
        try {
            new BerEncoder().encodePdu(response, 1, "public", null, false);
            fail("16 KB limit not enforced");
        } catch (TooBigException expected) {
        }
        BerEncoder enc = new BerEncoder();
        int len = enc.encodePdu(response, 1, "public", null, true);
        assertTrue(len <= BerEncoder.MAX_MESSAGE_SIZE);
        assertEquals(response.getVarBindCount(), ((SnmpPdu) new BerDecoder(enc.getBytes(), len).readPdu(false)).getVarBindCount());
    }
}
