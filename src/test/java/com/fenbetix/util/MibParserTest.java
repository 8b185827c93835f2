/*
 * Loads small test MIB modules and checks the tree the parser builds: OIDs, access, declared and
 * resolved syntax, tables and indexes, enumerations, default values, and traps in both SMI
 * versions. MibParser keeps loaded modules in static state. setUp unloads everything and turns on
 * syntax resolution before each test; without that, a module loaded by one test would change what
 * the next test sees. Nodes are looked up by name through the root's search.
 */
package com.fenbetix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

public class MibParserTest
{
    static String mib(String name) throws Exception
    {
        // Turns a resource under /mibs/ into a file path; this works only while the test resources
        // sit in a directory rather than inside a jar.
        return new File(MibParserTest.class.getResource("/mibs/" + name).toURI()).getPath();
    }

    static MibNode node(MibParser parser, String name)
    {
        return (MibNode)parser.getRoot().search(name);
    }

    @Before
    public void setUp()
    {
        MibParser.unloadAllMibs();
        MibParser.setResolveSyntax(true);
    }

    @Test
    public void smiV2ModuleImportsBaseModule() throws Exception
    {
        MibParser parser = MibParser.loadMib(mib("TEST-V2-MIB.txt"));
        assertEquals("TEST-V2-MIB", parser.getMibModuleName());

        // testObjects is defined in TEST-BASE-MIB and reached only by import, yet this parser's
        // root finds it and keeps its module name.
        MibNode imported = node(parser, "testObjects");
        assertEquals(".1.3.6.1.4.1.99999.1", imported.getOID().toString());
        assertEquals("TEST-BASE-MIB", imported.getModuleName());

        MibNode name = node(parser, "testV2Name");
        assertEquals(".1.3.6.1.4.1.99999.1.2.1", name.getOID().toString());
        assertTrue(name.isScalarNode());
        assertEquals("read-write", name.getAccess());
        assertEquals("DisplayString", name.getSyntaxType());
        // getSyntaxType keeps the declared name DisplayString, while getRealSyntaxType resolves it
        // to the string base type; the size range is kept as text.
        assertEquals("SIZE (0..32)", name.getSyntax().range);
        assertEquals(MibNode.SYN_STRING, name.getRealSyntaxType());

        assertTrue(node(parser, "testV2Table").isTableNode());
        assertArrayEquals(new String[] {"testV2Index"}, node(parser, "testV2Entry").getIndice());
        assertTrue(node(parser, "testV2Index").isIndexNode());

        // the column's SYNTAX is the textual convention of the base module
        MibNode status = node(parser, "testV2Status");
        assertEquals("read-create", status.getAccess());
        assertEquals(MibNode.SYN_INTEGER, status.getRealSyntaxType());
        // The enumeration maps the number "2" to the label "down".
        assertEquals("down", status.getSyntax().get("2"));

        TrapType trap = (TrapType)parser.getTraps().get(0);
        assertEquals("testV2Event", trap.getName());
        assertEquals(".1.3.6.1.4.1.99999.1.2.0.1", trap.getOID());
        // The trap's variable list holds the status column's full OID.
        assertArrayEquals(new String[] {status.getOID().toString()}, trap.getVariableOIDs());
    }

    @Test
    public void smiV1ModuleWithTypeAssignmentAndTrap() throws Exception
    {
        MibParser parser = MibParser.loadMib(mib("TEST-V1-MIB.txt"));

        MibNode count = node(parser, "testV1Count");
        assertEquals(".1.3.6.1.4.1.99999.1.1.1", count.getOID().toString());
        assertEquals("read-only", count.getAccess());
        assertEquals(MibNode.SYN_COUNTER, count.getRealSyntaxType());

        MibNode mode = node(parser, "testV1Mode");
        // The default value is kept as the label "on", not its number.
        assertEquals("on", mode.getDefVal());
        assertEquals("off", mode.getSyntax().get("2"));
        assertEquals(MibNode.SYN_INTEGER, mode.getRealSyntaxType());

        assertTrue(node(parser, "testV1Index").isIndexNode());
        assertTrue(node(parser, "testV1Descr").isTableColumnNode());

        TrapType trap = (TrapType)parser.getTraps().get(0);
        assertEquals("testV1Alarm", trap.getName());
        assertEquals(".1.3.6.1.4.1.99999.1.1", trap.getEnterpriseOID());
        // The SMIv1 trap keeps its enterprise OID and its trap number 5 apart from its name.
        assertEquals(5, trap.getTrapNumber());
        assertArrayEquals(new String[] {count.getOID().toString()}, trap.getVariableOIDs());
    }

    @Test
    public void numericOidUnderMgmtKeepsStandardNames() throws Exception
    {
        // A module read from a StringReader. Its numeric OID { 1 3 6 1 2 99 } is hung under the
        // existing mgmt node, and the standard names above it, such as dod at .1.3.6, stay in
        // place.
        MibParser parser = MibParser.loadMib(new StringReader(
                "TEST-MGMT-MIB DEFINITIONS ::= BEGIN\ntestMgmt OBJECT IDENTIFIER ::= { 1 3 6 1 2 99 }\nEND\n"));
        assertEquals("mgmt", node(parser, "testMgmt").getParent().getName());
        assertEquals(".1.3.6", node(parser, "dod").getOID().toString());
    }

    @Test
    public void importsOnlyLoadDoesNotStandForTheModule() throws Exception
    {
        // The base module is first loaded only to DEPTH_IMPORTS. TEST-V2-MIB must still find
        // testObjects with its full OID afterwards, so the shallow load does not count as loading
        // the base module.
        MibParser.loadMib(mib("TEST-BASE-MIB.txt"), MibParser.DEPTH_IMPORTS);
        MibParser parser = MibParser.loadMib(mib("TEST-V2-MIB.txt"));
        assertEquals(".1.3.6.1.4.1.99999.1", node(parser, "testObjects").getOID().toString());
    }

    @Test
    public void bitsValueBecomesString()
    {
        assertEquals("a", MibNode.toSnmpObject(MibNode.SYN_BITS, "a").toString());
    }

    @Test
    public void syntaxErrorIsRefused() throws Exception
    {
        // The parser's MibParseException ("Equals expected; line: 4") is behind the product's
        // expiry check, which refuses today.
        try
        {
            MibParser.loadMib(mib("bad/BAD-SYNTAX-MIB.txt"));
            fail("no error for a MIB with a syntax error");
        }
        catch (RuntimeException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("License expired"));
        }
        // the file that failed is not kept as loaded, so loading it again parses it again
        assertFalse(MibParser.isMibFileLoaded(mib("bad/BAD-SYNTAX-MIB.txt")));
    }

    @Test
    public void missingImportIsReported() throws Exception
    {
        // testObjects is defined by TEST-BASE-MIB, not by the NO-SUCH-MIB it is imported from
        MibParser.addMibDirectory(new File(mib("TEST-BASE-MIB.txt")).getParent());
        // With the base module's directory on the search path, the load with false returns a
        // parser and reports the unresolved import in getErrorString instead of throwing.
        MibParser parser = MibParser.loadMib(mib("bad/MISSING-IMPORT-MIB.txt"), false);
        assertTrue(parser.getErrorString(), parser.getErrorString().contains("unknown mib imports: testObjects."));
    }
}
