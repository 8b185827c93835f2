package agent.mib2jni;

import com.fenbetix.core.net.TcpSocketServer;
import com.fenbetix.core.net.UdpSocketServer;
import com.fenbetix.snmp.AgentXSession;
import com.fenbetix.snmp.ConfigManager;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.snmp.SnmpAgent;
import com.fenbetix.snmp.SnmpConfig;
import com.fenbetix.snmp.AgentSnmpStats;
import com.fenbetix.util.Log;

import java.io.IOException;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;

/**
 * The MIB-II agent: the agent engine over the RFC1213 tree of OIDTree, with the groups and tables
 * of AgentMib registered as MBeans, serving SNMP on UDP. The settings are read from
 * SnmpAgent.xml in Log.CONFIG_DIR; a first argument gives the port in place of its "port".
 */
public class Agent
{
    static Agent agent;

    SnmpAgent snmpAgent;
    UdpSocketServer server = new UdpSocketServer();
    TcpSocketServer masterServer;

    public static Agent getAgent()
    {
        return agent;
    }

    public AgentSnmpStats getAgentStats()
    {
        return snmpAgent.getStats();
    }

    /**
     * Serves until the process ends.
     */
    public static void main(String[] args)
    {
        try
        {
            ConfigManager config = new ConfigManager(Log.CONFIG_DIR + "/SnmpAgent.xml");
            start(config, args.length > 0 ? Integer.parseInt(args[0]) : config.getPort()).server.process();
        }
        catch (IOException e)
        {
            throw new RuntimeException(e.toString());
        }
    }

    /**
     * Creates the agent engine on the configuration, registers the MIB-II groups and tables and
     * opens the UDP port (0 takes a free one); process() of its server then serves requests. It takes
     * AgentX subagents on masterAgentPort; with a remoteMasterAgentIpAddress, it also serves MIB-II
     * as a subagent of that AgentX master.
     */
    static Agent start(SnmpConfig config, int port) throws IOException
    {
        MBeanServer mbeanServer = MBeanServerFactory.createMBeanServer();
        MibNode root = OIDTree.getTree();
        agent = new Agent();
        agent.snmpAgent = new AgentXSession(mbeanServer, root, config);
        AgentMib.registerMBeans(mbeanServer, root);
        agent.server.open(port, 65535);
        agent.server.setDataHandler(agent.snmpAgent);
        agent.masterServer = ((AgentXSession) agent.snmpAgent).openMasterPort();
        ((AgentXSession) agent.snmpAgent).connectToRemoteMaster(OIDTree.MIB_2);
        return agent;
    }
}
