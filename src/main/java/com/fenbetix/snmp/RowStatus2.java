package com.fenbetix.snmp;

import java.io.Serializable;

/**
 * Row state codes. Only the values 1 to 4 are defined here.
 */
public interface RowStatus2 extends Serializable {
    int VALID = 1;
    int CREATE_REQUEST = 2;
    int UNDER_CREATION = 3;
    int INVALID = 4;
}
