/*
 * Holds the parsed definition of one MIB object as a TreeNode, with its OID, full name, syntax,
 * access, status, table index names and row-status OID. Its role (table, entry, column, table
 * leaf, group, scalar, index) is not stored but worked out from the table flag on this node and
 * its ancestors and from the type code. Lookups walk the firstChild and nextSibling links depth
 * first, comparing OIDs or case-insensitive names. shallowCopy and copy duplicate a node's fields
 * without its links. normalizeTreeNodeNames renames a whole tree through one shared Hashtable and
 * suffixes scalar OIDs. toSnmpObject turns a string into the SnmpValue class picked by a SYN_
 * code.
 */
package com.fenbetix.util;

import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.OctetString;
import com.fenbetix.snmp.OpaqueValue;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.UnsignedInteger;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The class represents a node of MIB data.
 */
public class MibNode extends TreeNode {

    public static final byte SYN_OID = 0;

    public static final byte SYN_STRING = 1;

    public static final byte SYN_INTEGER = 2;

    public static final byte SYN_UNSIGNED = 3;

    public static final byte SYN_GAUGE = 4;

    public static final byte SYN_COUNTER = 5;

    public static final byte SYN_COUNTER64 = 6;

    public static final byte SYN_TIMETICKS = 7;

    public static final byte SYN_IPADDRESS = 8;

    public static final byte SYN_BITS = 9;

    public static final byte SYN_OPAQUE = 10;

    /**
     * Indexed by the SYN_ codes 0 to 10, so both arrays need 11 entries in that order; for example
     * SYN_BITS (9) maps to "String", like SYN_STRING.
     */
    public final static String[] JAVA_OBJECT = {"SnmpOID", "String",
            "int", "SnmpUInt", "SnmpGauge32",
            "SnmpCounter32", "SnmpCounter64", "SnmpTimeTicks",
            "SnmpIpAddress", "String", "SnmpOpaque"};
    
    /**
     * Same indexing as JAVA_OBJECT with fully qualified class names; SYN_COUNTER (5) gives
     * "com.fenbetix.snmp.Counter".
     */
    public final static String[] JAVA_OBJECT_FULL_NAME = {"com.fenbetix.snmp.ObjectIdentifier", 
            "java.lang.String", "int", "com.fenbetix.snmp.UnsignedInteger", 
            "com.fenbetix.snmp.Gauge32", "com.fenbetix.snmp.Counter", "com.fenbetix.snmp.Counter64", "com.fenbetix.snmp.TimeTicks", 
            "com.fenbetix.snmp.IpAddress", "java.lang.String", "com.fenbetix.snmp.OpaqueValue"};
    

    /**
     * Node kind code, kept apart from realSyntaxType; isScalarNode requires the value 1 and
     * isSnmpV2TrapNode tests for 3.
     */
    byte type;

    /**
     * Starts as an empty OID and is changed in place by renameNodes, which appends ".0" for scalar
     * nodes.
     */
    ObjectIdentifier oid = new ObjectIdentifier();

    String fullName = "";

    String description;

    String access;

    String defVal;

    String status;

    String[] objects;

    String[] objectsOIDs; //String format of the OID of objects

    byte realSyntaxType;

    SyntaxType syntax;

    /**
     * A non-null value is what makes isDynamicTable report true.
     */
    ObjectIdentifier rowStatusOID;

    boolean entryStatus = false;

    boolean tableNode = false;

    /**
     * Read on the table node by isIndexNode of its column nodes: a column whose name equals one of
     * these entries counts as an index column.
     */
    String[] tableIndice = null;

    String[] indice = null;

    private boolean implied;

    boolean flagged = false;

    String augments;

    /**
     * Name looked up from the root in getAugmentsTable; the getter returns the found node's parent
     * name, not this value.
     */
    String augmentsTable;

    /**
     * When null, getModuleName falls back to the root node's name.
     */
    private String moduleName;
    
    public MibNode(Comparable name) {
        super(name);
    }

    public MibNode(Comparable name, TreeNode parent) {
        super(name, parent);
    }

    /**
     * Factory used when new children are created, so a MibNode tree grows MibNode children.
     */
    TreeNode newInstance(Comparable name, TreeNode parent) {
        return new MibNode(name, parent);
    }

