/*
 * Serves the IP scalar group as an MBean, giving each attribute a getter and a setter that share
 * one field. A getter returns the field when it holds a value set through its setter, or when the
 * static DynamicTable.bypass flag is on. Otherwise it asks JNIFunction.getScalar for the
 * attribute's name and turns the returned text into the result, with Integer.parseInt for int
 * attributes and the Counter constructor for the rest. Every getter and setter is synchronized on
 * the group, so a set and a get of the same attribute never interleave. No order of calls is
 * required: an attribute can be read before it is ever set.
 */
package agent.mib2jni;

import com.fenbetix.snmp.SnmpBaseGroup;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.MibNode;
import com.fenbetix.jni.JNIFunction;

// A value left unset (Integer.MIN_VALUE or null) is read through JNI on every get.
public class IpGroup extends SnmpBaseGroup implements IpGroupMBean {

    /**
     * Integer.MIN_VALUE is the unset marker for the int attributes, so it cannot be held as an
     * override; setIpForwarding(Integer.MIN_VALUE) puts the attribute back on native reads.
     */
    protected int _ipForwarding = Integer.MIN_VALUE;
    protected int _ipDefaultTTL = Integer.MIN_VALUE;
    /**
     * null plays the same role for the Counter attributes.
     */
    protected Counter _ipInReceives = null;
    protected Counter _ipInHdrErrors = null;
    protected Counter _ipInAddrErrors = null;
    protected Counter _ipForwDatagrams = null;
    protected Counter _ipInUnknownProtos = null;
    protected Counter _ipInDiscards = null;
    protected Counter _ipInDelivers = null;
    protected Counter _ipOutRequests = null;
    protected Counter _ipOutDiscards = null;
    protected Counter _ipOutNoRoutes = null;
    /**
     * Like the other int fields, this starts at the marker rather than 0, so a fresh group reads
     * ipReasmTimeout from JNI instead of returning 0.
     */
    protected int _ipReasmTimeout = Integer.MIN_VALUE;
    protected Counter _ipReasmReqds = null;
    protected Counter _ipReasmOKs = null;
    protected Counter _ipReasmFails = null;
    protected Counter _ipFragOKs = null;
    protected Counter _ipFragFails = null;
    protected Counter _ipFragCreates = null;
    protected Counter _ipRoutingDiscards = null;



    /**
     * Only node and baseOid reach the superclass; configuration is not read, so every attribute
     * starts unset.
     */
    public IpGroup(MibNode node, String baseOid, Object[] configuration) {
        super(node, baseOid);
    }

    /**
     * Checks the override first and calls into native code only when it is absent, so each unset
     * read costs one JNI call and nothing is kept between calls.
     */
    public synchronized int getIpForwarding() {
        int w = _ipForwarding;
        // With bypass on, the field is returned even while it still holds Integer.MIN_VALUE, so a
        // caller can see the marker itself.
        if (w != Integer.MIN_VALUE || DynamicTable.bypass) {
            return _ipForwarding;
        }
        // The JNI text must be a decimal int: "1" gives 1, while null, empty or non-numeric text
        // makes Integer.parseInt throw NumberFormatException out of the getter.
        return (Integer.parseInt(JNIFunction.getScalar("ipForwarding")));
    }

    /**
     * After setIpForwarding(2), every later get returns 2 without touching JNI, whatever the
     * native side reports.
     */
    public synchronized void setIpForwarding(int v) {
        _ipForwarding = v;
    }

    public synchronized int getIpDefaultTTL() {
        int w = _ipDefaultTTL;
        if (w != Integer.MIN_VALUE || DynamicTable.bypass) {
            return _ipDefaultTTL;
        }
        // Same parse as ipForwarding; a returned text of "64" gives 64.
        return (Integer.parseInt(JNIFunction.getScalar("ipDefaultTTL")));
    }

    public synchronized void setIpDefaultTTL(int v) {
        _ipDefaultTTL = v;
    }

    /**
     * With bypass on, this returns the field even when null. Otherwise a new Counter is built from the
     * JNI text on each call and never cached. The Counter getters below follow the same rules.
     */
    public synchronized Counter getIpInReceives() {
        Counter w = _ipInReceives;
        if (w != null || DynamicTable.bypass) {
            return _ipInReceives;
        }
        return new Counter(JNIFunction.getScalar("ipInReceives"));
    }

    /**
     * Passing null clears the override, so the next getIpInReceives reads JNI again; a non-null
     * Counter is returned as the same object on each later get.
     */
    public synchronized void setIpInReceives(Counter v) {
        _ipInReceives = v;
    }

    public synchronized Counter getIpInHdrErrors() {
        Counter w = _ipInHdrErrors;
        if (w != null || DynamicTable.bypass) {
            return _ipInHdrErrors;
        }
        return new Counter(JNIFunction.getScalar("ipInHdrErrors"));
    }

    public synchronized void setIpInHdrErrors(Counter v) {
        _ipInHdrErrors = v;
    }

    public synchronized Counter getIpInAddrErrors() {
        Counter w = _ipInAddrErrors;
        if (w != null || DynamicTable.bypass) {
            return _ipInAddrErrors;
        }
        return new Counter(JNIFunction.getScalar("ipInAddrErrors"));
    }

    public synchronized void setIpInAddrErrors(Counter v) {
        _ipInAddrErrors = v;
    }

    public synchronized Counter getIpForwDatagrams() {
        Counter w = _ipForwDatagrams;
        if (w != null || DynamicTable.bypass) {
            return _ipForwDatagrams;
        }
        return new Counter(JNIFunction.getScalar("ipForwDatagrams"));
    }

