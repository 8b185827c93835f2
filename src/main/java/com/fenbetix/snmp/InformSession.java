package com.fenbetix.snmp;

import com.fenbetix.core.net.Packet;
import com.fenbetix.session.TimeoutException;
import com.fenbetix.util.Log;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A manager session to one SNMP agent or notification receiver over UDP: Get, GetNext, GetBulk
 * and Set requests and informs. Each request is sent, then resent getRetries() times, each time
 * waiting up to the timeout for the response with its request ID; after that it fails with a
 * TimeoutException. A version 3 session first discovers the agent's engine ID, boots and time
 * from the Report to an empty request, then localises its user's keys for that engine.
 */
class InformSession extends TrapSender
{
    CommunityTarget target;

    /** The agent's engine, learnt by discovery; V3Message keeps its time up to date. */
    EngineEntry engineEntry;

    SecurityLevels usmUser;

    /** Set while an SnmpTableModel polls through this session. */
    boolean polling;

    private String userName;
    private String authProtocol;
    private String authPassword;
    private int privProtocol;
    private String privPassword;

    InformSession(CommunityTarget target) throws IOException
    {
        super(target, UDP, null, 0);
        this.target = target;
    }

    /**
     * @param version 0 (v1), 1 (v2c) or 3
     */
    InformSession(String host, int port, String readCommunity, String writeCommunity, int version)
            throws IOException
    {
        this(new CommunityTarget(host, port, readCommunity, writeCommunity, version));
    }

    void setV3Params(String userName, String authProtocol, String authPassword, String privPassword)
    {
        setV3Params(userName, authProtocol, authPassword, 0, privPassword);
    }

    /**
     * The USM user of a version 3 session; the protocol is "HMAC-MD5" or "HMAC-SHA-1", the
     * privacy protocol 0 (DES) or 1 (AES).
     */
    void setV3Params(String userName, String authProtocol, String authPassword, int privProtocol,
            String privPassword)
    {
        this.userName = userName;
        this.authProtocol = authProtocol;
        this.authPassword = authPassword;
        this.privProtocol = privProtocol;
        this.privPassword = privPassword;
        ready = true;
    }

    public void setTimeout(int timeout) throws SocketException
    {
        super.setTimeout(timeout);
        _transportLayer.setTimeout(timeout);
    }

    SnmpPdu snmpGetRequest(ObjectIdentifier oid) throws IOException
    {
        return send(request(-96, oid));
    }

    SnmpPdu snmpGetNextRequest(ObjectIdentifier oid) throws IOException
    {
        return send(request(-95, oid));
    }

    SnmpPdu snmpSetRequest(SnmpPdu pdu) throws IOException
    {
        return send(pdu);
    }

    private static SnmpPdu request(int command, ObjectIdentifier oid)
    {
        SnmpPdu pdu = new SnmpPdu(command);
        pdu.addVarBind(new VarBind(oid));
        return pdu;
    }

    /**
     * Reads the table's rows (columns under tableOid.1, each row one index) into table, by GetBulk
     * for v2c and v3 agents and by GetNext for v1 agents. A cell that a row lacks stays null.
     */
    void snmpGetTable(String tableOid, SnmpTableModel table, int tableOptions) throws IOException
    {
        ObjectIdentifier entry = new ObjectIdentifier(tableOid).append(new int[] {1});
        int prefix = entry.getLength();
        Map rows = new HashMap();
        List indexes = new ArrayList();
        int columns = 0;
        ObjectIdentifier last = entry;
        boolean more = true;
        while (more)
        {
            SnmpPdu pdu = request(target.getVersion() == 0 ? -95 : -91, last);
            // GetBulk: no non-repeaters, 10 repetitions
            pdu.setErrorIndex(10);
            VarBind[] vbs = send(pdu).getVarBinds();
            more = false;
            for (int i = 0; i < vbs.length; i++)
            {
                ObjectIdentifier name = vbs[i].getName();
                // past the table, endOfMibView (0x82), or a v1 error that returns the OID asked
                if (!name.startsWith(entry) || name.getLength() <= prefix + 1
                        || vbs[i].getValue().getType() == 130 || name.compareTo(last) <= 0)
                {
                    more = false;
                    break;
                }
                int column = name.get(prefix);
                String index = name.suboid(prefix + 1).toString();
                List row = (List) rows.get(index);
                if (row == null)
                {
                    row = new ArrayList();
                    rows.put(index, row);
                    indexes.add(index);
                }
                while (row.size() < column)
                {
                    row.add(null);
                }
                row.set(column - 1, vbs[i]);
                columns = Math.max(columns, column);
                last = name;
                more = true;
            }
        }
        for (int i = 0; i < indexes.size(); i++)
        {
            List row = (List) rows.get(indexes.get(i));
            while (row.size() < columns)
            {
                row.add(null);
            }
            table.addRow((VarBind[]) row.toArray(new VarBind[columns]));
        }
    }

