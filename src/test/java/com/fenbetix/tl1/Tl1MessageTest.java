/*
 * Parses TL1 input commands and output messages (responses, acknowledgements and autonomous
 * alarms) from text, rebuilds them after field changes, and checks the errors for malformed input.
 * MessageParser.parse returns an array because one string may hold several messages split at their
 * terminators. It throws KeepAliveException for text that is incomplete or wrong. Responses are
 * parsed, changed through setters, printed by getRawMsg and parsed again, showing that the round
 * trip keeps each field.
 */
package com.fenbetix.tl1;

import com.fenbetix.protocol.tl1.TL1Util;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import static org.junit.Assert.*;

/**
 * TL1 commands and output messages, through the parsing and printing that the expiry checks do
 * not guard (the checks refuse today, and stay in force).
 */
public class Tl1MessageTest {

    /**
     * Each constant starts with "\r\n\n" and ends with ";". parse splits messages at that
     * terminator, and getRawMsg leaves the leading line breaks off.
     */
    static final String COMPLD = "\r\n\n   NE1 05-01-01 12:00:00\r\nM  102 COMPLD\r\n"
            + "   \"SLOT-1:TYPE=OC48,PST=IS\"\r\n;";
    static final String DENY = "\r\n\n   NE1 05-01-01 12:00:01\r\nM  103 DENY\r\n"
            + "   IIAC\r\n   /* Invalid Access Identifier */\r\n;";
    static final String ALARM = "\r\n\n   NE1 05-01-01 12:30:45\r\n*C 12 REPT ALM EQPT\r\n"
            + "   \"SLOT-1:CR,LOS,SA\"\r\n;";

    @Test
    public void inputCommandIsParsedAndPrintedBack() throws Exception {
        // All-null construction gives an empty command, which setCommand then fills from a
        // colon-separated string.
        Tl1Command cmd = new Tl1Command(null, null, null, null, null, (String[]) null);
        cmd.setCommand("ENT-EQPT:NE1:SLOT-1:102::TYPE=OC48,PST=IS:AUTO;");
        assertEquals("ENT-EQPT", cmd.getAction());
        assertEquals("NE1", cmd.getTID());
        assertEquals("SLOT-1", cmd.getAID());
        assertEquals("102", cmd.getCTAG());
        // The empty field between "102" and the data blocks gives null, not an empty string, and
        // toString prints it back as "::".
        assertNull(cmd.getGeneralBlock());
        assertArrayEquals(new String[] {"TYPE=OC48,PST=IS", "AUTO"}, cmd.getDataBlocks());
        assertEquals("ENT-EQPT:NE1:SLOT-1:102::TYPE=OC48,PST=IS:AUTO;", cmd.toString());

        cmd.setCTAG("104");
        // setAID2 appends a second AID after a comma in the same field.
        cmd.setAID2("SLOT-2");
        assertEquals("ENT-EQPT:NE1:SLOT-1,SLOT-2:104::TYPE=OC48,PST=IS:AUTO;", cmd.toString());
        cmd.setAction(null);
        // With no action, toString returns null rather than a partial command.
        assertNull(cmd.toString());
    }

    @Test
    public void commandWithDataBlocksKeepsItsGeneralBlock() {
        // Here the general block GB7 fills the fifth field, and the data blocks follow in order.
        Tl1Command cmd = new Tl1Command("ENT-CRS-T1", "NE2", "FAC-1-1", "55", "GB7",
                new String[] {"2WAY", "CKTID=A1"});
        assertEquals("ENT-CRS-T1:NE2:FAC-1-1:55:GB7:2WAY:CKTID=A1;", cmd.toString());
    }

    @Test
    public void rebuiltResponseCarriesPayloadLinesAsRead() throws Exception {
        ResponseMessage rm = (ResponseMessage) MessageParser.parse("\r\n\n   NE1 05-01-01 12:00:00\r\n"
                + "M  102 COMPLD\r\n   \"SLOT-1:CARD=OC48,PST=IS\"\r\n   /* AID not provisioned */\r\n;")[0];
        // Indented lines are stored without their leading spaces (payload holds "\"SLOT-1:...\"");
        // getRawMsg restores the three-space indent and writes the new CTAG.
        rm.setCTAG("7");
        assertEquals("   NE1 05-01-01 12:00:00\r\nM  7 COMPLD\r\n   \"SLOT-1:CARD=OC48,PST=IS\"\r\n"
                + "   /* AID not provisioned */\r\n;", rm.getRawMsg());
    }

