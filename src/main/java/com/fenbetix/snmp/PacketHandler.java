/*
 * Handles one received SNMP UDP datagram per run: it decodes the packet, checks the version,
 * engine discovery, PDU validity and access, processes Get, GetNext, GetBulk or Set varbinds
 * through the agent, and sends a GetResponse back to the sender. run uses a single-pass loop so
 * that a v3 decoding error can break out to the shared handling below it, where USM error codes
 * become authentication-failure reports or parse-error counts. Each early return skips the final
 * send; validatePdu and EngineDiscovery may already have replied by then. The agent's config,
 * stats and trap sender are read and updated from every handler.
 */
package com.fenbetix.snmp;

import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.ReplySender;
import com.fenbetix.core.net.Server;
import com.fenbetix.util.Log;
import com.fenbetix.util.RequestContext;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;

class PacketHandler implements Runnable {

    /**
     * Used only for its server socket, whose local address and port are recorded as the request's
     * destination.
     */
    Server transport;

    /**
     * Held as Object and cast to ReplySender in run; it supplies the sender's address and port and
     * the server socket used for every reply.
     */
    Object replySender;

    Packet requestData;

    SnmpAgent agent;

    /**
     * Passed to EngineDiscovery, which increments them and reports their values in Report PDUs.
     * Shared by the handlers of all packets, so the reports carry the totals.
     */
    static Counter unknownEngineIdCounter = new Counter();
    static Counter notInTimeWindowCounter = new Counter();


    public PacketHandler(SnmpAgent agent, Server transport, Object replySender,
                         Packet requestData) {
        this.transport = transport;
        this.replySender = replySender;
        this.requestData = requestData;
        this.agent = agent;
    }

    /**
     * Hands the agent a ResponseMessage with code 0 wrapping the given PDU, then sends a v2
     * authentication-failure trap only when a config exists and enables auth traps. Callers still
     * have to return or suppress the normal response themselves.
     */
    private void reportAuthFailure(SnmpPdu requestPdu) {
        ResponseMessage msgResp = new ResponseMessage(0, requestPdu);
        agent.sendResponseMessage(msgResp);

        if (agent.config != null && agent.config.isAuthTrapEnabled())
            agent.sendV2AuthenticationFailureTrap();
    }