    /**
     * Sends a request or an inform and returns its response. A version 3 session discovers the
     * engine first; a Report to the request (the agent's time moved on) has updated the engine,
     * and the request is sent once more.
     */
    synchronized SnmpPdu send(SnmpPdu pdu) throws IOException
    {
        if (target.getVersion() == 3 && engineEntry == null)
        {
            // the Report to this request creates engineEntry (V3Message.decodePduMsg)
            usmUser = new SecurityLevels("", null, 0, (byte) 0, null, null, new byte[0]);
            exchange(new SnmpPdu(-96));
            usmUser = new SecurityLevels(userName, authProtocol, authPassword, privProtocol, privPassword,
                    engineEntry.getEngineID());
        }
        SnmpPdu response = exchange(pdu);
        if (response.getCommand() == -88)
        {
            response = exchange(pdu);
        }
        return response;
    }

    private SnmpPdu exchange(SnmpPdu pdu) throws IOException
    {
        Packet request = encode(pdu);
        for (int i = 0; i < _tries; i++)
        {
            _transportLayer.send(request);
            try
            {
                return receive(pdu.getRequestID());
            }
            catch (InterruptedIOException e)
            {
                Log.debug("No response from " + target + ", tries left: " + (_tries - i - 1));
            }
        }
        throw new TimeoutException("No response from " + target);
    }

    private Packet encode(SnmpPdu pdu) throws IOException
    {
        try
        {
            if (target.getVersion() != 3)
            {
                BerEncoder encoder = new BerEncoder();
                encoder.encodePdu(pdu, target.getVersion(), target.getReadCommunity(), target.getWriteCommunity());
                return new Packet(encoder.getBuffer(), encoder.getLength());
            }
            V3Message msg = new V3Message(pdu);
            int length;
            if (engineEntry == null)
            {
                length = msg.encodeForUser(new byte[0], 0, 0, this, usmUser);
            }
            else
            {
                pdu.setContextEngineID(engineEntry.getEngineID());
                length = msg.encodeForEngine(engineEntry, this, usmUser);
            }
            return new Packet(msg.getResult(), length);
        }
        catch (EncodeException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Waits for the response with the request ID; anything else received is dropped.
     */
    private SnmpPdu receive(int requestId) throws IOException
    {
        Packet packet = new Packet();
        while (true)
        {
            int length = _transportLayer.receive(packet);
            try
            {
                SnmpPdu response;
                if (target.getVersion() != 3)
                {
                    response = (SnmpPdu) new BerDecoder(packet.getData(), length).readPdu(false);
                }
                else
                {
                    V3Message msg = V3Message.decodePduMsg(requestId, packet.getData(), length, this, 0, null);
                    if (msg.getErrorMessage() != null)
                    {
                        Log.warn(msg.getErrorMessage());
                        continue;
                    }
                    response = (SnmpPdu) msg.getResultPdu();
                }
                if (response.getRequestID() == requestId)
                {
                    return response;
                }
            }
            catch (Exception e)
            {
                Log.warn(e);
            }
        }
    }
}
