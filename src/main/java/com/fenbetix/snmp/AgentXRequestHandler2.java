package com.fenbetix.snmp;

import com.fenbetix.protocol.snmp.agentx.AgentXPdu;

/**
 * Callback that receives a subagent session and a AgentXPdu passed as the bye reason.
 */
interface AgentXRequestHandler2 {  

  void handleAgentXRequest(SubagentSession subAgentSession, AgentXPdu agentXByeReason);
}
