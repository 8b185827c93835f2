package com.fenbetix.snmp;

import com.fenbetix.util.Log;
import com.fenbetix.util.ArrayUtil;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

class EngineDiscovery {

    /**
     * Returns 0 when the message may proceed. Returns 1 for an empty or different authoritative
     * engine ID, and 2 when an authenticated message's time differs from the local engine time by
     * more than 150 either way or its boots differ (RFC 3414 3.2 step 7a): local 1000 and message
     * 1200 or 800 gives 2. A nonzero result also sends a Report PDU with the incremented counter.
     */
    public static int checkDiscovery(V3Message v3Msg, byte[] engineID, int engineTime, int engineBoots,
                                     DatagramSocket socket,
                                     InetAddress addr, int port,
                                     TrapSender ts, Counter unknownEngineIdCounter, Counter notInTimeWindowCounter) {
        if (v3Msg == null)
            return 0;

        byte[] authoritiveEngineID = v3Msg.getAuthoritiveEngineID();
        SnmpPdu requestPdu = (SnmpPdu) v3Msg.getResultPdu();

        VarBindList varList = null;
        int errorStatus = 0;
        if (authoritiveEngineID.length == 0 || !ArrayUtil.compareArray(authoritiveEngineID, engineID)) {
            errorStatus = 1;
            varList = new VarBindList();
            // A fresh local counter is used when none is passed, so the reported value is then 1.
            if (unknownEngineIdCounter == null)
                unknownEngineIdCounter = new Counter();
            unknownEngineIdCounter.inc();
            varList.add(new VarBind(".1.3.6.1.6.3.15.1.1.4.0", unknownEngineIdCounter));
        } else if (v3Msg.getSecurityLevel() > 0
                && (Math.abs(v3Msg.getEngineTime() - engineTime) > 150 || v3Msg.getEngineBoots() != engineBoots)) {
            errorStatus = 2;
            varList = new VarBindList();

            if (notInTimeWindowCounter == null)
                notInTimeWindowCounter = new Counter();
            notInTimeWindowCounter.inc();
            varList.add(new VarBind(".1.3.6.1.6.3.15.1.1.2.0", notInTimeWindowCounter));
        }

        if (errorStatus > 0) {
            // -88: Report PDU
            SnmpPdu responsePdu = new SnmpPdu(-88, varList.toArray(),
                    requestPdu.getRequestID());
            try {
                PduSender.sendPdu(responsePdu, v3Msg, socket,
                        addr, port, engineID, engineTime, engineBoots, ts, false);
            } catch (IOException e) {
                Log.error(e);
            }
        }

        return errorStatus;
    }
}
