package com.fenbetix.util;

/**
 * Receives each node of a tree walked by TreeNode.traverse.
 */
public interface NodeHandler {
    void handleNode(TreeNode node);
}
