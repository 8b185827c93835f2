/*
 * Declares the IP group attributes that IpGroup exposes for management. In IpGroup each getter
 * returns a stored override, or, when none is set and bypass is off, a new value read through JNI.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroupMBean;
import com.fenbetix.snmp.Counter;

/**
 * Only ipForwarding and ipDefaultTTL have setters here. The other attributes are read-only through
 * this interface, even where IpGroup has a setter.
 */
public interface IpGroupMBean extends SnmpBaseGroupMBean {

    public int getIpForwarding();

    public void setIpForwarding(int v);

    public int getIpDefaultTTL();

    public void setIpDefaultTTL(int v);

    /**
     * In IpGroup, this and the other Counter getters return null when bypass is on and no override
     * was set.
     */
    public Counter getIpInReceives();


    public Counter getIpInHdrErrors();


    public Counter getIpInAddrErrors();


    public Counter getIpForwDatagrams();


    public Counter getIpInUnknownProtos();


    public Counter getIpInDiscards();


    public Counter getIpInDelivers();


    public Counter getIpOutRequests();


    public Counter getIpOutDiscards();

    public Counter getIpOutNoRoutes();



    /**
     * IpGroup parses this int from JNI text, so a reply that is not a decimal int throws
     * NumberFormatException.
     */
    public int getIpReasmTimeout();

    public Counter getIpReasmReqds();


    public Counter getIpReasmOKs();


    public Counter getIpReasmFails();


    public Counter getIpFragOKs();


    public Counter getIpFragFails();


    public Counter getIpFragCreates();


    public Counter getIpRoutingDiscards();

}
