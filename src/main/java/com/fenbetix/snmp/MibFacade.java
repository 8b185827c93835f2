package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibParseException;
import com.fenbetix.util.MibNode;
import com.fenbetix.util.MibParser;
import com.fenbetix.util.MibRegistry;
import com.fenbetix.util.ResourceLoader;
import com.fenbetix.util.RootNode;
import com.fenbetix.util.StringSplitter;
import com.fenbetix.util.SyntaxType;
import com.fenbetix.util.Translation;
import com.fenbetix.util.TreeNode;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Vector;

/**
 * A facade for the MIB related classes.	<P>
 */

public final class MibFacade {

    /**
     * The singleton instance of this class
     */

    private static MibFacade INSTANCE = new MibFacade();

    // Constructor
    private MibFacade() {
    }

    /**
     *	Sets whether to resolve SYNTAX field of MIB nodes when parsing MIB.
     *	Set it to false if you don't want to lookup the value of syntax types.
     */

    public static void setResolveSyntax(boolean b) {
        // This is a static, process-wide switch rather than a per-call option, so it affects every
        // parse that follows until it is changed again.
        MibParser.setResolveSyntax(b);
    }

    /**
     * Loads multiple mib files, also resolve the syntax field.
     */

    public static void loadMibs(String[] files)
            throws java.io.IOException, MibParseException {
        // Overloads without a resolveSyntax flag default to true.
        loadMibs(files, true);
    }

    /**
     *	Loads multiple mib files.
     */

    public static void loadMibs(String[] files, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        MibRegistry.loadMibs(files, resolveSyntax);
    }

    /**
     *	Loads multiple mib files, also resolve the syntax field.
     */

    public static void loadMibs(String[] files, String specialResourcePath)
            throws java.io.IOException, MibParseException {
        loadMibs(files, true, specialResourcePath);
    }

    /**
     *	Loads multiple mib files.
     */

    public static void loadMibs(String[] files, boolean resolveSyntax, String specialResourcePath)
            throws java.io.IOException, MibParseException {
        MibRegistry.loadMibs(files, resolveSyntax, specialResourcePath);
    }

    /**
     * Loads a given MIB, also resolving the syntax field.
     */

    public static void loadMib(String fileName)
            throws java.io.IOException, MibParseException {
        // A null directory is passed on when no directory is given.
        loadMib(fileName, null);
    }

    /**
     * Loads a given MIB, also resolving the syntax field.
     */

    public static void loadMib(String fileName, String directoryName)
            throws java.io.IOException, MibParseException {
        loadMib(fileName, true, directoryName);
    }

    /**
     * Loads a given MIB.
     */

    public static void loadMib(String fileName, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        loadMib(fileName, resolveSyntax, null);
    }

    /**
     * Loads a given MIB.
     */

    public static void loadMib(String fileName, boolean resolveSyntax, String directoryName)
            throws java.io.IOException, MibParseException {
        MibRegistry.loadMib(fileName, resolveSyntax, directoryName);
    }

    /**
     * Loads a given MIB.
     */

    public static void loadMib(Reader reader, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        MibRegistry.loadMib(reader, resolveSyntax, null);
    }

    /**
     * Loads a given MIB.
     */

    public static void loadMib(Reader reader, boolean resolveSyntax, String directoryName)
            throws java.io.IOException, MibParseException {
        MibRegistry.loadMib(reader, resolveSyntax, directoryName);
    }


    /**
     * Loads the given MIBs.
     */

    public static void loadMibs(Reader[] readers, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        MibRegistry.loadMibs(readers, resolveSyntax, null);
    }

    /**
     * Loads MIB-II module explicitly.
     */

