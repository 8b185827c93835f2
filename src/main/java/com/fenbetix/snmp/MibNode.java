package com.fenbetix.snmp;

import com.fenbetix.util.SortedTreeNode;
import com.fenbetix.util.TreeNode;

import java.util.ArrayList;

/**
 * A node of the agent's MIB tree, named by its full ObjectIdentifier. Children are kept in OID
 * order. A group or table node names the MBean that serves its objects (objectName); a scalar or
 * column names its attribute (mibNodeName). Children created here are MibEntryNodes.
 */
public class MibNode extends SortedTreeNode
{
    String mibNodeName;
    String objectName;
    byte realSyntaxType = -1;
    /**
     * 1 not-accessible, 2 read-only, 3 read-write, 4 read-create.
     */
    int access;
    boolean groupNode;
    boolean scalarNode;
    boolean tableNode;
    boolean tableColumnNode;
    boolean indexNode;
    boolean registered;
    boolean entryStatus;
    String[] indice;
    String rowStatusOID;
    SnmpTable snmpTable;

    public MibNode(String oid)
    {
        this(new ObjectIdentifier(oid));
    }

    public MibNode(Comparable name)
    {
        super(name);
    }

    public MibNode(Comparable name, TreeNode root)
    {
        super(name, root);
    }

    protected TreeNode newInstance(Comparable name, TreeNode root)
    {
        return new MibEntryNode(name, root);
    }

    /**
     * oid is the child's full dotted OID.
     */
    public TreeNode addChild(String oid)
    {
        return addChild(new ObjectIdentifier(oid));
    }

    public boolean removeChild(ObjectIdentifier oid)
    {
        for (TreeNode n = getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (oid.equals(n.getName()))
            {
                removeNode(n);
                return true;
            }
        }
        return false;
    }

    public TreeNode getChildNode(int index)
    {
        TreeNode n = getFirstChild();
        for (int i = 0; n != null && i < index; i++)
            n = n.getNextSibling();
        return n;
    }

    /**
     * The table whose column covers oid, for a row that does not exist yet; null when oid lies
     * under no table.
     */
    public MibNode findNode(ObjectIdentifier oid)
    {
        MibNode table = null;
        for (MibNode n = this; n != null; )
        {
            if (n.isTableNode())
                table = n;
            MibNode c = (MibNode) n.getFirstChild();
            while (c != null && !oid.startsWith((ObjectIdentifier) c.getName()))
                c = (MibNode) c.getNextSibling();
            n = c;
        }
        return table;
    }

    /**
     * The tables whose columns give this column's row indexes: the table the node belongs to.
     */
    public MibNode[] getTableNodes()
    {
        TreeNode n = this;
        while (n != null && !((MibNode) n).isTableNode())
            n = n.getParent();
        return n == null ? new MibNode[0] : new MibNode[] { (MibNode) n };
    }

    /**
     * Every scalar and table cell below this node, in OID order.
     */
    public MibEntryNode[] getEntries()
    {
        ArrayList list = new ArrayList();
        for (SortedTreeNode n = getNext(); n != null; n = n.getNext())
        {
            MibEntryNode e = (MibEntryNode) n;
            if (e.isScalarNode() || e.isTableLeafNode())
                list.add(e);
        }
        return (MibEntryNode[]) list.toArray(new MibEntryNode[list.size()]);
    }

    /**
     * A cell of a table: its parent is a column.
     */
    public boolean isTableLeafNode()
    {
        TreeNode p = getParent();
        return p instanceof MibNode && ((MibNode) p).tableColumnNode;
    }

    public String getMibNodeName() { return mibNodeName; }
    public void setMibNodeName(String name) { mibNodeName = name; }
    public String getObjectName() { return objectName; }
    public void setObjectName(String name) { objectName = name; }
    public byte getRealSyntaxType() { return realSyntaxType; }
    public void setRealSyntaxType(byte type) { realSyntaxType = type; }
    public int getAccess() { return access; }
    public void setAccess(int access) { this.access = access; }
    public boolean isGroupNode() { return groupNode; }
    public void setGroupNode(boolean b) { groupNode = b; }
    public boolean isScalarNode() { return scalarNode; }
    public void setScalarNode(boolean b) { scalarNode = b; }
    public boolean isTableNode() { return tableNode; }
    public void setTableNode(boolean b) { tableNode = b; }
    public boolean isTableColumnNode() { return tableColumnNode; }
    public void setTableColumnNode(boolean b) { tableColumnNode = b; }
    public boolean isIndexNode() { return indexNode; }
    public void setIndexNode(boolean b) { indexNode = b; }
    public boolean isRegistered() { return registered; }
    public void setRegistered(boolean b) { registered = b; }
    public boolean isEntryStatus() { return entryStatus; }
    public String[] getIndice() { return indice; }
    public void setIndice(String[] indice) { this.indice = indice; }
    public String getRowStatusOID() { return rowStatusOID; }
    /**
     * Set on a table node: the OID of its RowStatus column.
     */
    public void setRowStatusOID(String oid) { rowStatusOID = oid; }
    public SnmpTable getSnmpTable() { return snmpTable; }
}