    /**
     * The copy has no parent and no children; only the fields handled by shallowCopy are carried
     * over.
     */
    TreeNode copy() {
        MibNode clone = new MibNode(getName(), null);
        MibNode.shallowCopy(this, clone);
        return clone;
    }
    
    byte getType() {
        return type;
    }

    void setType(byte type) {
        this.type = type;
    }

    /**
     * The field itself is never handed out here; callers get a new ObjectIdentifier built from it.
     */
    public ObjectIdentifier getOID() {
        return new ObjectIdentifier(oid);
    }

    public void setOID(String oid) {
        setOID(new ObjectIdentifier(oid));
    }

    /**
     * Stores the given object itself, so a later renameNodes that appends ".0" also changes the
     * caller's ObjectIdentifier.
     */
    public void setOID(ObjectIdentifier oid) {
        this.oid = oid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getDefVal() {
        return defVal;
    }

    public void setDefVal(String defVal) {
        this.defVal = defVal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isTableNode() {
        return tableNode;
    }

    public void setTableNode(boolean isTableNode) {
        tableNode = isTableNode;
    }

    public boolean isTableEntryNode() {
        // The root has no parent and so is never a table entry; the cast expects every ancestor to
        // be a MibNode.
        MibNode parent = (MibNode) getParent();
        if (parent == null) {
            return false;
        }
        return parent.isTableNode();
    }

    public boolean isGroupNode() {
        // Leaves, table entries and table columns are excluded first, so only an inner node
        // outside a table's first two levels below the table node can be a group.
        if (isLeaf()) {
            return false;
        }
        if (isTableEntryNode()) {
            return false;
        }
        if (isTableColumnNode()) {
            return false;
        }
        // a group node has at least one leaf child
        for (TreeNode child = getFirstChild(); child != null; child = child
                .getNextSibling()) {
            if (child.isLeaf()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is a table column node,if it is a table column node of a table, the
     * children of the column node are table leaf node.
     */
    public boolean isTableColumnNode() {
        /* Has only one level from a column node to a leafnode */
        if (this.getParent() != null) {
            /*
             * Check if the grand parent is the table node, if yes, the node is
             * a column node
             */
            MibNode grandParent = (MibNode) (this.getParent().getParent());
            // For a child of the root the grandparent is null, so such a node is never a column.
            if (grandParent != null) {
                if (grandParent.isTableNode()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isTableLeafNode() {
        if (isLeaf()) {
            /*
             * Check if one of the parent is a table node, if none, then return
             * false
             */
            TreeNode parent = this.getParent();
            // Checks at most three ancestors (parent, grandparent, great-grandparent); a leaf four
            // levels below a table node returns false.
            for (int i = 0; i < 3; i++) {
                if (parent == null) {
                    return false;
                } else if (((MibNode) parent).isTableNode()) {
                    return true;
                } else {
                    parent = parent.getParent();
                }
            }
            return false;
        }
        return false;
    }

    public boolean isIndexNode() {
        if (!isTableColumnNode()) {
            return false;
        }
        TreeNode parent = this.getParent();
        if (parent == null) {
            return false;
        }
        MibNode super_parent = (MibNode) parent.getParent();
        // Since isTableColumnNode passed, this grandparent is the table node; with index names
        // {"colA"}, a column named "colA" yields true.
        String[] indice = super_parent.tableIndice;
        // A table node without index names never makes any column an index.
        if (indice != null && name != null) {
            for (int i = 0; i < indice.length; i++) {
                if (name.compareTo(indice[i]) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isScalarNode() {
        if (isLeaf() && !isTableColumnNode() && !isTableLeafNode()) {
            // Only nodes whose type code is 1 can be scalars, even if they are leaves outside any
            // table.
            if (this.type != 1) {
                return false;
            } else if (this.isTableNode()) {
                return false;
            } else {
                MibNode parent = (MibNode) this.getParent();
                if (parent != null && parent.isTableNode()) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public SyntaxType getSyntax() {
        return syntax;
    }

    public void setSyntax(SyntaxType syntax) {
        this.syntax = syntax;
    }

    public String getSyntaxType() {
        // Returns null when no syntax has been set, otherwise the type string held by the
        // SyntaxType.
        if (syntax == null) {
            return null;
        }
        return syntax.type;
    }

    public byte getRealSyntaxType() {
        return realSyntaxType;
    }

    public void setRealSyntaxType(byte syntaxType) {
        this.realSyntaxType = syntaxType;
    }

    /**
     * get the indice
     */
    public String[] getIndice() {
        return indice;
    }

    public void setIndice(String[] indice) {
        this.indice = indice;
    }

    public String[] getTableIndice() {
        return tableIndice;
    }

    public void setTableIndice(String[] indices) {
        tableIndice = indices;
    }
    
    public String[] getObjects() {
        return objects;
    }

    public void setObjects(String[] objects) {
        this.objects = objects;
    }
    
    public String[] getObjectsOIDs() {
        return objectsOIDs;
    }

    public void setObjectsOIDs(String[] objectsOIDs) {
        this.objectsOIDs = objectsOIDs;
    }

    /**
     * Strings are duplicated through ByteConverter.cloneString, arrays are rebuilt element by
     * element and OIDs are copied, while syntax, status and defVal are assigned directly. name,
     * parent, children, flagged and moduleName are not copied; a null source array leaves the
     * destination array as it was.
     */
    public static void shallowCopy(MibNode src, MibNode dest) {
        dest.type = src.type;
        dest.oid = copyOid(src.oid);

        dest.fullName = ByteConverter.cloneString(src.fullName);
        dest.description = ByteConverter.cloneString(src.description);
        dest.access = ByteConverter.cloneString(src.access);

        // The SyntaxType object is shared, so changing it through one node shows in the other.
        dest.syntax = src.syntax;

        dest.status = src.status;
        dest.realSyntaxType = src.realSyntaxType;
        dest.defVal = src.defVal;
        if (src.objects != null) {
            dest.objects = new String[src.objects.length];
            for (int i = 0; i < dest.objects.length; i++) {
                dest.objects[i] = ByteConverter.cloneString(src.objects[i]);
            }
        }
        if (null != src.objectsOIDs) {
            dest.objectsOIDs = new String[src.objectsOIDs.length];
            for (int i = 0; i < dest.objectsOIDs.length; i++) {
                dest.objectsOIDs[i] = ByteConverter.cloneString(src.objectsOIDs[i]);
            }
        }
        if (src.tableIndice != null) {
            dest.tableIndice = new String[src.tableIndice.length];
            for (int i = 0; i < dest.tableIndice.length; i++) {
                dest.tableIndice[i] = ByteConverter.cloneString(src.tableIndice[i]);
            }
        }
        if (src.indice != null) {
            dest.indice = new String[src.indice.length];
            for (int i = 0; i < dest.indice.length; i++) {
                dest.indice[i] = ByteConverter.cloneString(src.indice[i]);
            }
        }
        dest.rowStatusOID = copyOid(src.rowStatusOID);
        dest.entryStatus = src.entryStatus;
        dest.tableNode = src.tableNode;
        dest.implied = src.implied;
        dest.augments = ByteConverter.cloneString(src.augments);
        dest.augmentsTable = ByteConverter.cloneString(src.augmentsTable);

    }

    private static ObjectIdentifier copyOid(ObjectIdentifier oid) {
        // A null OID stays null rather than becoming an empty one.
        if (oid == null) {
            return null;
        }
        return new ObjectIdentifier(oid);
    }

    /**
     * Makes the names of the nodes in the tree unique and appends ".0" to
     * the OID and full name of scalar nodes.
     */
    public static void normalizeTreeNodeNames(MibNode root) {
        renameNodes(root, new Hashtable());
    }

    /**
     * Pre-order walk that passes the same Hashtable to every call, so each new name is chosen
     * knowing all names handed out before it in the tree.
     */
    private static void renameNodes(MibNode r, Hashtable table) {
        r.setName(FileUtils.getNewName((String) r.getName(), table));
        // Running the normalization twice appends ".0" twice, turning an OID ending in "2" into
        // one ending in "2.0.0".
        if (r.isScalarNode()) {
            r.oid.append(".0");
            r.fullName += ".0";
        }
        for (MibNode n = (MibNode) r.getFirstChild(); n != null; n = (MibNode) n
                .getNextSibling()) {
            renameNodes(n, table);
        }
    }

    public MibNode findChildNode(String oid) {
        return findChildNode(new ObjectIdentifier(oid));
    }

    public MibNode findChildNode(ObjectIdentifier oid) {
        ObjectIdentifier dst = oid.suboid(0, this.oid.getLength() + 1);
        MibNode child = (MibNode) this.getFirstChild();
        while (child != null) {
            if (dst.equals(child.oid)) {
                return child;
            }
            child = (MibNode) child.getNextSibling();
        }
        return null;
    }

    MibNode findGrandchildNode(ObjectIdentifier oid) {
        // Cuts the target to two more components, but only the children of this node's first child
        // are scanned.
        ObjectIdentifier dst = oid.suboid(0, this.oid.getLength() + 2);
        MibNode child = (MibNode) this.getFirstChild()
                .getFirstChild();
        while (child != null) {
            if (dst.equals(child.oid)) {
                return child;
            }
            child = (MibNode) child.getNextSibling();
        }
        return null;
    }

    /**
     * Converts a string value to the SNMP object of the given syntax type.
     * Returns null for an unsupported type.
     */
    public static SnmpValue toSnmpObject(byte type, String valStr) {
        SnmpValue value = null;
        if (SYN_OID == type) {
            value = new ObjectIdentifier(valStr);
        } else if (SYN_STRING == type || SYN_BITS == type) {
            value = new OctetString(valStr);
        } else if (SYN_INTEGER == type) {
            value = new IntegerValue(valStr);
        } else if (SYN_UNSIGNED == type) {
            value = new UnsignedInteger(valStr);
        } else if (SYN_GAUGE == type) {
            value = new Gauge32(valStr);
        } else if (SYN_COUNTER == type) {
            value = new Counter(valStr);
        } else if (SYN_COUNTER64 == type) {
            value = new Counter64(valStr);
        } else if (SYN_TIMETICKS == type) {
            value = new TimeTicks(valStr);
        } else if (SYN_IPADDRESS == type) {
            value = new IpAddress(valStr);
        } else if (SYN_OPAQUE == type) {
            // Opaque values are built from the bytes ByteConverter.toBytes makes from the string;
            // any code outside 0 to 10 leaves the result null.
            value = new OpaqueValue(ByteConverter.toBytes(valStr));
        }
        return value;
    }

    public ObjectIdentifier getRowStatusOID() {
        return rowStatusOID;
    }

    public void setRowStatusOID(ObjectIdentifier rsOID) {
        this.rowStatusOID = rsOID;
    }

    public boolean isDynamicTable() {
        return rowStatusOID != null;
    }

    public boolean isEntryStatus() {
        return entryStatus;
    }

    public void setEntryStatus(boolean b) {
        entryStatus = b;
    }

    public String getAugments() {
        return augments;
    }

    public void setAugments(String augments) {
        this.augments = augments;
    }

    public String getAugmentsTable() {
        // Returns null when augmentsTable is unset, the node has no root link, or the search from
        // the root finds nothing.
        if (augmentsTable != null && root != null) {
            // if this entry augments another table, return the other table's
            // name
            TreeNode tn = root.search(augmentsTable);
            if (tn != null) {
                // For an augmented entry named "xEntry" under "xTable", the result is "xTable".
                return tn.getParent().getName().toString();
            } else {
                return null;
            }
        }
        return null;
    }

    public void setAugmentsTable(String augments) {
        augmentsTable = augments;
    }

    public boolean isImplied() {
        return implied;
    }

    public void setImplied(boolean implied) {
        this.implied = implied;
    }

    public Vector getTrapNodes() {
        // The root must be a RootNode; the Vector is null until setTrapNodes has been called on
        // it.
        return ((RootNode) getRoot()).trapNodes;
    }

    public boolean isSnmpV2TrapNode() {
        return type == 3;
    }

    public MibNode searchByOID(ObjectIdentifier oid) {
        return searchOidRecursive(this, oid, false);
    }

    /**
     * Pre-order search that tests c, then its subtree, then (when searchSibling is set) its later
     * siblings. The first call passes false, so only the start node's subtree is searched.
     * Recursion depth grows with sibling count as well as tree depth, and getOID builds a new
     * ObjectIdentifier at each visited node.
     */
    MibNode searchOidRecursive(MibNode c, ObjectIdentifier oid,
            boolean searchSibling) {
        if (c.getOID().equals(oid)) {
            return c;
        }

        MibNode tmp = null;

        if (c.firstChild != null) {
            tmp = searchOidRecursive((MibNode) c.firstChild, oid, true);
            if (tmp != null)
                return tmp;
        }

        if (searchSibling && c.nextSibling != null) {
            tmp = searchOidRecursive((MibNode) c.nextSibling, oid, true);
            if (tmp != null)
                return tmp;
        }

        return null;
    }

    public MibNode searchIgnoreCase(String name) {
        // Returns the first node in pre-order whose name matches case-insensitively, searching
        // only this node's subtree.
        return searchNameRecursive(this, name, false);
    }

    private MibNode searchNameRecursive(MibNode c, String name,
            boolean searchSibling) {
        if (c.getName().toString().equalsIgnoreCase(name)) {
            return c;
        }

        MibNode tmp = null;

        if (c.firstChild != null) {
            tmp = searchNameRecursive((MibNode) c.firstChild, name, true);
            if (tmp != null)
                return tmp;
        }

        if (searchSibling && c.nextSibling != null) {
            tmp = searchNameRecursive((MibNode) c.nextSibling, name, true);
            if (tmp != null)
                return tmp;
        }

        return null;
    }

    public MibNode searchIgnoreCase(String name, String parentName) {
        return searchNameWithParent(this, name, parentName, false);
    }

    private MibNode searchNameWithParent(MibNode c, String name,
            String parentName, boolean searchSibling) {
        MibNode tmp;

        // The node's own name and its parent's name must both match case-insensitively, so a node
        // without a parent never matches.
        if (c.getName().toString().equalsIgnoreCase(name)) {
            MibNode parent = (MibNode) c.getParent();
            if (parent != null) {
                if (parent.getName().toString().equalsIgnoreCase(parentName)) {
                    return c;
                }
            }
        }

        if (c.firstChild != null) {
            tmp = searchNameWithParent((MibNode) c.firstChild, name, parentName, true);
            if (tmp != null)
                return tmp;
        }

        if (searchSibling && c.nextSibling != null) {
            tmp = searchNameWithParent((MibNode) c.nextSibling, name, parentName, true);
            if (tmp != null)
                return tmp;
        }

        return null;
    }

    public String getModuleName() {
        if (moduleName != null) {
            return moduleName;
        }
        // Falls back to the root's name, and the root must be a RootNode for this cast.
        return ((RootNode) getRoot()).getName().toString();
    }

    public void setModuleName(String name) {
        moduleName = name;
    }

    public String getModuleIdentity() {
        // Uses the description field of the tree's root.
        return ((MibNode) getRoot()).getDescription();
    }

    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("Name: " + getName() + "\n");
        result.append("OID: " + getOID() + "\n");
        result.append("Full Name: " + getFullName() + "\n");
        result.append("Syntax: " + syntax + "\n");
        result.append("Access: " + access + "\n");
        result.append("Status: " + status + "\n");
        if (defVal != null) {
            result.append("Defval:" + defVal + "\n");
        }
        result.append("isIndexNode: " + isIndexNode() + "\n");
        result.append("isV2Trap: " + isSnmpV2TrapNode() + "\n");
        // The object list is printed only for nodes with type code 3, joined with ", ".
        if (isSnmpV2TrapNode() && objects != null && objects.length > 0) {
            String objectStr = objects[0];
            for (int i = 1; i < objects.length; i++) {
                objectStr += (", " + objects[i]);
            }
            result.append("Objects: " + objectStr + "\n");
        }
        if (indice != null && indice.length > 0) {
            String indicePart = indice[0];
            for (int i = 1; i < indice.length; i++) {
                indicePart += (", " + indice[i]);
            }
            result.append("Index: " + indicePart + "\n");
        }
        if (augments != null) {
            result.append("Augments: " + augments + "\n");
        }
        result.append("Description: " + description + "\n");
        return result.toString();
    }
}
