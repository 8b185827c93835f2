package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.pc;
import com.fenbetix.snmp.zd;
import com.fenbetix.jni.JNIFunction;

// A value left unset (Integer.MIN_VALUE or null) is read through JNI on every get.
public class IpGroup extends SnmpBaseGroup implements IpGroupMBean {

    /**
     * Integer.MIN_VALUE marks an int attribute as unset. A stored value of exactly
     * Integer.MIN_VALUE is therefore never returned while bypass is off; it is read through JNI
     * instead.
     */
    protected int _ipForwarding = Integer.MIN_VALUE;
    protected int _ipDefaultTTL = Integer.MIN_VALUE;
    /**
     * null plays the same role for the pc attributes.
     */
    protected pc _ipInReceives = null;
    protected pc _ipInHdrErrors = null;
    protected pc _ipInAddrErrors = null;
    protected pc _ipForwDatagrams = null;
    protected pc _ipInUnknownProtos = null;
    protected pc _ipInDiscards = null;
    protected pc _ipInDelivers = null;
    protected pc _ipOutRequests = null;
    protected pc _ipOutDiscards = null;
    protected pc _ipOutNoRoutes = null;
    protected int _ipReasmTimeout = Integer.MIN_VALUE;
    protected pc _ipReasmReqds = null;
    protected pc _ipReasmOKs = null;
    protected pc _ipReasmFails = null;
    protected pc _ipFragOKs = null;
    protected pc _ipFragFails = null;
    protected pc _ipFragCreates = null;
    protected pc _ipRoutingDiscards = null;



    public IpGroup(zd node, String attribute, Object[] configuration) {
        super(node, attribute);
    }

    /**
     * Getters and setters lock the group, so a set is seen by later gets, and other attributes of
     * this group wait while a JNI read runs. With bypass on, the stored field is returned even
     * when unset, giving Integer.MIN_VALUE instead of a live value.
     */
    public synchronized int getIpForwarding() {
        int w = _ipForwarding;
        if (w != Integer.MIN_VALUE || DynamicTable.bypass) {
            return _ipForwarding;
        }
        // The parsed result is not stored, so every call goes back through JNI. Integer.parseInt
        // throws NumberFormatException if the returned text is not a decimal int.
        return (Integer.parseInt(JNIFunction.getScalar("ipForwarding")));
    }

    /**
     * Passing Integer.MIN_VALUE clears the override and returns the attribute to live reads.
     */
    public synchronized void setIpForwarding(int v) {
        _ipForwarding = v;
    }

    /**
     * Same rules as getIpForwarding.
     */
    public synchronized int getIpDefaultTTL() {
        int w = _ipDefaultTTL;
        if (w != Integer.MIN_VALUE || DynamicTable.bypass) {
            return _ipDefaultTTL;
        }
        return (Integer.parseInt(JNIFunction.getScalar("ipDefaultTTL")));
    }

    public synchronized void setIpDefaultTTL(int v) {
        _ipDefaultTTL = v;
    }

    /**
     * With bypass on, this returns the field even when null. Otherwise a new pc is built from the
     * JNI text on each call and never cached. The pc getters below follow the same rules.
     */
    public synchronized pc getIpInReceives() {
        pc w = _ipInReceives;
        if (w != null || DynamicTable.bypass) {
            return _ipInReceives;
        }
        String value = JNIFunction.getScalar("ipInReceives");
        return new pc(value);
    }

    /**
     * Passing null clears the override and returns the attribute to live reads.
     */
    public synchronized void setIpInReceives(pc v) {
        _ipInReceives = v;
    }

    public synchronized pc getIpInHdrErrors() {
        pc w = _ipInHdrErrors;
        if (w != null || DynamicTable.bypass) {
            return _ipInHdrErrors;
        }
        String value = JNIFunction.getScalar("ipInHdrErrors");
        return new pc(value);
    }

    public synchronized void setIpInHdrErrors(pc v) {
        _ipInHdrErrors = v;
    }

    public synchronized pc getIpInAddrErrors() {
        pc w = _ipInAddrErrors;
        if (w != null || DynamicTable.bypass) {
            return _ipInAddrErrors;
        }
        String value = JNIFunction.getScalar("ipInAddrErrors");
        return new pc(value);
    }

    public synchronized void setIpInAddrErrors(pc v) {
        _ipInAddrErrors = v;
    }

    public synchronized pc getIpForwDatagrams() {
        pc w = _ipForwDatagrams;
        if (w != null || DynamicTable.bypass) {
            return _ipForwDatagrams;
        }
        String value = JNIFunction.getScalar("ipForwDatagrams");
        return new pc(value);
    }

    public synchronized void setIpForwDatagrams(pc v) {
        _ipForwDatagrams = v;
    }

    public synchronized pc getIpInUnknownProtos() {
        pc w = _ipInUnknownProtos;
        if (w != null || DynamicTable.bypass) {
            return _ipInUnknownProtos;
        }
        String value = JNIFunction.getScalar("ipInUnknownProtos");
        return new pc(value);
    }

