package com.fenbetix.snmp;

import com.fenbetix.snmp.agentx.Toggle;

/**
 * Callback that receives a subagent session and a Toggle passed as the bye reason.
 */
interface AgentXRequestHandler2 {  

  void handleAgentXRequest(SubagentSession subAgentSession, Toggle agentXByeReason);
}
