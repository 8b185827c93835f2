/*
 * Sends one queued trap request to every trap sink of a configuration. request.value picks the
 * form: 1 is a TypedValue holding a prebuilt V1Trap or generic, specific and varbind parts;
 * anything else is an OidValue holding a prebuilt V2Trap or an OID and varbinds. Each path fills
 * in a missing agent address, then walks config.trapSinks under the array's lock, converting
 * between v1 and v2 to match each sink's version; v2 sinks get a plain trap or, when inform is
 * set, an inform through the config's inform session. A null config falls back to
 * SnmpAgent.getDefaultConfig, and with neither nothing is sent.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.Log;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

class TrapSinkSender implements Runnable
{
    /**
     * A TypedValue when value is 1, otherwise an OidValue; run casts by value.
     */
    IntHolder request;
    /**
     * May be null; each send path then falls back to SnmpAgent.getDefaultConfig.
     */
    SnmpConfig target;
    /**
     * Socket supplied by the caller; run never closes it.
     */
    DatagramSocket socket;

    public TrapSinkSender(IntHolder request, SnmpConfig target, DatagramSocket socket)
    {
        this.request = request;
        this.target = target;
        this.socket = socket;
    }

    public void run()
    {
        // With no socket given, bind an ephemeral local port (0) on the configured address, closed
        // when the trap is sent. If that fails, it is logged and the null socket is passed on.
        DatagramSocket socket = this.socket;
        if (socket == null && target != null) {
            String ip = target.getIpAddress();
            if (ip != null && ip.length() > 0) {
                try {
                    InetAddress addr = InetAddress.getByName(ip);
                    socket = new DatagramSocket(0, addr);
                } catch (Exception ex) {
                    Log.warn(ex);
                }
            }
        }
        // Any value other than 1 is cast to OidValue, which throws ClassCastException if the
        // request is of another type.
        if (request.value == 1) {
            TypedValue v1Request = (TypedValue) request;
            // A null v1Trap builds a generic trap from generic, specific and varBinds. Otherwise the
            // prebuilt V1Trap is sent.
            if (v1Request.v1Trap == null)
                sendGenericTrap(v1Request.generic, v1Request.specific, v1Request.varBinds, target, socket);
            else
                sendV1Trap(v1Request.v1Trap, target, socket);
        } else {
            OidValue v2Request = (OidValue) request;
            // A null v2Trap builds a trap from the OID and var binds. Otherwise the prebuilt
            // V2Trap is sent as is.
            if (v2Request.v2Trap == null)
                sendV2Trap(v2Request.oid, v2Request.varBinds, target, socket);
            else
                sendTrapToTargets(v2Request.v2Trap, target, socket);
        }
        // Only a socket created above is closed; if none was given and creation failed, both are
        // null and nothing is closed.
        if (socket != this.socket)
            socket.close();
    }

    private static void sendV2Trap(ObjectIdentifier trapOid, VarBind[] varbinds, SnmpConfig config,
                                   DatagramSocket socket)
    {
        // The v2 trap is stamped with the agent's current sysUpTime.
        long uptime = SnmpAgent.getSysUpTime();
        V2Trap v2trap = new V2Trap(uptime, trapOid, varbinds);
        sendTrapToTargets(v2trap, config, socket);
    }

    private static void sendTrapToTargets(V2Trap v2trap, SnmpConfig config, DatagramSocket socket)
    {
        SnmpTarget info = null;
        // A null config falls back to the default one; with no default the trap is dropped.
        if (config == null)
            config = SnmpAgent.getDefaultConfig();
        if (config == null)
            return;
        // A trap with no agent address gets the config's address, or the local host when the
        // config has none; a failed local lookup is logged and the trap goes out without an
        // address.
        if (v2trap.getIpAddress() == null && config != null) {
            String ip = config.getIpAddress();
            if (ip == null)
                try {
                    v2trap.setIpAddress(InetAddress.getLocalHost());
                } catch (UnknownHostException e) {
                    Log.error("can't resolve local ip address.");
                }
            else if (ip != null) {
                v2trap.setIpAddress(ip);
            }
        }
        if (config.trapSinks != null && config.trapSinks.length > 0) {
            // The lock on the trapSinks array is held for all sends, so other code locking that
            // array waits until every sink is done.
            synchronized (config.trapSinks) {
                for (int i = 0; i < config.trapSinks.length; i++) {
                    info = config.trapSinks[i];
                    // Version 1 sinks each get a fresh V1Trap converted from the v2 trap; all
                    // others get the v2 trap itself.
                    if (info.getVersion() == 1) {
                        V1Trap v1trap = v2trap.toV1Trap();
                        sendV1TrapToDestination(v1trap, info, socket);
                    } else {
                        sendTrapToDestination(v2trap, info, config, socket);
                    }
                }

            }
        }
    }

    private static void sendTrapToDestination(V2Trap v2trap, SnmpTarget target, SnmpConfig config,
                                              DatagramSocket socket)
    {
        if (config == null)
            config = SnmpAgent.getDefaultConfig();
        if (config == null)
            return;
        try {
            // Disabled sinks are skipped; any exception below is logged as a warning and not
            // passed on, so the caller moves on to the next sink.
            if (!target.isEnabled())
                return;
            if (!target.inform) {
                // Version 2 sends with the sink's community; version 3 passes true and no
                // community; any other version sends nothing.
                if (target.getVersion() == 2)
                    TrapSender3.sendTrap(target.hostName, target.port, v2trap, false, target.community, socket);
                else if (target.getVersion() == 3)
                    TrapSender3.sendTrap(target.hostName, target.port, v2trap, true, null, socket);
            } else {
                // send an "INFORM" pdu
                int cmd = v2trap.getCommand();
                // The command is changed only for the inform send and restored in finally, because
                // the same V2Trap object goes on to later sinks.
                v2trap.setCommand(-90);
                try {
                    config.getInformSession(target).send(v2trap);
                } finally {
                    v2trap.setCommand(cmd);
                }
            }
        } catch (Exception e) {
            Log.warn(e);
        }

    }

    private static void sendGenericTrap(int code, int specific, VarBind[] varbinds, SnmpConfig config,
                                        DatagramSocket socket)
    {
        if (config == null)
            config = SnmpAgent.getDefaultConfig();
        if (config == null)
            return;
        // The V1Trap takes the config's sysObjectID, the given generic and specific codes and the
        // current sysUpTime; the address is set only when the config has one, otherwise sendV1Trap
        // fills it in.
        V1Trap trap = new V1Trap(config.getSysObjectID());
        trap.setSpecific(specific);
        trap.setGeneric(code);
        trap.setTimestamp(SnmpAgent.getSysUpTime());
        trap.setVarBinds(varbinds);
        String ip = config.getIpAddress();
        if (ip != null)
            trap.setIpAddress(ip);
        sendV1Trap(trap, config, socket);
    }

    private static void sendV1Trap(V1Trap v1trap, SnmpConfig config, DatagramSocket socket)
    {
        if (config == null)
            config = SnmpAgent.getDefaultConfig();
        if (config == null)
            return;
        // With no sinks nothing is sent, and the address lookup below is skipped too.
        if (config.trapSinks == null || config.trapSinks.length == 0)
            return;

        if (v1trap.getIpAddress() == null) {
            String ip = config.getIpAddress();
            if (ip == null)
                try {
                    v1trap.setIpAddress(InetAddress.getLocalHost());
                } catch (UnknownHostException e) {
                    Log.error("can't resolve local ip address.");
                }
            else
                v1trap.setIpAddress(ip);
        }
        if (config.trapSinks != null && config.trapSinks.length > 0) {
            synchronized (config.trapSinks) {
                for (int i = 0; i < config.trapSinks.length; i++) {
                    SnmpTarget target = config.trapSinks[i];
                    // Each sink not of version 1 gets its own V2Trap converted from the v1 trap.
                    if (target.getVersion() != 1) {
                        V2Trap v2trap = v1trap.toV2Trap();
                        sendTrapToDestination(v2trap, target, config, socket);
                    } else {
                        sendV1TrapToDestination(v1trap, target, socket);
                    }
                }

            }
        }
    }

    private static void sendV1TrapToDestination(V1Trap v1trap, SnmpTarget target, DatagramSocket socket)
    {
        try {
            // Disabled sinks are skipped and send failures are logged, not thrown.
            if (!target.isEnabled())
                return;
            TrapSender3.sendTrap(v1trap, target.hostName, target.port, target.community, socket);
        } catch (Exception e) {
            Log.warn(e);
        }
    }
}