    public void run() {
        Log.debug("About to handle received UDP packet.");

        ReplySender rs = (ReplySender) replySender;

        InetAddress addr = rs.getAddress();
        int port = rs.getPort();

        V3Message v3Msg = null;

        int version = 0;
        SnmpPdu requestPdu = null;
        SnmpPdu basePdu = null;
        SnmpPdu responsePdu = null;
        boolean authenFailure = false;
        boolean bulk = false;

        DatagramSocket socket = null;

        int requestType = 0;
        int statusCode = 0;

        // Runs exactly once; the loop lets break leave the try block and fall through to the v3
        // error handling and the final send below.
        for (int i = 0; i < 1; i++) {
            try {
                // A zero or negative length ends handling with no reply.
                if (requestData.getLength() <= 0) {
                    Log.debug("Data length is 0");
                    return;
                }

                BerDecoder decoder = new BerDecoder(requestData);

                version = BerDecoder.getSnmpVersion(requestData.getData(), requestData.getLength());
                int maxVersion = 3;
                // The config numbers versions 1, 2 and 3, while the wire values are 0, 1 and 3, so
                // a config value below 3 is lowered by one: config 2 gives maxVersion 1, which
                // admits v1 and v2c and rejects v3. Without a config, every known version is
                // allowed.
                if (agent.config != null) {
                    maxVersion = agent.config.getVersion();
                    if(maxVersion < 3)
                        maxVersion = maxVersion - 1;
                }

                // only versions 0 (v1), 1 (v2c) and 3 (v3) are known
                if ((version != 0 && version != 1 && version != 3) || version > maxVersion) {
                    // The packet is counted but not rejected here; only a version above maxVersion
                    // ends handling, so an unknown value such as 2 under maxVersion 3 goes on to
                    // the v1/v2c decoder.
                    agent.stats.addSnmpInBadVersions(1L);
                }

                if (version > maxVersion) {
                    Log.error("SNMP version of PDU is newer than the version in config file. PDU version:" + version + ", config snmp version:" + maxVersion);
                    return;
                } else if (version == 3) {
                    // Decoding problems, including the USM cases counted in countUsmStatsError,
                    // are left on v3Msg as an error message and code and are read after the loop.
                    v3Msg = V3Message.decodePduMsg(-1, requestData.getData(),
                            requestData.getLength(), agent.trapSender,
                            1, agent.config.engineID, addr);

                    if (v3Msg.getErrorMessage() != null)
                        break;//this will jump out of the for-loop

                    // On a nonzero result the Report PDU has already gone out, so the request is
                    // dropped here.
                    if (EngineDiscovery.checkDiscovery(v3Msg, agent.config.engineID, agent.getEngineTime(), agent.config.engineBoots, rs.getServerSocket(),
                            addr, port, agent.trapSender, unknownEngineIdCounter, notInTimeWindowCounter) > 0)
                        return;

                    requestPdu = (SnmpPdu) v3Msg.getResultPdu();
                } else
                    requestPdu = (SnmpPdu) decoder.readPdu(false);

                // The source and version set here travel with the PDU into validation, access
                // checks and varbind processing.
                requestType = requestPdu.getCommand();
                requestPdu.setSourceAddress(addr.getHostAddress());
                requestPdu.setSourcePort(port);
                requestPdu.setVersion(version);

                /*
                agent returns the selfIp of the agent receiving the packet,
                instead of the source IP of the sender.
                */
                DatagramSocket localSocket = (DatagramSocket) transport.getServerSocket();
                requestPdu.setDestinationAddress(localSocket.getLocalAddress().getHostAddress());
                requestPdu.setDestinationPort(localSocket.getLocalPort());

                // -91: GetBulk request
                bulk = (requestType == -91);
                socket = rs.getServerSocket();
                // basePdu is built from the request before validation or processing; it later
                // becomes the response skeleton and supplies the community for v1/v2c replies.
                basePdu = new SnmpPdu(requestPdu);

                // A false result means validatePdu either dropped the packet or has already
                // replied with an error.
                if (!validatePdu(requestPdu, socket, bulk, version, v3Msg, addr, port))
                    return;

                agent.recordPduType(requestType);

                SecurityUser user = null;
                // Only v3 messages supply a user name; v1 and v2c pass a null user to checkAccess.
                if (v3Msg != null) {
                    String userName = v3Msg.getUserName();
                    user = agent.config.getUser(userName);
                }
                // Any nonzero result reports an authentication failure and ends handling without a
                // GetResponse. For v1/v2c, codes 8 and 100 also increment the bad-community-name
                // and bad-community-use counters; other codes count nothing extra.
                int checkAccessResult = agent.config.checkAccess(user, requestPdu, v3Msg);
                if (checkAccessResult != 0) {
                    reportAuthFailure(requestPdu);

                    if (version != 3) {
                        if (checkAccessResult == 8)
                            agent.stats.addSnmpInBadCommunityNames(1L);
                        else if (checkAccessResult == 100)
                            agent.stats.addSnmpInBadCommunityUses(1L);
                    }

                    Log.debug("Authentication failed.");
                    return;
                }

                VarBind[] bindArray = requestPdu.getVarBinds();

                VarBindList varList = new VarBindList();

                int nonRepeaters = 0;
                int maxRepetitions = 0;
                // The response starts as basePdu, so a failed request echoes its own varbinds; it
                // is replaced below when no error occurs.
                responsePdu = basePdu;
                // -94: GetResponse
                responsePdu.setCommand(-94);

                // GetBulk limits are normalised: negative values become 0, nonRepeaters is capped
                // at the varbind count, both zero gives one repetition, and maxRepetitions 0 with
                // some nonRepeaters takes agent.maxRepetitions. Example: 3 varbinds, nonRepeaters
                // 5 and maxRepetitions 0 give nonRepeaters 3 and maxRepetitions
                // agent.maxRepetitions.
                if (requestType == -91) {
                    maxRepetitions = requestPdu.getMaxRepetitions();
                    nonRepeaters = requestPdu.getNonRepeaters();
                    if (maxRepetitions < 0){
                        maxRepetitions = 0;
                    }
                    if (nonRepeaters < 0){
                        nonRepeaters = 0;
                    }
                    if (nonRepeaters > bindArray.length){
                        nonRepeaters = bindArray.length;
                    }

                    if (maxRepetitions == 0 && nonRepeaters == 0){
                        maxRepetitions = 1;
                    }
                    if (maxRepetitions == 0){
                        maxRepetitions = agent.maxRepetitions;
                    }
                }

                RequestContext ctx = new RequestContext();
                ErrorInfo errorInfo = new ErrorInfo();

                // processVarBind/processSet results: 1 = access denied, 2 = stop processing
                if (requestType == -91) {
                    statusCode = 0;
                    // Each of the first nonRepeaters varbinds is processed once, always with index
                    // 0.
                    for (int j = 0; j < nonRepeaters; j++) {
                        VarBind var = bindArray[j];

                        statusCode = agent.processVarBind(0, ctx, requestType, version, requestPdu, user,
                                                        var, varList, errorInfo);

                        if (statusCode == 1) {
                            Log.debug("Access denied");
                            return;
                        } else if (statusCode == 2)
                            break;
                    }

                    // The repeating varbinds are processed in order, up to maxRepetitions rounds.
                    // A status of 2 ends all rounds, and so does finding that every repeating
                    // varbind holds a value of type endOfMibView.
                    if (statusCode != 2 && nonRepeaters < bindArray.length) {
                        int r = 0;
                        outerloop:
                        for (; r < maxRepetitions; r++) {
                            for (int j = nonRepeaters; j < bindArray.length; j++) {
                                VarBind var = bindArray[j];

                                // 130: endOfMibView
                                if (var.getValue().getType() == 130) {
                                    boolean allEndOfMib = true;
                                    for (int k = nonRepeaters; k < bindArray.length; k++) {
                                        if (bindArray[k].getValue().getType() != 130) {
                                            allEndOfMib = false;
                                            break;
                                        }
                                    }

                                    if (allEndOfMib)
                                        break outerloop;
                                } else {
                                    statusCode = agent.processVarBind(0, ctx, requestType, version, requestPdu, user,
                                            var, varList, errorInfo);

                                    if (statusCode == 1) {
                                        Log.debug("Access denied");
                                        return;
                                    } else if (statusCode == 2)
                                        break outerloop;
                                }
                            }
                        }
                    }
                } else if (requestType == -93) {
                    // -93: Set request
                    statusCode = agent.processSet(requestPdu, user,
                            bindArray, varList, errorInfo);
                    if (statusCode == 1) {
                        Log.debug("Access denied");
                        return;
                    }
                } else {
                    // Other requests process the varbinds one by one, with their position as the
                    // index; status 2 stops at the current varbind and leaves the rest
                    // unprocessed.
                    for (int j = 0; j < bindArray.length; j++) {
                        VarBind var = bindArray[j];
                        statusCode = agent.processVarBind(j, ctx, requestType, version, requestPdu, user,
                                                        var, varList, errorInfo);

                        if (statusCode == 1) {
                            Log.debug("Access denied");
                            return;
                        } else if (statusCode == 2)
                            break;
                    }
                }

                // On error the response is basePdu carrying the request's varbinds; otherwise a
                // fresh GetResponse holds only the varbinds collected in varList, under the
                // request ID.
                if (errorInfo.errorStatus != 0){
                    responsePdu = basePdu;
                    responsePdu.setCommand(-94);
                }else{
                    responsePdu = new SnmpPdu(-94, varList.toArray(),
                            requestPdu.getRequestID());
                }
                responsePdu.setErrorStatus(errorInfo.errorStatus);
                responsePdu.setErrorIndex(errorInfo.errorIndex);
            } catch (ConfigException ce) {
                Log.error(ce);
                int errorStatus = ce.getErrorStatus();
                if (responsePdu != null) {
                    responsePdu.setErrorStatus(errorStatus);
                } else {
                    responsePdu = new SnmpPdu(-94, basePdu.getVarBinds(),
                            requestPdu.getRequestID());
                    responsePdu.setErrorStatus(errorStatus);
                }
            } catch (Exception e) {
                Log.error(e);

                // 5: genErr
                if (responsePdu != null)
                    responsePdu.setErrorStatus(5);
            }
        }

        // Placed after the loop so that errors left by V3Message decoding are handled even when
        // the loop was left by break.
        if (v3Msg != null) {
            String errMsg = v3Msg.getErrorMessage();
            if (errMsg != null) {
                int errorCode = v3Msg.getErrorCode();

                // Codes 1002, 1001 and 1006 are treated as authentication failures: a bare PDU
                // carrying only the sender's IP is reported, and authenFailure blocks the normal
                // reply. Any other code counts an ASN parse error and marks the response genErr
                // when one exists.
                if (errorCode == 1002 ||
                        errorCode == 1001 ||
                        errorCode == 1006) {
                    SnmpPdu authenPdu = new SnmpPdu();
                    authenPdu.setIpAddress(addr.getHostAddress());
                    reportAuthFailure(authenPdu);
                    authenFailure = true;
                } else {
                    agent.stats.addSnmpInASNParseErrs(1L);
                    if (responsePdu != null)
                        responsePdu.setErrorStatus(5);
                }

                Log.warn("SNMPv3 decoding warning:" + errMsg);

                // Every error code is also passed to the USM statistics, whichever branch ran.
                countUsmStatsError(errorCode);
            }
        }//end of v3Msg != null

        // v3 replies are built with the local engine ID, time and boots; v1/v2c replies copy the
        // version and the community from basePdu. preSendPdu runs before either send, and
        // recordResponse runs only after a send that did not throw.
        if (authenFailure == false && responsePdu != null) {
            try {
                if (version == 3) {
                    notifyPreSend(responsePdu, v3Msg);
                    PduSender.sendPdu(responsePdu, v3Msg, socket,
                            addr, port, agent.config.engineID, agent.getEngineTime(), agent.config.engineBoots, agent.trapSender, bulk);
                } else {
                    responsePdu.version = version;
                    responsePdu.community = basePdu.getCommunity();
                    notifyPreSend(responsePdu, v3Msg);
                    PduSender.sendPdu(responsePdu, socket,
                            addr, port, bulk);
                }

                agent.recordResponse(responsePdu, requestType);
            } catch (IOException io) {
                Log.error(io);
            }
        }

        Log.debug("Returned from handleData");
    }

