package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.agentx.AgentXPdu;

/**
 * Callback that receives a subagent session and each AgentX request PDU that the master sends it.
 */
interface AgentXRequestCallback {  

  void handleAgentXRequest(SubagentSession subAgentSession, AgentXPdu request);
}
