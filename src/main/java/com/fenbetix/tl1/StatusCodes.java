package com.fenbetix.tl1;

/**
 * Response codes that can be returned in a TL1 response block.
 */
public interface StatusCodes {
    /**
     * Each value is the same two letters as its constant's name.
     */
    String IP = "IP";
    String PF = "PF";
    String OK = "OK";
    String NA = "NA";
    String NG = "NG";
    String RL = "RL";
}
