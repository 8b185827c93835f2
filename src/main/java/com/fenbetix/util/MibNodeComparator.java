/*
 * Orders MIB nodes so a node sorts after any node whose name it contains, as decided by
 * MibParser.nodeContainsName; when neither contains the other, the shallower node comes first by
 * depth difference.
 */
package com.fenbetix.util;

import java.util.Comparator;

/**
 * <p>A simple comparator used to sort MIB nodes. </p>
 */
class MibNodeComparator implements Comparator 
{

    private MibNodeComparator(MibParser parser)
	{
		this.owner = parser;
	}

	@Override
	public int compare(Object o1, Object o2) 
    {
        MibNode n1 = (MibNode) o1;
        MibNode n2 = (MibNode) o2;
		Comparable oid1 = n1.getName();
        Comparable oid2 = n2.getName();

		if(MibParser.nodeContainsName(owner, n1, oid2))
			return 1;
		if(MibParser.nodeContainsName(owner, n2, oid1))
			return -1;
		else
			return MibParser.nodeDepth(owner, n1) - MibParser.nodeDepth(owner, n2);
    }

    /**
     * Reports equality with every object, including ones that are not comparators.
     */
    @Override
    public boolean equals(Object o)
    {
        return true;
    }

final MibParser owner;

    // Synthetic constructor
    MibNodeComparator(MibParser parser, AccessTag accessTag)
    {
        this(parser);
    }
}
