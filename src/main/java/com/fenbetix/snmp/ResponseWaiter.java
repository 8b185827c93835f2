/*
 * Per-request flag that PacketProcessor sets, then notifies, when the matching response arrives.
 */
package com.fenbetix.snmp;

class ResponseWaiter
{
    boolean received;
    private final SubAgentConnection session;

    ResponseWaiter(SubAgentConnection session)
    {
        this.session = session;
        received = false;
    }
}
