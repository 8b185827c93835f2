/*
 * Checks the static MibFacade against two MIB files from the test resources: name-to-OID lookups
 * in several forms, the reverse translation of OIDs, an enum value and a v1 trap, plus one
 * ObjectIdentifier.endsWith case. Loaded MIBs are shared static state, so the test unloads
 * everything before loading its own.
 */
package com.fenbetix.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;

public class MibFacadeTest
{
    static String mib(String name) throws Exception
    {
        // Turns the classpath resource under /mibs into a file path, so the resource must lie as a
        // plain file rather than inside a jar.
        return new File(MibFacadeTest.class.getResource("/mibs/" + name).toURI()).getPath();
    }

    @Test
    public void namesToOidsAndBack() throws Exception
    {
        MibFacade.unloadAllMibs();
        MibFacade.loadMib(mib("TEST-V2-MIB.txt"));
        MibFacade.loadMib(mib("TEST-V1-MIB.txt"));

        String status = ".1.3.6.1.4.1.99999.1.2.2.1.2";
        assertEquals(status, MibFacade.lookupOID("testV2Status").toString());
        assertEquals(status + ".7", MibFacade.lookupOID("testV2Status.7").toString());
        assertEquals(status, MibFacade.lookupOID("testV2Status", "TEST-V2-MIB").toString());
        assertEquals(".1.3.6.1.4.1.99999.1.2.1.0",
                MibFacade.lookupOID("iso.org.dod.internet.private.enterprises.testBase.testObjects.testV2.testV2Name").toString());
        assertNull(MibFacade.lookupOID("noSuchObject"));
        // With a module name and true, the lookup finds nothing for a name that this module does
        // not define, even though TEST-V2-MIB does.
        assertNull(MibFacade.lookupOID("testV2Name.0", "TEST-V1-MIB", true));

        assertEquals("testV2Status.7", MibFacade.translateOID(status + ".7", false));
        assertEquals("testV2Name.0", MibFacade.translateOID(".1.3.6.1.4.1.99999.1.2.1.0", false));
        assertEquals("down", MibFacade.translateValue(status, "2"));
        assertEquals("testV1Alarm", MibFacade.translateSnmpV1Trap(MibFacade.lookupOID("testV1"), 6, 5));
    }

    @Test
    public void suffixLongerThanOidIsNotItsEnd()
    {
        assertFalse(new ObjectIdentifier(".2.0").endsWith(".1.2.0"));
    }
}
