package com.fenbetix.snmp;

import java.io.File;
import java.io.FileWriter;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

/**
 * Debian's snmpd on a free loopback port, with community public (read), private (write) and the
 * USM user mduser (MD5 authpass1, DES privpass1); also an AgentX master on a free loopback TCP port.
 * Or, given a master's port, snmpd -X: a subagent of that AgentX master.
 */
public class SnmpdAgent
{
    final int port;
    final int agentxPort;
    private final Process process;

    SnmpdAgent() throws Exception
    {
        this(0);
    }

    public SnmpdAgent(int masterPort) throws Exception
    {
        port = freePort();
        java.net.ServerSocket tcp = new java.net.ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        agentxPort = tcp.getLocalPort();
        tcp.close();
        File dir = Files.createTempDirectory("snmpd").toFile();
        File conf = new File(dir, "snmpd.conf");
        FileWriter w = new FileWriter(conf);
        w.write(masterPort > 0 ? "agentXSocket tcp:127.0.0.1:" + masterPort + "\n"
                : "agentAddress udp:127.0.0.1:" + port + "\nrocommunity public 127.0.0.1\nrwcommunity private 127.0.0.1\n"
                + "master agentx\nagentXSocket tcp:127.0.0.1:" + agentxPort + "\n"
                + "createUser mduser MD5 \"authpass1\" DES \"privpass1\"\nrwuser mduser priv\n");
        w.close();
        ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-C", "-c", conf.getPath(), "-I", "-smux", "-Lf",
                new File(dir, "log").getPath());
        if (masterPort > 0)
            pb.command().add("-X");
        pb.environment().put("SNMP_PERSISTENT_DIR", dir.getPath());
        pb.environment().put("MIBS", "");
        pb.environment().put("MIBDIRS", dir.getPath());
        process = pb.start();
        if (masterPort > 0)
            return;
        // ready once it answers
        InformSession probe = new InformSession("127.0.0.1", port, "public", "public", 1);
        probe.setTimeout(200);
        probe.setRetries(50);
        probe.snmpGetRequest(new ObjectIdentifier(".1.3.6.1.2.1.1.3.0"));
        probe.close();
    }

    static int freePort() throws Exception
    {
        DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    public void stop()
    {
        process.destroy();
    }
}
