/*
 * Runs a loopback SSH server built with Apache MINA SSHD that accepts only user tl1 with password
 * secret, and whose shell is the Agent class at the end. Each test gets a fresh server through
 * startServer. The transport logs in, sends one TL1 command and reads until a full response has
 * arrived. Tl1Session is checked to fail at login with a wrong password and, with the right one,
 * to reach the expiry check.
 */
package com.fenbetix.core.net;

import com.fenbetix.tl1.MessageParser;
import com.fenbetix.tl1.ResponseMessage;
import com.fenbetix.tl1.Tl1Session;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import static org.junit.Assert.*;

/**
 * The SSH transport against a loopback SSH server of the test's own, whose shell answers each TL1
 * command line with a COMPLD response carrying the command's CTAG.
 */
public class LoginCredentialsTest {
    SshServer sshd;
    /**
     * The same credentials the password authenticator accepts.
     */
    LoginCredentials transport = new LoginCredentials("tl1", "secret");

    @Before
    public void startServer() throws IOException {
        sshd = SshServer.setUpDefaultServer();
        sshd.setHost("127.0.0.1");
        // Port 0 lets the server choose; tests read it back with getPort.
        sshd.setPort(0);
        sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sshd.setPasswordAuthenticator((user, password, session) -> "tl1".equals(user) && "secret".equals(password));
        // Each shell channel gets its own Agent.
        sshd.setShellFactory(channel -> new Agent());
        sshd.start();
    }

    @After
    public void stopServer() throws IOException {
        // The transport is closed before the server stops, including in tests that never opened
        // it.
        transport.close();
        sshd.stop(true);
    }

    @Test
    public void commandOverSshIsAnsweredByCtag() throws Exception {
        transport.open("127.0.0.1", sshd.getPort(), null, 0, 5000);
        transport.setTimeout(5000);
        transport.send("RTRV-HDR:::105;\n");
        String text = "";
        // A TL1 response ends with a line holding ";", so reading continues until "\n;" has
        // arrived, across as many packets as that takes.
        while (!text.contains("\n;")) {
            Packet packet = new Packet();
            transport.receive(packet);
            text += new String(packet.getData(), 0, packet.getLength());
        }
        ResponseMessage rm = (ResponseMessage) MessageParser.parse(text)[0];
        assertEquals("105", rm.getCTAG());
        assertEquals("COMPLD", rm.getCompletionCode());

        // After the single response nothing more should come, so a short wait must time out.
        transport.setTimeout(200);
        try {
            transport.receive(new Packet());
            fail();
        } catch (SocketTimeoutException e) {
            // no answer within the timeout
        }
    }

    @Test
    public void tl1SessionLogsInOverSshThenRefuses() {
        try {
            // The wrong password must fail during SSH login with an IOException naming the host.
            new Tl1Session("127.0.0.1", sshd.getPort(), "tl1", "wrong");
            fail();
        } catch (IOException e) {
            assertTrue(e.getMessage().startsWith("SSH login to 127.0.0.1"));
        }
        try {
            // With valid credentials the login succeeds and construction reaches the expiry check.
            new Tl1Session("127.0.0.1", sshd.getPort(), "tl1", "secret");
            fail();
        } catch (Exception e) {
            assertTrue(e.getMessage().startsWith("License expired"));
        }
    }

    /** A TL1 agent's shell: one COMPLD response per command line. */
    static class Agent implements Command, Runnable {
        InputStream in;
        OutputStream out;
        ExitCallback exit;

        public void setInputStream(InputStream in) { this.in = in; }
        public void setOutputStream(OutputStream out) { this.out = out; }
        public void setErrorStream(OutputStream err) { }
        public void setExitCallback(ExitCallback exit) { this.exit = exit; }
        public void start(ChannelSession channel, Environment env) { new Thread(this).start(); }
        public void destroy(ChannelSession channel) { }

        /**
         * Reads command lines until the channel's input ends, then reports exit status 0.
         */
        public void run() {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                for (String line; (line = reader.readLine()) != null; ) {
                    // The CTAG is the fourth colon-separated field once ";" is removed:
                    // "RTRV-HDR:::105;" splits into "RTRV-HDR", "", "" and "105".
                    String ctag = line.replace(";", "").split(":")[3];
                    // A response header line and an "M  <ctag> COMPLD" line, closed by ";", which
                    // is the terminator the reading loop looks for.
                    out.write(("\r\n\n   NE1 05-01-01 12:00:00\r\nM  " + ctag + " COMPLD\r\n;").getBytes());
                    out.flush();
                }
            } catch (IOException e) {
                // the client went away
            }
            exit.onExit(0);
        }
    }
}
