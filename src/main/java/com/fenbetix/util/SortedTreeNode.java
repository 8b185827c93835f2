/*
 * Keeps each node's children ordered by name. New children are placed by a binary search over a
 * snapshot of the current siblings. search moves right along siblings while the name is larger and
 * goes down into children when it runs out of siblings. getNext gives the next node in pre-order.
 * Insertion, search and getNext lock the root node object, so these operations on one tree do not
 * interleave.
 */
package com.fenbetix.util;

public class SortedTreeNode extends TreeNode {

    public SortedTreeNode(Comparable Name) {
        super(Name);
    }

    public SortedTreeNode(Comparable name, TreeNode parent) {
        super(name, parent);
    }

    protected TreeNode newInstance(Comparable Name, TreeNode parent) {
        return new SortedTreeNode(Name, parent);
    }

    public TreeNode addChild(Comparable name) {
        // Creates the node through newInstance and places it with the sorted addChild below.
        TreeNode node = newInstance(name, this.root);
        addChild(node);
        return node;
    }

    public TreeNode appendChild(TreeNode node) {
        // Routed through the sorted insert so appending cannot break the name order.
        return addChild(node);
    }

    public TreeNode addChild(TreeNode newNode) {
        // if it's already in the same tree, detach it first
        if (isInSameTree(newNode)) {
            removeNode(newNode);
        }

        synchronized (root) {
            Comparable name = newNode.getRawName();

            // With no children yet, the first child is simply appended.
            if (this.firstChild == null) {
                return super.appendChild(newNode);
            }

            // The sibling chain is copied into an array so FileUtils.binarySearchNextElement can
            // search it by index.
            TreeNode[] children = new TreeNode[getChildNodeCount()];
            TreeNode tn = this.firstChild;
            int index = 0;
            do {
                children[index++] = tn;
                tn = tn.nextSibling;
            } while (tn != null);

            TreeNode foundNode;
            foundNode = (TreeNode) FileUtils.binarySearchNextElement(children,
                    name);
            // A null result appends the node at the end; otherwise the node goes directly before
            // the returned sibling.
            if (foundNode == null) {
                return super.appendChild(newNode);
            }

            return insertBefore(newNode, foundNode);
        }
    }

    public TreeNode search(Comparable name) {

        TreeNode n = this;
        synchronized (n.getRoot()) {
            for (;;) {
                // Names are compared with the overridable compareTo, so subclasses can change the
                // ordering used for lookups.
                int diff = compareTo(name, n.getName());

                // A name smaller than the current node can only lie under the previous sibling; it
                // is found only if it is not larger than the name of the node getRightMost returns
                // for that sibling.
                if (diff < 0) {
                    // With no previous sibling the name is smaller than everything at this level,
                    // so the search ends.
                    if (n.previousSibling == null) {
                        // there is no chlid and sibling after that, so we do
                        // not need
                        // to continue to search
                        return null;
                    } else {
                        TreeNode rightMost = getRightMost(n.previousSibling);
                        int diff2 = compareTo(name, rightMost.getName());

                        if (diff2 > 0) {
                            // it is not in the range of sibling
                            return null;
                        } else if (diff2 == 0) {
                            return rightMost;
                        } else {
                            n = n.previousSibling; // continue in the left sibling's children
                        }
                    }
                } else if (diff == 0) {
                    return n;
                } else if (n.nextSibling != null) {
                    n = n.nextSibling;
                    continue;
                }

                n = n.firstChild;
                // Reaching a node with no children while the name is still larger means it is not
                // in the tree.
                if (n == null) {
                    Log.debug("First childnode is null");
                    return null;
                }
            }//for
        }//synchronized
    }

    /**
     * Pre-order successor: first child, else next sibling, else the next sibling of the nearest
     * ancestor that has one. Returns null after the last node. The casts expect the whole tree to
     * be SortedTreeNode objects.
     */
    public SortedTreeNode getNext() {

        TreeNode n = this;
        synchronized (n.getRoot()) {
            TreeNode child = n.getFirstChild();
            if (child != null) {
                return (SortedTreeNode) child;
            }

            TreeNode sib = n.getNextSibling();
            if (sib != null) {
                return (SortedTreeNode) sib;
            }

            //not found from it's first child and next sibling, search it's parent
            for (;;) {
                TreeNode parent = n.getParent();
                if (parent == null) {
                    return null; //search to tree end
                }

                sib = parent.getNextSibling();
                if (sib != null) {
                    return (SortedTreeNode) sib;
                }

                n = parent;
            }
        }
    }

    protected int compareTo(Comparable name1, Comparable name2) {
        // name1 must not be null, since compareTo is called on it.
        return name1.compareTo(name2);
    }

}
