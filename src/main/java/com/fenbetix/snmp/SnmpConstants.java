package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Define some constants.
 *
 */
public interface SnmpConstants extends Serializable {


    // SNMP command types

    /* SNMP operation type */
    static final int GET = -96;
    /* SNMP operation type */
    static final int GET_NEXT = -95;
    /* SNMP operation type */
    static final int RESPONSE = -94;
    /* SNMP operation type */
    static final int SET = -93;
    /* SNMP operation type */
    static final int V1TRAP = -92;
    /* SNMP operation type */
    static final int GET_BULK = -91;
    /* SNMP operation type */
    static final int INFORM = -90;
    /* SNMP operation type */
    static final int V2TRAP = -89;
    /* SNMP operation type */
    static final int REPORT = -88;

    /**
     * Values of the message version field. SNMPv3 is 3, not 2.
     */
    static final int SNMPV1 = 0;
    static final int SNMPV2 = 1;
    static final int SNMPV3 = 3;


    /**
     * Standard UDP ports: agents listen on 161 and trap receivers on 162.
     */
    static final int DEFAULT_SNMP_MANAGER_PORT = 162;

    static final int DEFAULT_SNMP_AGENT_PORT = 161;

    static final int V1_SECURITY_MODEL = 1;
    static final int V2C_SECURITY_MODEL = 2;
    static final int USM_SECURITY_MODEL = 3;

    /**
     * Authentication protocols are named by string and privacy protocols by int.
     */
    static final String SHA = "HMAC-SHA-1";
    static final String MD5 = "HMAC-MD5";
    static final int DES = 0;
    static final int AES = 1;

}