    public synchronized void setIpForwDatagrams(Counter v) {
        _ipForwDatagrams = v;
    }

    public synchronized Counter getIpInUnknownProtos() {
        Counter w = _ipInUnknownProtos;
        if (w != null || DynamicTable.bypass) {
            return _ipInUnknownProtos;
        }
        return new Counter(JNIFunction.getScalar("ipInUnknownProtos"));
    }

    public synchronized void setIpInUnknownProtos(Counter v) {
        _ipInUnknownProtos = v;
    }

    public synchronized Counter getIpInDiscards() {
        Counter w = _ipInDiscards;
        if (w != null || DynamicTable.bypass) {
            return _ipInDiscards;
        }
        return new Counter(JNIFunction.getScalar("ipInDiscards"));
    }

    public synchronized void setIpInDiscards(Counter v) {
        _ipInDiscards = v;
    }

    public synchronized Counter getIpInDelivers() {
        Counter w = _ipInDelivers;
        if (w != null || DynamicTable.bypass) {
            return _ipInDelivers;
        }
        return new Counter(JNIFunction.getScalar("ipInDelivers"));
    }

    public synchronized void setIpInDelivers(Counter v) {
        _ipInDelivers = v;
    }

    /**
     * Like each Counter getter, an unset read hands back a new Counter per call, so two reads in a
     * row may differ and callers cannot compare them by identity.
     */
    public synchronized Counter getIpOutRequests() {
        Counter w = _ipOutRequests;
        if (w != null || DynamicTable.bypass) {
            return _ipOutRequests;
        }
        return new Counter(JNIFunction.getScalar("ipOutRequests"));
    }

    public synchronized void setIpOutRequests(Counter v) {
        _ipOutRequests = v;
    }

    public synchronized Counter getIpOutDiscards() {
        Counter w = _ipOutDiscards;
        if (w != null || DynamicTable.bypass) {
            return _ipOutDiscards;
        }
        return new Counter(JNIFunction.getScalar("ipOutDiscards"));
    }

    public synchronized void setIpOutDiscards(Counter v) {
        _ipOutDiscards = v;
    }

    public synchronized Counter getIpOutNoRoutes() {
        Counter w = _ipOutNoRoutes;
        if (w != null || DynamicTable.bypass) {
            return _ipOutNoRoutes;
        }
        return new Counter(JNIFunction.getScalar("ipOutNoRoutes"));
    }

    public synchronized void setIpOutNoRoutes(Counter v) {
        _ipOutNoRoutes = v;
    }

    public synchronized int getIpReasmTimeout() {
        int w = _ipReasmTimeout;
        if (w != Integer.MIN_VALUE || DynamicTable.bypass) {
            return _ipReasmTimeout;
        }
        // As with the other int attributes, text that does not parse surfaces as
        // NumberFormatException from this getter.
        return (Integer.parseInt(JNIFunction.getScalar("ipReasmTimeout")));
    }

    public synchronized void setIpReasmTimeout(int v) {
        _ipReasmTimeout = v;
    }

    public synchronized Counter getIpReasmReqds() {
        Counter w = _ipReasmReqds;
        if (w != null || DynamicTable.bypass) {
            return _ipReasmReqds;
        }
        return new Counter(JNIFunction.getScalar("ipReasmReqds"));
    }

    public synchronized void setIpReasmReqds(Counter v) {
        _ipReasmReqds = v;
    }

    public synchronized Counter getIpReasmOKs() {
        Counter w = _ipReasmOKs;
        if (w != null || DynamicTable.bypass) {
            return _ipReasmOKs;
        }
        return new Counter(JNIFunction.getScalar("ipReasmOKs"));
    }

    public synchronized void setIpReasmOKs(Counter v) {
        _ipReasmOKs = v;
    }

    public synchronized Counter getIpReasmFails() {
        Counter w = _ipReasmFails;
        if (w != null || DynamicTable.bypass) {
            return _ipReasmFails;
        }
        return new Counter(JNIFunction.getScalar("ipReasmFails"));
    }

    public synchronized void setIpReasmFails(Counter v) {
        _ipReasmFails = v;
    }

    public synchronized Counter getIpFragOKs() {
        Counter w = _ipFragOKs;
        if (w != null || DynamicTable.bypass) {
            return _ipFragOKs;
        }
        return new Counter(JNIFunction.getScalar("ipFragOKs"));
    }

    public synchronized void setIpFragOKs(Counter v) {
        _ipFragOKs = v;
    }

    public synchronized Counter getIpFragFails() {
        Counter w = _ipFragFails;
        if (w != null || DynamicTable.bypass) {
            return _ipFragFails;
        }
        return new Counter(JNIFunction.getScalar("ipFragFails"));
    }

    public synchronized void setIpFragFails(Counter v) {
        _ipFragFails = v;
    }

    public synchronized Counter getIpFragCreates() {
        Counter w = _ipFragCreates;
        if (w != null || DynamicTable.bypass) {
            return _ipFragCreates;
        }
        return new Counter(JNIFunction.getScalar("ipFragCreates"));
    }

    public synchronized void setIpFragCreates(Counter v) {
        _ipFragCreates = v;
    }

    /**
     * The getScalar key is always the attribute's name with the leading underscore dropped, here
     * "ipRoutingDiscards", so a renamed field must keep its key string in step.
     */
    public synchronized Counter getIpRoutingDiscards() {
        Counter w = _ipRoutingDiscards;
        if (w != null || DynamicTable.bypass) {
            return _ipRoutingDiscards;
        }
        return new Counter(JNIFunction.getScalar("ipRoutingDiscards"));
    }

    public synchronized void setIpRoutingDiscards(Counter v) {
        _ipRoutingDiscards = v;
    }

}
