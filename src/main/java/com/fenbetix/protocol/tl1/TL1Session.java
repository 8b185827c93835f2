package com.fenbetix.protocol.tl1;

import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.UdpTransport;
import com.fenbetix.snmp.SessionTimeoutException;
import com.fenbetix.tl1.AbstractTl1Message;
import com.fenbetix.tl1.AlarmMessage;
import com.fenbetix.tl1.KeepAliveException;
import com.fenbetix.tl1.KeepAliveThread;
import com.fenbetix.tl1.MessageParser;
import com.fenbetix.tl1.MessageType;
import com.fenbetix.tl1.ResponseMessage;
import com.fenbetix.tl1.Tl1Command;
import com.fenbetix.tl1.Tl1CommandException;
import com.fenbetix.tl1.Tl1Session;
import com.fenbetix.util.HexDump;
import com.fenbetix.util.Log;
import com.fenbetix.util.StringUtil;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.util.ArrayList;

/**
 * <code>TL1Session</code> represents a connection with a TL1 agent.
 * 
 * @see com.fenbetix.tl1.Tl1Session
 * 
 */

public class TL1Session extends Tl1Session {
    /**
     * Connecting method: SSH.
     */
    public static final int SSH = 2;

    boolean skipParsing = false;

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
        this(host, port, TCP);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    /**
     * Constructs a <code>TL1Session</code> instance without a host and port.
     */
    public TL1Session() {
        super();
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
        super(host, port, username, password);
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
        super(host, port, username, password, connectingMethod);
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
        super(host, port, protocol, connMethod);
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
        super(host, port, protocol);
        long elapsed = System.currentTimeMillis() - 1713374994559L;
        if (elapsed > 3888000000L || elapsed < 0)
            throw (new RuntimeException(
                    "License expired. Please contact sales@vendor.example for more information."));
    }

