package com.fenbetix.snmp;

/**
 * A helper class to reset the ready flag of scalar nodes in unregistered
 * groups and of table nodes with their entries and columns
 */
class ReadyResetHandler implements com.fenbetix.util.NodeHandler {
    public void handleNode(com.fenbetix.util.TreeNode n) {
        MibEntryNode node = (MibEntryNode)n;
        // Group nodes are reset only when unregistered, and only their direct scalar children.
        if (node.isGroupNode()) {
            if (!node.isRegistered()) {
                MibEntryNode r = (MibEntryNode)node.getFirstChild();
                while(r != null) {
                    if (r.isScalarNode()) {
                        r.setReady(false);
                    }
                    r = (MibEntryNode)r.getNextSibling();
                }
            }
        } else if (node.isTableNode()) {
            // The table node, its first child and every child of that first child are reset. A
            // table node must have a child here.
            node.setReady(false);
            MibEntryNode r = (MibEntryNode)node.getFirstChild();
            r.setReady(false);
            r = (MibEntryNode)r.getFirstChild();
            while(r != null) {
                r.setReady(false);
                r = (MibEntryNode)r.getNextSibling();
            }
        }
    }
}
