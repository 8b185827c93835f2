package com.fenbetix.tl1;

import com.fenbetix.core.net.LoginCredentials;
import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.UdpTransport;
import com.fenbetix.snmp.Session;
import com.fenbetix.snmp.SessionTimeoutException;
import com.fenbetix.util.HexDump;
import com.fenbetix.util.Log;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * The Session provides the most commonly required methods for sending commands
 * to TL1 agent and waiting for TL1 notifications.
 */
public class Tl1Session extends Session {
    public static final int SSH = 2;

    /**
     * whether received messages are left unparsed
     */
    boolean skipParsing = false;

    /**
     * reference to keep alive thread
     */
    protected Thread keepAliveThread = null;
    /**
     * last timestamp when data is sent out to TL1 agent
     */
    protected volatile long lastSendTime;

    /**
     * buffer for receiving data
     */
    StringBuffer receiveBuffer = new StringBuffer(16384);


    /**
     * Constructor
     */
    public Tl1Session() {
        super(TCP);
        // evaluation period check
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > 3888000000L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Constructs a Tl1Session instance for the specified TL1 Agent.
     *
     * @param hostname - IP address or host name of the TL1 Agent
     * @param port - TCP port number.
     */
    public Tl1Session(String hostname, int port) throws IOException {
        this(hostname, port, TCP);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > 3888000000L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Constructs a Tl1Session instance for the specified TL1 Agent.
     *
     * @param hostname - IP address or host name of the TL1 Agent
     * @param port - TCP port number.
     * @param username - user name for logging in
     * @param password - password or passphrase for logging in
     */
    public Tl1Session(String hostname, int port, String username, String password) throws IOException {
        super(hostname, port, new LoginCredentials(username, password), null, 0, 0);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > 3888000000L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Constructs a Tl1Session instance for the specified TL1 Agent.
     *
     * @param hostname - IP address or host name of the TL1 Agent
     * @param port - TCP port number.
     * @param username - user name for logging in
     * @param password - password or passphrase for logging in
     * @param timeout - timeout value in milliseconds
     */
    public Tl1Session(String hostname, int port, String username, String password, int timeout) throws IOException {
        super(hostname, port, new LoginCredentials(username, password), null, 0, timeout);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > 3888000000L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Constructs a Tl1Session instance for the specified TL1 Agent.
     *
     * @param hostname - IP address or host name of the TL1 Agent or other network element
     * @param port - TCP port number.
     * @param connectMode connection mode, for example {@link #SSH}
     */
    public Tl1Session(String hostname, int port, int connectMode) throws IOException {
        super(hostname, port, connectMode, null, 0, 0);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > 3888000000L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Constructs a Tl1Session instance for the specified TL1 Agent.
     *
     * @param hostname - IP address or host name of the TL1 Agent or other network element
     * @param port - TCP port number.
     * @param connectMode connection mode, for example {@link #SSH}
     * @param timeout - timeout value in milliseconds
     */
    public Tl1Session(String hostname, int port, int connectMode, int timeout) throws IOException {
        super(hostname, port, connectMode, null, 0, timeout);
        long elapsed = System.currentTimeMillis() - 1743239804046L;
        if (elapsed < 0 || elapsed > 3888000000L) {
            throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
        }
    }

    /**
     * Opens the session.
     *
     * @param host IP address or host name of the network element(NE)
     * @param port port number of the NE
     * @throws IOException  if session times out
     */
    protected void open(String host, int port) throws IOException {
        if (_state == STARTED) {
            return;
        }

        _state = STARTING;
        super.open(host, port, null, 0);
        _state = STARTED;
    }

    /**
     * Sets whether received TL1 messages should be left unparsed.
     * By default skipParsing is false.
     *
     * @param skipParsing
     */
    public void setSkipParsing(boolean skipParsing) {
        this.skipParsing = skipParsing;
    }


    /**
     * Launches the keep alive thread <br>
     *
     * This thread sends out the keepAliveString at the interval specified by keepAliveInterval to NE.
     * This method does nothing if the keep alive thread is already running.
     * @param keepAliveMsg raw TL1 that is sent to NE
     * @param keepAliveInterval the interval in milliseconds
     */
    public void launchKeepAliveThread(String keepAliveMsg, int keepAliveInterval) throws KeepAliveException {
        launchKeepAliveThread(keepAliveMsg, keepAliveInterval, true);
    }

    /**
     * Launches the keep alive thread. <br>
     * This method does nothing if the keep alive thread is already running.
     *
     * @param keepAliveMsg raw TL1 that is sent to NE
     * @param keepAliveInterval the interval in milliseconds
     * @param enableLogging currently ignored
     */
    public void launchKeepAliveThread(String keepAliveMsg, int keepAliveInterval, boolean enableLogging) throws KeepAliveException {
        if (keepAliveThread != null) {
            return;
        }

        keepAliveThread = new KeepAliveThread(this, new Tl1Command(keepAliveMsg), keepAliveInterval);
        keepAliveThread.start();
    }

    /**
     * Returns whether the keep alive thread is running.<br>
     *
     * @return true if the keep alive thread is running, false otherwise.
     */
    public boolean isKeepAliveThreadRunning() {
        return keepAliveThread != null;
    }

    /**
     * Waits for TL1 notifications, like trouble reports, and returns them in an AlarmMessage[].
     * <p>
     * The session timeout is set to 0 before waiting.
     *
     * @return  alarm/event array, or null if no message was received.
     * @throws java.io.IOException if receiving fails.
     */
    public AlarmMessage[] waitForNotificationMsg() throws IOException {
        if (_timeout != 0) {
            setTimeout(0);
        }
        ArrayList msgs = new ArrayList();
        boolean got = waitForReplyType(MessageType.NOTIFICATION, msgs);
        if (!got) return null;
        int numOfCorrectTypes = 0;
        for (int i = 0; i < msgs.size(); i++) {
            AbstractTl1Message msg = (AbstractTl1Message) msgs.get(i);
            if (msg.getType() == MessageType.NOTIFICATION) {
                numOfCorrectTypes++;
            }
        }

        int k = 0;
        AlarmMessage[] result = new AlarmMessage[numOfCorrectTypes];
        for (int i = 0; i < msgs.size(); i++) {
            AbstractTl1Message msg = (AbstractTl1Message) msgs.get(i);
            if (msg.getType() == MessageType.NOTIFICATION) {
                result[k++] = (AlarmMessage) msg;
            }
        }

        return result;
    }

    /**
     * Sets The timeout value, also on the transport layer.
     *
     * @param newTimeout The timeout in milliseconds.
     */
    @Override
    public void setTimeout(int newTimeout) throws SocketException {
        super.setTimeout(newTimeout);
        _transportLayer.setTimeout(_timeout);
    }

    /**
     *  internally for waiting normal reply from TL1 agent
     */
    boolean waitForReply(ArrayList list) throws IOException {
        return waitForReplyTo(null, list);
    }

    /**
     *  internally for waiting normal reply from TL1 agent
     */
    boolean waitForReplyTo(String stringToWaitFor, ArrayList list) throws IOException {
        return waitForReplyMatching(MessageType.RESPONSE, stringToWaitFor, list);
    }

    /**
     * waits for specific type of messages
     * @param type message type mask
     */
    boolean waitForReplyType(int type, ArrayList list) throws IOException {
        return waitForReplyMatching(type, null, list);
    }

    /**
     * Keeps reading until a reply is received (true) or the receive times out (false).
     */
    boolean waitForReplyMatching(int receiveMatcher, String stringToWaitFor, ArrayList list) throws IOException {
        int msgRet;
        do {
            Log.debug("Waiting for reply, expected:" + receiveMatcher);
            msgRet = readMessages(receiveMatcher, stringToWaitFor, list);
        } while (msgRet != 1 && msgRet != 2);

        return msgRet == 1;
    }

    /**
     * Parses received tl1 message and adds the messages whose type matches the type mask to the list.
     *
     * return 1 if at least one matching message was found or parsing is skipped,
     *        0 if parsing failed or no message matched.
     */
    int parseMessages(String sTelemetryMsgBuf, int type, ArrayList al) {
        int returningStatus = 1;
        if (skipParsing) {
            Log.debug("Skip parsing");
            return returningStatus;
        }

        AbstractTl1Message[] outputArray = new AbstractTl1Message[0];
        try {
            outputArray = MessageParser.parse(sTelemetryMsgBuf);
        } catch (Exception e) {
            Log.error(e);
            returningStatus = 0;
        }

        if (returningStatus == 0) {
            Log.debug("Message not completed");
            return returningStatus;
        }

        int totalCompletedMesgCount = 0;
        Log.debug("Outputs.length:" + outputArray.length);
        for (int i = 0; i < outputArray.length; i++) {
            int currOutputArrayType = outputArray[i].getType();
            Log.debug("output type:" + currOutputArrayType);
            if ((currOutputArrayType & type) == currOutputArrayType) {
                totalCompletedMesgCount++;
            }
        }// for loop
        if (totalCompletedMesgCount == 0) {
            return 0;
        }

        for (int k = 0; k < outputArray.length; k++) {
            if ((outputArray[k].getType() & type) == outputArray[k].getType()) {
                al.add(outputArray[k]);
            }
        }

        return returningStatus;
    }

    /**
     * Waits for alarm or response messages, retrying up to the configured number of tries.
     * Blocking call, caller thread could be blocked until TL1 message completed.
     **/
    @Override
    protected Object receiveObject() throws IOException {
        // alarm (1) and response (2) messages
        int msgType = MessageType.NOTIFICATION | MessageType.RESPONSE;
        boolean result;
        ArrayList al = new ArrayList();
        for (int i = 0; i < _tries; i++) {
            Log.debug("receiveObject: waiting for reply.");
            al.clear();
            result = waitForReplyType(msgType, al);
            if (result) {
                Log.debug("Received message from TL1 agent.");
                AbstractTl1Message[] ret = new AbstractTl1Message[al.size()];
                for (int k = 0; k < ret.length; k++) {
                    ret[k] = (AbstractTl1Message) al.get(k);
                }
                return ret;
            }// if
        }// for

        throw new SessionTimeoutException("Timeout after retries");

    }

    /** Sends a synchronous request using a Tl1Command and returns synchronous responses.
     *
     * @param command a <code>Tl1Command</code> instance.
     * @return  the received responses.
     *
     * @throws java.io.IOException  if times out after all retries.
     *
     **/
    public synchronized ResponseMessage[] send(Tl1Command command) throws IOException {
        Log.debug("snyc. send:" + command);
        ResponseMessage[] responses = null;
        boolean result;
        ArrayList al = new ArrayList();
        for (int i = 0; i < _tries; i++) {
            sendRequest(command);
            al.clear();//clear the last result
            result = waitForReply(al);
            if (result) {
                Log.debug("sync. send got response, size is " + al.size());

                responses = new ResponseMessage[al.size()];
                for (int k = 0; k < responses.length; k++)
                    responses[k] = (ResponseMessage) al.get(k);
                return responses;
            }// if(result)
        }//for
        if (responses == null)
            throw new SessionTimeoutException("Timeout after retries");
        return responses;
    }


    /** Sends a synchronous request using a Tl1Command and waits for the given number of responses.
     * Returns <code>null</code> if not all responses are received.
     *
     * @param command a <code>Tl1Command</code> instance.
     * @param numOfResponses number of responses to wait for
     * @return  the received responses.
     *
     * @throws java.io.IOException  if every try times out.
     *
     **/
    public synchronized ResponseMessage[] send(Tl1Command command, int numOfResponses) throws IOException {
        Log.debug("snyc. send:" + command + ", numOfResponses is " + numOfResponses);
        boolean complete = false;

        int cout = 0;
        int totalTries = 0;
        int timeouts = 0;
        ResponseMessage[] responses = new ResponseMessage[numOfResponses];


        boolean result;
        ArrayList al = new ArrayList();
        while (!complete && totalTries < _tries) {
            totalTries++;
            sendRequest(command);
            cout = 0;
            while (cout < numOfResponses) {
                al.clear();// clear old message
                result = waitForReply(al);
                if (!result) {
                    timeouts++;
                    break;
                }
                Log.debug(
                        "sync. send got response, size is " + al.size() +
                        ", numOfResponses is " + numOfResponses
                );

                for (int k = 0; k < al.size(); k++) {
                    if (cout >= numOfResponses) {
                        break;
                    }
                    responses[cout++] = (ResponseMessage) al.get(k);
                }//for
            }
            complete = (cout == numOfResponses);
        }
        if (timeouts == _tries) {
            throw new SessionTimeoutException("time out after retries");
        }
        if (complete) {
            return responses;
        }
        return null;
    }

    /**
     * Starts the session thread and sends out the TL1 command.
     */
    public void asyncSend(Tl1Command command) throws IOException {
        startThread();
        Log.debug("asyncSend:" + command);
        sendRequest(command);
    }

    /**
     * Sends TL1 command to TL1 Agent without caring if TL1 Agent returns.
     *
     * It will convert <code>Tl1Command</code> to raw TL1 request and send out
     * it by socket.
     *
     * @param command Tl1Command
     */
    public void write(Tl1Command command) throws IOException {
        sendRequest(command);
    }

    private void sendRequest(Tl1Command command) throws IOException {
        try {
            String rawTL1 = command.buildMessage();
            if (!rawTL1.endsWith("\n")) {
                rawTL1 = rawTL1 + "\n";
            }
            sendRaw(rawTL1);
        } catch (Tl1CommandException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /** Sends raw text over the transport layer, terminated by a new line.
     */
    private void sendRaw(String rawTL1) throws IOException {
        lastSendTime = System.currentTimeMillis();
        if (!rawTL1.endsWith("\n")) {
            rawTL1 = rawTL1 + "\n";
        }
        Log.debug("Using socket to send out:" + rawTL1);
        _transportLayer.send(rawTL1);

    }

    /**
     * Sends handshaking code to TL1 Agent and waits until endCode is received.
     *
     * @param code handshaking code that is defined by TL1 Agent.
     * @param endCode the string to wait for in the response from TL1 agent.
     */
    public synchronized void sendHandShakingCode(String code, String endCode) throws IOException {
        Log.debug("sendHandShakingCode, code:" + code + ", end:" + endCode);
        if (code != null && code.length() > 0) {
            sendRaw(code);
            Log.info("send out :" + code);
        }

        ArrayList al = new ArrayList();
        boolean result = waitForReplyTo(endCode, al);
        if (!result) {
            throw new SessionTimeoutException("syncSendHandShakingCode failed because of socket receive time out");
        }
    }

    /**
     * Removes ANSI escape sequences (if the JDK supports regular expressions)
     * and replaces shift-in characters with spaces.
     */
    private static String stripControlChars(String msg) {
        if (UdpTransport.isJDK14) {
            msg = msg.replaceAll("\\x1B\\[[0-9;]*[^0-9;]", "");
        }
        msg = msg.replace('\u000f', ' ');
        return msg;
    }

    /**
     * Blocking, caller thread blocked until
     * <ul>
     *  <li> received data which can be parsed to desired type of TL1 Responses or matches the expectingString
     *  <li> received typical terminating block: new lines followed by ';'
     *  <li> socket timeout
     * </ul>
     * Returns 1 on a match, 2 on a timeout and 0 otherwise.
     */
    int readMessages(int expectMsgType, String expectingString, ArrayList msgBlocks) throws IOException {
        Log.debug("Start receiving, expectMsgType:" + expectMsgType);
        Packet buffer = new Packet(_transportLayer.getReceiveBufferSize());
        try {
            // blocked, receive byte
            int ret = _transportLayer.receive(buffer);
            if (ret < 0) {
                throw new IOException("end of the stream has been reached.");
            } else {
                String str = StringUtil.removeNull(buffer.getData());
                //Remove special symbols
                str = stripControlChars(str);

                Log.debug("Received:[[" + str + "]]");

                int pos = -1;
                int logLevel = Log.getLevelInt();
                if (logLevel == Log.DEBUG) {
                    HexDump.hexDump(str);
                }

                ret = 0;
                synchronized (receiveBuffer) {
                    boolean strFound;
                    //case 1: match String, Extreamly raw
                    if (expectingString != null) {
                        receiveBuffer.append(str);
                        pos = receiveBuffer.toString().indexOf(expectingString);
                        if (pos >= 0) {
                            receiveBuffer.delete(0, pos + expectingString.length());
                            strFound = true;
                        } else {
                            strFound = false;
                        }
                        return strFound ? defaultResult() : 0;
                    } else {
                        pos = str.lastIndexOf("\n;");
                        strFound = pos >= 0;
                        if (!strFound) {
                            if (receiveBuffer.length() > 0) {

                                if (receiveBuffer.charAt(receiveBuffer.length() - 1) == '\n') {
                                    if (str.startsWith(";")) {
                                        Log.debug("str startsWith ;");
                                        strFound = true;
                                        pos = -1;
                                    }
                                }
                            }
                        }
                    }
                    if (strFound) {
                        // end of the terminating block within the received text
                        int end = pos + 2;
                        String response = receiveBuffer.toString() + str.substring(0, end);
                        logLevel = Log.getLevelInt();
                        if (logLevel == Log.DEBUG) {
                            HexDump.hexDump("response:[[[\n" + response + "\n]]]");
                        }

                        Log.debug("Check \\n\\n");
                        pos = response.indexOf("\n\n");

                        if (pos < 0) {
                            Log.debug("Check \\r\\n\\n");
                            pos = response.indexOf("\r\n\n");
                        }
                        if (pos < 0) {
                            Log.debug("\\r\\n\\n was not found. Try \\r\\n\\r\\n\\r\\n");
                            pos = response.indexOf("\r\n\r\n\r\n ");
                            Log.debug("Now pos of  \\r\\n\\r\\n\\r\\n is " + pos);
                        }

                        if (pos < 0) {
                            Log.debug("\\r\\n\\r\\n\\r\\n  was not found. Try \\r\\n\\r\\n");
                            pos = response.indexOf("\r\n\r\n ");
                            Log.debug("Now pos of  \\r\\n\\r\\n is " + pos);
                        }
                        if (pos < 0) {
                            Log.debug("\\r\\n\\n was not found. Skip processing.");
                        } else {
                            String s = response.substring(pos + 1);
                            Log.debug("Pos=" + pos + ". Start parsing message. length=" + s.length());
                            ret = parseMessages(s, expectMsgType, msgBlocks);
                        }
                        Log.debug("Number of messages:" + msgBlocks.size() + "; ret:" + ret);

                        receiveBuffer.setLength(0);
                        receiveBuffer.append(str.substring(end));

                    } else {
                        receiveBuffer.append(str);
                    }
                }//synchronized

                return ret;
            }// received data > 0
        } catch (InterruptedIOException e) {
            Log.info("TL1Session.receive TIME OUT");
            return 2;
        } catch (IOException e) {
            _state = STOPPED;
            throw e;
        }
    }

    int defaultResult() {
        return 1;
    }

    static boolean isLinux = false;

    static {
        isLinux = (System.getProperty("os.name").toUpperCase().indexOf("LINUX") >= 0);
        if (isLinux) Log.info("Running on a Linux platform.");
    }

}
