package com.fenbetix.util;

/**
 * A trap read from a MIB module: an SMIv1 TRAP-TYPE (enterprise and trap number) or an SMIv2
 * NOTIFICATION-TYPE (its node).
 */
public class TrapType {

    MibNode node;
    String name;
    String description;
    String enterpriseName;
    String enterpriseOID;
    int trapNumber;
    String[] variables;
    String[] variableOIDs;

    TrapType() {
    }

    TrapType(MibNode node) {
        setValue(node);
    }

    /**
     * Takes name, description, objects and their OIDs from a NOTIFICATION-TYPE node.
     */
    void setValue(MibNode node) {
        this.node = node;
        name = node.getName().toString();
        description = node.getDescription();
        variables = node.getObjects();
        variableOIDs = node.getObjectsOIDs();
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public String getEnterpriseOID() {
        return enterpriseOID;
    }

    public int getTrapNumber() {
        return trapNumber;
    }

    void setTrapNumber(int trapNumber) {
        this.trapNumber = trapNumber;
    }

    public String[] getVariables() {
        return variables;
    }

    public String[] getVariableOIDs() {
        return variableOIDs;
    }

    /**
     * The notification's OID; for an SMIv1 trap enterprise.0.trapNumber, as RFC 2576 maps it.
     */
    public String getOID() {
        if (node != null) {
            return node.getOID().toString();
        }
        return enterpriseOID == null ? null : enterpriseOID + ".0." + trapNumber;
    }
}