    @Test
    public void malformedCommandGivesParseError() {
        try {
            // Too few fields: the parse error quotes the command without its ";".
            new Tl1Command("RTRV-HDR:NE1;");
            fail();
        } catch (KeepAliveException e) {
            assertEquals("Unable to parse the command:RTRV-HDR:NE1", e.getMessage());
        }
        try {
            // Enough fields to parse, so the call goes on to the expiry check, which refuses with
            // a message starting "License expired".
            new Tl1Command("RTRV-HDR:NE1::100;");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("License expired"));
        }
    }

    @Test
    public void completedResponse() throws Exception {
        AbstractTl1Message[] msgs = MessageParser.parse(COMPLD);
        assertEquals(1, msgs.length);
        ResponseMessage rm = (ResponseMessage) msgs[0];
        assertEquals(MessageType.RESPONSE, rm.getType());
        assertEquals("NE1", rm.getSID());
        assertEquals("102", rm.getCTAG());
        assertEquals(Tl1Keywords.COMPLD, rm.getCompletionCode());
        assertEquals(Tl1Markers.END, rm.getTerminationCode());
        assertEquals(Arrays.asList("\"SLOT-1:TYPE=OC48,PST=IS\""), rm.payload);
        // The header date and time are read with DATE_FORMAT into the timestamp.
        assertEquals(AbstractTl1Message.DATE_FORMAT.parse("05-01-01 12:00:00"), rm.getTimestamp());

        rm.setCTAG("200");
        ResponseMessage rebuilt = (ResponseMessage) MessageParser.parse(rm.getRawMsg())[0];
        assertEquals("200", rebuilt.getCTAG());
        assertEquals(Tl1Keywords.COMPLD, rebuilt.getCompletionCode());
        // Besides the parsed timestamp, dateTime keeps the header text as written.
        assertEquals("05-01-01 12:00:00", rebuilt.dateTime);
    }

    @Test
    public void deniedResponseFollowedByAnotherIsSplitByTerminator() throws Exception {
        AbstractTl1Message[] msgs = MessageParser.parse(DENY + COMPLD);
        assertEquals(2, msgs.length);
        ResponseMessage denied = (ResponseMessage) msgs[0];
        assertEquals("103", denied.getCTAG());
        assertEquals(Tl1Keywords.DENY, denied.getCompletionCode());
        // The error-code line is trimmed to "IIAC"; the comment line after it is not checked.
        assertEquals("IIAC", denied.payload.get(0));
        assertEquals("102", msgs[1].getCTAG());
        assertEquals(Tl1Keywords.COMPLD, ((ResponseMessage) msgs[1]).getCompletionCode());
    }

    @Test
    public void acknowledgement() throws Exception {
        // An acknowledgement is a code and a CTAG followed by "<", here placed directly ahead of a
        // full response.
        AbstractTl1Message[] msgs = MessageParser.parse("IP 102\r\n<" + COMPLD);
        assertEquals(2, msgs.length);
        AckMessage ack = (AckMessage) msgs[0];
        assertEquals(MessageType.ACK, ack.getType());
        assertEquals(StatusCodes.IP, ack.getAckCode());
        assertEquals("102", ack.getCTAG());
        // toString puts a three-space indent in front of the acknowledgement.
        assertEquals("   IP 102\r\n<", ack.toString());
        assertEquals(MessageType.RESPONSE, msgs[1].getType());
    }

    @Test
    public void autonomousAlarmSplitOverReads() throws Exception {
        // The first 40 characters end at "*C 12 REPT ". That is 3 line-break characters, a
        // 24-character header, "\r\n" and 11 characters of the alarm line, so neither the
        // modifiers nor the terminator have arrived.
        String first = ALARM.substring(0, 40), second = ALARM.substring(40);
        try {
            MessageParser.parse(first);
            fail();
        } catch (KeepAliveException e) {
            // incomplete: the session keeps the text and waits for the next read
        }
        AlarmMessage am = (AlarmMessage) MessageParser.parse(first + second)[0];
        assertEquals(MessageType.NOTIFICATION, am.getType());
        // "*C" is read as AlarmSeverity.CRITICAL, and the alarm's tag is reached through getATAG,
        // not getCTAG.
        assertEquals(AlarmSeverity.CRITICAL, am.getAlarmCode());
        assertEquals("12", am.getATAG());
        assertEquals("REPT", am.getVerb());
        assertArrayEquals(new String[] {"ALM", "EQPT"}, am.getModifiers());
        assertEquals(AbstractTl1Message.DATE_FORMAT.parse("05-01-01 12:30:45"), am.getTimestamp());

        ByteArrayOutputStream out = new ByteArrayOutputStream(), out003 = new ByteArrayOutputStream();
        MessagePrinter.printOutputMsg(new AbstractTl1Message[] {am}, new PrintStream(out));
        TL1Util.printOutputMsg(new AbstractTl1Message[] {am}, new PrintStream(out003));
        assertTrue(out.toString().contains("Alarm Code = *C"));
        assertTrue(out.toString().contains("Verb = REPT"));
        // MessagePrinter and TL1Util must print exactly the same text for the same alarm.
        assertEquals(out.toString(), out003.toString());
    }

    @Test
    public void malformedMessagesGiveParseErrors() {
        // Each case breaks one part: a time without colons, an unknown completion word, an alarm
        // code that is not recognised, and an acknowledgement line with nothing after it.
        assertParseError("   NE1 05-01-01 1200\r\nM  100 COMPLD\r\n;", "Time: <1200>");
        assertParseError("   NE1 05-01-01 12:00:00\r\nM  100 DONE\r\n;", "Expected completion code.");
        assertParseError("   NE1 05-01-01 12:00:00\r\n#X 12 REPT ALM\r\n;", "Expected alarm code.");
        assertParseError("IP 102\r\n", "Expected white space/tab not found");
    }

    /**
     * Only the start of the message is compared, so any text the parser adds after it does not
     * matter.
     */
    private static void assertParseError(String text, String error) {
        try {
            MessageParser.parse(text);
            fail(text);
        } catch (KeepAliveException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(error));
        }
    }
}
