package com.fenbetix.snmp;

/**
 * A request waiting for its response, with the number of retries sent so far.
 */
public class PendingRequest {
    /**
     * Kept so that RetryTask can pass it to resend.
     */
    public Object pdu;
    /**
     * Number of resends done so far. RetryTask compares it with the session's getRetries().
     */
    public int retries = 0;
    final ListenThread owner;

    public PendingRequest(ListenThread owner, Object pdu) {
        this.owner = owner;
        this.retries = 0;
        this.pdu = pdu;
    }
}
