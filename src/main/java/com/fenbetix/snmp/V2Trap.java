package com.fenbetix.snmp;

import java.util.Hashtable;

/**
 * V2Trap is used to represent SNMPv2 notification PDU.
 */
public class V2Trap extends TrapOids {
    /**
     * Construct a <code>V2Trap</code> instance with the trap command
     */
    public V2Trap() {
        // These puts write into the static table shared by all instances. Repeating them in every
        // constructor only overwrites equal values, so the table keeps six entries. The values
        // become the V1 generic-trap number in toV1Trap.
        trapOidIndex.put(COLD_START_TRAP_OID, new Integer(V1Trap.COLD_START_TRAP));
        trapOidIndex.put(WARM_START_TRAP_OID, new Integer(V1Trap.WARM_START_TRAP));
        trapOidIndex.put(LINK_DOWN_TRAP_OID, new Integer(V1Trap.LINK_DOWN_TRAP));
        trapOidIndex.put(LINK_UP_TRAP_OID, new Integer(V1Trap.LINK_UP_TRAP));
        trapOidIndex.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(V1Trap.AUTHENTICATION_FAILURE_TRAP));
        trapOidIndex.put(EGPNEIGHBOR_LOSS_OID, new Integer(V1Trap.EGPNEIGHBOR_LOSS_TRAP));
        version = 1;
        // Same code that getType returns.
        setCommand(-89);
    }

    /**
     * Construct a V2Trap instance using an array of VarBinds.
     */
    public V2Trap(long timestamp, ObjectIdentifier trapOid, VarBind[] vbs) {
        super(timestamp, trapOid, vbs);
        trapOidIndex.put(COLD_START_TRAP_OID, new Integer(V1Trap.COLD_START_TRAP));
        trapOidIndex.put(WARM_START_TRAP_OID, new Integer(V1Trap.WARM_START_TRAP));
        trapOidIndex.put(LINK_DOWN_TRAP_OID, new Integer(V1Trap.LINK_DOWN_TRAP));
        trapOidIndex.put(LINK_UP_TRAP_OID, new Integer(V1Trap.LINK_UP_TRAP));
        trapOidIndex.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(V1Trap.AUTHENTICATION_FAILURE_TRAP));
        trapOidIndex.put(EGPNEIGHBOR_LOSS_OID, new Integer(V1Trap.EGPNEIGHBOR_LOSS_TRAP));
        setCommand(-89);
    }

    /**
     * Construct a V2Trap instance without any VarBind except the required
     * ones
     */
    public V2Trap(long timestamp, ObjectIdentifier trapOid) {
        // A null VarBind array is passed straight to the superclass constructor.
        this(timestamp, trapOid, null);
    }

    public V2Trap(V2Trap v2trap) {
        super(v2trap);
        trapOidIndex.put(COLD_START_TRAP_OID, new Integer(V1Trap.COLD_START_TRAP));
        trapOidIndex.put(WARM_START_TRAP_OID, new Integer(V1Trap.WARM_START_TRAP));
        trapOidIndex.put(LINK_DOWN_TRAP_OID, new Integer(V1Trap.LINK_DOWN_TRAP));
        trapOidIndex.put(LINK_UP_TRAP_OID, new Integer(V1Trap.LINK_UP_TRAP));
        trapOidIndex.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(V1Trap.AUTHENTICATION_FAILURE_TRAP));
        trapOidIndex.put(EGPNEIGHBOR_LOSS_OID, new Integer(V1Trap.EGPNEIGHBOR_LOSS_TRAP));
    }

    public int getType() {
        return -89;
    }

    /**
     * Returns the string description for this <code> V2Trap </code>.
     *
     * @return The string description.
     */
    public String getTypeString() {
        return "V2Trap";
    }

    /**
     * Enterprise OID used when the trap carries none.
     */
    final static ObjectIdentifier trapPrefix = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5");

    public V1Trap toV1Trap() {
        return toV1Trap(getIpAddress());
    }

    /**
     * Converts this V2Trap object to a V1Trap object.
     * <p>
     * During conversion, specific-trap is set to the last sub index of trap
     * OID of V2Trap, if trap OID is not a standard trap OID; enterprise OID
     * is set to trap OID go down one level, generic-trap is set to
     * enterpriseSpecific. <p>
     * Only the value of the second VarBind (trap OID) and all the followed
     * VarBind entries will be included to the new V1Trap object. <p>
     * For example, if the trap OID of input V2Trap is
     * .1.3.6.1.4.1.20062.1.1, then the output V1Trap has genericTrap
     * equals 6, specific-trap is set to 1, enterprise OID is
     * .1.3.6.1.4.1.20062; <p>
     * for standard trap, say coldStart, then genericTrap is set to 0 and
     * specific-trap is set to 0. <p>
     * <p>
     * The agent IP address is set to input parameter. <p>
     *
     * @param agentIp agent IP address.
     * @return newly created V1Trap object.
     */
    public V1Trap toV1Trap(String agentIp) {
        // Expects binding 0 to hold TimeTicks and binding 1 the trap OID. Other value types throw
        // ClassCastException.
        V1Trap v1trap = null;
        int specific = 0;
        VarBind[] vbs = getObjects();
        boolean isEntSpecific[] = new boolean[vbs.length];
        ObjectIdentifier trapOid = (ObjectIdentifier) varBinds.get(1).getValue();
        Integer index = (Integer) trapOidIndex.get(trapOid);
        if (index == null) {
            // A trap OID ending in ".0.n" loses both last sub-identifiers: .1.3.6.1.4.1.20062.0.5
            // gives enterprise .1.3.6.1.4.1.20062. Otherwise only the last is dropped:
            // .1.3.6.1.4.1.20062.1.1 gives .1.3.6.1.4.1.20062.1. The OID needs at least two
            // sub-identifiers.
            if (trapOid.get(trapOid.getLength() - 2) == 0) {
                v1trap = new V1Trap(trapOid.suboid(0, trapOid.getLength() - 2));
            } else {
                v1trap = new V1Trap(trapOid.suboid(0, trapOid.getLength() - 1));
            }
            // The last sub-identifier becomes specific-trap, e.g. 5 or 1 in the examples above.
            specific = (int) trapOid.get(trapOid.getLength() - 1);
        }
        for (int i = 0; i < vbs.length; i++) {
            // Only the first snmpTrapEnterprise binding sets the enterprise, and only when the
            // trap OID did not already set it. That binding, and any binding whose value type code
            // is 70, is left out of the V1 trap.
            if (v1trap == null && vbs[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID)) {
                v1trap = new V1Trap((ObjectIdentifier) vbs[i].getValue());
                isEntSpecific[i] = true;
            } else if (vbs[i].getValue().getType() == 70)
                isEntSpecific[i] = true;
        }

        if (v1trap == null) v1trap = new V1Trap(trapPrefix);

        for (int i = 0; i < vbs.length; i++) {
            if (!isEntSpecific[i]) {
                v1trap.addVarBind(vbs[i]);
            }
        }
        v1trap.setTimestamp(((TimeTicks) varBinds.get(0).getValue()).getValue());
        v1trap.setIpAddress(agentIp);
        // Non-standard OIDs get generic 6 plus the specific number. Standard ones get their table
        // index as generic, and specific is not set.
        if (index == null) {
            v1trap.setSpecific(specific);
            v1trap.setGeneric(6);
        } else {
            v1trap.setGeneric(index.intValue());
        }
        v1trap.setCommunity(getCommunity());
        return v1trap;

    }

    public SnmpValue copy() {
        return new V2Trap(this);
    }

    /**
     * Static, so every V2Trap reads and refills the same table.
     */
    static Hashtable trapOidIndex = new Hashtable();
}
