/*
 * Sends real requests from InformSession to an snmpd that SnmpdAgent starts once for the class and
 * stops after it, covering v1 and v2c gets, a set, v3 discovery with a good and a wrong password,
 * table walks and timeouts. Each test opens and closes its own session, and the contact value set
 * in v2cSetThenGet stays in snmpd for any test run after it.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenbetix.session.TimeoutException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests of an InformSession to snmpd.
 */
public class InformSessionTest
{
    static final ObjectIdentifier SYS_DESCR = new ObjectIdentifier(".1.3.6.1.2.1.1.1.0");
    static final ObjectIdentifier SYS_CONTACT = new ObjectIdentifier(".1.3.6.1.2.1.1.4.0");
    static SnmpdAgent agent;

    @BeforeClass
    public static void start() throws Exception
    {
        agent = new SnmpdAgent();
    }

    @AfterClass
    public static void stop()
    {
        agent.stop();
    }

    @Test
    public void v1GetAndGetNext() throws Exception
    {
        InformSession s = new InformSession("127.0.0.1", agent.port, "public", "public", 0);
        SnmpPdu r = s.snmpGetRequest(SYS_DESCR);
        assertEquals(-94, r.getCommand());
        assertTrue(r.getVarBind(0).getValue().toString().startsWith("Linux"));
        // GetNext on the parent OID, which lacks the .0 instance, must return that instance.
        r = s.snmpGetNextRequest(new ObjectIdentifier(".1.3.6.1.2.1.1.1"));
        assertEquals(SYS_DESCR, r.getVarBind(0).getName());
        s.close();
    }

    @Test
    public void v2cSetThenGet() throws Exception
    {
        // The value set here stays in snmpd after the test ends.
        InformSession s = new InformSession("127.0.0.1", agent.port, "public", "private", 1);
        SnmpPdu set = new SnmpPdu(-93);
        set.addVarBind(new VarBind(SYS_CONTACT, new OctetString("ops@example")));
        assertEquals(0, s.snmpSetRequest(set).getErrorStatus());
        assertEquals("ops@example", s.snmpGetRequest(SYS_CONTACT).getVarBind(0).getValue().toString());
        s.close();
    }

    @Test
    public void v3DiscoversEngineAndGetsWithAuthPriv() throws Exception
    {
        // No communities with version 3; the engine ID is checked only after the first get, which
        // shows discovery ran inside snmpGetRequest.
        InformSession s = new InformSession("127.0.0.1", agent.port, null, null, 3);
        s.setV3Params("mduser", "HMAC-MD5", "authpass1", 0, "privpass1");
        SnmpPdu r = s.snmpGetRequest(SYS_DESCR);
        assertTrue(s.engineEntry.getEngineID().length > 0);
        assertTrue(r.getVarBind(0).getValue().toString().startsWith("Linux"));
        s.close();
    }

    @Test
    public void v3WrongPasswordGetsReport() throws Exception
    {
        InformSession s = new InformSession("127.0.0.1", agent.port, null, null, 3);
        s.setV3Params("mduser", "HMAC-MD5", "wrongpass", 0, "privpass1");
        // Short timeout and no retries, so a missing Report fails the test quickly.
        s.setTimeout(300);
        s.setRetries(0);
        SnmpPdu r = s.snmpGetRequest(SYS_DESCR);
        // snmpd answers a wrong digest with a Report (usmStatsWrongDigests)
        assertEquals(-88, r.getCommand());
        assertEquals(".1.3.6.1.6.3.15.1.1.5.0", r.getVarBind(0).getName().toString());
        s.close();
    }

    @Test
    public void getBulkReadsTableAsGetNextDoes() throws Exception
    {
        SnmpTableModel bulk = new SnmpTableModel();
        SnmpTableModel next = new SnmpTableModel();
        InformSession v2c = new InformSession("127.0.0.1", agent.port, "public", "public", 1);
        InformSession v1 = new InformSession("127.0.0.1", agent.port, "public", "public", 0);
        // The same table is read by a v2c and a v1 session; both models must agree on rows,
        // columns and the name in column 0 of the last row.
        v2c.snmpGetTable(".1.3.6.1.2.1.2.2", bulk, -1);
        v1.snmpGetTable(".1.3.6.1.2.1.2.2", next, -1);
        // ifTable: one row per interface, ifIndex then ifDescr ("lo" first)
        assertTrue(bulk.getRowCount() > 0);
        assertEquals("lo", bulk.get(0, 1).getValue().toString());
        assertEquals(next.getRowCount(), bulk.getRowCount());
        assertEquals(next.getColumnCount(), bulk.getColumnCount());
        assertEquals(next.get(bulk.getRowCount() - 1, 0).getName(), bulk.get(bulk.getRowCount() - 1, 0).getName());
        v2c.close();
        v1.close();
    }

    @Test
    public void silentPortRetriesThenTimesOut() throws Exception
    {
        // freePort gives a port nobody answers on: with a 200 ms timeout and 2 retries there are
        // three tries, so at least 3 × 200 = 600 ms pass before TimeoutException.
        InformSession s = new InformSession("127.0.0.1", SnmpdAgent.freePort(), "public", "public", 1);
        s.setTimeout(200);
        s.setRetries(2);
        long start = System.currentTimeMillis();
        try {
            s.snmpGetRequest(SYS_DESCR);
            fail();
        } catch (TimeoutException expected) {
            assertTrue(System.currentTimeMillis() - start >= 600);
        }
        s.close();
    }
}
