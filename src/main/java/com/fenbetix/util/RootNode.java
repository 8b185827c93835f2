/*
 * Tree root that also holds the trap node Vector which MibNode.getTrapNodes reads from any node of
 * its tree.
 */
package com.fenbetix.util;

import java.util.Vector;

public class RootNode extends MibNode {
    Vector trapNodes;
    
    public RootNode(Comparable Name) {
        super(Name);
    }

    public void setTrapNodes(Vector trapNodes) {
        this.trapNodes = trapNodes;
    }
}
