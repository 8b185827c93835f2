package com.fenbetix.util;

import com.fenbetix.snmp.ObjectIdentifier;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The MIB modules loaded through MibFacade: each is parsed by MibParser, and its tree is indexed
 * by node name, by "name:module" and by OID. Where two modules hold a name or an OID, the module
 * loaded first keeps it.
 */
public class MibRegistry
{
    private static final ArrayList roots = new ArrayList();
    private static final Hashtable rootsByFile = new Hashtable();
    private static final Hashtable names = new Hashtable();
    private static final OidTable oids = new OidTable();
    private static final Vector traps = new Vector();

    public static void loadMibs(String[] files, boolean resolveSyntax)
            throws IOException, MibParseException
    {
        loadMibs(files, resolveSyntax, null);
    }

    public static void loadMibs(String[] files, boolean resolveSyntax, String directoryName)
            throws IOException, MibParseException
    {
        for (int i = 0; i < files.length; i++)
            loadMib(files[i], resolveSyntax, directoryName);
    }

    /**
     * Imports are also searched for in directoryName, when given, and a file name that is not
     * found as given is taken relative to it.
     */
    public static void loadMib(String fileName, boolean resolveSyntax, String directoryName)
            throws IOException, MibParseException
    {
        if (directoryName != null)
        {
            MibParser.addMibDirectory(directoryName);
            File file = new File(directoryName, fileName);
            if (!new File(fileName).exists() && file.exists())
                fileName = file.getPath();
        }
        MibParser.setResolveSyntax(resolveSyntax);
        register(MibParser.loadMib(fileName), new File(fileName).getAbsolutePath());
    }

    public static void loadMib(Reader reader, boolean resolveSyntax, String directoryName)
            throws IOException, MibParseException
    {
        if (directoryName != null)
            MibParser.addMibDirectory(directoryName);
        MibParser.setResolveSyntax(resolveSyntax);
        register(MibParser.loadMib(reader), null);
    }

    public static void loadMibs(Reader[] readers, boolean resolveSyntax, String directoryName)
            throws IOException, MibParseException
    {
        for (int i = 0; i < readers.length; i++)
            loadMib(readers[i], resolveSyntax, directoryName);
    }

    /**
     * Loads a MIB from a reader; fullPath names where it was read from.
     */
    public static void loadMib(Reader reader, String fullPath)
            throws IOException, MibParseException
    {
        register(MibParser.loadMib(reader, true, fullPath), fullPath);
    }

    public static synchronized void unloadMib(String fileName)
    {
        MibParser.unloadMib(fileName);
        Object root = rootsByFile.remove(new File(fileName).getAbsolutePath());
        if (root != null)
        {
            roots.remove(root);
            reindex();
        }
    }

    public static synchronized void unloadAllMibs()
    {
        MibParser.unloadAllMibs();
        roots.clear();
        rootsByFile.clear();
        reindex();
    }

    /**
     * The OID of a node given as "name" or "name:module"; null if no loaded module has it.
     */
    public static ObjectIdentifier lookupOID(String name)
    {
        MibNode node = (MibNode)names.get(name);
        return node == null ? null : node.getOID();
    }

    public static boolean isScalarNode(String name)
    {
        MibNode node = (MibNode)names.get(name);
        return node != null && node.isScalarNode();
    }

    /**
     * The roots of the loaded modules' trees, in load order.
     */
    public static ArrayList getRoots()
    {
        return roots;
    }

    /**
     * The node with exactly this OID, or null.
     */
    public static MibNode get(String oid)
    {
        return oids.get(new ObjectIdentifier(oid));
    }

    /**
     * The node whose OID is the longest prefix of oid, or null.
     */
    public static MibNode searchOther(ObjectIdentifier oid)
    {
        return oids.search(oid);
    }

    /**
     * The name of the trap or notification whose OID is given, as enterprise.0.specific for an
     * SMIv1 trap.
     */
    public static String getSnmpV1TrapName(String oid)
    {
        ObjectIdentifier trapOid = new ObjectIdentifier(oid);
        for (int i = 0; i < traps.size(); i++)
        {
            TrapType trap = (TrapType)traps.get(i);
            if (trap.getOID() != null && trapOid.equals(trap.getOID()))
                return trap.getName();
        }
        return null;
    }

    private static synchronized void register(MibParser parser, String fileName)
    {
        if (parser == null || parser.getRoot() == null || roots.contains(parser.getRoot()))
            return;
        MibNode root = parser.getRoot();
        roots.add(root);
        if (fileName != null)
            rootsByFile.put(fileName, root);
        ((RootNode)root).setTrapNodes(parser.getTraps());
        index(root);
    }

    private static void reindex()
    {
        names.clear();
        oids.clear();
        traps.clear();
        for (int i = 0; i < roots.size(); i++)
            index((MibNode)roots.get(i));
    }

    private static void index(MibNode root)
    {
        Vector trapNodes = root.getTrapNodes();
        if (trapNodes != null)
            traps.addAll(trapNodes);
        MibNode.traverse(root, new NodeHandler()
        {
            public void handleNode(TreeNode n)
            {
                MibNode node = (MibNode)n;
                if (node.getOID().getLength() == 0)
                    return;
                String name = node.getName().toString();
                if (!names.containsKey(name))
                    names.put(name, node);
                String key = name + ":" + node.getModuleName();
                if (!names.containsKey(key))
                    names.put(key, node);
                oids.put(node);
            }
        });
    }
}
