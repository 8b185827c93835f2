package com.fenbetix.server.simulator.handlers;

import com.fenbetix.core.net.Packet;
import com.fenbetix.core.net.Server;
import com.fenbetix.server.AbstractServer;
import com.fenbetix.tl1.AbstractTl1Message;
import com.fenbetix.tl1.KeepAliveException;
import com.fenbetix.tl1.MessageParser;
import com.fenbetix.tl1.MessageType;
import com.fenbetix.tl1.ResponseMessage;
import com.fenbetix.tl1.Tl1Command;
import com.fenbetix.util.ConfigNode;
import com.fenbetix.util.Log;
import com.fenbetix.util.config.ConfigFileManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.management.MBeanServer;

/**
 * The simulator's handler of one TL1 connection. Its arguments are the TL1 config file, the
 * data file, the alarm file and the alarm period in seconds, all files in Log.CONFIG_DIR. It
 * answers each command with the data file's response for the command's verb, under the
 * command's CTAG and the current time, and a command the data file lacks with DENY. Every open
 * connection gets the alarm file's alarms from one MessageSender.
 */
class SimulatorDataHandler extends AbstractServer implements Cloneable
{
    /**
     * The output streams of all open connections, for MessageSender.
     */
    static final List outputStreams = new CopyOnWriteArrayList();

    private static MessageSender sender;

    private final Object[] args;

    /**
     * Verb in upper case to the Entry holding its response.
     */
    private Hashtable responses = new Hashtable();

    /**
     * The SID of DENY answers, from the TL1Config element of the TL1 config file.
     */
    private String sid = "SIMULATOR";

    private OutputStream out;

    SimulatorDataHandler(MBeanServer server, Object[] args)
    {
        super(server);
        this.args = args;
        _configFileName = (String) args[0];
    }

    /**
     * Loads the configuration when the connection starts, so each connection's own copy listens
     * for changes of the TL1 config file.
     */
    public void initialize()
    {
        loadConfig(_configFileName);
    }

    protected void reloadConfig(String configFileName)
    {
        ConfigNode[] nodes = (ConfigNode[]) ConfigFileManager.getNodes(
                _mbeanServer, configFileName, "TL1Config");
        if (nodes != null && nodes.length > 0 && nodes[0].getValue("sid") != null)
        {
            sid = nodes[0].getValue("sid");
        }
        try
        {
            responses = readResponses(read((String) args[1]));
            startAlarms(read((String) args[2]), (String) args[3]);
        }
        catch (Exception ex)
        {
            Log.error(ex);
        }
    }

    private static String read(String fileName) throws IOException
    {
        return new String(Files.readAllBytes(new File(Log.CONFIG_DIR, fileName).toPath()));
    }

    /**
     * Each entry of the data file is a line with a verb, then the lines of its response message
     * up to the one that ends with ';'.
     */
    static Hashtable readResponses(String data) throws KeepAliveException
    {
        Hashtable table = new Hashtable();
        Entry entry = null;
        String[] lines = data.split("\r?\n");
        for (int i = 0; i < lines.length; i++)
        {
            if (entry == null)
            {
                if (lines[i].trim().length() > 0)
                {
                    entry = new Entry();
                    entry.name = lines[i].trim().toUpperCase();
                    entry.value = "";
                }
                continue;
            }
            entry.value += lines[i] + "\r\n";
            if (lines[i].trim().endsWith(";"))
            {
                entry.type = MessageParser.parse(entry.value)[0].getType();
                table.put(entry.name, entry);
                entry = null;
            }
        }
        return table;
    }

    /**
     * Starts the one MessageSender with the alarm file's messages, unless one runs already.
     */
    private static synchronized void startAlarms(String alarmText, String period)
            throws KeepAliveException
    {
        if (sender != null || alarmText.trim().length() == 0)
        {
            return;
        }
        AbstractTl1Message[] messages = MessageParser.parse(alarmText);
        ArrayList alarms = new ArrayList();
        for (int i = 0; i < messages.length; i++)
        {
            if (messages[i].getType() == MessageType.NOTIFICATION)
            {
                alarms.add(messages[i]);
            }
        }
        sender = new MessageSender(alarms, period == null ? -1 : Float.parseFloat(period));
        sender.setDaemon(true);
        sender.start();
    }

    public int handleNewConnection(Server server, Object src)
    {
        try
        {
            out = ((Socket) src).getOutputStream();
            outputStreams.add(out);
            return 0;
        }
        catch (IOException ex)
        {
            Log.error(ex);
            return -1;
        }
    }

    public int handleData(Server server, Object src, Packet pkt)
    {
        String text = new String(pkt.getData(), 0, pkt.getLength()).trim();
        if (text.length() == 0)
        {
            return 0;
        }
        try
        {
            String answer;
            Tl1Command command = new Tl1Command(text);
            Entry entry = (Entry) responses.get(String.valueOf(command.getAction()).toUpperCase());
            if (entry == null)
            {
                answer = "   " + sid + " " + AbstractTl1Message.DATE_FORMAT.format(new java.util.Date())
                        + "\r\nM  " + command.getCTAG() + " DENY\r\n   IICM\r\n;";
            }
            else if (entry.type == MessageType.RESPONSE)
            {
                ResponseMessage response = (ResponseMessage) MessageParser.parse(entry.value)[0];
                response.setCTAG(command.getCTAG());
                response.updateTimestamp();
                answer = response.getRawMsg();
            }
            else
            {
                answer = entry.value;
            }
            synchronized (out)
            {
                out.write(("\r\n\n" + answer).getBytes());
                out.flush();
            }
        }
        catch (Exception ex)
        {
            Log.error("Unable to answer " + text, ex);
        }
        return 0;
    }

    public void cleanup()
    {
        outputStreams.remove(out);
        super.cleanup();
    }
}
