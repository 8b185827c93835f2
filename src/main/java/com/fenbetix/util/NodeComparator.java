/*
 * Orders MibNode objects for the given MibParser. A node that the parser reports as containing the
 * other node's name sorts after that node. Otherwise, the node with the smaller nodeDepth comes
 * first.
 */
package com.fenbetix.util;

import java.util.Comparator;

/* Orders MIB nodes by name containment first, then by depth */
class NodeComparator implements Comparator
{
    private final com.fenbetix.util.MibParser sorter;
    private NodeComparator(com.fenbetix.util.MibParser sorter)
    {
        this.sorter = sorter;
    }
    public int compare(Object o1, Object o2)
    {
        com.fenbetix.util.MibNode mn1 = (com.fenbetix.util.MibNode)o1;
        com.fenbetix.util.MibNode mn2 = (com.fenbetix.util.MibNode)o2;
        
        java.lang.Comparable mname1 = mn1.getName(), mname2 = mn2.getName();
        
        if (com.fenbetix.util.MibParser.nodeContainsName(sorter, mn1, mname2))
        {
            // mn2's name is in mn1
            return 1;
        }
        if (com.fenbetix.util.MibParser.nodeContainsName(sorter, mn2, mname1))
        {
            // mn1's name is in mn2
            return -1;
        }
        // Depth difference: depths 2 and 5 give -3, so the shallower node sorts first.
        return com.fenbetix.util.MibParser.nodeDepth(sorter, mn1) - com.fenbetix.util.MibParser.nodeDepth(sorter, mn2);
    }

    public boolean equals(Object o)
    {
        return true;
    }
}
