/*
 * Represents an SNMPv1 trap PDU with its enterprise OID, agent address, generic and specific
 * codes, timestamp and community, and converts it to BER bytes or to a V2Trap. setGeneric and
 * setSpecific keep the two codes consistent with each other. toV2Trap derives the v2 trap OID
 * either from the enterprise OID or from a static table of standard traps. The default agent
 * address and that table are static state built once at class load.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.ElapsedTime;
import com.fenbetix.util.IntHashTable;
import com.fenbetix.util.Log;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class V1Trap extends Pdu implements SnmpValue {

    static public final int COLD_START_TRAP      = 0;
    static public final int WARM_START_TRAP      = 1;
    static public final int LINK_DOWN_TRAP       = 2;
    static public final int LINK_UP_TRAP         = 3;
    static public final int AUTHENTICATION_FAILURE_TRAP  = 4;
    static public final int EGPNEIGHBOR_LOSS_TRAP  = 5;

    ObjectIdentifier enterprise;
    IpAddress ipAddress = defaultAddress;
    InetAddress trapSenderIpAddress;
    int generic = 0;
    int specific = 0;
    long timestamp = 0;
    String community;

    private static final String[] genericNames = {
        "coldStart",
        "warmStart",
        "linkDown",
        "linkUp",
        "authenticationFailure",
        "egpNeighborLoss",
        "enterpriseSpecific"
    };

    static IpAddress defaultAddress = null;

    static {
        try{
            defaultAddress = new IpAddress(InetAddress.getLocalHost().getAddress());
        }catch(UnknownHostException e){
            Log.error(e);
            defaultAddress = new IpAddress("0.0.0.0");
        }
    }

    public V1Trap() {

    }

    public V1Trap(ObjectIdentifier enterpriseOID) {
        this();
        enterprise = new ObjectIdentifier(enterpriseOID);
    }

    public V1Trap(String enterpriseOID) {
        this(new ObjectIdentifier(enterpriseOID));
    }

    /**
     * enterprise and ipAddress are shared with the source object rather than rebuilt, while
     * community goes through ByteConverter.cloneString.
     */
    public V1Trap(V1Trap pdu) {
        super(pdu);
        enterprise = pdu.enterprise;
        ipAddress = pdu.ipAddress;
        generic = pdu.generic;
        specific = pdu.specific;
        timestamp = pdu.timestamp;
        community = ByteConverter.cloneString(pdu.community);
    }

    public static V1Trap decodeV1Trap(byte[] data, int type) throws DecodeException{
        BerDecoder decoder = new BerDecoder(data, type);
        return (V1Trap)decoder.readPdu(false);
    }

    /**
     * The encoder's buffer can be longer than the encoded data, so only the first getLength bytes
     * are copied into the returned array.
     */
    public static byte[] encodeV1Trap(V1Trap trap) throws EncodeException{
        BerEncoder encoder = new BerEncoder();
        encoder.encodeV1Trap(trap, trap.getCommunity());

        byte[] data = encoder.getBytes();
        int length = encoder.getLength();
        byte[] result = new byte[length];
        System.arraycopy(data, 0, result, 0, length);

        return result;
    }

    public ObjectIdentifier getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(ObjectIdentifier enterpriseOID) {
        enterprise = new ObjectIdentifier(enterpriseOID);
    }

    public void setEnterprise(String enterpriseOID) {
        enterprise = new ObjectIdentifier(enterpriseOID);
    }

    public IpAddress getIpAddress() {
        return ipAddress;
    }

    public InetAddress getTrapSenderIpAddress() {
        return trapSenderIpAddress;
    }

    public void setTrapSenderIpAddress(InetAddress ipAddress) {
        this.trapSenderIpAddress = ipAddress;
    }

    public void setIpAddress(IpAddress ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = new IpAddress(ipAddress);
    }

    public void setIpAddress(InetAddress ipAddress) {
        this.ipAddress = new IpAddress(ipAddress.getHostAddress());
    }

    public int getGeneric() {
        return generic;
    }

    /**
     * Indexes the name table, so 6 gives enterpriseSpecific; values below 0 or above 6 give null.
     */
    public String getGenericString() {
        if(generic >= 0 && generic < genericNames.length){
            return genericNames[generic];
        }

        return null;
    }

    /**
     * Any generic below 6 clears specific, since only enterprise-specific traps carry one.
     * Example: setSpecific(3) followed by setGeneric(2) leaves specific 0.
     */
    public void setGeneric(int generic) {
        this.generic = generic;

        // 6: enterprise specific trap
        if (this.generic < 6)
            specific = 0;
    }

    public int getSpecific() {
        return specific;
    }

    /**
     * A positive specific forces generic to 6; zero or a negative value leaves generic unchanged.
     * Example: setSpecific(5) on a linkDown trap makes it generic 6, specific 5.
     */
    public void setSpecific(int specific) {
        this.specific = specific;

        if (specific > 0)
            this.generic = 6;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Scales the stored value by 10 before handing it to ElapsedTime, so 250 becomes 2500.
     */
    public String getTimestampString(){
        return "" + new ElapsedTime(timestamp * 10);
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public VarBind[] getVariables(){
        return getVarBinds();
    }

    public int getType() {
        // -92: SNMPv1 trap PDU
        return -92;
    }

    public String getTypeString() {
        return "V1Trap";
    }

    public V2Trap toV2Trap() {
        return toV2Trap(false);
    }

    /**
     * Maps generic codes 0 to 5 to their standard v2 trap OIDs; generic 6 is not listed because
     * toV2Trap builds that OID from the enterprise OID.
     */
    static IntHashTable trapOidMap = new IntHashTable();

    static {
        trapOidMap.put(COLD_START_TRAP, TrapOids.COLD_START_TRAP_OID);
        trapOidMap.put(WARM_START_TRAP, TrapOids.WARM_START_TRAP_OID);
        trapOidMap.put(LINK_DOWN_TRAP, TrapOids.LINK_DOWN_TRAP_OID);
        trapOidMap.put(LINK_UP_TRAP, TrapOids.LINK_UP_TRAP_OID);
        trapOidMap.put(AUTHENTICATION_FAILURE_TRAP, TrapOids.AUTHENTICATION_FAILURE_TRAP_OID);
        trapOidMap.put(EGPNEIGHBOR_LOSS_TRAP, TrapOids.EGPNEIGHBOR_LOSS_OID);
    }

    final static ObjectIdentifier snmpTrapOid = new ObjectIdentifier(".1.3.6.1.6.3.18.1.3.0");
    final static ObjectIdentifier snmpTrapEnterprise = new ObjectIdentifier(".1.3.6.1.6.3.18.1.4.0");
    /**
     * The index order matters: toV2Trap fills position 0 with ipAddress, position 1 with the
     * community and position 2 with the enterprise OID.
     */
    final static ObjectIdentifier[] trapVarOids = new ObjectIdentifier[]{snmpTrapOid, snmpTrapEnterprise, V2Trap.SNMP_TRAP_ENTERPRISE_OID};

    /**
     * For generic 6, the trap OID is the enterprise OID followed by 0 and specific: enterprise
     * .1.3.6.1.4.1.99 with specific 5 gives .1.3.6.1.4.1.99.0.5. Other codes are looked up in
     * trapOidMap, which holds only 0 to 5. The timestamp and the current varbinds carry over
     * unchanged.
     */
    public V2Trap toV2Trap(boolean addV1TrapVarBinds) {
        ObjectIdentifier trapOid = null;

        if (generic == 6)
        {
            trapOid = new ObjectIdentifier(enterprise);
            trapOid.append(new long[]{0, specific});
        } else {
            trapOid = new ObjectIdentifier((ObjectIdentifier) trapOidMap.get(generic));
        }

        V2Trap trap = new V2Trap(timestamp, trapOid, varBinds.toArray());

        // Each of the three extra varbinds is appended only when no existing varbind already uses
        // its name, so calling this on a trap that already carries them adds no duplicates.
        if (addV1TrapVarBinds) {
            boolean[] existingVBs = new boolean[3];
            for (int i = 0; i < varBinds.size(); i++) {
                VarBind vb = varBinds.get(i);

                for (int j = 0; j < 3; j++) {
                    if (vb.getName().equals(trapVarOids[j]))
                        existingVBs[j] = true;
                }
            }
            for (int i = 0; i < 3; i++) {
                if (!existingVBs[i]) {//not exists, add
                    SnmpValue val = null;
                    if (i == 0) {
                        val = ipAddress;
                    } else if (i == 1) {
                        val = new OctetString(community);
                    } else if (i == 2) {
                        val = enterprise;
                    }

                    trap.addVarBind(new VarBind(new ObjectIdentifier(trapVarOids[i]), val));
                }
            }
        }

        // The v2 trap always takes the agent address as text, whether or not the extra varbinds
        // were added.
        trap.setIpAddress(ipAddress.toString());
        
        return trap;
    }

    public SnmpValue copy(){
        return new V1Trap(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException{
        return encoder.encode(this);
    }

    /**
     * Writes one field per line with CRLF endings, followed by each varbind's own string.
     */
    public String toString(){
        String str = "";

        str += "Community:\t\t" + ByteConverter.convertNull(community) + "\r\n";

        str += "Enterprise OID:\t\t" + getEnterprise() + "\r\n";

        str += "Ip Address:\t\t" + getIpAddress() + "\r\n";

        str += "Generic:\t\t" + getGenericString() + "\r\n";

        str += "Specific:\t\t" + getSpecific() + "\r\n";

        str += "TimeStamp:\t\t" + getTimestampString() + "\r\n";

        int vars = this.getVarBindCount();

        for(int i = 0; i < vars; i++){
            VarBind binder = this.getVarBind(i);
            str += binder.toString() + "\r\n";
        }

        return str;
    }
}
