package com.fenbetix.protocol.snmp.agentx;

import java.text.ParseException;

/**
 * Reads one AgentX PDU from the start of a buffer.
 */
public class PduParser
{
    /**
     * Bytes after the PDU (its payload length plus 20) are not read. Types with no class of
     * their own here (10, 16, 17) come back as a plain AgentXPdu with the payload skipped.
     */
    public static AgentXPdu parsePDU(byte[] data) throws ParseException
    {
        if (data.length < 20) throw new ParseException("AgentX PDU shorter than its header", data.length);
        if (data[0] != 1) throw new ParseException("Unknown AgentX version " + data[0], 0);
        int type = data[1] & 0xff;
        AgentXPdu pdu;
        switch (type)
        {
        case 1: pdu = new OpenPdu(); break;
        case 2: pdu = new ClosePdu(); break;
        case 3: case 4: pdu = new RegisterPdu(); break;
        case 5: pdu = new AgentXGetPdu(); break;
        case 6: case 7: pdu = new AgentXGetNextPdu(); break;
        case 8: pdu = new AgentXTestSetPdu(); break;
        case 9: pdu = new SetCommitPdu(); break;
        case 11: pdu = new SetFinishPdu(); break;
        case 12: pdu = new NotifyPdu(); break;
        case 13: pdu = new PingPdu(); break;
        case 14: pdu = new AllocatePdu(); break;
        case 15: pdu = new DeallocatePdu(); break;
        case 18: pdu = new AgentXResponsePdu(); break;
        default: pdu = new AgentXPdu(type);
        }
        pdu.type = type;
        try
        {
            pdu.decode(data);
        }
        catch (RuntimeException e)
        {
            throw new ParseException("Bad AgentX PDU type " + type + ": " + e.getMessage(), pdu.pos);
        }
        return pdu;
    }
}