    public static void loadMib2() {
        try {
            // The resource is fetched twice, once as a reader for the content and once as a URL
            // whose string is passed at the load call; both must exist or nothing is loaded.
            java.io.Reader r = ResourceLoader.getResourceAsReader("RFC1213.MIB");
            if (r == null) {
                Log.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            java.net.URL url = ResourceLoader.getResource("RFC1213.MIB");
            if (url == null) {
                Log.warn("Loading MIB-II from resource bundle failed. You may need to use loadMib method to load MIB-II explicitly.");
                return;
            }
            MibRegistry.loadMib(r, url.toString());
        } catch (Exception e) {
            // Any failure is only logged and never propagated, so this method returns normally
            // even when MIB-II was not loaded.
            Log.error(e);
        }
    }


    /**
     * Unloads a given MIB
     */

    public static void unloadMib(String fileName) {
        MibRegistry.unloadMib(fileName);
    }

    /**
     *	Unloads all MIBs.
     */

    public static void unloadAllMibs() {
        MibRegistry.unloadAllMibs();
    }

    /**
     * Returns whether or not a given MIB is loaded
     */

    public static boolean isMibFileLoaded(String fileName) {
        return MibParser.isMibFileLoaded(fileName);
    }

    /**
     *	Returns whether any MIB file is loaded.
     */

    public static boolean isMibFileLoaded() {
        return MibParser.isMibFileLoaded();
    }

    /**
     *	Looks up the object Id corresponding to the given name. e.g.: lookupOID("ifTable");
     */

    public static ObjectIdentifier lookupOID(String name) {
        return lookupOID(name, null, true);
    }

    /**
     *	Looks up the object Id corresponding to the given name. e.g.: lookupOID("ifTable");
     *
     *	@param scalar if this param is true and the <code>name</code> represents a scalar node,
     *				then it'll return name.0 object identifier.
     */

    public static ObjectIdentifier lookupOID(String name, boolean scalar) {
        return lookupOID(name, null, scalar);
    }

    /**
     *	Looks up the object Id corresponding to the given name. e.g.: lookupOID("ifTable");
     *
     *	@param moduleName The MIB module name. If it's not null, then <code>name</code> is
     *						unique in this module.
     */

    public static ObjectIdentifier lookupOID(String name, String moduleName) {
        return lookupOID(name, moduleName, true);
    }

    /**
     *	Looks up the object Id corresponding to the given name. e.g.: lookupOID("ifTable");
     *
     *	@param moduleName The MIB module name. If it's not null, then <code>name</code> is
     *				unique in this module.
     *	@param scalar if this param is true and the <code>name</code> represents a scalar node,
     *				then it'll return name.0 object identifier.
     */

    public static ObjectIdentifier lookupOID(
            String name,
            String moduleName,
            boolean scalar) {
        // if name begins with '.', then remove it
        if (name.startsWith(".")) {
            // Only one leading dot is removed, so ".1.3.6" and "1.3.6" resolve alike.
            name = name.substring(1);
        }

        // This name is answered directly as .0.0 before any splitting or registry lookup.
        if ("ccitt.0".equals(name)) {
            return new ObjectIdentifier(".0.0");
        }

        int dotIndex = name.indexOf(".");
        if (dotIndex < 0) {
            // A single name with a module is looked up under the key "name:module"; null comes
            // back when the name is unknown.
            return (moduleName == null) ? MibRegistry.lookupOID(name) : MibRegistry.lookupOID(name + ":" + moduleName);
        }
        String firstName = name.substring(0, dotIndex);
        String rest = name.substring(dotIndex + 1);

        // return directly for a numeric OID such as 1.3.6.1
        if (ByteConverter.isDigit(firstName)) {
            // Only the first component is tested, so any name starting with a number is returned
            // as given, without checking the rest.
            return new ObjectIdentifier(name);
        }

        // A second component that is a number, as in "ifDescr.1", skips the path walk and is
        // handled by the base lookup below.
        if (!ByteConverter.isDigit(rest)) {
            int nextDotIndex = name.indexOf(".", dotIndex + 1);
            int len = (nextDotIndex < 0) ? name.length() : nextDotIndex;
            String reservedName = name.substring(dotIndex + 1, len);

            // a path of names such as iso.org.dod; a numeric second part is handled below
            if (!ByteConverter.isDigit(reservedName)) {
                // Example: "iso.org.dod.1.2" gives the tokens iso, org, dod, 1 and 2.
                String[] tokens = StringSplitter.parse(name, '.');
                ArrayList roots = MibRegistry.getRoots();
                int size = roots.size();
                MibNode node = null;
                String token0 = tokens[0];

                // walk down each tree along the names until a numeric token or the last token is reached
                search:
                for (int rootIndex = 0; rootIndex < size; rootIndex++) {
                    // Each root is tried in turn; the first token is matched ignoring case.
                    node = ((MibNode) roots.get(rootIndex)).searchIgnoreCase(token0);
                    if (node == null) {
                        continue;
                    }
                    for (int i = 1; i < tokens.length; i++) {
                        if (ByteConverter.isDigit(tokens[i])) {
                            // A numeric token ends the walk and leaves node at the last matched
                            // name.
                            break search;
                        }
                        node = (MibNode) node.getFirstChild();
                        // Each later name must be a direct child of the previous match, compared
                        // ignoring case.
                        while (node != null && !tokens[i].equalsIgnoreCase(node.getName().toString())) {
                            node = (MibNode) node.getNextSibling();
                        }
                        if (node == null) {
                            // A name with no matching child leaves node null and moves on to the
                            // next root.
                            break;
                        }
                        if (i == tokens.length - 1) {
                            break search;
                        }
                    }
                }

                // Null here means no root holds the whole name path, or the last root tried
                // failed.
                if (node == null) {
                    return null;
                }

                ObjectIdentifier oidPrefix = node.getOID();
                int oidIndex = tokens.length - 1;

                // skip the trailing numeric tokens
                while (oidIndex >= 0 && ByteConverter.isDigit(tokens[oidIndex])) {
                    oidIndex--;
                }

                // Only the trailing run of numeric tokens is appended; "iso.org.dod.1.2" yields
                // the OID of dod followed by ".1.2".
                if (oidIndex != tokens.length - 1) {
                    String restPart = "";
                    for (int i = oidIndex + 1; i < tokens.length; i++) {
                        restPart += "." + tokens[i];
                    }

                    oidPrefix.append(restPart);
                }
                if (!scalar) {
                    return oidPrefix;
                }
                // The scalar check uses the last matched name node, not the instance.
                if (!node.isScalarNode()) {
                    return oidPrefix;
                }
                // An existing trailing ".0" is kept, so "sysDescr.0" does not become
                // "sysDescr.0.0".
                if (!oidPrefix.endsWith(".0")) {
                    oidPrefix.append(".0");
                }
                return oidPrefix;
            }
        }
        // look up the first name and append the rest of the OID to it
        ObjectIdentifier baseOid;
        if (moduleName == null) {
            // Only the first component is looked up by name; the rest is appended as numbers.
            baseOid = MibRegistry.lookupOID(firstName);
        } else {
            baseOid = MibRegistry.lookupOID(firstName + ":" + moduleName);
        }
        // An unknown first name makes oid null.
        ObjectIdentifier oid = (baseOid == null) ? null : baseOid.append(rest);
        // The scalar test uses the plain name and ignores moduleName and the scalar flag.
        boolean isScalar = MibRegistry.isScalarNode(firstName);

        if (!isScalar || oid == null) {
            return oid;
        }
        // A trailing ".0.0" is cut by one component, so the instance part ends in a single ".0".
        if (oid.endsWith(".0.0")) {
            oid = oid.suboid(0, oid.getLength() - 1);
        }
        return oid;
    }

    /**
     * Gives name of a given OID.
     *
     * @param oid The dotted string representation of Object Identifier.
     * @param full Whether to get the full name
     *
     * @return A possible name corresponding to this OID in MIB module, or null if this OID is not found.
     */

    public static String translateOID(String oid, boolean full) {
        // An exact node match is tried first.
        MibNode node = MibRegistry.get(oid);
        if (node != null) {
            return formatOidName(oid, node, full);
        }

        // If there is no exact match, the broader searchOther lookup is tried; null is returned
        // only when both fail.
        node = MibRegistry.searchOther(new ObjectIdentifier(oid));
        if (node != null) {
            return formatOidName(oid, node, full);
        }
        return null;
    }

    /**
      * Gives name of a given OID.
      *
      * @param oid The ObjectIdentifier instance
      * @param full Whether to get the full name
      *
      * @return A possible name corresponding to this OID in MIB module, or null if this OID is not found.
    */

    public static String translateOID(ObjectIdentifier oid, boolean full) {
        return translateOID(oid.toString(), full);
    }

    /**
     * Gets the trap name of SNMPv1 trap.
     */

    public static String translateSnmpV1Trap(V1Trap trap) {
        return translateSnmpV1Trap(trap.getEnterprise(),
                trap.getGeneric(),
                trap.getSpecific());
    }

    /**
     * Gets the trap name of SNMPv1 trap.
     */

    public static String translateSnmpV1Trap(
            ObjectIdentifier trapEnterprise,
            int generic,
            int specific) {
        // Generic traps 0 to 5 map to fixed names. Other values, including 6 and negatives, fall
        // through to the enterprise lookup.
        if (generic < 6) {
            if (generic == 0) {
                return "coldStart";
            }
            if (generic == 1) {
                return "warmStart";
            }
            if (generic == 2) {
                return "linkDown";
            }
            if (generic == 3) {
                return "linkUp";
            }
            if (generic == 4) {
                return "authenticationFailure";
            }
            if (generic == 5) {
                return "egpNeighborLoss";
            }
        }

        // the specific trap number is treated as unsigned
        long l = specific & 0xFFFFFFFFL;
        // The key is enterprise + ".0." + specific; a specific of -1 becomes 4294967295.
        String oidStr = trapEnterprise.toString() + ".0." + l;
        return MibRegistry.getSnmpV1TrapName(oidStr);
    }

    /**
     * Gives textual representation of a value bound to the OID.
     *
     * @param oid The object identifier
     * @param value The value to be formated
     */

    public static String translateValue(String oid, String value) {
        if (value == null) {
            return null;
        }
        MibNode node = MibRegistry.get(oid);

        String ps = formatValue(value, node);

        // When there is no node or no formatted form, the raw value is returned unchanged, so only
        // a null input gives null.
        if (ps == null) {
            ps = value;
        }
        return ps;
    }

    /**
     * Gives the textual representation of a value bound to the OID.
     *
     * @param oid the ObjectIdentifier instance
     * @param value The value to be formated
     */

    public static String translateValue(ObjectIdentifier oid, String value) {
        return translateValue(oid.toString(), value);
    }

    /**
     *	Gets the translation of an oid and its value, this method calls translate(oid.toString(), value, isLongName)
     *
     *	@param oid The ObjectIdentifier instance
     *	@param value The original value in string representation.
     *	@param isLongName Whether the textual representation of the oid is the long name,
     *					  otherwise it's the short name.
     */

    public static Translation translate(ObjectIdentifier oid, String value, boolean isLongName) {
        return translate(oid.toString(), value, isLongName);
    }

    /**
     *	Gets the translation of an oid and its value.
     *
     *	@param oid The dotted string representation of the Object Identifier.
     *	@param value The original value in string representation.
     *	@param isLongName Whether the textual representation of the oid is the long name,
     *					  otherwise it's the short name.
     */

    public static Translation translate(String oid, String value, boolean isLongName) {
        // get the MibNode by searching from the tree
        MibNode node = MibRegistry.get(oid);
        // Unlike translateOID, there is no searchOther fallback here.
        if (node == null) {
            return null;
        }
        // get oid string representation
        oid = formatOidName(oid, node, isLongName);
        // get formated value
        value = formatValue(value, node);
        return new Translation(oid, value);
    }

    /**
     * Returns a MibNode instance, which is the root of the MIB tree.
     *
     * @param fileName Name of MIB file.
     *
     * @return the root node of the MIB tree.
     */

    public static MibNode parseMib(String fileName)
            throws java.io.IOException, MibParseException {
        return parseMib(fileName, true);
    }

    /**
     * Returns a MibNode instance, which is the root of the MIB tree.
     *
     * @param mibReader Reader of MIB file.
     * @param resolveSyntax Whether to resolve syntax type
     *
     * @return the root node of the MIB tree.
     */

    public static MibNode parseMib(Reader mibReader, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        // Traps are attached to the root only when a root exists; otherwise they are dropped.
        MibParser loader = MibParser.loadMib(mibReader, resolveSyntax);
        RootNode root = (RootNode) loader.getRoot();
        if (root != null) {
            root.setTrapNodes(loader.getTraps());
        }

        return root;
    }

    /**
     * Returns a MibNode instance, which is the root of the merged MIB tree.
     *
     * @param mibReaders Readers of MIB files.
     * @param resolveSyntax Whether to resolve syntax type of the first MIB
     *
     * @return the root node of the MIB tree.
     */

    public static MibNode parseMibs(Reader[] mibReaders, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        // At least one reader is required. Only the first is parsed with resolveSyntax; the rest
        // use the loadMib overload without the flag.
        MibParser loader = MibParser.loadMib(mibReaders[0], resolveSyntax);
        RootNode root = (RootNode) loader.getRoot();
        Vector traps = new Vector();
        traps.addAll(loader.getTraps());

        for (int i = 1; i < mibReaders.length; i++) {
            // A parser that yields null is skipped without ending the merge.
            MibParser subLoader = MibParser.loadMib(mibReaders[i]);
            if (subLoader == null) {
                continue;
            }
            // Traps are collected even from files whose tree is null.
            traps.addAll(subLoader.getTraps());
            MibNode subTree = subLoader.getRoot();
            if (subTree != null) {
                // If earlier trees were null, the first non-null tree becomes the root, and its
                // parser receives the trees that follow.
                if (root == null) {
                    root = (RootNode) subTree;
                    loader = subLoader;
                    continue;
                }

                TreeNode firstNode = subTree.getFirstChild();
                if (firstNode != null) {
                    // Only the first grandchild of each later tree is merged, by the parser that
                    // owns the root.
                    loader.addOtherSubTree((MibNode) firstNode.getFirstChild());
                }
            }
        }
        if (root != null) {
            root.setTrapNodes(traps);
        }

        return root;
    }


    /**
     * Returns a MibNode instance, which is the root of the MIB tree.
     *
     * @param fileName Name of MIB file.
     * @param resolveSyntax Whether to resolve syntax field of MIB nodes.
     *
     * @return the root node of the MIB tree.
     */

    public static MibNode parseMib(String fileName, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        MibParser loader = MibParser.loadMib(fileName, resolveSyntax);
        RootNode root = (RootNode) loader.getRoot();
        if (root != null) {
            root.setTrapNodes(loader.getTraps());
        }

        return root;
    }

    /**
     * Returns a MibNode instance, which is the root of the MIB tree.
     *
     * @param fileNames the path names of MIB files.
     *
     * @return the root of MIB tree, or null if no MIB tree was loaded.
     */

    public static MibNode parseMibs(String[] fileNames)
            throws java.io.IOException, MibParseException {
        return parseMibs(fileNames, true);
    }

    /**
     * Returns a MibNode instance, which is the root of the MIB tree.
     *
     * @param fileNames the path names of MIB files.
     * @param resolveSyntax whether to do syntax resolution for the first MIB.
     *
     * @return the root of MIB tree, or null if no MIB tree was loaded.
     */

    public static MibNode parseMibs(String[] fileNames, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        // Progress is printed to standard output on every call.
        System.out.println("Enter parseMibs, to load 1st MIB:" + fileNames[0]);
        // At least one file name is required; only the first is parsed with resolveSyntax.
        MibParser loader = MibParser.loadMib(fileNames[0], resolveSyntax);
        System.out.println("First MIB loaded...");
        RootNode root = (RootNode) loader.getRoot();
        System.out.println("First root:" + root);
        Vector traps = new Vector();
        traps.addAll(loader.getTraps());

        for (int i = 1; i < fileNames.length; i++) {
            MibParser subLoader = MibParser.loadMib(fileNames[i]);
            if (subLoader == null) {
                continue;
            }
            traps.addAll(subLoader.getTraps());
            MibNode subTree = subLoader.getRoot();
            if (subTree != null) {
                // Same merge rule as the reader version: the first non-null tree becomes the root.
                if (root == null) {
                    root = (RootNode) subTree;
                    loader = subLoader;
                    continue;
                }

                TreeNode firstNode = subTree.getFirstChild();
                if (firstNode != null) {
                    loader.addOtherSubTree((MibNode) firstNode.getFirstChild());
                }
            }
        }
        if (root != null) {
            root.setTrapNodes(traps);
        }

        return root;
    }

    /**
     * Returns an array of MIB nodes, each one is the root of the respective MIB tree for each corresponding element in <code>fileNames</code>.
     *
     * @param fileNames the path names of MIB files.
     *
     * @return the array of MIB nodes, each one is the root of the respective MIB tree for each corresponding element in <code>fileNames</code>.
     */

    public static MibNode[] parseMibsWithoutMerge(String[] fileNames)
            throws java.io.IOException, MibParseException {
        return parseMibsWithoutMerge(fileNames, true);
    }

    /**
     * Returns an array of MIB nodes, each one is the root of the respective MIB tree for each corresponding element in <code>fileNames</code>.
     *
     * @param fileNames the path names of MIB files.
     * @param resolveSyntax whether to do syntax resolution.
     *
     * @return the array of MIB nodes, each one is the root of the respective MIB tree for each corresponding element in <code>fileNames</code>.
     */

    public static MibNode[] parseMibsWithoutMerge(String[] fileNames, boolean resolveSyntax)
            throws java.io.IOException, MibParseException {
        MibNode[] results = new MibNode[fileNames.length];
        int i = 0;

        while (i < results.length) {
            // Each result keeps the index of its file and may be null. An exception from any file
            // stops the loop and returns nothing.
            results[i] = parseMib(fileNames[i], resolveSyntax);
            i++;
        }

        return results;
    }


    // get the formated value for the node
    private static String formatValue(String value, MibNode node) {
        if (node == null) {
            return null;
        }
        SyntaxType st = node.getSyntax();
        // Both "BITS" and "FcPortFCClass" are formatted as bit lists.
        String syntaxType = node.getSyntaxType();

        // bit set types are formatted bit by bit
        if (syntaxType.equals("BITS") || syntaxType.equals("FcPortFCClass")) {
            return formatBits(value, node);
        }

        // otherwise map an enumerated value to its label, if any
        if (st == null) {
            return value;
        }
        // Values without a label are returned as given.
        String label = st.get(value);
        if (label != null) {
            value = label;
        }
        return value;
    }

    // for BITS type
    private static String formatBits(String value, MibNode node) {
        int l = value.indexOf("{");
        OctetString os = new OctetString();
        // the value is a raw octet string rather than a {...} list
        if (l < 0) {
            // A raw value is turned into bytes and read back through OctetString text, which must
            // contain a "{...}" list for the parsing below.
            os.setValue(ByteConverter.getBytes(value));
            value = os.toString();
            l = value.indexOf("{");
        }

        int r = value.indexOf("}");

        // Only the text between the first "{" and the first "}" is split.
        String sn = value.substring(l + 1, r);
        String[] items = StringSplitter.parse(sn, ',', true);
        SyntaxType st = node.getSyntax();
        String bitName;
        boolean isFirst = true;
        String result = "{";

        for (int i = 0; i < items.length; i++) {
            bitName = null;
            // get the label of the bit
            if (st != null) {
                bitName = st.get(items[i]);
            }
            // decorate the output string
            if (!isFirst) {
                result += ", ";
            }
            isFirst = false;

            // Bits with no label are written as given, so "{0, 5}" can become "{up, 5}".
            if (bitName != null) {
                result += bitName;
            } else {
                result += items[i];
            }
        }
        result += "}";
        return result;
    }

    // get formated name of the oid
    private static String formatOidName(String oid, MibNode node, boolean isLongName) {
        if (node == null) {
            return null;
        }

        ObjectIdentifier nodeOid = node.getOID();
        ObjectIdentifier fullOid = new ObjectIdentifier(oid);

        String suffix = "";
        // The suffix is the instance part beyond the node's OID: a four-component node inside a
        // five-component OID gives the last component as the suffix.
        if (nodeOid.getLength() < fullOid.getLength()) {
            suffix = fullOid.suboid(nodeOid.getLength(), fullOid.getLength()).toString();
        }

        // The long form uses getFullName and the short form uses getName; both keep the same
        // instance suffix.
        return (isLongName) ? node.getFullName() + suffix : node.getName().toString() + suffix;
    }

}
