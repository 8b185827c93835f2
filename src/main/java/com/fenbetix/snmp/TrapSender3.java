/*
 * Sends SNMP traps over UDP. V1 traps are BER-encoded with a community string; v2c and v3 traps go
 * through encodeTrap, which uses community encoding when no USM user is given and a V3Message
 * otherwise. addV3Params stores users in the shared engineRegistry, sets the ID of the single
 * shared engine and maps "host:port" to the user in entriesByAddress. A later sendTrap with flag
 * set looks the user up by that key; with no mapping the user is null. All state is static; the
 * registration methods are synchronized, the send methods are not.
 */
package com.fenbetix.snmp;

import com.fenbetix.core.net.Packet;
import com.fenbetix.util.Log;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Hashtable;

public class TrapSender3 {

  /**
   * Holds USM users and the shared engine, and is passed to V3Message.encodeForEngine when a v3
   * trap is encoded.
   */
  static TrapSender engineRegistry = new TrapSender();
  /**
   * Maps trapKey(host, port) to the SecurityLevels user for that destination.
   */
  static Hashtable entriesByAddress = new Hashtable();
  /**
   * The one local engine used for all v3 traps. It is null until addV3Params or setSnmpEngine
   * creates it, and each of those calls overwrites its engine ID.
   */
  static EngineEntry engine;

  /**
   * No instances: every member is static.
   */
  private TrapSender3() {
  }

  static DatagramSocket socket;

  static {
    try {
      // The no-argument constructor binds to a free local port chosen by the system.
      socket = new DatagramSocket();
    } catch (Exception exception) {
      // socket stays null if it cannot be opened
    }
  }

  /**
   * Sends a v2c or v3 trap to destination on port i, using community "PUBLIC" and the shared
   * socket; flag asks for v3.
   */
  public static void sendTrap(String destination, int i, V2Trap v2trap, boolean flag) throws EncodeException, UnknownHostException {
    sendTrap(destination, i, v2trap, flag, "PUBLIC");
  }

  public static void sendTrap(String destination, int i, V2Trap v2trap, boolean flag, String community) throws EncodeException, UnknownHostException {
    sendTrap(destination, i, v2trap, flag, community, socket);
  }

  /**
   * When UnsignedInteger.enabled is false, a null socket falls back to the shared one. With flag
   * set, the trap is marked version 3 and the user mapped to destination:i is fetched; without it
   * the user stays null and the trap is community-encoded.
   */
  public static void sendTrap(String destination, int i, V2Trap v2trap, boolean flag, String community, DatagramSocket datagramsocket) throws EncodeException, UnknownHostException {
    boolean enabled = UnsignedInteger.enabled;
    
    if (!enabled) { 
      if ((datagramsocket == null)) {
        datagramsocket = socket;
      }
    }
    
    SecurityLevels usmuser = null;
    if (!enabled) {
      if (flag) {
        v2trap.version = 3;
        usmuser = (SecurityLevels)entriesByAddress.get(trapKey(destination, i));
      }
    } else {
      usmuser = (SecurityLevels)entriesByAddress.get(trapKey(destination, i));
    }
    sendEncodedTrap(destination, i, v2trap, usmuser, community, datagramsocket);
  }

  public static void sendTrap(String destination, int i, V1Trap v1trap) throws EncodeException, UnknownHostException {
    sendTrap(v1trap, destination, i, "PUBLIC");
  }

  public static void sendTrap(V1Trap v1trap, String destination, int i, String community) throws EncodeException, UnknownHostException {
    sendTrap(v1trap, destination, i, community, null);
  }

  /**
   * Encodes the v1 trap with a fresh encoder and sends it. The host is resolved before the try, so
   * an unknown host throws and nothing is sent; an IOException from send is logged and not passed
   * on.
   */
  public static void sendTrap(V1Trap v1trap, String destination, int i, String community, DatagramSocket datagramsocket) throws EncodeException, UnknownHostException {
    boolean enabled = UnsignedInteger.enabled;
    
    if (!enabled) { 
      if ((datagramsocket == null)) {
        datagramsocket = socket;
      }
    }
    BerEncoder berencoder = new BerEncoder();
    DatagramPacket datagrampacket = null;
    berencoder.clear();

    berencoder.encodeV1Trap(v1trap, community);
    byte abyte0[] = berencoder.getBuffer();
    int length = berencoder.getLength();
    datagrampacket = new DatagramPacket(abyte0, length);
    datagrampacket.setAddress(InetAddress.getByName(destination));
    datagrampacket.setPort(i);
    try {
      if(!enabled) {
        // The hex dump is written only when the log level number is 0.
        if (Log.getLevelInt() == 0) {
          Log.debug("SEND SNMPv1 trap data length = " + length + ", to " + destination + ":" + i);
          Log.hexDump(abyte0, 0, length);
        }
  
        datagramsocket.send(datagrampacket);
      }
    } catch (UnknownHostException unknownhostexception) {
      // Caught first and rethrown because UnknownHostException is an IOException and would
      // otherwise be swallowed by the logging handler below.
      throw unknownhostexception;
    } catch (IOException ioexception) {
      Log.error(ioexception);
    }
  }

  public synchronized static void addV3Params(String userName, String authProtocol, String authPassword, String privPassword, byte engineID[], String host, int port) {
    addV3Params(userName, authProtocol, authPassword, 0, privPassword, engineID, host, port);
  }