    public synchronized void setIpInUnknownProtos(pc v) {
        _ipInUnknownProtos = v;
    }

    public synchronized pc getIpInDiscards() {
        pc w = _ipInDiscards;
        if (w != null || DynamicTable.bypass) {
            return _ipInDiscards;
        }
        String value = JNIFunction.getScalar("ipInDiscards");
        return new pc(value);
    }

    public synchronized void setIpInDiscards(pc v) {
        _ipInDiscards = v;
    }

    public synchronized pc getIpInDelivers() {
        pc w = _ipInDelivers;
        if (w != null || DynamicTable.bypass) {
            return _ipInDelivers;
        }
        String value = JNIFunction.getScalar("ipInDelivers");
        return new pc(value);
    }

    public synchronized void setIpInDelivers(pc v) {
        _ipInDelivers = v;
    }

    public synchronized pc getIpOutRequests() {
        pc w = _ipOutRequests;
        if (w != null || DynamicTable.bypass) {
            return _ipOutRequests;
        }
        String value = JNIFunction.getScalar("ipOutRequests");
        return new pc(value);
    }

    public synchronized void setIpOutRequests(pc v) {
        _ipOutRequests = v;
    }

    public synchronized pc getIpOutDiscards() {
        pc w = _ipOutDiscards;
        if (w != null || DynamicTable.bypass) {
            return _ipOutDiscards;
        }
        String value = JNIFunction.getScalar("ipOutDiscards");
        return new pc(value);
    }

    public synchronized void setIpOutDiscards(pc v) {
        _ipOutDiscards = v;
    }

    public synchronized pc getIpOutNoRoutes() {
        pc w = _ipOutNoRoutes;
        if (w != null || DynamicTable.bypass) {
            return _ipOutNoRoutes;
        }
        String value = JNIFunction.getScalar("ipOutNoRoutes");
        return new pc(value);
    }

    public synchronized void setIpOutNoRoutes(pc v) {
        _ipOutNoRoutes = v;
    }

    /**
     * Same rules as getIpForwarding: Integer.MIN_VALUE means unset, and the parsed JNI value is
     * not cached.
     */
    public synchronized int getIpReasmTimeout() {
        int w = _ipReasmTimeout;
        if (w != Integer.MIN_VALUE || DynamicTable.bypass) {
            return _ipReasmTimeout;
        }
        return (Integer.parseInt(JNIFunction.getScalar("ipReasmTimeout")));
    }

    public synchronized void setIpReasmTimeout(int v) {
        _ipReasmTimeout = v;
    }

    public synchronized pc getIpReasmReqds() {
        pc w = _ipReasmReqds;
        if (w != null || DynamicTable.bypass) {
            return _ipReasmReqds;
        }
        String value = JNIFunction.getScalar("ipReasmReqds");
        return new pc(value);
    }

    public synchronized void setIpReasmReqds(pc v) {
        _ipReasmReqds = v;
    }

    public synchronized pc getIpReasmOKs() {
        pc w = _ipReasmOKs;
        if (w != null || DynamicTable.bypass) {
            return _ipReasmOKs;
        }
        String value = JNIFunction.getScalar("ipReasmOKs");
        return new pc(value);
    }

    public synchronized void setIpReasmOKs(pc v) {
        _ipReasmOKs = v;
    }

    public synchronized pc getIpReasmFails() {
        pc w = _ipReasmFails;
        if (w != null || DynamicTable.bypass) {
            return _ipReasmFails;
        }
        String value = JNIFunction.getScalar("ipReasmFails");
        return new pc(value);
    }

    public synchronized void setIpReasmFails(pc v) {
        _ipReasmFails = v;
    }

    public synchronized pc getIpFragOKs() {
        pc w = _ipFragOKs;
        if (w != null || DynamicTable.bypass) {
            return _ipFragOKs;
        }
        String value = JNIFunction.getScalar("ipFragOKs");
        return new pc(value);
    }

    public synchronized void setIpFragOKs(pc v) {
        _ipFragOKs = v;
    }

    public synchronized pc getIpFragFails() {
        pc w = _ipFragFails;
        if (w != null || DynamicTable.bypass) {
            return _ipFragFails;
        }
        String value = JNIFunction.getScalar("ipFragFails");
        return new pc(value);
    }

    public synchronized void setIpFragFails(pc v) {
        _ipFragFails = v;
    }

    public synchronized pc getIpFragCreates() {
        pc w = _ipFragCreates;
        if (w != null || DynamicTable.bypass) {
            return _ipFragCreates;
        }
        String value = JNIFunction.getScalar("ipFragCreates");
        return new pc(value);
    }

    public synchronized void setIpFragCreates(pc v) {
        _ipFragCreates = v;
    }

    public synchronized pc getIpRoutingDiscards() {
        pc w = _ipRoutingDiscards;
        if (w != null || DynamicTable.bypass) {
            return _ipRoutingDiscards;
        }
        String value = JNIFunction.getScalar("ipRoutingDiscards");
        return new pc(value);
    }

    public synchronized void setIpRoutingDiscards(pc v) {
        _ipRoutingDiscards = v;
    }

}
