package com.fenbetix.snmp;

import java.util.Collection;

/**
 * SnmpBaseGroup is to handle the grouped MIB object.
 */
public abstract class SnmpBaseGroup implements SnmpBaseGroupMBean
{       
    MibNode node;
    
    /**
     * Creates an instance of SnmpBaseGroup.
     * @param treeRoot The root node of the MIB tree.
     * @param baseOid The base OID of the group. e.g. 1.3.6.1.2.1.2.1
     */
    public SnmpBaseGroup(MibNode treeRoot, String baseOid)
    {
        // baseOid must resolve to a node under treeRoot, because the result is cast and used at
        // once. The node is marked registered as soon as it is found.
        node = (MibNode)treeRoot.search(new ObjectIdentifier(baseOid));
        node.setRegistered(true);
    }

    

    /**
     * The handler of the node set operation. Override this method to customize the behavior of set operation.  
     * @param vb The VarBind object of the node.
     * @param pdu The request PDU.
     */
    
    public void preSetValue(VarBind vb, SnmpPdu pdu)
    {
    }
    
    
    /**
     * The handler of the node set operation. Override this method to customize the behavior of set operation.  
     * @param vb The VarBind object of the node.
     * @param pdu The request PDU.
     */
    
    public void postSetValue(VarBind vb, SnmpPdu pdu)
    {
    }

     /**
     * The handler of the node set operation. Override this method to customize the behavior of set operation.  
     * @param vb The VarBind object of the node.
     * @param response The response varbinds.
     * @return true by default.
     */
    
    public boolean preSetValue(VarBind vb, Collection response)
    {
        // This base version accepts every varbind, including a null vb. Subclasses override it to
        // return a different result per varbind.
        return true;
    }

    /**
     * The handler of the node set operation. Override this method to customize the behavior of set operation.  
     * @param vb The VarBind object of the node.
     * @param response The response varbinds.
     */
   
    public void postSetValue(VarBind vb, Collection response)
    {
    }
}