  public static synchronized void addV3Params(String userName, String authProtocol, String authPassword,
      int privProtocol, String privPassword, byte engineID[], String host, int port) {
    addV3Params(userName, authProtocol, authPassword, privProtocol, privPassword, engineID, "", host, port);
  }

  /**
   * Creates or updates the USM user for username and engineID, makes engineID the shared engine's
   * ID, and maps host:port to that user so later sends there use v3.
   */
  public static synchronized void addV3Params(String userName, String authProtocol, String authPassword, 
                                              int privProtocol, String privPassword, byte engineID[],
                                              String contextName, String host, int port) {
    boolean enabled = UnsignedInteger.enabled;
    
    SnmpCrypto.initialize();
    SecurityLevels usmuser = engineRegistry.findUsmUser(userName, engineID);
    if (!enabled) {
      // An existing user is updated in place and the method returns early, so its context name is
      // left unchanged.
      if(usmuser != null) {
        engineRegistry.configureUsmUser(usmuser, authProtocol, authPassword, privProtocol, privPassword); 
        engine.setEngineID(engineID);
        entriesByAddress.put(trapKey(host, port), usmuser);
        return;
      }
      usmuser = new SecurityLevels(userName, authProtocol, authPassword, privProtocol, privPassword, engineID);
    }
    // With the flag off, this is reached only for a new user; its context name is set before the
    // user is registered.
    usmuser.setContextName(contextName);
    engineRegistry.addUsmUser(usmuser);
  
    if (enabled) {
      return;
    }
    // The engine is created once, for "localhost" on port 0, and registered. Every later call just
    // replaces its engine ID, so all users share the ID given last.
    if(engine == null) {
      engine = new EngineEntry("localhost", 0, engineID);
      engineRegistry.addEngine(engine);
    }
    engine.setEngineID(engineID);
    entriesByAddress.put(trapKey(host, port), usmuser);
  }

  /**
   * Sets host, engine ID, boots and time on the shared engine, creating and registering it first
   * if needed; a null host becomes "localhost". encodeTrap later hands this engine to V3Message.
   */
  public synchronized static void setSnmpEngine(String host, byte engineID[], int engineBoots, int engineTime) {
    boolean enabled = UnsignedInteger.enabled;
    
    if (!enabled) { 
      if ((host == null)) {
        host = "localhost";
      }
    }
    
    if (!enabled) {
      if (engine == null) {
        engine = new EngineEntry(host, 0, engineID);
        engineRegistry.addEngine(engine);
      }
      engine.setHost(host);
      engine.setEngineID(engineID);
      engine.setEngineTime(engineTime);
    }
    engine.setEngineBoots(engineBoots);
  }

  /**
   * Builds the entriesByAddress key: ("nms", 162) gives "nms:162". A host given by name and by
   * numeric address yields two different keys.
   */
  private static String trapKey(String host, int i) {
    return host + ":" + i;
  }

  /**
   * With no user and the flag off, the PDU is BER-encoded with the community as both read and
   * write community. Otherwise V3Message encodes it with the shared engine, the registry and the
   * user. The encoded bytes are paired with the length the encoder reports.
   */
  static Packet encodeTrap(String host, int i, SnmpPdu pdu2, SecurityLevels usmUser, String community) throws EncodeException {
    byte abyte0[] = null;
    int j = 0;
    CommunityTarget commtarget = new CommunityTarget(host, i, community, community);
    if (!UnsignedInteger.enabled && usmUser == null) {
      BerEncoder berencoder = new BerEncoder();
      berencoder.encodePdu(pdu2, 1, commtarget.getReadCommunity(),
          commtarget.getWriteCommunity());
      abyte0 = berencoder.getBuffer();
      j = berencoder.getLength();
    } else {
      // The context engine ID and name come from the user, not from the shared engine.
      pdu2.setContextEngineID(usmUser.getEngineID());
      pdu2.setContextName(usmUser.getContextName());
      V3Message v3message = new V3Message(pdu2);
      j = v3message.encodeForEngine(engine, engineRegistry, usmUser);
      abyte0 = v3message.getResult();
    }
    
    Packet packet = new Packet(abyte0, j);
    return packet;
  }

  /**
   * Encodes, resolves the host and sends in one step. An unknown host is rethrown, while other
   * IOExceptions from sending are only logged.
   */
  static void sendEncodedTrap(String host, int i, SnmpPdu pdu2, SecurityLevels usmUser, String community, DatagramSocket datagramsocket)
      throws EncodeException, UnknownHostException {
    try {
      boolean enabled = UnsignedInteger.enabled;
      
      Packet packet = null;
      packet = encodeTrap(host, i, pdu2, usmUser, community);
      DatagramPacket datagrampacket = new DatagramPacket(packet.getData(), packet.getLength());
      datagrampacket.setAddress(InetAddress.getByName(host));
      datagrampacket.setPort(i);
      if (!enabled) {
        if (Log.getLevelInt() == 0) {
          Log.debug("SEND v2c/v3 trap data length = " + packet.getLength() + ", to " + host + ":" + i);
          Log.hexDump(packet.getData(), 0, packet.getLength());
        }
  
        datagramsocket.send(datagrampacket);
      }
    } catch (UnknownHostException unknownhostexception) {
      throw unknownhostexception;
    } catch (IOException ioexception) {
      Log.error(ioexception);
    }
  }

}
