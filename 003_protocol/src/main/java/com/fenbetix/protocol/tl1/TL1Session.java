package com.fenbetix.protocol.tl1;

import com.fenbetix.core.network.TransportData;
import com.fenbetix.core.network.e;
import com.fenbetix.core.network.f;
import com.fenbetix.protocol.Session;
import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.util.Log;
import com.fenbetix.util.cc;
import com.fenbetix.util.p;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * <code>TL1Session</code> represents a connection with a TL1 agent.
 * 
 * @see com.fenbetix.protocol.Session
 * 
 */

public class TL1Session extends Session {
    /**
     * Connecting method: SSH.
     */
    public static final int SSH = 2;

    boolean skipParsing = false;

    Thread keepAliveThread = null;

    volatile long lastSendTime;

    /*
     * Receive buffer
     */
    StringBuffer receiveBuffer = new StringBuffer(16384);

    static boolean isLinux = false;

    static {
        isLinux = System.getProperty("os.name").toUpperCase().indexOf("LINUX") >= 0;
        if (isLinux) {
            Log.info("Running on a Linux platform.");
        }
    }
    
    /**
     * Creates a <code>TL1Session</code> instance with the specified host and
     * port.
     * 
     * @param host remote agent
     * @param port port number
     * @exception IOException If error occurs
     */
    public TL1Session(String host, int port) throws IOException {
        this(host, port, 1);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    /**
     * Constructs a <code>TL1Session</code> instance without a host and port.
     */
    public TL1Session() {
        super(1);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    /**
     * Creates a <code>TL1Session</code> instance with the specified user
     * name, password and port on a remote TL1 agent.
     * 
     * @param host remote agent
     * @param port port number
     * @param username user name on remote TL1 agent
     * @param password password on remote TL1 agent
     * 
     * @exception IOException If error occurs
     */
    public TL1Session(String host, int port, String username, String password)
            throws IOException {
        super(host, port, new e(username, password), null, 0, 0);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    /**
     * Creates a <code>TL1Session</code> instance.
     * 
     * @param host Remote agent
     * @param port The port number
     * @param username user name on remote TL1 agent
     * @param password password on remote TL1 agent
     * @param connectingMethod Communication method, e.g. <code>SSH</code>
     * @exception IOException If error occurred.
     */
    public TL1Session(String host, int port, String username, String password,
            int connectingMethod) throws IOException {
        super(host, port, new e(username, password), null,
                0, connectingMethod);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    /**
     * Creates a <code>TL1Session</code> instance using specified protocol.
     * 
     * @param host remote agent
     * @param port port number
     * @param protocol the transport protocol
     * @param connMethod the connecting method, e.g. <code>SSH</code>
     * @exception IOException If error occurs
     */
    public TL1Session(String host, int port, int protocol, int connMethod)
            throws IOException {
        super(host, port, protocol, null, 0, connMethod);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    
    /**
     * Creates a <code>TL1Session</code> instance using specified protocol.
     * 
     * @param host remote agent
     * @param port port number
     * @param protocol the transport protocol
     * @exception IOException If error occurs
     */
    public TL1Session(String host, int port, int protocol) throws IOException {
        super(host, port, protocol, null, 0, 0);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    protected void open(String host, int port) throws IOException {
        if (_state == 1)
            return;
        _state = 0;
        super.open(host, port, null, 0);
        _state = 1;
    }

    /**
     * Sets whether we should skip parsing response.
     * 
     * @param skip Default is false.
     */
    public void setSkipParsing(boolean skip) {
        this.skipParsing = skip;
    }

    /**
     * Launches a thread which sends command periodically
     * 
     * @param command The TL1 command string
     * @param repeatInterval The repetition period
     * @exception TL1ParsingException If error occurs parsing command
     */
    public void launchKeepAliveThread(String command, int repeatInterval)
            throws TL1ParsingException {
        launchKeepAliveThread(command, repeatInterval, true);
    }

    /**
     * Launches a thread which sends command periodically. Does nothing if the
     * thread has already been launched.
     * 
     * @param command The TL1 command string
     * @param repeatInterval The repetition period
     * @param autoRepeat Ignored.
     * @exception TL1ParsingException If error occurs parsing command
     */
    public void launchKeepAliveThread(String command, int repeatInterval,
            boolean autoRepeat) throws TL1ParsingException {
        if (keepAliveThread != null) {
            return;
        }
        keepAliveThread = new c(this, new TL1Command(command),
                repeatInterval);
        keepAliveThread.start();
    }

    /**
     * Returns keep alive thread status.
     * 
     * @return true if keep alive thread has been launched.
     */
    public boolean isKeepAliveThreadRunning() {
        return (keepAliveThread != null);
    }

    /**
     * Waits for the remote TL1 agent to send notification messages to this
     * <code>TL1Session</code> instance. The receive timeout is set to 0
     * first.
     * 
     * @see com.fenbetix.protocol.tl1.TL1NotificationMsg
     * 
     * @return the received notifications, or null if none was received
     * @exception IOException Thrown when a connectivity problem occurs.
     * 
     */
    public TL1NotificationMsg[] waitForNotificationMsg() throws IOException {
        if (_timeout != 0) {
            setTimeout(0);
        }
        ArrayList msgList = new ArrayList();
        // message type 1: notification
        boolean ok = waitForReply(1, msgList);
        if (ok) {
            int numOfEvents = 0;
            int m = 0;
            while (m < msgList.size()) {
                TL1OutputMsg msg = (TL1OutputMsg) msgList.get(m);
                if (msg.getType() == 1) {
                    numOfEvents++;
                }
                m++;
            }
            TL1NotificationMsg[] notifications = new TL1NotificationMsg[numOfEvents];
            int index = 0;
            int h = 0;
            while (h < msgList.size()) {
                TL1OutputMsg msg = (TL1OutputMsg) msgList.get(h);
                if (msg.getType() == 1) {
                    notifications[index++] = (TL1NotificationMsg) msg;
                }
                h++;
            }
            return notifications;
        }
        return null;
    }

    @Override
    public void setTimeout(int timeout) throws SocketException {

        super.setTimeout(timeout);
        _transportLayer.setTimeout(_timeout);
    }

    boolean waitForReply(ArrayList messages) throws IOException {
        return waitForReply(null, messages);
    }

    boolean waitForReply(String handshakingEndMark, ArrayList messages)
            throws IOException {
        return waitForReply(2, handshakingEndMark, messages);
    }

    boolean waitForReply(int expectMsgType, ArrayList messages)
            throws IOException {
        return waitForReply(expectMsgType, null, messages);
    }

    /**
     * Receives messages until it gets the message type that we expect or until
     * time out
     * 
     * @param expectMsgType The expected type of message
     * @param handshakingEndMark End of hand shaking, or null
     * @param messages ArrayList of TL1OutputMsg
     * @return boolean true if received. false on receive time out
     * @throws IOException If error occurs
     */
    boolean waitForReply(int expectMsgType, String handshakingEndMark,
            ArrayList messages) throws IOException {

        int processResult;
        while (true) // receives messages until there is a piece of message
        // that we can process
        {
            Log.debug("Waiting for reply, expected:" + expectMsgType);
            processResult = receiveMessages(expectMsgType, handshakingEndMark,
                    messages);
            // receiveMessages only throws IOException when socket is disconnected
            if (processResult == 1) {
                return true;
            }
            if (processResult == 2) { // receive timed out
                return false;
            }
        }
    }

    /**
     * Parses messages
     * 
     * @param str TL1 output
     * @param expectMsgType Expected message type 
     * @param v List to store messages 
     * @return 0 if parsing failed or expected message was not found. 1
     *         otherwise.
     */
    int parseMessages(String str, int expectMsgType, ArrayList v) {
        if (skipParsing) {
            Log.debug("Skip parsing");
            return 1;
        }
        TL1OutputMsg[] outputs = new TL1OutputMsg[0];

        try {
            outputs = TL1OutputParser.parse(str);
        } catch (Exception ex) {
            Log.error(ex);
            Log.debug("Message not completed");
            return 0;
        }

        boolean hasExpectMsg = false;
        Log.debug("Outputs.length:" + outputs.length);
        for (int i = 0; i < outputs.length; i++) {
            int outputType = outputs[i].getType();
            Log.debug("output type:" + outputType);
            if ((outputType & expectMsgType) == outputType) {
                // has expected message
                hasExpectMsg = true;
            }
        }
        if (!hasExpectMsg) {
            return 0; // there is no expected message
        }
        // has expected type of message, returns
        for (int i = 0; i < outputs.length; i++) {
            int outputType = outputs[i].getType();
            if ((outputType & expectMsgType) == outputType) {
                v.add(outputs[i]);
            }
        }
        return 1;
    }

    @Override
    protected Object receiveObject() throws IOException {
        int expectMsgType = 3;
        ArrayList messages = new ArrayList(); // List of TL1OutputMsg

        int retry = 0;
        while (retry < _tries) {
            Log.debug("receiveObject: waiting for reply.");
            messages.clear();

            boolean ok = waitForReply(expectMsgType, messages);
            if (ok) {
                Log.debug("Received message from TL1 agent.");
                // if has message
                TL1OutputMsg[] results = new TL1OutputMsg[messages.size()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = (TL1OutputMsg) messages.get(i);
                }
                return results;
            }
            retry++;
        }
        throw new TimeoutException("Timeout after retries");
    }

    /**
     * Sends the specified <code>TL1Command</code> to a remote TL1 agent. This
     * method adds a new line ("\n") at the end if it is missing.
     * 
     * @param command the TL1 command that needs to be sent
     * 
     * @return TL1ResponseMsg[] the array of responses to the TL1 command sent.
     * 
     * @exception IOException if a connectivity problem occurs.
     */
    public synchronized TL1ResponseMsg[] send(TL1Command command)
            throws IOException {
        Log.debug("snyc. send:" + command);
        TL1ResponseMsg[] result = null;
        ArrayList messages = new ArrayList();

        int retry = 0;
        while (retry < _tries) {
            sendCommand(command);
            messages.clear();
            boolean ok = waitForReply(messages);
            if (ok) {
                Log.debug("sync. send got response, size is "
                        + messages.size());
                // if has message
                TL1ResponseMsg[] results = new TL1ResponseMsg[messages.size()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = (TL1ResponseMsg) messages.get(i);
                }
                return results;
            }
            retry++;
        }
        if (result == null) {
            throw new TimeoutException("Timeout after retries");
        }
        return result;
    }

    /**
     * A sync. send which waits for more than one response from the remote
     * agent to a sent command. <br>
     * The command is sent again if not all responses are received before a
     * receive time out.
     * 
     * @param cmd The TL1 Command<br>
     * @param numOfResponses The number of responses<br>
     * @return responses, or null if not all responses were received
     * @throws IOException If error occured
     */
    public synchronized TL1ResponseMsg[] send(TL1Command cmd, int numOfResponses)
            throws IOException {
        Log.debug("snyc. send:" + cmd + ", numOfResponses is "
                + numOfResponses);
        TL1ResponseMsg[] result = new TL1ResponseMsg[numOfResponses];
        boolean done = false;
        int timeoutCount = 0;

        ArrayList messages = new ArrayList();

        int retry = 0;
        while (retry < _tries) {
            sendCommand(cmd);
            int totalResponses = 0;
            while (totalResponses < numOfResponses) {
                messages.clear();
                boolean ok = waitForReply(messages);
                if (!ok) {
                    // time out, send the command again
                    timeoutCount++;
                    break;
                }
                Log.debug("sync. send got response, size is "
                        + messages.size() + ", numOfResponses is "
                        + numOfResponses);
                for (int j = 0; j < messages.size() && totalResponses < numOfResponses; j++) {
                    result[totalResponses++] = (TL1ResponseMsg) messages
                            .get(j);
                }
            }
            if (totalResponses == numOfResponses) {
                done = true;
                break;
            }
            retry++;
        }
        if (timeoutCount == _tries) {
            throw new TimeoutException("time out after retries");
        } else if (done) {
            return result;
        }
        return null;
    }

    /**
     * Sends specified <code>TL1Command</code> to a remote TL1 agent. This is
     * similar to {@link #send TL1Session.send} but it does not wait for reply
     * from remote agent. The receiving thread is started first.
     * 
     * @param command the TL1 command that needs to be sent.
     * 
     * @exception IOException if a connectivity problem occurs
     */
    public void asyncSend(TL1Command command) throws IOException {
        startThread();
        Log.debug("asyncSend:" + command);
        sendCommand(command);
    }

    /**
     * Same as <code>asyncSend(TL1Command command)</code> except that it does
     * not start receiving thread.
     */
    public void write(TL1Command command) throws IOException {
        sendCommand(command);
    }

    /**
     * Uses socket to send out command
     */
    private void sendCommand(TL1Command command) throws IOException {
        try {
            String sendCmd = command.b();
            if (!sendCmd.endsWith("\n")) {
                sendCmd = sendCmd + "\n";
            }
            sendText(sendCmd);
        } catch (TL1FormattingException e) {
            Log.error(e);
        }
    }

    /**
     * Uses socket to send out string. Adds \n to the string if missing.
     * 
     * @param str String to be sent to TL1 agent
     */
    private void sendText(String str) throws IOException {
        lastSendTime = System.currentTimeMillis();
        if (!str.endsWith("\n")) {
            str = str + "\n";
        }
        String textToLog = "Using socket to send out:" + str;
        Log.debug(textToLog);
        _transportLayer.send(str);
    }

    /**
     * Sends the hand shaking code to the TL1 agent and waits for the end msg
     * back from the TL1 agent. If the code is null or empty, nothing is sent
     * and it only waits for the end msg. If the end msg was not received
     * before timeout happens, then TimeoutException will be thrown.
     * 
     * @param handShakingCode the code which will be sent to the TL1 agent
     * @param endWithMsg the end message which will determined the end of
     *            receiving
     * @throws IOException if sending code failed or time out
     */
    public synchronized void sendHandShakingCode(String handShakingCode,
            String endWithMsg) throws IOException {
        Log.debug("sendHandShakingCode, code:" + handShakingCode + ", end:"
                + endWithMsg);

        if (handShakingCode != null) {
            if (handShakingCode.length() > 0) {
                sendText(handShakingCode);
                Log.info("send out :" + handShakingCode);
            }
        }
        ArrayList msgList = new ArrayList();
        if (!waitForReply(endWithMsg, msgList)) {
            throw new TimeoutException(
                    "syncSendHandShakingCode failed because of socket receive time out");
        }
    }

    /**
     * Remove some control characters
     * 
     * @param str String
     * @return String The string removed control characters
     */
    private static String stripControl(String str) {
        if (f.isJDK14) {
            // remove ANSI escape sequences such as ESC[32;1m
            str = str.replaceAll("\u001B\\[[0-9;]*[^0-9;]", "");
        }
        // 0x0f SI (shift in)
        str = str.replace('\u000F', ' ');
        return str;
    }

    /**
     * Receives messages from remote TL1 agent.
     * <p>
     * If "handshakingEndMark" is not null, the received data is appended to
     * the receive buffer, and the buffer is checked for the mark.
     * <p>
     * Otherwise the received data is parsed if the message is complete, i.e.
     * it contains "\n;" or the buffer ends with "\n" and the data starts with
     * ";". If it is not complete, the data is kept in the receive buffer.
     * 
     * @param expectMsgType The expected message type. Only expected message type
     *            is stored in list.
     * @param handshakingEndMark End of hand shaking.
     * @param messages All TL1OutputMsg objects en route.
     * @return 1 if received what was waited for, 2 on receive time out, 0
     *         otherwise.
     * @throws IOException If error occurs
     * 
     */
    int receiveMessages(int expectMsgType, String handshakingEndMark,
            ArrayList messages) throws IOException {
        Log.debug("Start receiving, expectMsgType:" + expectMsgType);
        int ret = 0;
        TransportData data = new TransportData(_transportLayer
                .getReceiveBufferSize());
        try {
            int status = _transportLayer.receive(data);
            if (status < 0) {
                return 1;
            }
            String str = stripControl(cc.removeNull(data.getData()));
            Log.debug("Received:[[" + str + "]]");
            int pos = -1;
            if (Log.getLevelInt() == 0) {
                p.hexDump(str);
            }

            synchronized (receiveBuffer) {
                if (handshakingEndMark != null) {
                    // this block is for waiting for hand shaking code
                    receiveBuffer.append(str);
                    String tmpStr = receiveBuffer.toString();

                    pos = tmpStr.indexOf(handshakingEndMark);
                    if (pos >= 0) {
                        int totalDeleted = pos + handshakingEndMark.length();
                        receiveBuffer.delete(0, totalDeleted);
                        ret = defaultResult();
                    }
                } else {
                    boolean parseComplete = false;

                    // a message ending with "\n;" is complete
                    pos = str.lastIndexOf("\n;");
                    if (pos >= 0) {
                        parseComplete = true;
                    }
                    // the buffer ends with "\n" and the closing ";" comes
                    // at the start of the received data
                    if (!parseComplete) {
                        if (receiveBuffer.length() > 0) {
                            char lastChar = receiveBuffer.charAt(receiveBuffer
                                    .length() - 1);
                            if (lastChar == '\n') {
                                if (str.startsWith(";")) {
                                    Log.debug("str startsWith ;");
                                    parseComplete = true;
                                    pos = -1;
                                }
                            }
                        }
                    }

                    if (parseComplete) {
                        // buffered data plus the received data up to the
                        // closing ";"
                        String response = receiveBuffer.toString()
                                + str.substring(0, pos + 2);
                        if (Log.getLevelInt() == 0) {
                            p.hexDump("response:[[[\n" + response + "\n]]]");
                        }

                        int end = -1;
                        Log.debug("Check \\n\\n");
                        end = response.indexOf("\n\n");
                        if (end < 0) {
                            Log.debug("Check \\r\\n\\n");
                            end = response.indexOf("\r\n\n");
                        }
                        if (end < 0) {
                            Log
                                    .debug("\\r\\n\\n was not found. Try \\r\\n\\r\\n\\r\\n");
                            end = response.indexOf("\r\n\r\n\r\n ");
                            Log.debug("Now pos of  \\r\\n\\r\\n\\r\\n is "
                                    + end);
                        }

                        if (end < 0) {
                            Log
                                    .debug("\\r\\n\\r\\n\\r\\n  was not found. Try \\r\\n\\r\\n");
                            end = response.indexOf("\r\n\r\n ");
                            Log.debug("Now pos of  \\r\\n\\r\\n is " + end);
                        }

                        if (end >= 0) {
                            String msg = response.substring(end + 1);
                            Log.debug("Pos=" + end
                                    + ". Start parsing message. length="
                                    + msg.length());
                            ret = parseMessages(msg, expectMsgType, messages);
                        } else {
                            Log
                                    .debug("\\r\\n\\n was not found. Skip processing.");
                        }
                        Log.debug("Number of messages:" + messages.size()
                                + "; ret:" + ret);

                        receiveBuffer.setLength(0);
                        receiveBuffer.append(str.substring(pos + 2));
                    } else {
                        // incomplete, keep waiting
                        receiveBuffer.append(str);
                    }
                }
            }
        } catch (InterruptedIOException e) // IO timeout
        {
            Log.info("TL1Session.receive TIME OUT");
            ret = 2;
        } catch (IOException e) {
            _state = 3;
            throw e;
        }
        return ret;
    }

    int defaultResult() {
        return 1;
    }
}
