package com.fenbetix.snmp;

import com.fenbetix.util.TreeNode;

/**
 * A node below the root. A scalar or a table cell answers requests while it is ready; a cell
 * holds the row (TableEntry) it belongs to.
 */
public class MibEntryNode extends MibNode
{
    boolean ready = true;
    TableEntry tableEntryObject;

    public MibEntryNode(Comparable name)
    {
        super(name);
    }

    public MibEntryNode(Comparable name, TreeNode root)
    {
        super(name, root);
    }

    public boolean isReady() { return ready; }
    public void setReady(boolean ready) { this.ready = ready; }
    public TableEntry getTableEntryObject() { return tableEntryObject; }
    public void setTableEntryObject(TableEntry entry) { tableEntryObject = entry; }
}
