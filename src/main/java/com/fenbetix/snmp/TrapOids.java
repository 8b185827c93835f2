package com.fenbetix.snmp;

/**
 * Base of the SNMPv2 notification PDU: the standard notification OIDs, and the two leading
 * var binds every notification carries, sysUpTime.0 (TimeTicks) and snmpTrapOID.0.
 */
public abstract class TrapOids extends SnmpPdu
{
    public static final ObjectIdentifier SYS_UP_TIME_OID = new ObjectIdentifier(".1.3.6.1.2.1.1.3.0");
    public static final ObjectIdentifier SNMP_TRAP_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.4.1.0");
    public static final ObjectIdentifier SNMP_TRAP_ENTERPRISE_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.4.3.0");

    public static final ObjectIdentifier COLD_START_TRAP_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.1");
    public static final ObjectIdentifier WARM_START_TRAP_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.2");
    public static final ObjectIdentifier LINK_DOWN_TRAP_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.3");
    public static final ObjectIdentifier LINK_UP_TRAP_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.4");
    public static final ObjectIdentifier AUTHENTICATION_FAILURE_TRAP_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.5");
    public static final ObjectIdentifier EGPNEIGHBOR_LOSS_OID = new ObjectIdentifier(".1.3.6.1.6.3.1.1.5.6");

    TrapOids()
    {
    }

    /**
     * sysUpTime.0 and snmpTrapOID.0 first, then the given var binds, if any.
     */
    TrapOids(long timestamp, ObjectIdentifier trapOid, VarBind[] vbs)
    {
        version = 1;
        addVarBind(new VarBind(new ObjectIdentifier(SYS_UP_TIME_OID), new TimeTicks(timestamp)));
        addVarBind(new VarBind(new ObjectIdentifier(SNMP_TRAP_OID), new ObjectIdentifier(trapOid)));
        addVarBinds(vbs);
    }

    TrapOids(SnmpPdu pdu)
    {
        super(pdu);
    }

    /**
     * All var binds, the two leading ones included.
     */
    public VarBind[] getObjects()
    {
        return getVarBinds();
    }
}
