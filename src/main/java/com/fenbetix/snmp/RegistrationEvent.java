package com.fenbetix.snmp;

import java.net.Socket;
import java.util.Vector;

/**
 * A change in AgentX registrations: type 0 a session opened, 1 subtrees registered, 2 subtrees
 * unregistered, 3 the session closed. subtrees holds the ObjectIdentifiers concerned.
 */
class RegistrationEvent
{
    int type;
    Vector subtrees;
    Socket socket;
}
