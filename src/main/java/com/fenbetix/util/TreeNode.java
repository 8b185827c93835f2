package com.fenbetix.util;

/**
 * A node of a named tree. Children are kept as a doubly linked list of siblings; every node also
 * knows the root of the tree it was created in or appended to.
 */
public class TreeNode {

    Comparable name;

    TreeNode parent;

    TreeNode firstChild;

    TreeNode previousSibling;

    TreeNode nextSibling;

    /**
     * The root of the tree this node belongs to; a new node without a given root is its own.
     */
    TreeNode root;

    public TreeNode(Comparable name) {
        this.name = name;
        this.root = this;
    }

    /**
     * The node is not linked under root: appendChild or addChild does that.
     */
    public TreeNode(Comparable name, TreeNode root) {
        this.name = name;
        this.root = root == null ? this : root;
    }

    TreeNode newInstance(Comparable name, TreeNode root) {
        return new TreeNode(name, root);
    }

    TreeNode copy() {
        return newInstance(name, null);
    }

    public Comparable getName() {
        return name;
    }

    public Comparable getRawName() {
        return name;
    }

    public void setName(Comparable name) {
        this.name = name;
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public TreeNode getFirstChild() {
        return firstChild;
    }

    public TreeNode getNextSibling() {
        return nextSibling;
    }

    public TreeNode getPreviousSibling() {
        return previousSibling;
    }

    public TreeNode getRoot() {
        return root;
    }

    public boolean isLeaf() {
        return firstChild == null;
    }

    public int getChildNodeCount() {
        int count = 0;
        for (TreeNode n = firstChild; n != null; n = n.nextSibling) {
            count++;
        }
        return count;
    }

    public TreeNode addChild(Comparable name) {
        return appendChild(newInstance(name, root));
    }

    /**
     * Links the node as the last child; it and its subtree take this node's root.
     */
    public TreeNode appendChild(TreeNode node) {
        if (firstChild == null) {
            firstChild = node;
            node.previousSibling = null;
        } else {
            TreeNode last = firstChild;
            while (last.nextSibling != null) {
                last = last.nextSibling;
            }
            last.nextSibling = node;
            node.previousSibling = last;
        }
        node.nextSibling = null;
        node.parent = this;
        setRoot(node, root);
        return node;
    }

    /**
     * Links the node just before refNode, a child of this node.
     */
    public TreeNode insertBefore(TreeNode node, TreeNode refNode) {
        node.previousSibling = refNode.previousSibling;
        node.nextSibling = refNode;
        if (refNode.previousSibling == null) {
            firstChild = node;
        } else {
            refNode.previousSibling.nextSibling = node;
        }
        refNode.previousSibling = node;
        node.parent = this;
        setRoot(node, root);
        return node;
    }

    /**
     * Puts newChild in the place of oldChild, which is unlinked.
     */
    public TreeNode replaceChild(TreeNode oldChild, TreeNode newChild) {
        insertBefore(newChild, oldChild);
        removeNode(oldChild);
        return oldChild;
    }

    /**
     * Unlinks the node from its parent and siblings; its subtree stays with it.
     */
    public void removeNode(TreeNode node) {
        if (node.previousSibling != null) {
            node.previousSibling.nextSibling = node.nextSibling;
        } else if (node.parent != null && node.parent.firstChild == node) {
            node.parent.firstChild = node.nextSibling;
        }
        if (node.nextSibling != null) {
            node.nextSibling.previousSibling = node.previousSibling;
        }
        node.parent = null;
        node.previousSibling = null;
        node.nextSibling = null;
    }

    public boolean isInSameTree(TreeNode node) {
        return node.parent != null && node.getRoot() == getRoot();
    }

    /**
     * Pre-order depth-first search of this node and its subtree for the first node with the name.
     */
    public TreeNode search(Comparable name) {
        if (this.name != null && this.name.compareTo(name) == 0) {
            return this;
        }
        for (TreeNode n = firstChild; n != null; n = n.nextSibling) {
            TreeNode found = n.search(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The last node of the subtree in pre-order: the last child of the last child, and so on.
     */
    public static TreeNode getRightMost(TreeNode node) {
        for (TreeNode child = node.firstChild; child != null; child = node.firstChild) {
            node = child;
            while (node.nextSibling != null) {
                node = node.nextSibling;
            }
        }
        return node;
    }

    /**
     * Hands the node and every node below it to the handler, parents before children.
     */
    public static void traverse(TreeNode node, NodeHandler handler) {
        handler.handleNode(node);
        for (TreeNode n = node.firstChild; n != null; n = n.nextSibling) {
            traverse(n, handler);
        }
    }

    private static void setRoot(TreeNode node, TreeNode root) {
        node.root = root;
        for (TreeNode n = node.firstChild; n != null; n = n.nextSibling) {
            setRoot(n, root);
        }
    }

    public String toString() {
        return String.valueOf(name);
    }
}
