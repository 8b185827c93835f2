/*
 * Round-trip tests for trap encoding: a V1Trap goes through encodeV1Trap and decodeV1Trap, and a
 * V2Trap goes through BerEncoder and BerDecoder. Each decoded trap is then converted to the other
 * version, and the asserts fix which fields survive and where converted values land.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.*;

import org.junit.Test;

public class TrapCodecTest
{
    @Test
    public void v1TrapRoundTrip() throws Exception
    {
        V1Trap trap = new V1Trap(".1.3.6.1.4.1.9");
        trap.setSpecific(3);
        trap.setTimestamp(4200);
        trap.setIpAddress("10.0.0.200");
        trap.setCommunity("traps");
        trap.addVarBind(new VarBind(".1.3.6.1.2.1.2.2.1.1.1", new IntegerValue(1)));
        byte[] data = V1Trap.encodeV1Trap(trap);

        V1Trap back = V1Trap.decodeV1Trap(data, data.length);
        assertEquals("traps", back.getCommunity());
        assertEquals(".1.3.6.1.4.1.9", back.getEnterprise().toString());
        assertEquals("10.0.0.200", back.getIpAddress().toString());
        // Generic is never set on this trap, yet it decodes as 6.
        assertEquals(6, back.getGeneric());
        assertEquals(3, back.getSpecific());
        assertEquals(4200, back.getTimestamp());
        assertEquals("1", back.getVarBind(0).getValue().toString());

        V2Trap v2 = back.toV2Trap();
        // Converting to v2 puts the enterprise followed by 0 and the specific code in VarBind 1:
        // .1.3.6.1.4.1.9 with specific 3 gives .1.3.6.1.4.1.9.0.3.
        assertEquals(".1.3.6.1.4.1.9.0.3", v2.getVarBind(1).getValue().toString());
    }

    @Test
    public void v2TrapRoundTrip() throws Exception
    {
        V2Trap trap = new V2Trap(4200, TrapOids.LINK_UP_TRAP_OID,
                new VarBind[] {new VarBind(".1.3.6.1.2.1.2.2.1.1.2", new IntegerValue(2))});
        BerEncoder enc = new BerEncoder();
        // encodePdu returns the encoded length, which bounds what BerDecoder reads from
        // getBytes().
        int len = enc.encodePdu(trap, 1, "public", null);

        SnmpValue decoded = new BerDecoder(enc.getBytes(), len).readPdu(false);
        assertTrue(decoded instanceof V2Trap);
        V2Trap back = (V2Trap) decoded;
        assertEquals(-89, back.getCommand());
        // Three VarBinds come back although one was supplied; index 0 holds the timestamp 4200 as
        // TimeTicks.
        assertEquals(3, back.getVarBindCount());
        assertEquals(4200, ((TimeTicks) back.getVarBind(0).getValue()).getValue());

        V1Trap v1 = back.toV1Trap("10.0.0.1");
        assertEquals(3, v1.getGeneric());
        assertEquals(".1.3.6.1.6.3.1.1.5", v1.getEnterprise().toString());
    }
}