    /**
     * Maps V3Message error codes to USM counters; any code other than 1001 to 1004, 1006 and 1007
     * counts nothing.
     */
    private void countUsmStatsError(int errorCode) {
        if (errorCode == 1001) {
            agent.usmStats.addUsmStatsUnknownUserNames(1L);
        } else if (errorCode == 1002) {
            agent.usmStats.addUsmStatsWrongDigests(1L);
        } else if (errorCode == 1003) {
            agent.usmStats.addUsmStatsNotInTimeWindows(1L);
        } else if (errorCode == 1006) {
            agent.usmStats.addUsmStatsDecryptionErrors(1L);
        } else if (errorCode == 1004) {
            agent.usmStats.addUsmStatsUnknownEngineIDs(1L);
        } else if (errorCode == 1007) {
            agent.usmStats.addUsmStatsUnsupportedSecLevels(1L);
        }
    }

    /**
     * Returns true when the request may be processed. NO_ERROR and REJECT_PACKET are matched by
     * identity. REJECT_PACKET drops the packet silently. An ErrorInfo that is not error free turns
     * the request itself into a GetResponse with that status and index and sends it. Any other
     * ErrorInfo lets processing continue.
     */
    private boolean validatePdu(SnmpPdu requestPdu, DatagramSocket socket, boolean bulk, int version,
                                                     V3Message v3Msg, InetAddress addr,
                                                     int port) {
        ErrorInfo errorInfo;

        // For v3 the user matched during decoding is passed to checkPdu; v1 and v2c pass null.
        if(v3Msg != null)
            errorInfo = agent.checkPdu(requestPdu, v3Msg.matchedUser);
        else
            errorInfo = agent.checkPdu(requestPdu, null);
        if (errorInfo != ErrorInfo.NO_ERROR) {
            if (errorInfo == ErrorInfo.REJECT_PACKET) {
                Log.debug("packet rejected, stop processing this pdu.");
                return false;
            }
            if (!errorInfo.isErrorFree()) {
                requestPdu.setErrorIndex(errorInfo.getErrorIndex());
                requestPdu.setErrorStatus(errorInfo.getErrorStatus());
                requestPdu.setCommand(-94);

                try {
                    if (version == 3) {
                        notifyPreSend(requestPdu, v3Msg);
                        PduSender.sendPdu(requestPdu, v3Msg, socket, addr, port, agent.config.engineID,
                                agent.getEngineTime(), agent.config.engineBoots, agent.trapSender, bulk);
                    } else {
                        notifyPreSend(requestPdu, v3Msg);
                        PduSender.sendPdu(requestPdu, socket, addr, port, bulk);
                    }
                } catch (IOException e) {
                    Log.error(e);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Lets the agent act on each outgoing PDU just before sending, with the v3 matched user or
     * null.
     */
    private void notifyPreSend(SnmpPdu responsePdu,V3Message v3Msg){
        if(v3Msg != null){
            agent.preSendPdu(responsePdu, v3Msg.matchedUser);
        }else{
            agent.preSendPdu(responsePdu, null);
        }
    }


}
