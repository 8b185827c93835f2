/*
 * Creates a new SubAgentConnection on every newDataHandler call, each bound to the one
 * AgentXSession given to the constructor.
 */
package com.fenbetix.snmp;

import com.fenbetix.core.net.DataHandler;
import com.fenbetix.core.net.DataHandlerFactory;

class SubAgentConnectionFactory implements DataHandlerFactory {
	private final AgentXSession owner;

    SubAgentConnectionFactory(AgentXSession owner) {
        this.owner = owner;
    }
    
	public DataHandler newDataHandler() {
        return new SubAgentConnection(owner);
    }
}
