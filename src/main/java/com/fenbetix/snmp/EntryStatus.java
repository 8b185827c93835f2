package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * EntryStatus codes (RFC 1271), the older form of RowStatus: only the values 1 to 4.
 */
public interface EntryStatus extends Serializable {
    int VALID = 1;
    int CREATE_REQUEST = 2;
    int UNDER_CREATION = 3;
    int INVALID = 4;
}
