package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.pc;

/**
 * Only ipForwarding and ipDefaultTTL have setters here. The other attributes are read-only through
 * this interface, even where IpGroup has a setter.
 */
public interface IpGroupMBean extends SnmpBaseGroupMBean {

    public int getIpForwarding();

    public void setIpForwarding(int v);

    public int getIpDefaultTTL();

    public void setIpDefaultTTL(int v);

    public pc getIpInReceives();


    public pc getIpInHdrErrors();


    public pc getIpInAddrErrors();


    public pc getIpForwDatagrams();


    public pc getIpInUnknownProtos();


    public pc getIpInDiscards();


    public pc getIpInDelivers();


    public pc getIpOutRequests();


    public pc getIpOutDiscards();

    public pc getIpOutNoRoutes();



    public int getIpReasmTimeout();

    public pc getIpReasmReqds();


    public pc getIpReasmOKs();


    public pc getIpReasmFails();


    public pc getIpFragOKs();


    public pc getIpFragFails();


    public pc getIpFragCreates();


    public pc getIpRoutingDiscards();

}