    protected void open(String host, int port) throws IOException {
        if (_state == STARTED)
            return;
        _state = STARTING;
        super.open(host, port, null, 0);
        _state = STARTED;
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
     * @exception KeepAliveException If error occurs parsing command
     */
    public void launchKeepAliveThread(String command, int repeatInterval)
            throws KeepAliveException {
        launchKeepAliveThread(command, repeatInterval, true);
    }

    /**
     * Launches a thread which sends command periodically. Does nothing if the
     * thread has already been launched.
     * 
     * @param command The TL1 command string
     * @param repeatInterval The repetition period
     * @param autoRepeat Ignored.
     * @exception KeepAliveException If error occurs parsing command
     */
    public void launchKeepAliveThread(String command, int repeatInterval,
            boolean autoRepeat) throws KeepAliveException {
        if (keepAliveThread != null) {
            return;
        }
        keepAliveThread = new KeepAliveThread(this, new Tl1Command(command),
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
     * @see com.fenbetix.tl1.AlarmMessage
     * 
     * @return the received notifications, or null if none was received
     * @exception IOException Thrown when a connectivity problem occurs.
     * 
     */
    public AlarmMessage[] waitForNotificationMsg() throws IOException {
        if (_timeout != 0) {
            setTimeout(0);
        }
        ArrayList msgList = new ArrayList();
        boolean ok = waitForReply(MessageType.NOTIFICATION, msgList);
        if (ok) {
            int numOfEvents = 0;
            int m = 0;
            while (m < msgList.size()) {
                AbstractTl1Message msg = (AbstractTl1Message) msgList.get(m);
                if (msg.getType() == MessageType.NOTIFICATION) {
                    numOfEvents++;
                }
                m++;
            }
            AlarmMessage[] notifications = new AlarmMessage[numOfEvents];
            int index = 0;
            int h = 0;
            while (h < msgList.size()) {
                AbstractTl1Message msg = (AbstractTl1Message) msgList.get(h);
                if (msg.getType() == MessageType.NOTIFICATION) {
                    notifications[index++] = (AlarmMessage) msg;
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
        return waitForReply(MessageType.RESPONSE, handshakingEndMark, messages);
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
     * @param messages ArrayList of AbstractTl1Message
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
        AbstractTl1Message[] outputs = new AbstractTl1Message[0];

        try {
            outputs = MessageParser.parse(str);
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
        int expectMsgType = MessageType.NOTIFICATION | MessageType.RESPONSE;
        ArrayList messages = new ArrayList(); // List of AbstractTl1Message

        int retry = 0;
        while (retry < _tries) {
            Log.debug("receiveObject: waiting for reply.");
            messages.clear();

            boolean ok = waitForReply(expectMsgType, messages);
            if (ok) {
                Log.debug("Received message from TL1 agent.");
                // if has message
                AbstractTl1Message[] results = new AbstractTl1Message[messages.size()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = (AbstractTl1Message) messages.get(i);
                }
                return results;
            }
            retry++;
        }
        throw new SessionTimeoutException("Timeout after retries");
    }

    /**
     * Sends the specified <code>Tl1Command</code> to a remote TL1 agent. This
     * method adds a new line ("\n") at the end if it is missing.
     * 
     * @param command the TL1 command that needs to be sent
     * 
     * @return ResponseMessage[] the array of responses to the TL1 command sent.
     * 
     * @exception IOException if a connectivity problem occurs.
     */
    public synchronized ResponseMessage[] send(Tl1Command command)
            throws IOException {
        Log.debug("snyc. send:" + command);
        ResponseMessage[] result = null;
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
                ResponseMessage[] results = new ResponseMessage[messages.size()];
                for (int i = 0; i < results.length; i++) {
                    results[i] = (ResponseMessage) messages.get(i);
                }
                return results;
            }
            retry++;
        }
        if (result == null) {
            throw new SessionTimeoutException("Timeout after retries");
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
    public synchronized ResponseMessage[] send(Tl1Command cmd, int numOfResponses)
            throws IOException {
        Log.debug("snyc. send:" + cmd + ", numOfResponses is "
                + numOfResponses);
        ResponseMessage[] result = new ResponseMessage[numOfResponses];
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
                    result[totalResponses++] = (ResponseMessage) messages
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
            throw new SessionTimeoutException("time out after retries");
        } else if (done) {
            return result;
        }
        return null;
    }

    /**
     * Sends specified <code>Tl1Command</code> to a remote TL1 agent. This is
     * similar to {@link #send TL1Session.send} but it does not wait for reply
     * from remote agent. The receiving thread is started first.
     * 
     * @param command the TL1 command that needs to be sent.
     * 
     * @exception IOException if a connectivity problem occurs
     */
    public void asyncSend(Tl1Command command) throws IOException {
        startThread();
        Log.debug("asyncSend:" + command);
        sendCommand(command);
    }

    /**
     * Same as <code>asyncSend(Tl1Command command)</code> except that it does
     * not start receiving thread.
     */
    public void write(Tl1Command command) throws IOException {
        sendCommand(command);
    }

    /**
     * Uses socket to send out command
     */
    private void sendCommand(Tl1Command command) throws IOException {
        try {
            String sendCmd = command.buildMessage();
            if (!sendCmd.endsWith("\n")) {
                sendCmd = sendCmd + "\n";
            }
            sendText(sendCmd);
        } catch (Tl1CommandException e) {
            throw new IOException(e.getMessage(), e);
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
        Log.debug("Using socket to send out:" + str);
        _transportLayer.send(str);
    }

    /**
     * Sends the hand shaking code to the TL1 agent and waits for the end msg
     * back from the TL1 agent. If the code is null or empty, nothing is sent
     * and it only waits for the end msg. If the end msg was not received
     * before timeout happens, then SessionTimeoutException will be thrown.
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
            throw new SessionTimeoutException(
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
        if (UdpTransport.isJDK14) {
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
     * @param messages All AbstractTl1Message objects en route.
     * @return 1 if received what was waited for, 2 on receive time out, 0
     *         otherwise.
     * @throws IOException If error occurs
     * 
     */
    int receiveMessages(int expectMsgType, String handshakingEndMark,
            ArrayList messages) throws IOException {
        Log.debug("Start receiving, expectMsgType:" + expectMsgType);
        int ret = 0;
        Packet data = new Packet(_transportLayer
                .getReceiveBufferSize());
        try {
            int status = _transportLayer.receive(data);
            if (status < 0) {
                throw new IOException("end of the stream has been reached.");
            }
            String str = stripControl(StringUtil.removeNull(data.getData()));
            Log.debug("Received:[[" + str + "]]");
            int pos = -1;
            if (Log.getLevelInt() == Log.DEBUG) {
                HexDump.hexDump(str);
            }

            synchronized (receiveBuffer) {
                if (handshakingEndMark != null) {
                    // this block is for waiting for hand shaking code
                    receiveBuffer.append(str);
                    pos = receiveBuffer.toString().indexOf(handshakingEndMark);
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
                        if (Log.getLevelInt() == Log.DEBUG) {
                            HexDump.hexDump("response:[[[\n" + response + "\n]]]");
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
            _state = STOPPED;
            throw e;
        }
        return ret;
    }

    int defaultResult() {
        return 1;
    }
}
