/*
 * Constructs XmlConfig from text. Well-formed input gets through parsing and reaches the expiry
 * check, which throws a RuntimeException. Malformed input fails with SAXParseException first,
 * which shows that parsing runs before the check.
 */
package com.fenbetix.util.config;

import static org.junit.Assert.*;

import java.io.StringReader;

import org.junit.Test;
import org.xml.sax.SAXParseException;

public class XmlConfigTest {
    @Test
    public void wellFormedFileIsParsedThenRefusedByTheExpiryCheck() throws Exception {
        try {
            new XmlConfig(new StringReader("<config><trapd port=\"1162\"/><!--x--></config>"));
            fail("the 45-day window is over");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage().startsWith("License expired."));
        }
    }

    @Test(expected = SAXParseException.class)
    public void malformedFileGivesTheParseErrorBeforeTheExpiryCheck() throws Exception {
        new XmlConfig(new StringReader("<config><trapd port=\"1162\"></config>"));
    }
}
