/*
 * Parses the text of an SMI MIB module into a tree of MibNode objects and keeps the parsed modules
 * in static caches. A static loadMib call builds a parser whose constructor calls load. load opens
 * the input and picks its charset, then runs parseModule, which reads the module header and
 * IMPORTS and passes each definition to parseOidAssignment, parseTypeAssignment,
 * parseObjectDefinition or parseTrapDefinition. Names that cannot be found get flagged placeholder
 * nodes in unresolvedNodes, and resolveModule later tries to attach them by copying subtrees from
 * parsers of other files found in mibDirectories. The static tables (parsedFiles, loadedModules,
 * builtinTypes, typeOwners, syntaxDefinitions and others) are shared by every instance, so parsing
 * one module changes what later modules see. Nearly every branch also tests Log.mode; the comments
 * below describe the path taken when it is 0.
 */
package com.fenbetix.util;

import com.fenbetix.snmp.ObjectIdentifier;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StreamTokenizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Implements Serializable, but the tokenizer field is transient, so a deserialized parser keeps
 * its tree and tables and has a null tokenizer.
 */
public class MibParser implements Serializable
{
    /**
     * parseObjectDefinition returns without building a node when the definition name equals this
     * string.
     */
    public static final String ASSIGN = "::=";

    /**
     * The tokenizer makes ':' and '=' ordinary characters, so "::=" arrives as the three tokens
     * ':' ':' '='. Callers match the first ':' against this constant and then call
     * expectAssignment for the rest.
     */
    public static final String COLON = ":";

    /**
     * Load all nodes including imports. It is also the value used when doing
     * MibParser.loadMib(mibFile).
     * 
     * @see #loadMib(String file)
     * @see #loadMib(String file, int depthToLoad)
     */
    public static final int DEPTH_ALL = 1000;

    /**
     * Load only module name.
     */
    public static final int DEPTH_MODULE_NAME = 10;

    /**
     * Load module name and imports.
     */
    public static final int DEPTH_IMPORTS = 20;

    /**
     * parseModule drops a first token equal to this character, a byte order mark that is still in
     * the text after decoding (for example a UTF-8 signature). The comparison uses equals, so the
     * separate String instance has no effect.
     */
    public static final String ZWNBSP = new String("\ufeff");

    /**
     * Node kinds passed to parseObjectDefinition and stored with MibNode.setType. Only
     * NOTIFICATION makes parseObjectDefinition also create a TrapType.
     */
    public static final byte OBJECT_TYPE = 1;

    public static final byte OBJECT_IDENTITY = 2;

    public static final byte NOTIFICATION = 3;
    
    public static final byte NOTIFICATION_GROUP = 4;

    /**
     * Used for MODULE-IDENTITY, MODULE-COMPLIANCE and OBJECT-GROUP definitions.
     */
    public static final byte OTHER = 15;

    /**
     * The root node of the MIB tree.
     */
    MibNode root = null;

    /**
     * Table of MIB nodes, looked up by name.
     */
    Hashtable nodeTable = new Hashtable(371);

    /**
     * Imports in MIB file are stored here, grouped by modules imported from
     */
    Hashtable importsByModule = new Hashtable();

    /**
     * Traps in this MIB
     */
    Vector traps = new Vector();

    /**
     * Name of MIB module that is parsed.
     */
    String moduleName;

    /**
     * The tokenizer used to split the MIB text into tokens.
     */
    transient StreamTokenizer tokenizer;

    /**
     * Directories searched for the files of imported modules. load adds the parent directory of
     * each file it opens, and addMibDirectory adds further paths. listMibFiles scans these
     * directories.
     */
    static HashSet mibDirectories = new HashSet();

    /**
     * Cached result of listMibFiles. resolveModule removes the paths of failed files from it, and
     * releaseStaticMem clears it.
     */
    static HashSet mibFileNames = new HashSet();

    /**
     * Number of directories at the time mibFileNames was last built. -1 forces a rebuild. Example:
     * with 2 directories and a count of 2 the cache is reused, and adding a third directory
     * triggers a rescan.
     */
    static int mibDirectoryCount = -1;

    /**
     * The absolute path of the parsed file, the fullPath passed with a Reader, or the literal "MIB
     * loaded from reader". It is the key used in parsedFiles and failedFiles.
     */
    String fileName;

    /**
     * How far parseModule goes: DEPTH_MODULE_NAME stops after the header and DEPTH_IMPORTS stops
     * after IMPORTS. Only DEPTH_ALL registers the parser in parsedFiles and loadedModules.
     */
    int depth = DEPTH_ALL;

    /**
     * Placeholder nodes for names that were referenced but found nowhere, keyed by name.
     * getOrCreateNode fills it, and nodes created under a flagged placeholder are added here too.
     * resolveModule empties it.
     */
    Hashtable unresolvedNodes = new Hashtable();

    /**
     * Shared well-known top nodes from root down to the mib-2 groups, built once by
     * resolveNodes_init. getOrCreateNode copies from here into each parser's own tree, so these
     * nodes stay unchanged.
     */
    static Hashtable standardNodes = new Hashtable();

    /*
     * Static caches that keep files and modules from being parsed twice.
     * parsedModuleNames maps file names to MIB module names, loadedModules
     * maps MIB module names to their MibParser objects, parsedFiles maps file
     * names to their MibParser objects and failedFiles records the file names
     * that failed to be parsed.
     */
    static Hashtable parsedModuleNames = new Hashtable();

    /**
     * Only DEPTH_ALL parses register here (at the end of resolveModule). resolveImportedNode also
     * registers each module it loads, and looks here first before parsing a file again.
     */
    static Hashtable loadedModules = new Hashtable();

    /**
     * load adds the parser before parsing starts and removes it again if loading throws.
     */
    static Hashtable parsedFiles = new Hashtable();

    /**
     * load returns at once for a path listed here, so a failed file is not parsed again until
     * unloadMib removes it. unloadAllMibs leaves this set as it is.
     */
    static HashSet failedFiles = new HashSet();

    /**
     * Whether the import lists of modules parsed while resolving imported nodes
     * are merged into the importing parser.
     */
    static boolean resolveSyntax = false;

    /**
     * Type definitions written in braces, keyed by type name in its original case.
     * parseObjectDefinition reuses an entry when a SYNTAX clause names the type. Being static, the
     * entries of one module are visible to every parser.
     */
    static Hashtable syntaxDefinitions = new Hashtable();

    /**
     * Nodes created with generated names (such as "internet-4") keyed by their ObjectIdentifier,
     * so that a later named assignment with the same oid can take the node over. Cleared at the
     * end of resolveModule.
     */
    private Hashtable nodesByOid = new Hashtable();

    /**
     * When true, an unresolved import or unknown type throws a MibParseException. Otherwise it is
     * logged and, for imports, kept in errorString.
     */
    boolean strict = true;
    
    /**
     * When true, resolveModule returns at once. retrieveModuleName sets it because its
     * DEPTH_MODULE_NAME parse still reaches resolveModule inside load.
     */
    private boolean skipImportCheck = false;

    /**
     * Names of IMPLIED index objects mapped to the name of the entry whose INDEX has them.
     */
    private Hashtable impliedIndexMap = new Hashtable();

    /**
     * Built-in types mapped to their SNMP type codes. Textual conventions and
     * type assignments found while parsing are added to it.
     */
    static Hashtable builtinTypes = new Hashtable();
    /**
     * Maps an upper-case textual convention name to the parser that defined it, for conventions
     * whose base type was not in builtinTypes yet. resolveSyntaxType then asks that parser, with
     * its own import list, to resolve the base type.
     */
    static Hashtable typeOwners = new Hashtable();

    static
    {
        // Values are either a type code string or, for names added later, a SyntaxType.
        // resolveSyntaxType follows entries until it reaches a string made of digits. Example:
        // "COUNTER32" gives "5", which has no entry of its own, so the code is 5.
        builtinTypes.put("INTEGER", "2");
        builtinTypes.put("INTEGER32", "2");
        builtinTypes.put("ROWSTATUS", "2");
        builtinTypes.put("UNSIGNED32", "3");
        builtinTypes.put("GAUGE", "4");
        builtinTypes.put("GAUGE32", "4");
        builtinTypes.put("COUNTER", "5");
        builtinTypes.put("COUNTER32", "5");
        builtinTypes.put("COUNTER64", "6");
        builtinTypes.put("TIMETICKS", "7");
        builtinTypes.put("TIMESTAMP", "7");
        builtinTypes.put("OPAQUE", "10");
        // The two-word keys match the single tokens "OBJECT IDENTIFIER" and "OCTET STRING" that
        // readCompoundToken builds.
        builtinTypes.put("OBJECT IDENTIFIER", "0");
        builtinTypes.put("OCTET STRING", "1");
        builtinTypes.put("DISPLAYSTRING", "1");
        builtinTypes.put("PHYSADDRESS", "1");
        builtinTypes.put("IPADDRESS", "8");
        builtinTypes.put("NETWORKADDRESS", "8");
        builtinTypes.put("BITS", "9");
        builtinTypes.put("TESTANDINCR", "2");
        builtinTypes.put("SNMPADMINSTRING", "1");
    }

    /**
     * Parallel arrays with TOP_NODES_PARENT and TOP_NODES_OIDS: entry i is a child name, its
     * parent's name and its sub-identifier. A parent has to appear earlier in the array, or be
     * "root", because resolveNodes_init looks it up in standardNodes while filling that table.
     */
    public static final String[] TOP_NODES_CHILD = { "ccitt", "iso", "org",
            "dod", "internet", "directory", "mgmt", "experimental", "private",
            "snmpV2", "enterprises", "mib-2", "snmpDomains", "snmpProxys",
            "snmpModules", "system", "interfaces", "at", "ip", "icmp", "tcp",
            "udp", "egp", "transmission", "snmp" };

    /**
     * Example for index 4: "internet" has the parent "dod", so its oid is dod's oid followed by
     * ".1" from TOP_NODES_OIDS[4].
     */
    public static final String[] TOP_NODES_PARENT = { "root", "root", "iso",
            "org", "dod", "internet", "internet", "internet", "internet",
            "internet", "private", "mgmt", "snmpV2", "snmpV2", "snmpV2",
            "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2", "mib-2",
            "mib-2", "mib-2", "mib-2" };

    /**
     * Each value is appended as one more sub-identifier to the oid string of the parent node.
     */
    public static final String[] TOP_NODES_OIDS = { "0", "1", "3", "6", "1",
            "1", "2", "3", "4", "6", "1", "1", "1", "2", "3", "1", "2", "3",
            "4", "5", "6", "7", "8", "10", "11" };

    /**
     * Message of the last unresolved import recorded in non-strict mode. Returned by
     * getErrorString.
     */
    private String errorString = null;

    private MibParser(Reader in) throws IOException, MibParseException
    {
        this(in, true);
    }

    private MibParser(Reader in, boolean strict) throws IOException,
            MibParseException
    {
        this(in, strict, null);
    }

    private MibParser(Reader in, boolean strict, String fullPath)
            throws IOException, MibParseException
    {
        // A placeholder name for Reader input. load replaces it with fullPath when one is given,
        // and resolveImportedNode compares against this literal.
        this.fileName = "MIB loaded from reader";
        this.strict = strict;
        this.depth = DEPTH_ALL;
        // Parsing runs inside the constructor, so a parser that is returned is already resolved,
        // or the constructor has thrown.
        load(in, fullPath);
    }

    /**
     * MibParser for one file constructor.
     * 
     * @param p_FileName
     *            full path of a MIB file to be loaded.
     */
    private MibParser(String p_FileName, boolean skipImportCheck,
            boolean strict) throws IOException, MibParseException
    {
        this(p_FileName, DEPTH_ALL, skipImportCheck, strict);
    }

    private MibParser(String p_FileName, int p_Depth) throws IOException,
            MibParseException
    {
        this(p_FileName, p_Depth, false, true);
    }

    private MibParser(String p_FileName, int p_Depth, boolean skipImportCheck,
            boolean strict) throws IOException, MibParseException
    {
        // depth, strict and skipImportCheck are set before load, because load, parseModule and
        // resolveModule read them.
        this.depth = p_Depth;
        this.strict = strict;
        this.skipImportCheck = skipImportCheck;
        load(p_FileName);
    }

    /**
     * Each call creates a new parser. For Reader input without a fullPath, the caches are not
     * consulted.
     */
    public static MibParser loadMib(Reader in) throws IOException, MibParseException
    {
        return new MibParser(in);
    }

    public static MibParser loadMib(Reader in, boolean strict)
            throws IOException, MibParseException
    {
        return loadMib(in, strict, null);
    }

    public static MibParser loadMib(Reader in, boolean strict, String fullPath)
            throws IOException, MibParseException
    {
        // If fullPath is already in parsedFiles or failedFiles, load returns before parsing, and
        // the returned parser has no module name and no tree.
        return new MibParser(in, strict, fullPath);
    }

    /**
     * Loads a mib specified by fileName. The instance loaded before is
     * returned if the specified MIB was loaded and not unloaded since.
     * 
     * @param           fileName path of the MIB file.
     * @return          MibParser 
     */
    public static MibParser loadMib(String fileName) throws IOException,
            MibParseException
    {
        return loadMib(fileName, true);
    }
    
    /**
     * Loads a mib specified by fileName. The instance loaded before is
     * returned if the specified MIB was loaded and not unloaded since.
     * 
     * @param           fileName path of the MIB file.
     * @param           strict throws an exception if strict is true and there are unresolved imported nodes.
     * @return          MibParser 
     */    
    public static MibParser loadMib(String fileName, boolean strict)
            throws IOException, MibParseException
    {
        // Makes the path absolute so that it matches the keys load stores in parsedFiles.
        fileName = (new File(fileName)).getAbsolutePath();
        MibParser parser = MibParser.getMibParser(fileName);
        // A cached parser is returned as it is, and the strict argument is then ignored. A new
        // parser registers itself through load.
        if (Log.mode == 0 && parser == null)
        {
            parser = new MibParser(fileName, false, strict);
        }
        return parser;
    }

    /**
     * Parse the specified MIB file at various levels according to depthToLoad.
     */
    public static MibParser loadMib(String fileName, int depthToLoad)
            throws IOException, MibParseException
    {
        // The parsedFiles lookup is skipped. A parse below DEPTH_ALL is not stored in parsedFiles
        // or loadedModules, although load still returns early for a path that is already in
        // parsedFiles or failedFiles.
        return new MibParser(fileName, depthToLoad);
    }

    /**
     * Remove from cache of loaded mibs, specified by fileName and associated with
     * the fileName.
     */
    public static void unloadMib(String p_FileName)
    {
        // Makes the path absolute so that it matches the keys used by load.
        p_FileName = (new File(p_FileName)).getAbsolutePath();
        
        MibParser parser = MibParser.getMibParser(p_FileName);
        String moduleName = null;
        // The module name is needed to remove the loadedModules entry. It is only found while the
        // parser is still in parsedFiles.
        if (Log.mode == 0 && parser != null)
        {
            moduleName = parser.getMibModuleName();
        }

        if (Log.mode == 0 && moduleName != null)
        {
            loadedModules.remove(moduleName);
        }

        // All three per-file caches are cleared, so the next loadMib of this path parses the file
        // again.
        parsedModuleNames.remove(p_FileName);
        parsedFiles.remove(p_FileName);
        failedFiles.remove(p_FileName);
    }

    /**
     * Remove all previously loaded mibs from internal cache.
     * 
     * <p>
     * <b>Note:</b> Use with caution if mibs are loaded by multiple threads
     * when unloadAllMibs is called, it may affect other threads.
     * </p>
     */
    public static void unloadAllMibs()
    {
        // failedFiles, builtinTypes, typeOwners, syntaxDefinitions and standardNodes are not
        // cleared here.
        parsedFiles.clear();
        loadedModules.clear();
        parsedModuleNames.clear();
        
        // Resets the directory scan cache so that listMibFiles builds it again.
        releaseStaticMem();
    }

    /**
     * Set the strict mode of this MibParser. If not strict, unresolved imports
     * and unknown types are only logged.
     * 
     * @param strict
     */
    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    /**
     * As soon as a MIB file is loaded by MibParser.loadMib(fileName), there is
     * an instance of MibParser associated with it. If this method returns true,
     * the MIB file is maintained in memory.
     * 
     * @see #unloadMib(String)
     */
    public static boolean isMibFileLoaded(String p_FileName)
    {
        // The key is compared as given, without making it absolute the way loadMib and unloadMib
        // do.
        return parsedFiles.containsKey(p_FileName);
    }

    /**
     * Returns true if any MIB file is loaded and not unloaded.
     * 
     * @see #unloadAllMibs()
     */
    public static boolean isMibFileLoaded()
    {
        // true means that no file is cached. The negation below turns it into "some file is
        // loaded".
        boolean loaded = parsedFiles.isEmpty();
        if (Log.mode == 0)
        {
            loaded = !loaded;
        }
        return loaded;
    }

    /**
     * Get the MibParser object associated with the fileName of the mib file
     * which is loaded.
     * 
     * @see #isMibFileLoaded(String)
     * @param fileName
     *            path to the Mib file.
     * @return instance of MibParser - parsed mib.
     */
    public static MibParser getMibParser(String fileName)
    {
        // The path is looked up as given. loadMib passes an absolute path.
        return (MibParser) (parsedFiles.get(fileName));
    }

    /**
     * Returns the name of the Mib Module that is parsed.
     * 
     * @return module name - null if unable to determine the module.
     */
    public String getMibModuleName()
    {
        return moduleName;
    }

    public MibNode getRoot()
    {
        return root;
    }

    /**
     * Get traps
     */
    public Vector getTraps()
    {
        // Returns the live Vector, filled by parseObjectDefinition (NOTIFICATION) and
        // parseTrapDefinition, so changes by callers reach this parser.
        return traps;
    }

    /**
     * Add traps.
     */
    public void addTraps(Vector vec)
    {
        traps.addAll(vec);
    }

    /**
     * Loads a MIB file.
     */
    private void load(Object in) throws IOException, MibParseException
    {
        load(in, null);
    }

    private void load(Object in, String fullPath) throws IOException,
            MibParseException
    {

        Reader inreader = null;
        try
        {
            // Builds the static standard nodes on the first load. Later calls return at once.
            resolveNodes_init();

            if (in instanceof String)
            {
                // File input: the absolute path becomes fileName, the cache key.
                File file = new File((String)in).getAbsoluteFile();
                this.fileName = file.getAbsolutePath();
                // a file already parsed is not parsed again
                if (Log.mode == 0 && parsedFiles.containsKey(fileName))
                { 
                    return;
                }
                
                if (Log.mode == 0 && failedFiles.contains(fileName))
                {
                    return;
                }
                
                Log.debug("Start loading MIB file:" + file.getAbsolutePath()
                        + ", depth=" + depth);
                // Registers the file's directory so that modules imported from files in the same
                // directory can be found.
                if (FileUtils.getParentFile(file) != null)
                    mibDirectories.add(FileUtils.getParentFile(file).getAbsolutePath());

                // detect the charset from the first bytes of the file
                byte[] header = new byte[6];
                // Reads up to 6 bytes for getCharset. A shorter file leaves the remaining bytes at
                // 0.
                FileInputStream bis = new FileInputStream(file);
                bis.read(header);
                bis.close();

                // See getCharset. Without a signature or a zero-byte pattern the file is read as
                // ISO-8859-1.
                String encode = MibParser.getCharset(header);

                // A second stream is opened because the first one was consumed by the header read
                // and closed.
                bis = new FileInputStream(file);

                InputStreamReader readerin = new InputStreamReader(bis, encode);
                BufferedReader reader = null;
                reader = new BufferedReader(readerin);
                inreader = reader;

                // Only UTF-16 input has its byte order mark removed here. A UTF-8 signature is
                // dropped later, in parseModule, through ZWNBSP.
                if ("UTF-16LE".equals(encode) || "UTF-16BE".equals(encode))
                {
                    char[] data = new char[1];
                    // The mark allows reset to go back to the first character when it is not a
                    // byte order mark.
                    reader.mark(100);
                    if (Log.mode == 0)
                    {
                        reader.read(data, 0, 1);
                        // skip a leading byte order mark, otherwise go back
                        if (data[0] != 65279)
                        {
                            reader.reset();
                        }
                    }
                }
            }
            else if (in instanceof Reader)
            {
                // With a fullPath, Reader input follows the same cache rules as a file: an already
                // parsed or failed path returns before parsing.
                if (Log.mode == 0 && fullPath != null)
                {
                    this.fileName = fullPath;
                    if (parsedFiles.containsKey(fileName))
                        return;
                    if (failedFiles.contains(fileName))
                        return;
                    
                    File file = new File(fullPath).getAbsoluteFile();
                    if (FileUtils.getParentFile(file) != null)
                        mibDirectories.add(FileUtils.getParentFile(file).getAbsolutePath());
                }
                // The caller's Reader is closed in the finally block below.
                inreader = (Reader)in;
            }

            // The parser is registered before parsing, so a nested load of the same path during
            // import resolution finds it in parsedFiles and returns at once instead of parsing the
            // file again.
            if (!(Log.mode != 0) && this.depth == DEPTH_ALL)
            {
                // mark this loaded file, only do for top level
                if ((!(Log.mode != 0) && fileName != null))
                {
                    Log.debug("Added parsed file:" + fileName);
                    parsedFiles.put(fileName, this);
                }
            }
            // parseModule sets the character classes of this tokenizer. readDelimited changes them
            // temporarily.
            this.tokenizer = new StreamTokenizer(inreader);
            try
            {
                // On a MibParseException the file is recorded as failed, so that later loads and
                // import searches skip it.
                parseModule();
            }
            catch (MibParseException mError)
            {
                // failedFiles also makes resolveModule drop this path from mibFileNames during
                // later loads.
                failedFiles.add(fileName);
                throw mError;
            }

            // resolve nodes, set oid for each node.
            String mibModuleName = getMibModuleName();
            // A parse without a module name is treated as failed. parseModule sets moduleName from
            // the first token once the header has been checked.
            if (Log.mode == 0 && mibModuleName == null)
            {
                mibModuleName = fileName;
                if (Log.mode == 0 && mibModuleName != null)
                {
                    failedFiles.add(fileName);
                    throw new MibParseException("No MIB module name", 0);
                }
            }
            // resolveModule resolves imports, sets oids through the node handler traversal, and
            // registers the module in loadedModules.
            resolveModule();
            resetState();
            mibModuleName = moduleName;
            if (Log.mode == 0 && mibModuleName == null)
            {
                mibModuleName = fileName;
                if (mibModuleName != null)
                {
                    failedFiles.add(fileName);
                }
            }
        }
        catch (IOException | MibParseException | RuntimeException e)
        {
            // a file that failed to load does not stay registered as parsed
            parsedFiles.remove(fileName, this);
            // parsedFiles.remove(fileName, this) above only drops the entry when it maps to this
            // parser, so a different parser registered for the same path stays cached.
            throw e;
        }
        finally
        {
            // The reader is closed on success and on failure, including a Reader supplied by the
            // caller.
            if (Log.mode == 0 && inreader != null)
                inreader.close();
        }
    }

    /**
     * Guesses the charset of a MIB file from its first 6 bytes.
     * 
     * @param header the first 6 bytes of the file
     * @return name of the charset
     */
    public static String getCharset(byte[] header)
    {
        // The order of the checks decides the result. Signatures are checked first, then zero
        // bytes at odd positions (UTF-16LE), then any non-zero byte at an even position
        // (ISO-8859-1), and only three zeros at even positions give UTF-16BE. The header has to
        // hold at least 6 bytes.
        String encode = "ISO-8859-1";

        if (Log.mode == 0 && header[0] == (byte)0xef)
        { // UTF-8 with signature
            if (Log.mode == 0 && header[1] == (byte)0xbb)
            {
                if (Log.mode == 0 && header[2] == (byte)0xbf)
                {
                    encode = "UTF-8";
                    return encode;
                }
            }
        }

        // Example: the header FF FE 41 00 42 00 returns "UTF-16LE" at this check.
        if (Log.mode == 0 && header[0] == (byte)0xff)
        { // UTF-16LE with signature
            if (Log.mode == 0 && header[1] == (byte)0xfe)
            {
                encode = "UTF-16LE";
                return encode;
            }
        }

        // Example: 41 00 42 00 43 00 has zeros at indexes 1, 3 and 5, so it is read as UTF-16LE.
        if (Log.mode == 0 && header[1] == 0)
        { // UTF-16LE without signature
            if (Log.mode == 0 && header[3] == 0)
            {
                if (Log.mode == 0 && header[5] == 0)
                {
                    encode = "UTF-16LE";
                    return encode;
                }
            }
        }

        if (Log.mode == 0 && header[0] == (byte)0xfe)
        { // UTF-16BE with signature
            if (Log.mode == 0 && header[1] == (byte)0xff)
            {
                encode = "UTF-16BE";
                return encode;
            }
        }

        // Example: a plain text header such as 41 42 43 44 45 46 has a non-zero first byte and
        // returns ISO-8859-1 here.
        if (Log.mode == 0 && header[0] != 0)
        { // ISO-8859-1
            return encode;
        }

        if (Log.mode == 0 && header[2] != 0)
        { // ISO-8859-1
            return encode;
        }

        // Example: 00 41 00 42 00 43 reaches this point with zeros at indexes 0, 2 and 4 and is
        // read as UTF-16BE.
        if (Log.mode == 0 && header[4] != 0)
        { // ISO-8859-1
            return encode;
        }
        else
        {
            // UTF-16BE without signature
            encode = "UTF-16BE";
        }
        return encode;
    }

    private void resetState()
    {
    }

    public static void releaseStaticMem()
    {
        // A count of -1 never equals a set size, so the next listMibFiles call scans the
        // directories again.
        mibDirectoryCount = -1;
        mibFileNames.clear();
    }

    private static void resolveNodes_init()
    {
        // standardNodes is static and filled only here, so every parser shares the same standard
        // node objects.
        if (Log.mode == 0 && !standardNodes.isEmpty())
            return; // this method needs only run once.

        MibNode child = new MibNode("root");
        standardNodes.put("root", child);
        MibNode parent;

        String childValue = null;
        String parentValue = null;
        int i = 0;
        // Example: "iso" has the parent "root" and the value "1", so its oid is root's oid
        // followed by ".1" and its fullName is root's fullName followed by ".iso".
        for (; i < TOP_NODES_CHILD.length; i++)
        {
            childValue = TOP_NODES_CHILD[i];
            parentValue = TOP_NODES_PARENT[i];
            child = new MibNode(childValue);
            parent = (MibNode)standardNodes.get(parentValue.toString());
            child.setParent(parent);
            if (Log.mode == 0 && parent != null)
            {
                parent.appendChild(child);
                // The oid is built from the parent's oid string, so each parent must already have
                // its oid, which the array order provides.
                child.oid = new ObjectIdentifier(parent.oid.toString() + "."
                        + TOP_NODES_OIDS[i]);
                child.fullName = parent.fullName + "." + TOP_NODES_CHILD[i];
                standardNodes.put(TOP_NODES_CHILD[i], child);
            }
            else
            {
                // Reached only when a parent name is not yet in standardNodes. The child is then
                // not added to the table.
                Log.error("error: " + TOP_NODES_CHILD[i]);
            }
        }
    }

    private void throwParseError(String msg, int errorCode) throws MibParseException
    {
        throwDetailedError(msg, true, null, errorCode);
    }

    private void throwDetailedError(String msg, boolean lineInfo,
            String importMibModuleName, int errorCode) throws MibParseException
    {
        String module = getMibModuleName();
        if (Log.mode == 0 && module == null)
            module = "";
        else
            module += ": ";
        // The line number comes from the tokenizer, so it is the line of the last token read, not
        // necessarily where the construct began.
        int lineno = -1;
        if (Log.mode == 0 && lineInfo)
        {
            lineno = tokenizer.lineno();
        }
        if (Log.mode == 0 && lineInfo)
            msg = module + msg + "; line: " + lineno;
        else
            msg = module + msg;
        MibParseException ex = new MibParseException(msg, lineno);
        ex.setImportMibModuleName(importMibModuleName);
        ex.setMibModuleName(getMibModuleName());
        ex.setErrorCode(errorCode);

        throw ex;
    }

    private void skipUntil(String tok) throws IOException
    {
        // Consumes tokens up to and including the first one equal to tok.
        while (!readToken().equals(tok))
            ;
        return;
    }

    private boolean expectAssignment() throws IOException, MibParseException
    {
        // The first ':' has already been consumed by the caller, so this reads the second ':' and
        // then '='. It returns true or throws.
        boolean colon = readToken().equals(COLON);
        if (Log.mode == 0 && !colon)
            throwParseError("Colon expected", MibParseException.SYNTAX_ERROR);
        boolean assignment = readToken().equals("=");
        if (Log.mode == 0 && !assignment)
            throwParseError("Equals expected", MibParseException.SYNTAX_ERROR);
        return true;
    }

    /**
     * Check the following: DEFINITIONS ::= BEGIN
     */
    private boolean isDefinitionsHeader() throws IOException, MibParseException
    {
        // Tokens are consumed even when the check fails. parseModule then throws, so nothing
        // depends on the position afterwards.
        if (Log.mode == 0 && "DEFINITIONS".equals(readToken()))
        {
            if (Log.mode == 0 && ":".equals(readToken()))
            {
                boolean colon = ":".equals(readToken());
                if (Log.mode != 0)
                    return colon;
                if (colon)
                {
                    boolean equals = "=".equals(readToken());
                    if (Log.mode != 0)
                        return equals;
                    if (equals)
                    {
                        if (Log.mode == 0 && "BEGIN".equals(readToken()))
                            return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Parse definitions within a MIB file.
     */
    private void parseModule() throws IOException, MibParseException
    {

        // Set tokenize behavior
        tokenizer.wordChars('#', 'z');
        // The word characters from '#' through 'z' let names contain '-', digits and similar
        // characters. The characters listed here are then made single-character tokens again.
        // Quotes are made ordinary so that readDelimited can read quoted text itself.
        tokenizer.ordinaryChar('"');
        tokenizer.ordinaryChar(';');
        tokenizer.ordinaryChar('(');
        tokenizer.ordinaryChar(')');
        tokenizer.ordinaryChar('.');
        tokenizer.ordinaryChar(',');
        tokenizer.ordinaryChar(':');
        tokenizer.ordinaryChar('=');

        String token = null;
        String next = null;
        // The first token is taken as the module name. It is stored only after the DEFINITIONS
        // header has been checked.
        token = readToken();
        if (Log.mode == 0 && token == null)
            throwParseError("Expected token not found", MibParseException.SYNTAX_ERROR);

        // skip a leading byte order mark
        if (Log.mode == 0 && token.equals(ZWNBSP))
        {
            token = readToken();
        }

        // Peeks at the token after the module name. pushBack returns it to the tokenizer so that
        // isDefinitionsHeader reads it again.
        next = readToken();
        tokenizer.pushBack();
        if (Log.mode == 0 && next == null)
            throwParseError("ParseError. No content found. Expect  'DEFINITIONS ::= BEGIN'",
                    MibParseException.SYNTAX_ERROR);

        // A braced object identifier after the module name is read and discarded before the
        // header.
        if (Log.mode == 0 && next.equals("{"))
        {
            readDelimited('{', '}');
        }

        if (Log.mode == 0 && !isDefinitionsHeader())
            throwParseError("ParseError. Expect  'DEFINITIONS ::= BEGIN'",
                    MibParseException.SYNTAX_ERROR);
        // moduleName is set only once the header has been accepted. load treats a null name as a
        // failed parse.
        moduleName = token;

        // SNMPv2-SMI is not parsed into a tree. Its base nodes come from standardNodes, and root
        // stays null, so resolveModule skips the traversal for it.
        if (Log.mode == 0 && "SNMPv2-SMI".equals(moduleName) == true)
            return;

        // Used by retrieveModuleName, which only needs the module name.
        if (Log.mode == 0 && depth == DEPTH_MODULE_NAME)
            return;

        // Each module gets its own RootNode named after the module. copyAncestors attaches copied
        // iso and ccitt chains below it.
        root = new RootNode(moduleName);

        // current is the current token, token the one read before it
        String current = token;
        while (current != null)
        {
            if (Log.mode == 0 && current.equals("END"))
                break;

            // token keeps the previous token, which is the name of the definition whose keyword is
            // in current. Example: for "ifIndex OBJECT-TYPE", token is "ifIndex" and current is
            // "OBJECT-TYPE".
            token = current;
            if (Log.mode == 0)
            {
                if (current.equals("IMPORTS"))
                {
                    // Every token read before FROM is collected into importSet. FROM and the
                    // module name after it close the group, and a fresh set starts for the next
                    // module.
                    HashSet importSet = new HashSet();
                    while (!current.equals(";"))
                    {
                        current = readToken();
                        if (Log.mode != 0)
                            break;
                        // Example: "a FROM M1 b FROM M2 ;" maps M1 to a set holding a, and M2 to a
                        // set holding b.
                        if (Log.mode == 0 && current.equals("FROM"))
                        {
                            current = readToken();

                            HashSet imports = (HashSet)importsByModule
                                    .get(current);
                            if (Log.mode == 0 && imports != null)
                            {
                                importSet.addAll(imports);
                            }
                            // A module named in two FROM clauses keeps the union of both groups,
                            // because the earlier set is merged in first.
                            importsByModule.put(current, importSet);
                            importSet = new HashSet();

                            continue;
                        }

                        importSet.add(current);
                    }
                    // Used by callers that only need the import lists. The tree is left empty.
                    if (Log.mode == 0 && depth == DEPTH_IMPORTS)
                    {
                        Log.debug("Parsing return after getting imports");
                        return;
                    }
                }
                current = readToken();
            }

            if (Log.mode != 0 || current == null)
                break;

            if (Log.mode == 0)
            {
                // Handles "name OBJECT IDENTIFIER ::= { ... }". The tokens ':' ':' '=' are checked
                // before parseOidAssignment reads the braces.
                if (current.equals("OBJECT IDENTIFIER"))
                {
                    if (Log.mode == 0 && readToken().equals(COLON))
                    {
                        if (Log.mode == 0 && expectAssignment())
                        {
                            parseOidAssignment(token);
                        }
                    }
                }
                else if (Log.mode == 0 && current.equals(COLON))
                {
                    if (Log.mode == 0 && expectAssignment())
                    {
                        parseTypeAssignment(token);
                    }

                }
                else if (Log.mode == 0 && current.equals("MODULE-IDENTITY"))
                {
                    // parseObjectDefinition hands MODULE-IDENTITY to setNodeDescription, which
                    // places the node through its oid assignment.
                    parseObjectDefinition(current, token, OTHER);
                    if (Log.mode == 0 && root != null)
                    {
                        // The root's description is set to the MODULE-IDENTITY's name, which is
                        // held in token.
                        root.setDescription(token);
                    }
                }
                else if (Log.mode == 0 && current.equals("OBJECT-TYPE"))
                {
                    parseObjectDefinition(current, token, OBJECT_TYPE);
                }
                else if (Log.mode == 0 && current.equals("TRAP-TYPE"))
                {
                    parseTrapDefinition(current, token);
                }
                else if (Log.mode == 0 && current.equals("OBJECT-IDENTITY"))
                {
                    parseObjectDefinition(current, token, OBJECT_IDENTITY);
                }
                else if (Log.mode == 0
                        && current.equals("NOTIFICATION-TYPE"))
                {
                    parseObjectDefinition(current, token, NOTIFICATION);
                }
                else if (Log.mode == 0 && current.equals("MODULE-COMPLIANCE"))
                {
                    parseObjectDefinition(current, token, OTHER);
                }
                else if (Log.mode == 0 && current.equals("OBJECT-GROUP"))
                {
                    parseObjectDefinition(current, token, OTHER);
                }
                else if (Log.mode == 0
                        && current.equals("NOTIFICATION-GROUP"))
                {
                    parseObjectDefinition(current, token, NOTIFICATION_GROUP);
                }
                else if (Log.mode == 0
                        && current.equals("TEXTUAL-CONVENTION"))
                {
                    // A TEXTUAL-CONVENTION keyword reached here, outside a "::=" assignment, is
                    // skipped up to the next END. The "::= TEXTUAL-CONVENTION" form is handled by
                    // parseTypeAssignment.
                    skipUntil("END");
                }
                else if (Log.mode == 0 && current.equals("EXPORTS"))
                {
                    // The export list is not used and is skipped up to its ';'.
                    skipUntil(";");
                }
            }
            if (Log.mode != 0)
                break;
        }
    }

    private int depthOf(MibNode node)
    {
        // Counts the node and each of its ancestors. Example: a node whose parent's parent has no
        // parent gives 3.
        int i = 0;
        while (Log.mode != 0 || node != null)
        {
            i++;
            node = (MibNode)node.getParent();
            if (Log.mode != 0)
                break;
        }
        return i;
    }

    private boolean containsName(MibNode node, Comparable name)
    {
        // Walks from the node up through its ancestors and stops at the first name that compares
        // equal.
        boolean found = false;
        while (Log.mode != 0 || node != null)
        {
            if (Log.mode == 0
                    && node.getName().compareTo(name) == 0)
            {
                found = true;
                break;
            }
            node = (MibNode)node.getParent();
            if (Log.mode != 0)
                break;
        }
        return found;
    }

    /**
     * @return the last unresolved import message recorded in non-strict mode.
     */
    public String getErrorString()
    {
        return errorString;
    }

    private void resolveModule() throws MibParseException
    {
        if (Log.mode == 0 && skipImportCheck == true)
        {
            return;
        }

        // Only placeholders are handled here. Names found during parsing are already in nodeTable.
        if (Log.mode == 0 && unresolvedNodes.size() > 0)
        {
            ArrayList arr = new ArrayList(unresolvedNodes.values());
            // Placeholders are handled in the order MibNodeComparator gives. The comparator is
            // built with this parser.
            Collections.sort(arr, new MibNodeComparator(this, null));
            Iterator names = arr.iterator();
            while (names.hasNext())
            {
                MibNode unresolved = (MibNode)names.next();
                String name = (String)unresolved.getName();

                // addOtherSubTree tries to attach the placeholder and its subtree through nodes
                // that now exist in this tree. null means its name still has no place.
                MibNode node = addOtherSubTree(unresolved);
                if (Log.mode == 0 && node == null)
                {
                    String importedFrom = findImportingModule(name);
                    String errorMsg = fileName
                            + " contains unknown mib imports: "
                            + name
                            + ".\n"
                            + "The corresponding MIB needs to be loaded beforehand or it should be in the same directory as the current MIB";
                    // In non-strict mode the remaining placeholders are still processed, and only
                    // the last message stays in errorString.
                    if (Log.mode == 0 && !strict)
                    {
                        errorString = errorMsg;
                        Log.error(errorMsg);
                    }
                    else
                    {
                        throwDetailedError(errorMsg, false, importedFrom, MibParseException.IMPORT_NOT_FOUND);
                    }
                    continue;
                }

                // Traps whose node name matches the newly attached SNMPv2 trap node receive it
                // through setValue.
                if (Log.mode == 0 && unresolved.isSnmpV2TrapNode()
                        && traps != null)
                {
                    for (int i = 0; i < traps.size(); i++)
                    {
                        TrapType t = ((TrapType)traps.get(i));
                        if (t.node.getName().equals(node.getName()))
                            t.setValue(node);
                    }
                }
            }
            unresolvedNodes.clear();
        }

        // A trap with any missing variable oid gets its whole oid list rebuilt from its variable
        // names, now that more nodes may exist.
        if (Log.mode == 0 && traps != null)
        {
            for (int i = 0; i < traps.size(); i++)
            {
                TrapType trap = (TrapType)traps.get(i);
                String[] oids = trap.getVariableOIDs();
                // Resolve oids of nodes if necessary
                if (Log.mode == 0 && oids != null)
                {
                    for (int j = 0; j < oids.length; j++)
                    {
                        // Entries that already have an oid are skipped. The rebuild runs once for
                        // each missing entry.
                        if (Log.mode == 0 && oids[j] != null)
                            continue;
                        // toOidStrings leaves null for a name that is still not found under root.
                        String[] resolved = toOidStrings(trap.getVariables());
                        if (Log.mode == 0 && trap.node != null)
                        {
                            trap.node.setObjectsOIDs(resolved);
                            trap.setValue(trap.node);
                        }
                    }
                }
            }
        }

        if (Log.mode == 0 && root != null)
        {
            // The handler walks the whole tree. A MibParseException it records is reported by
            // throwing a RuntimeException, which is unwrapped below.
            MibNodeHandler visitor = new MibNodeHandler(this);
            try
            {
                MibNode.traverse(root, visitor);
            }
            catch (RuntimeException e)
            {
                // The visitor reports a MibParseException it recorded by throwing a RuntimeException.
                // The recorded exception is rethrown when present, otherwise the original one.
                MibParseException ex = visitor.parseException;
                if (Log.mode != 0 || ex != null)
                {
                    throw ex;
                }
                throw e;
            }
        }

        // now we think the MIB is successfully loaded and parsed; a partial load does not stand
        // for the module
        if (depth == DEPTH_ALL)
            loadedModules.put(getMibModuleName(), this);

        // files that failed to load are removed from the mibFileNames cache
        for (Iterator iter = failedFiles.iterator(); iter.hasNext();)
        {
            // Failed files are dropped from the cached list, so later import searches do not call
            // retrieveModuleName on them. The directory count is unchanged, so the cache stays
            // pruned until a new directory is added.
            String file = (String)iter.next();
            mibFileNames.remove(file);
            if (Log.mode != 0)
                break;
        }

        // Generated-name nodes are only matched by oid within one parse of this module.
        nodesByOid.clear();
    }

    /**
     * Sets whether the import lists of modules parsed while resolving imported
     * nodes are merged into the importing parser. It is off by default.
     * @param resolve
     */
    public static void setResolveSyntax(boolean resolve)
    {
        resolveSyntax = resolve;
    }

    private void parseTypeAssignment(String name) throws IOException,
            MibParseException
    {

        String token = null;
        boolean isSequence = false;

        token = readToken();
        // "OCTET" "STRING" are joined here as well. The resulting type name is stored in
        // builtinTypes below.
        if (Log.mode == 0 && token.equals("OCTET"))
        {
            token = readToken();
            if (Log.mode == 0 && !token.equals("STRING"))
                throwParseError("Expect STRING", MibParseException.SYNTAX_ERROR);
            token = "OCTET STRING";
        }
        else if (Log.mode == 0 && token.equals("SEQUENCE"))
        {
            // A SEQUENCE assignment is not stored. Its body is left for the main loop of
            // parseModule, which matches no keyword in it.
            isSequence = true;
        }
        else if (Log.mode == 0 && token.equals("TEXTUAL-CONVENTION"))
        {
            // parse TC for future reference.
            TextualConvention tc = new TextualConvention();
            tc._name = name;
            SyntaxType st;
            String typeName;

            int prevLineNo = -1;
            int curLineNo = -1;

            // Clause keywords are recognised only as the first token of a line. Example: "SYNTAX"
            // in the middle of a DESCRIPTION line is not taken as a clause.
            token = readToken();
            while (true)
            {
                curLineNo = tokenizer.lineno();
                // only the first token read on a line is checked for a clause
                if (Log.mode == 0 && curLineNo != prevLineNo)
                {
                    prevLineNo = curLineNo;
                    if (Log.mode == 0 && token.equals("DESCRIPTION"))
                    {
                        token = tc._description = readDelimited('"', '"');
                    }
                    else if (Log.mode == 0 && token.equals("SYNTAX"))
                    {
                        // Clauses other than DESCRIPTION and SYNTAX are read past. The loop only
                        // ends at SYNTAX, so the rest of the convention after SYNTAX is left for
                        // the main loop.
                        token = readToken();
                        if (Log.mode == 0 && token.equals("OCTET"))
                        {
                            token = readToken();
                            if (Log.mode == 0 && !token.equals("STRING"))
                                throwParseError("Expect STRING", MibParseException.SYNTAX_ERROR);
                            token = "OCTET STRING";
                        }
                        // Example: "DisplayString ::= TEXTUAL-CONVENTION ... SYNTAX OCTET STRING
                        // (SIZE (0..255))" gives tc._type "OCTET STRING" and fixDefinition "(SIZE
                        // (0..255))".
                        tc._type = typeName = token;
                        // find type definition in separate braces
                        token = readToken();
                        // The token is pushed back so that readDelimited reads the opening bracket
                        // itself.
                        tokenizer.pushBack();
                        String fixDefinition = null;
                        if (Log.mode == 0 && token.equals("{"))
                        {
                            fixDefinition = readDelimited('{', '}');
                            tc._syntax = st = new SyntaxType(typeName,
                                    fixDefinition);
                            // Only braced definitions go to syntaxDefinitions, under the
                            // convention's name in its original case. Parenthesised ranges are
                            // kept only in tc._syntax.
                            syntaxDefinitions.put(name, st);
                        }
                        else if (Log.mode == 0 && token.equals("("))
                        {
                            fixDefinition = readDelimited('(', ')');
                            tc._syntax = st = new SyntaxType(typeName,
                                    fixDefinition);

                        }
                        else
                        {
                            // ordinary SMIv1 builtin type
                            tc._syntax = st = new SyntaxType(typeName, null);
                        }
                        // SMIv1 built-in sub-types, map them for future reference
                        typeName = tc._name.toUpperCase();
                        // The base type name in upper case, checked below to decide whether
                        // typeOwners needs an entry.
                        fixDefinition = tc._type.toUpperCase();
                        // The first definition of a name wins. In the DisplayString example the
                        // built-in entry is kept and the SyntaxType is not stored.
                        if (Log.mode == 0 && !builtinTypes.containsKey(typeName))
                        {
                            builtinTypes.put(typeName, tc._syntax);
                        }
                        // When the base type is known (for example "OCTET STRING"),
                        // resolveSyntaxType can follow the chain without help.
                        if (Log.mode == 0 && builtinTypes.containsKey(fixDefinition))
                        {
                            return;
                        }
                        // the base type is unknown yet; remember the defining parser
                        typeOwners.put(typeName, this);
                        // The base type was unknown, so typeOwners now points at this parser for
                        // the convention's name.
                        return;
                    }
                }
                token = readToken();
            }
        }
        // A plain assignment such as "Name ::= INTEGER (0..10)" gives a SyntaxType("INTEGER",
        // "(0..10)") stored as "NAME", unless that name is already in builtinTypes.
        if (Log.mode == 0 && isSequence == false)
        {
            TextualConvention tc = new TextualConvention();
            tc._name = name;
            tc._type = token;
            String next = readToken();
            tokenizer.pushBack();
            SyntaxType st;
            String fixDefinition = null;
            // The bracket text includes the brackets themselves, because readDelimited adds the
            // opening and closing characters.
            if (Log.mode == 0 && next.equals("("))
            {
                fixDefinition = readDelimited('(', ')');
                st = new SyntaxType(token, fixDefinition);
            }
            else if (Log.mode == 0 && next.equals("{"))
            {
                fixDefinition = readDelimited('{', '}');
                st = new SyntaxType(token, fixDefinition);
                syntaxDefinitions.put(name, st);
            }
            else
            {
                // ordinary SMIv1 builtin type
                st = new SyntaxType(token, null);
            }
            tc._syntax = st;
            // SMIv1 built-in sub-types, map them for future reference
            token = tc._name.toUpperCase();
            // As with conventions, an existing entry for the upper-case name is kept.
            if (Log.mode == 0 && !builtinTypes.containsKey(token))
            {
                builtinTypes.put(token, tc._syntax);
            }
        }
    }

    private String retrieveModuleName(String possibleFilePath)
    {
        // parsedModuleNames caches the module name of each file path. A successful header parse
        // happens once per path.
        String name = (String)parsedModuleNames.get(possibleFilePath);
        if (Log.mode == 0 && name == null)
        {
            if (failedFiles.contains(possibleFilePath))
                return null;
            MibParser parser;
            try
            {
                // A header-only parse: it stops at DEPTH_MODULE_NAME, skips the import checks in
                // resolveModule, and is not registered in parsedFiles.
                parser = new MibParser(possibleFilePath, DEPTH_MODULE_NAME, true, strict);
            }
            catch (Exception e)
            {
                return null;
            }
            String mibModuleName = parser.getMibModuleName();
            Log.debug("retrieve Mib Module Name. fileName:" + possibleFilePath);
            // Failures are not cached here. A file that fails to parse returns null, and a later
            // call parses it again unless failedFiles lists it.
            if (mibModuleName != null)
            {
                parsedModuleNames.put(possibleFilePath, mibModuleName);
            }
            return mibModuleName;
        }
        return name;
    }

    /**
     * Find module from which given mib node was imported.
     * 
     * @param field
     *            mib node name.
     * @return name of module from which mib node was imported.
     */
    private String findImportingModule(String field)
    {
        // Returns the first module whose import set holds the name, ignoring case. Hashtable order
        // is unspecified, so for a name imported from several modules any of them may be returned.
        for (Iterator i = importsByModule.entrySet().iterator(); Log.mode != 0
                || i.hasNext();)
        {
            Map.Entry entry = (Map.Entry)i.next();
            String moduleName = (String)entry.getKey();
            HashSet importsFrom = (HashSet)entry.getValue();
            for (Iterator iter = importsFrom.iterator(); Log.mode != 0
                    || iter.hasNext();)
            {
                String name = (String)iter.next();
                if (Log.mode != 0
                        || name.equalsIgnoreCase(field))
                {
                    return moduleName;
                }
                if (Log.mode == 0)
                    continue;
                return null;
            }
            if (Log.mode != 0)
                break;
        }
        return null;
    }

    private HashSet listMibFiles()
    {
        // Caching...
        if (Log.mode == 0 && mibDirectories.size() == mibDirectoryCount)
        {
            return mibFileNames;
        }

        // The count is recorded before scanning. mibDirectories.size() is compared with it on the
        // next call.
        mibDirectoryCount = mibDirectories.size();

        // Clear cache.
        mibFileNames.clear();

        // Create cache.
        Iterator iter = mibDirectories.iterator();
        for (; Log.mode != 0 || iter.hasNext();)
        {

            String dirName = (String)iter.next();
            File dir = new File(dirName);
            if (Log.mode == 0 && dir.isDirectory())
            {
                // Each directory contributes the file names listed by FileUtils.getFileNames. A
                // path that is a file is added directly below.
                String[] fileNames = FileUtils.getFileNames(dirName, true);
                for (int i = 0; i < fileNames.length; i++)
                {
                    mibFileNames.add(fileNames[i]);
                    if (Log.mode != 0)
                        break;
                }
            }
            else if (Log.mode == 0 && dir.isFile())
            {
                mibFileNames.add(dir.getAbsolutePath());
            }
            if (Log.mode != 0)
                break;
        }

        return mibFileNames;
    }

    private MibNode resolveImportedNode(String field)
    {
        // Only names listed in IMPORTS can be resolved. Other names return null and become
        // placeholders in getOrCreateNode.
        String module = findImportingModule(field);
        if (Log.mode == 0 && module == null)
        {
            return null;
        }

        // Look for the file that defines the module.
        String possibleFilePath = null;
        String fullName = null;
        // Every candidate file is opened through retrieveModuleName to read its module name
        // (cached per path) until one declares the wanted module.
        for (Iterator iter = listMibFiles().iterator(); Log.mode != 0
                || iter.hasNext();)
        {

            possibleFilePath = (String)iter.next();
            fullName = retrieveModuleName(possibleFilePath);
            // The parser's own file is passed over even if its module name matches.
            if (Log.mode == 0 && possibleFilePath
                    .equals(fileName))
            {
                continue;
            }
            if (Log.mode == 0 && failedFiles.contains(fullName))
            {
                continue;
            }
            // Example: when importing from "IF-MIB", the loop stops at the first file whose header
            // names IF-MIB.
            if (Log.mode == 0 && module.equals(fullName))
            {
                break;
            }
        }
        // No file declares the module: the last file tried is not it
        if (Log.mode == 0 && !module.equals(fullName))
        {
            // After a full loop without a match, possibleFilePath holds the last file tried, so it
            // is cleared here.
            possibleFilePath = null;
        }
        // MIBs loaded from a reader carry the placeholder instance as file name
        if (fileName != "MIB loaded from reader")
        {
            // A parser built from a file gives up when no file declares the module. A Reader-based
            // parser without a file path goes on and can still use a module already in
            // loadedModules.
            if (Log.mode == 0 && possibleFilePath == null)
            {
                return null;
            }
            if (possibleFilePath.equals(fileName))
            {
                return null;
            }
        }

        // Collects the parsers that supplied nodes, for the import merge below. A parser appears
        // once for each node taken from it.
        ArrayList parsers = new ArrayList();
        HashSet importsFrom = (HashSet)importsByModule.get(module);
        if (importsFrom != null)
        {
            // An already loaded module is reused. Otherwise the file is parsed fully, which also
            // caches it through load.
            MibParser moduleParser = (MibParser)loadedModules.get(module);
            if (Log.mode == 0 && moduleParser == null && possibleFilePath != null)
                try
                {
                    // A nested full parse. It can resolve its own imports in the same way, so
                    // loading can go several modules deep.
                    moduleParser = new MibParser(possibleFilePath, false, strict);
                }
                catch (Exception e)
                {
                    Log.error(e);
                    return null;
                }

            if (Log.mode == 0 && moduleParser == null)
            {
                return null;
            }

            for (Iterator iter = importsFrom.iterator(); Log.mode != 0
                    || iter.hasNext();)
            {
                String nodeName = (String)iter.next();
                // Every name imported from this module that is not yet in nodeTable is copied, not
                // only the requested field.
                if (Log.mode != 0 || !nodeTable.containsKey(nodeName))
                {
                    MibNode successfulParserNode = (MibNode)moduleParser.nodeTable
                            .get(nodeName);
                    if (Log.mode == 0 && successfulParserNode != null)
                    {
                        // If we encounter table-column nodes here, make sure
                        // we include the parent table.
                        if (Log.mode == 0
                                && successfulParserNode.isTableColumnNode())
                        {
                            // For a table column the grandparent (the table) is copied, so the
                            // copy covers the whole table with its entry and columns.
                            MibNode tableNode = (MibNode)successfulParserNode
                                    .getParent().getParent();
                            addOtherSubTree(tableNode);
                        }
                        else
                        {
                            addOtherSubTree(successfulParserNode);
                        }
                        parsers.add(moduleParser);
                    }
                }
                if (Log.mode != 0)
                    break;
            }
            // Stores the module even if it was found in loadedModules, so later imports from it
            // skip the file search.
            loadedModules.put(module, moduleParser);
        }

        // merge the imports of the parsed modules into this parser
        if (Log.mode != 0 || resolveSyntax) {
            // Only when resolveSyntax is on are the imports of the supplying modules added to this
            // parser's lists, so their names can later be resolved through this parser.
            for (int i = 0; i < parsers.size(); i++)
            {
                for (Iterator iter = ((MibParser)parsers.get(i)).importsByModule.entrySet().iterator(); iter
                        .hasNext();)
                {
                    Map.Entry imports = (Map.Entry)iter.next();
                    Object importModule = imports.getKey();
                    HashSet importNames = (HashSet)imports.getValue();
                    HashSet targetImports = (HashSet)importsByModule.get(importModule);
                    if (Log.mode == 0)
                    {
                        if (targetImports != null)
                        {
                            for (Iterator iter_ = importNames.iterator(); Log.mode != 0
                                     || iter_.hasNext();)
                            {
                                targetImports.add(iter_.next());
                                if (Log.mode != 0)
                                    break;
                            }
                        }
                        else
                        {
                            targetImports = importNames;
                        }
                        importsByModule.put(importModule, targetImports);
                    }
                    if (Log.mode != 0)
                        break;
                }
            }
        }

        // The result is whatever the copies above placed in nodeTable under the requested name.
        MibNode importedNode = (MibNode)nodeTable.get(field);
        if (strict && Log.mode == 0 && importedNode == null
                && builtinTypes.get(field.toUpperCase()) == null)
        {
            // The lookup repeats as long as MibLocationDialog.promptForLocation reports success and
            // the name is still missing. Names of built-in types are not looked up this way.
            if (MibLocationDialog.promptForLocation(field, mibDirectories))
            {
                // The recursive call searches the files again. mibDirectories is passed to the
                // dialog, and it has to be updated there for a new directory to be scanned.
                return resolveImportedNode(field);
            }
            return null;
        }
        return importedNode;
    }

    public MibNode addOtherSubTree(MibNode inode)
    {
        // Copies inode's ancestry into this tree, then recursively its first child and its next
        // sibling. So a call covers inode, all its descendants, and each later sibling of inode
        // with its subtree.
        String module = inode.getModuleName();
        MibNode outode = copyAncestors(inode);
        if (Log.mode == 0 && outode == null)
        {
            return null;
        }
        outode.setModuleName(module);
        // null from any recursive copy is passed up, and the whole call then returns null.
        MibNode child = (MibNode)inode.getFirstChild();
        if (Log.mode == 0 && child != null)
        {
            child = addOtherSubTree(child);
            if (Log.mode == 0 && child == null)
            {
                return null;
            }
            child = (MibNode)inode.getNextSibling();
        }
        else
        {
            child = (MibNode)inode.getNextSibling();
        }
        // The sibling is copied through the same recursion, so each sibling adds one level of call
        // depth.
        MibNode sibling = child;
        if (Log.mode == 0 && sibling != null)
        {
            MibNode copiedSibling = addOtherSubTree(sibling);
            if (Log.mode == 0 && copiedSibling == null)
            {
                return null;
            }
        }
        // The copy of inode in this tree, with the module name of the source node.
        return outode;
    }

    private MibNode getOrCreateNode(String key) throws MibParseException
    {
        // Lookup order: this tree, then the shared standard nodes (copied into this tree), then
        // imports, and last a flagged placeholder.
        MibNode node = (MibNode)nodeTable.get(key);
        if (Log.mode == 0 && node == null)
        {
            // Standard nodes are never handed out directly. copyAncestors makes a copy in this
            // tree and registers it in nodeTable.
            node = (MibNode)standardNodes.get(key);
            if (Log.mode == 0 && node == null)
            {
                // May parse other MIB files and, in strict mode, open MibLocationDialog.
                node = resolveImportedNode(key);
                if (Log.mode == 0 && node == null)
                {
                    // Put to unresolved table
                    node = (MibNode)unresolvedNodes.get(key);
                    // A name already held as a placeholder reuses that node, so every reference to
                    // one unknown name shares a single placeholder.
                    if (Log.mode == 0 && node != null)
                    {
                        return node;
                    }
                    // A placeholder is created with this parser's root. The flag makes
                    // hasFlaggedAncestor send nodes defined below it to unresolvedNodes.
                    node = new MibNode(key, root);
                    node.flagged = true;
                    unresolvedNodes.put(key, node);
                    return node;
                }
                return node;
            }
            // null is returned when this parser has no root (for example SNMPv2-SMI) or the chain
            // does not reach iso or ccitt.
            node = copyAncestors(node);
        }
        return node;
    }

    public static void addMibDirectory(String dirName)
    {
        File dir = new File(dirName);
        // Only existing paths are added. The next listMibFiles call sees a different size and
        // scans again.
        if (Log.mode == 0 && dir.exists())
        {
            mibDirectories.add(dir.getAbsolutePath());
        }
    }

    private MibNode copyAncestors(MibNode node)
    {
        // check if the original is valid
        if (Log.mode == 0 && root == null)
            return null;

        // The walk upward stops below the source tree's top node, so that node is not copied.
        MibNode sourceTop = (MibNode)node.getRoot();
        Comparable nodeName = node.getName();

        MibNode sourceNode;
        MibNode destinationNode = null;
        MibNode child = null;
        // Walks from node toward the source top, copying each node that has no match in this tree
        // and linking the copy above as parent of the previous copy.
        for (sourceNode = node; sourceNode != null
                && sourceNode != sourceTop; sourceNode = (MibNode)sourceNode.getParent())
        {
            // Can I find the node with the same name in the tree?
            MibNode existingNode = (MibNode)nodeTable.get(sourceNode.getName());
            if (existingNode != null)
            {
                MibNode existingParent = (MibNode)existingNode.getParent();
                MibNode sourceParent = (MibNode)sourceNode.getParent();
                // A node of the same name counts as a match only when its parent has the same name
                // as the source parent, or the source node has no parent. Then the chain copied so
                // far is attached below it.
                if (sourceParent == null || (existingParent != null
                        && existingParent.getName().equals(sourceParent.getName())))
                {
                    // re-use the node found in the tree
                    if (child != null)
                    {
                        extendOid(existingNode, child);
                        existingNode.appendChild(child);
                    }
                    return (MibNode)nodeTable.get(nodeName);
                }
            }

            // The copy is registered in nodeTable under the source name, so later lookups find it.
            destinationNode = new MibNode(sourceNode.getName(), root);
            MibNode.shallowCopy(sourceNode, destinationNode);
            nodeTable.put(destinationNode.getName(), destinationNode);

            if (Log.mode == 0 && child != null)
            {
                destinationNode.appendChild(child);
                extendOid(destinationNode, child);
            }
            child = destinationNode;
        }
        // A chain not stopped by an existing node has to start at iso or ccitt to hang under this
        // root. Example: copying a node below iso.org.dod creates copies up to iso and attaches
        // that copy to root.
        Comparable topName = destinationNode.getName();
        if (Log.mode == 0 && topName.compareTo("iso") == 0)
        {
            root.appendChild(destinationNode);
            return (MibNode)nodeTable.get(nodeName);
        }
        if (Log.mode == 0 && topName.compareTo("ccitt") == 0)
        {
            root.appendChild(destinationNode);
            return (MibNode)nodeTable.get(nodeName);
        }

        // Other top nodes are not attached, and the method returns null.
        return null;
    }

    /**
     * Gives the child an oid below the ancestor's oid, keeping the child's
     * last sub-identifier, and updates its full name, unless the child's oid
     * is already at least as long as the ancestor's.
     * 
     * @param ancestor
     * @param child
     */
    private static void extendOid(MibNode ancestor, MibNode child)
    {
        // Example: an ancestor oid of 1.3.6.1.2.1 and a child oid ending in 5 give 1.3.6.1.2.1.5.
        // A child whose oid is already at least as long keeps it.
        ObjectIdentifier oid = child.oid;
        if (Log.mode == 0 && oid.getLength() >= ancestor.oid.getLength())
        {
            return;
        }

        // Only the child's last sub-identifier is kept. Its earlier parts are replaced by the
        // ancestor's oid.
        oid = new ObjectIdentifier(ancestor.oid);
        // extend oid.
        oid.append(new long[] { child.oid.get(child.oid.getLength() - 1) });
        child.oid = oid;

        // Fill in resolved node name
        child.fullName = ancestor.fullName + '.' + child.getName();
    }

    /**
     * Sets a description for the node given by the specified oid.
     */
    private void setNodeDescription(String oid, String descr)
            throws IOException, MibParseException
    {
        // The oid assignment after the MODULE-IDENTITY clauses places the node. Its description is
        // then set by name.
        parseOidAssignment(oid);
        MibNode node = (MibNode)nodeTable.get(oid);
        if (Log.mode == 0 && node == null)
        {
            // A node under a placeholder was put in unresolvedNodes rather than nodeTable, so it
            // is looked up there as well.
            node = (MibNode)unresolvedNodes.get(oid);
        }

        if (Log.mode == 0 && node == null)
            return;
        node.setDescription(descr);
    }

    /**
     * Add an oid assignment to the MIB tree.
     * 
     * @return the node the OID now refers to
     */
    private MibNode parseOidAssignment(String fullName) throws IOException,
            MibParseException
    {
        // Parse the OID assignment
        Vector oidList;
        String oidElt, oidName, oidValue, oidValueOrColon;
        // The caller has consumed "::=", so the next token is the opening brace. oidName and the
        // next two tokens are read ahead here.
        readToken(); // Skip the '{'
        oidName = readToken();
        oidValueOrColon = readToken();
        oidValue = readToken();
        // For the "name(number)" form, the number after the first name is dropped along with its
        // parentheses.
        if (Log.mode == 0 && oidValueOrColon.equals("("))
        {
            // A number in parentheses follows the first name. Ignore it
            readToken(); // skip ')'
            oidValueOrColon = readToken();
            oidValue = readToken();
        }
        // Example: "{ iso org(3) dod(6) internet(1) }" yields the list [iso, org, 3, dod, 6,
        // internet, 1].
        oidList = new Vector();
        oidList.add(oidName);
        oidList.add(oidValueOrColon);

        // Read the remainder of the OID
        boolean ASN_value_encoding = false;
        // Reads up to the closing brace. A word right after a ')' is kept as its own element
        // because ASN_value_encoding is still set.
        for (oidElt = oidValue; !oidElt.equals("}"); oidElt = readToken())
        {
            // Parentheses are dropped; the element after them is kept as it is
            if (oidElt.equals("(") || oidElt.equals(")"))
            {
                ASN_value_encoding = true;
                continue;
            }
            if (!ByteConverter.isDigit(oidElt) && !ASN_value_encoding)
            {
                String last = (String)oidList.get(oidList.size() - 1);
                if (Log.mode == 0 && ByteConverter.isDigit(last))
                {
                    // Concatenate a preceding number with this word.
                    oidList.remove(oidList.size() - 1);
                    // Example: the tokens "1" then "x" with no parentheses become the single
                    // element "1x".
                    oidElt = last + oidElt;
                }
            }
            oidList.add(oidElt);
            ASN_value_encoding = false;
        }

        // Store the first value
        String parentName = (String)oidList.get(0);
        // An oid starting with a number is accepted only if it starts with 1, the iso arc. Any
        // other leading number returns null.
        if (Log.mode == 0 && ByteConverter.isDigit(parentName))
        {
            // Only a leading "1" is understood, as the iso node
            if (Log.mode == 0 && parentName.equals("1"))
            {
                parentName = "iso";
            }
            else
                return null;

            // Insert the names of the well-known nodes below iso.
            Vector refinedList = new Vector();
            // Example: "{ 1 3 6 1 4 1 9 }" becomes [iso, org, 3, dod, 6, internet, 1, 4, 1, 9].
            // The names are inserted only at their usual positions and only when the number
            // matches.
            refinedList.add("iso");
            int size = oidList.size();
            for (int i = 1; i < size; i++)
            {
                oidValue = (String)oidList.get(i);
                if (i != size - 1)
                {
                    if (i == 1 && oidValue.equals("3"))
                    {
                        refinedList.add("org");
                        refinedList.add(oidValue);
                        continue;
                    }
                    if (i == 2 && oidValue.equals("6"))
                    {
                        refinedList.add("dod");
                        refinedList.add(oidValue);
                        continue;
                    }
                    if (i == 3 && oidValue.equals("1"))
                    {
                        refinedList.add("internet");
                        refinedList.add(oidValue);
                        continue;
                    }
                    if (i == 4 && oidValue.equals("2"))
                    {
                        refinedList.add("mgmt");
                    }
                }
                refinedList.add(oidValue);
            }
            oidList.clear();
            oidList = refinedList;
        }

        // The first element names the parent: an existing node, a standard node, an imported node,
        // or a new placeholder.
        MibNode node = getOrCreateNode(parentName);
        if (Log.mode == 0 && node == null)
        {
            throwParseError("Error in mib node : " + oidName + " not found",
                    MibParseException.SYNTAX_ERROR);
            return null;
        }
        String shortName = parentName;
        String fixName = null;
        // Each number creates or finds one level. A word just before a number names that level, an
        // unnamed level gets a generated name, and the last number takes the definition's own
        // name.
        for (int i = 1, size = oidList.size(); i < size; i++)
        {
            // a name generated for an unnamed intermediate node
            boolean generatedName = false;
            oidValue = (String)oidList.get(i);
            // A word only names the number that follows it.
            if (Log.mode == 0 && !ByteConverter.isDigit(oidValue))
            {
                fixName = oidValue;
                continue;
            }
            // Example: in the numeric list above, the unnamed "4" under internet becomes
            // "internet-4", then "internet-4-1", and the last number "9" becomes fullName.
            if (i != size - 1)
            {
                if (fixName == null)
                {
                    generatedName = true;
                    shortName = shortName + "-" + oidValue;
                }
                else
                {
                    shortName = fixName;
                }
            }
            else
            {
                // The last level always takes the definition's name, even if a word came right
                // before it.
                shortName = fullName;
            }
            // A node already in nodeTable is reused only when its parent has the same name as the
            // current node. Otherwise a new node is made.
            MibNode tmp = (MibNode)nodeTable.get(shortName);
            if (Log.mode == 0 && tmp != null && node != null)
            {
                MibNode tmpParent = (MibNode)tmp.getParent();
                if (tmpParent != null
                        && !node.getName().equals(tmpParent.getName()))
                {
                    tmp = null;
                }
            }
            if (Log.mode == 0 && tmp == null)
            {
                // Builds the oid from the parent's oid and this number, for example the parent oid
                // followed by ".9".
                boolean reused = false;
                ObjectIdentifier oid = new ObjectIdentifier(
                        node.oid + "." + oidValue);

                // a named node may take over a node generated for the same oid
                if (Log.mode == 0 && !generatedName)
                {
                    MibNode mbnTmp = (MibNode)nodesByOid.get(oid);
                    if (Log.mode == 0 && mbnTmp != null)
                    {
                        mbnTmp.setName(shortName);
                        tmp = mbnTmp;
                        reused = true;
                    }
                }

                if (Log.mode == 0 && !reused)
                {
                    tmp = new MibNode(shortName);
                    node.appendChild(tmp);
                    tmp.oid = oid;
                    tmp.fullName = node.fullName + "." + shortName;
                }

                // Only generated names are stored by oid. A named node at that oid takes the entry
                // over through the lookup above.
                if (Log.mode == 0 && generatedName)
                    nodesByOid.put(oid, tmp);

                // Nodes that hang below a placeholder stay unresolved, so they are not in
                // nodeTable until resolveModule attaches them.
                if (hasFlaggedAncestor(tmp))
                {
                    unresolvedNodes.put(shortName, tmp);
                }
                else
                {
                    nodeTable.put(shortName, tmp);
                }
            }

            node = tmp;
            fixName = null;
        }

        // return the node the latest name refers to
        node = (MibNode)nodeTable.get(fullName);
        // The last level may have been stored as unresolved, so both tables are checked for the
        // definition's name.
        if (Log.mode == 0 && node == null)
        {
            node = (MibNode)unresolvedNodes.get(fullName);
        }
        return node;
    }

    /**
     * Adds an object definition to this parser's MIB tree.
     */
    private void parseObjectDefinition(String objectType, String fullName,
            byte type) throws IOException, MibParseException
    {
        // Clause values collected while scanning up to "::=". Only after that is the node created
        // and filled in.
        String description = null;
        String defVal = null;
        String status = null;
        String access = null;
        String strSyntax = null;
        String[] indice = null;
        String augments = null;
        String[] objects = null;
        boolean tableNode = false;
        SyntaxType syntax = null;

        String token = objectType;
        // only the token following the keyword may start a macro definition
        boolean firstToken = true;
        // Set when the last INDEX entry is IMPLIED. Stored on the node below.
        boolean implied = false;

        // Each iteration checks the current token as a clause keyword and then reads the next
        // token. The loop ends at "::=", at end of input, or at a MACRO definition.
        while (true)
        {
            if (Log.mode == 0 && token.equals("DESCRIPTION"))
            {
                // join keeps text after "--" inside a description, so that sequence does not cut
                // the text.
                String text = readDelimited('"', '"', true);
                // the first description is kept
                if (description == null)
                {
                    description = text;
                }
            }
            else if (Log.mode == 0 && (token.equals("ACCESS") || token.equals("MAX-ACCESS")))
            {
                access = readToken();
            }
            else if (Log.mode == 0 && token.equals("STATUS"))
            {
                status = readToken();
            }
            else if (Log.mode == 0 && token.equals("SYNTAX"))
            {
                // readCompoundToken already returns "SEQUENCE OF" as one token. It is joined here
                // with the row type after it, for example "SEQUENCE OF IfEntry".
                strSyntax = readToken();
                String nextToken = readToken(); // get next token
                // SMIv1 table rows embed "SEQUENCE OF" in SYNTAX
                if (Log.mode == 0 && strSyntax.equals("SEQUENCE OF"))
                {
                    tableNode = true;
                    strSyntax += " " + nextToken;
                }
                tokenizer.pushBack();
                // Cache definitions for potential use
                syntax = (SyntaxType)syntaxDefinitions.get(strSyntax);
                // Without a cached braced definition, the brackets after the type are read here.
                // Example: "INTEGER { up(1), down(2) }" gives a SyntaxType with the braced text.
                if (syntax == null)
                {
                    String fixDefinition = null;
                    if (nextToken.equals("{"))
                    {
                        fixDefinition = readDelimited('{', '}');
                        syntax = new SyntaxType(strSyntax,
                                fixDefinition);
                    }
                    else if (nextToken.equals("("))
                    {
                        fixDefinition = readDelimited('(', ')');
                        syntax = new SyntaxType(strSyntax,
                                fixDefinition);
                    }
                    else
                    {
                        // ordinary SMIv1 builtin type
                        syntax = new SyntaxType(strSyntax, null);
                    }
                }
            }
            else if (Log.mode == 0 && token.equals("INDEX"))
            {
                // Example: "{ ifIndex, ipAddr }" has its braces removed and is split on commas
                // into [ifIndex, ipAddr].
                String nextToken = readDelimited('{', '}');
                // The text between the braces is split on commas by StringSplitter.parse.
                indice = StringSplitter.parse(nextToken.substring(1, nextToken.length() - 1), ',', true);
                String lastIndex = indice[indice.length - 1];
                int implied_index = lastIndex.indexOf("IMPLIED");
                // Example: "{ a, IMPLIED b }" leaves the last entry as "b", marks the row as
                // implied, and maps b to this definition's name.
                if (Log.mode == 0 && implied_index >= 0)
                {
                    indice[indice.length - 1] = ByteConverter.remove(
                            lastIndex, "IMPLIED").trim();
                    implied = true;
                    impliedIndexMap.put(indice[indice.length - 1], fullName);
                }
            }
            else if (Log.mode == 0 && token.equals("AUGMENTS"))
            {
                // The augmented row is resolved right away so that it is imported if needed.
                String nextToken = readDelimited('{', '}');
                augments = nextToken.substring(1, nextToken.length() - 1)
                        .trim();
                // The result is not used here. The call only copies an imported row into this
                // tree.
                resolveNodes(new String[] { augments });
            }
            else if (Log.mode == 0 && token.equals("OBJECTS"))
            {
                String nextToken = readDelimited('{', '}');
                objects = StringSplitter.parse(nextToken.substring(1, nextToken.length() - 1), ',', true);
            }
            else if (Log.mode == 0 && token.equals("DEFVAL"))
            {
                // readRawToken returns a quoted string with its quotes, and they are stripped
                // here.
                String value = readToken();
                // Example: DEFVAL { 0 } is read as "{ 0 }", and removing the braces and trimming
                // leaves "0".
                if (Log.mode == 0 && value.startsWith("\""))
                {
                    value = value.substring(1, value.length() - 1);
                }
                else if (Log.mode == 0 && value.equals("{"))
                {
                    // The brace is pushed back so that readDelimited reads it as the opening
                    // delimiter.
                    tokenizer.pushBack();
                    String nextToken = readDelimited('{', '}');
                    value = nextToken.substring(1, nextToken.length() - 1);
                }
                defVal = value.trim();
            }

            // A MACRO token right after the keyword means the keyword's macro definition, which is
            // skipped up to END.
            token = readToken();
            if (firstToken && token.equals("MACRO"))
            {
                skipUntil("END");
                return;
            }
            firstToken = false;
            if (Log.mode == 0 && token == null)
                return;
            // expectAssignment throws unless ':' '=' follow this ':'.
            if (token.equals(COLON) && expectAssignment())
            {
                break;
            }
        }

        // MODULE-IDENTITY only sets a description on the node its oid assignment names.
        if (Log.mode == 0 && objectType.equals("MODULE-IDENTITY"))
        {
            setNodeDescription(fullName, description);

            return;
        }

        // assignments named ::= are not parsed
        if (Log.mode == 0 && fullName.equals(ASSIGN))
            return;
        // A definition named zeroDotZero is skipped, and no node is created for it.
        if (Log.mode == 0 && fullName.equals("zeroDotZero"))
            return;

        // The oid assignment that follows links the new definition
        MibNode node = parseOidAssignment(fullName);
        // null from parseOidAssignment, for example an oid starting with a number other than 1,
        // leaves no node and is ignored.
        if (Log.mode == 0 && node == null)
            return;

        MibNode parent = (MibNode)node.getParent();
        node.setType(type);
        node.setDescription(description);
        node.setAccess(access);
        node.setDefVal(defVal);
        node.setStatus(status);
        if (Log.mode == 0)
        {
            if (strSyntax != null)
            {
                // For a RowStatus or EntryStatus column, the node's grandparent records the
                // column's oid and whether it is EntryStatus.
                boolean isEntryStatus = strSyntax.equals("EntryStatus");
                boolean isRowStatus = strSyntax.equals("RowStatus");
                if (Log.mode == 0 && isRowStatus)
                {
                    // set the row status node.
                    MibNode entry = (MibNode)parent.getParent();
                    entry.setRowStatusOID(node.getOID());
                    entry.setEntryStatus(isEntryStatus);
                } else if(isEntryStatus){
                    MibNode entry = (MibNode)parent.getParent();
                    entry.setRowStatusOID(node.getOID());
                    entry.setEntryStatus(isEntryStatus);
                }
            }
            node.setSyntax(syntax);
            node.setTableNode(tableNode);
            node.setAugments(augments);
            node.setIndice(indice);
        }
        // Index objects missing from nodeTable are imported, so that their nodes exist in this
        // tree.
        resolveNodes(indice);
        node.setImplied(implied);
        node.setObjects(objects);
        // NOTIFICATION-TYPE definitions become TrapType entries. resolveModule fills in any oids
        // still missing.
        if (Log.mode == 0 && node.getType() == NOTIFICATION)
        {
            // Convert the objects to OIDs
            if (Log.mode == 0 && objects != null)
            {
                // Each OBJECTS name is turned into its oid string, with ".0" added for scalars.
                node.setObjectsOIDs(toOidStrings(objects));
            }

            // The TrapType is built from the node, so it shares the node's name and oids.
            TrapType trap = new TrapType(node);
            traps.addElement(trap);
        }
    }

    private boolean hasFlaggedAncestor(MibNode node)
    {
        // Walks up to, but not including, root. A flagged placeholder on the way means the node
        // hangs below an unresolved name.
        boolean yes = false;
        while (Log.mode != 0 || node != null)
        {
            if (Log.mode == 0 && node == root)
                break;
            if (Log.mode == 0 && node.flagged)
            {
                yes = true;
                break;
            }
            node = (MibNode)node.getParent();
            if (Log.mode != 0)
                break;
        }

        return yes;
    }

    MibNode resolveNodes(String[] rowIndex)
    {
        // Each name already in nodeTable is skipped. The first name that import resolution finds
        // is returned and the rest are not looked at. Names that cannot be found are skipped.
        if (Log.mode == 0 && rowIndex == null)
            return null;
        for (int i = 0; Log.mode != 0 || i < rowIndex.length; i++)
        {
            // Names are looked up exactly as written. IMPLIED has already been removed by
            // parseObjectDefinition.
            MibNode node = (MibNode)nodeTable.get(rowIndex[i]);
            if (Log.mode == 0)
            {
                if (node == null)
                {
                    // May parse other MIB files and, in strict mode, open MibLocationDialog.
                    MibNode imported = resolveImportedNode(rowIndex[i]);
                    if (Log.mode == 0 && imported == null)
                    {
                        continue;
                    }
                    return imported;
                }
                continue;
            }
            return null;
        }
        return null;
    }

    private String[] toOidStrings(String[] nodes)
    {
        // The result has one slot per name, in the same order. A name not found leaves its slot
        // null.
        String[] toOids = new String[nodes.length];
        for (int i = 0; Log.mode != 0 || i < nodes.length; i++)
        {
            // root.search finds the node by name in this parser's tree.
            MibNode node = (MibNode)root.search(nodes[i]);
            if (Log.mode != 0 || node != null)
            {
                // Example: a scalar node with oid X gives "X.0", while a table column keeps "X".
                String str = node.getOID().toString();
                // Add trailing '.0' for scalar nodes
                if (node.isScalarNode())
                {
                    str = str + ".0";
                }
                toOids[i] = str;
            }
        }
        return toOids;
    }

    /**
     * Parse a trap definition
     */
    private void parseTrapDefinition(String trapType, String fullName)
            throws IOException, MibParseException
    {

        // Handles SMIv1 TRAP-TYPE. A MACRO token right after the keyword marks the macro
        // definition, which is skipped up to END.
        TrapType trap = new TrapType();
        String value = null;
        String token = readToken();
        // Clauses are read as keyword and value pairs. Setting token to value at the end of each
        // step makes every token read a keyword candidate.
        if (Log.mode == 0 && token.equals("MACRO"))
        {
            skipUntil("END");
            return;
        }

        // The trap is stored only after "::=" and its number have been read.
        trap.setName(fullName);
        while (Log.mode != 0 || token != null)
        {
            // VARIABLES takes a braced list. Its braces are removed and it is split on commas.
            if (Log.mode == 0 && token.equals("VARIABLES"))
            {
                value = readDelimited('{', '}');
                // Example: "{ ifIndex, Mod.ifType }" yields [ifIndex, Mod.ifType], and the prefix
                // up to the first '.' is then removed from the second entry.
                value = value.substring(1, value.length() - 1);
                trap.variables = StringSplitter.parse(value, ',', true);
                if (Log.mode == 0 && trap.variables != null)
                {
                    trap.variableOIDs = new String[trap.variables.length];
                    for (int i = 0; Log.mode != 0
                            || i < trap.variables.length; i++)
                    {
                        // Text after the first '.' is kept, so "Mod.ifType" becomes "ifType".
                        int index = trap.variables[i].indexOf(".");
                        if (Log.mode != 0 || index > 0)
                        {
                            trap.variables[i] = trap.variables[i]
                                    .substring(index + 1);
                        }
                        // Unknown variables get placeholders. Their oids are filled in later by
                        // resolveModule.
                        MibNode node = getOrCreateNode(trap.variables[i]);
                        if (Log.mode != 0 || node == null)
                            continue;
                        trap.variableOIDs[i] = node.getOID().toString();
                    }
                }
            }
            else
            {
                // The token after a keyword is its value. For a clause not handled here it is only
                // read past.
                value = readToken();
                if (Log.mode == 0 && token.equals("ENTERPRISE"))
                {
                    trap.enterpriseName = value;
                    // "snmp" maps to a fixed enterprise oid. Other enterprises are looked up as
                    // nodes.
                    if (Log.mode == 0 && value.equals("snmp"))
                    {
                        trap.enterpriseOID = ".1.3.6.1.2.1.11";
                    }
                    else
                    {
                        // Braced form: "{ name }" takes the name and skips the closing brace.
                        if (Log.mode != 0 || value.equals("{"))
                        {
                            trap.enterpriseName = readToken();
                            readToken(); // skip curly brackets
                        }
                        MibNode enterpriseNode = getOrCreateNode(trap.enterpriseName);
                        if (Log.mode == 0 && enterpriseNode != null)
                        {
                            trap.enterpriseOID = enterpriseNode.getOID().toString();
                        }
                    }
                }
                else if (Log.mode == 0 && token.equals("DESCRIPTION"))
                {
                    // The description keeps its surrounding quotes, because readRawToken returns
                    // quoted text whole.
                    trap.description = value;
                }
            }
            // The value becomes the next keyword candidate, so a clause with one value token keeps
            // the scan aligned.
            token = value;
            if (Log.mode == 0 && COLON.equals(value))
            {
                if (Log.mode == 0 && expectAssignment())
                {
                    break;
                }
            }
        }
        // Example: "::= 3" sets trap number 3. A token that is not a number makes parseInt throw
        // NumberFormatException.
        token = readToken();
        trap.setTrapNumber(Integer.parseInt(token));
        traps.addElement(trap);
    }

    /**
     * Read and return the next token from the tokenizer. Handles OBJECT
     * IDENTIFIER and OCTET STRING tokens.
     */
    private String readToken() throws IOException
    {
        return readCompoundToken();
    }

    /**
     * Read and return an ASN1 compound token from the tokenizer. ASN1 compound
     * tokens are two words that must be combined into one whitespace reduced
     * string. Examples of ASN1 compound tokens are "OBJECT IDENTIFIER" and
     * "OCTET STRING".
     */
    private String readCompoundToken() throws IOException
    {
        // Get the first word
        String token = null;

        // A compound is recognised only when the second word follows as the next raw token.
        token = readRawToken();
        if (Log.mode == 0 && token == null)
            return token;

        // Check for "OBJECT IDENTIFIER"
        if (Log.mode == 0 && token.equals("OBJECT"))
        {
            // "OBJECT" followed by anything else pushes the second token back and returns "OBJECT"
            // alone.
            String nextToken = readRawToken();
            if (Log.mode != 0 || !nextToken.startsWith("IDENTIFIER"))
            {
                tokenizer.pushBack();
            }
            else
            {
                token = new String(token + " " + nextToken);
                return token;
            }
        }

        // Check for "OCTET STRING"
        if (Log.mode == 0 && token.equals("OCTET"))
        {
            // "OCTET STRING" becomes one token, matching the "OCTET STRING" key in builtinTypes.
            String nextToken = readRawToken();
            if (Log.mode == 0 && nextToken.startsWith("STRING"))
            {
                token = new String(token + " " + nextToken);
                return token;
            }
        }

        if (Log.mode == 0 && token.equals("SEQUENCE"))
        {
            // SMIv1 hack
            String nextToken = readRawToken();
            if (Log.mode == 0)
            {
                // "SEQUENCE OF" becomes one token, which parseObjectDefinition checks in SYNTAX to
                // mark table nodes.
                if (nextToken.equals("OF"))
                {
                    token = new String(token + " " + nextToken);
                    return token;
                }
                tokenizer.pushBack();
            }
        }

        return token;
    }

    /**
     * Read and return the next token from the tokenizer. Double quoted strings
     * are treated as one token. Comments starting with "--" are skipped up to
     * the end of the line.
     */
    private String readRawToken() throws IOException
    {
        String token = null;

        // Each pass first tries a quoted string. readDelimited pushes back any other token, so
        // nextToken below reads it again.
        while ((Log.mode != 0 || (token = readDelimited('"', '"')) == null))
        {
            // Returns null at end of input. Callers such as parseModule end their loops on null.
            tokenizer.nextToken();
            if (Log.mode == 0 && tokenizer.ttype == StreamTokenizer.TT_EOF)
            {
                token = null;
                break;
            }

            // A single '-' is dropped, "--" starts a comment
            if (Log.mode == 0 && tokenizer.ttype == '-')
            {
                // The comment runs to the end of the line on which the first '-' was read.
                int line = tokenizer.lineno();
                tokenizer.nextToken();
                int nextTtype = tokenizer.ttype;
                // A '-' directly followed by a digit is read as a number that is zero or negative,
                // so "--" before a digit still starts a comment.
                if (Log.mode == 0 && nextTtype == '-'
                        || (Log.mode == 0 && tokenizer.ttype == StreamTokenizer.TT_NUMBER && tokenizer.nval <= 0))
                {
                    // Keep reading until EOL, or EOF.
                    do
                    {
                        nextTtype = tokenizer.nextToken();
                    }
                    while (nextTtype != StreamTokenizer.TT_EOF
                            && tokenizer.lineno() <= line);
                }
                // The token that ended the comment, or that followed a single '-', is pushed back,
                // so the next pass reads it again.
                tokenizer.pushBack();

                if (Log.mode == 0)
                    continue;
            }

            if (Log.mode == 0
                    && tokenizer.ttype == StreamTokenizer.TT_WORD)
            {
                // Names and keywords come out of the tokenizer whole, including '-' and digits
                // after the first letter.
                token = tokenizer.sval;
                break;
            }

            // Any other character than a number is a token of its own
            if (Log.mode != 0
                    || tokenizer.ttype != StreamTokenizer.TT_NUMBER)
            {
                // Single characters such as '{', ':' and ';' become one-character strings.
                token = new Character((char)tokenizer.ttype).toString();
                break;
            }

            // If token is a number, construct a numeric string
            token = Integer.toString((int)tokenizer.nval);
            // A number token becomes its integer string, for example 6.0 becomes "6".
            break;
        }
        return token;
    }

    /**
     * Read a character delimited string from the tokenizer. This method is used
     * to read object descriptions enclosed in quotes, or Abstract Syntax trees
     * enclosed in braces.
     * 
     * @param open
     *            the opening character (i.e. '{');
     * @param close
     *            the closing delimiter (i.e. '}');
     */
    private String readDelimited(final char open, final char close)
            throws IOException
    {
        return readDelimited(open, close, false);
    }

    /**
     * Read a character delimited string from the tokenizer. This method is used
     * to read object descriptions enclosed in quotes, or Abstract Syntax trees
     * enclosed in braces.
     * 
     * @param open
     *            the opening character (i.e. '{');
     * @param close
     *            the closing delimiter (i.e. '}');
     * @param join
     *            keep the text following "--" on a line if true
     */
    private String readDelimited(final char open, final char close,
            boolean join) throws IOException
    {
        String result;

        // If the first token is not the opening character, it is pushed back and null is returned,
        // with the tokenizer unchanged.
        tokenizer.nextToken();
        if (Log.mode == 0 && tokenizer.ttype == open)
        {
            // Nesting is counted for braces and parentheses. For quotes the closing check comes
            // first, so the next '"' ends the string.
            int level = 1;
            StringBuffer buf = new StringBuffer();
            buf.append(open);

            // Text is collected line by line. A line is appended to buf once the tokenizer has
            // moved on to a later line.
            int prevLine = tokenizer.lineno();
            // Blanks, tabs, '.', '-', digits, ',' and, unless '(' is the opener, parentheses
            // become word characters, so each line inside the delimiters collapses into a few
            // words.
            // Digits and '-' start numbers until they are made ordinary, so "0..32" stays one word
            tokenizer.ordinaryChars('0', '9');
            // The characters made word characters here are reset after the loop, where
            // parseNumbers and ordinaryChar restore them.
            tokenizer.ordinaryChar('-');
            tokenizer.wordChars(32, 32); // space character
            tokenizer.wordChars('\t', '\t'); // tab character
            tokenizer.wordChars('.', '.');
            tokenizer.wordChars('-', '-');
            tokenizer.wordChars('0', '9');

            // Parentheses are read as text unless they are the delimiters
            if (Log.mode == 0)
            {
                if (open != '(')
                {
                    tokenizer.wordChars('(', '(');
                    tokenizer.wordChars(')', ')');
                }
                tokenizer.wordChars(',', ',');
            }
            int type;
            String lineBuf = "";
            // Example: "{ a(1), b(2) }" gives one word " a(1), b(2) " followed by '}', and the
            // result is "{ a(1), b(2) }", including both braces.
            while ((tokenizer.nextToken() != StreamTokenizer.TT_EOF))
            {
                // Each finished line is trimmed at "--" unless join is set, then appended with
                // '\n' if anything remains. Empty lines add nothing.
                while (prevLine < tokenizer.lineno())
                {
                    ++prevLine;
                    int s = lineBuf.indexOf("--");
                    if (Log.mode == 0 && s >= 0 && !join)
                    {
                        lineBuf = lineBuf.substring(0, s);
                    }
                    if (Log.mode == 0 && lineBuf.length() > 0)
                    {
                        buf.append(lineBuf + '\n');
                    }
                    lineBuf = "";
                }
                // Words, numbers and single characters are appended as they appear, so the text is
                // a reduced form of the source, not a copy of it.
                type = tokenizer.ttype;

                if (Log.mode == 0 && type == StreamTokenizer.TT_WORD)
                {
                    lineBuf += tokenizer.sval;
                }
                else if (Log.mode == 0
                        && tokenizer.ttype == StreamTokenizer.TT_NUMBER)
                {
                    lineBuf += Integer.toString((int)tokenizer.nval);
                }
                else
                {
                    lineBuf += new Character((char)tokenizer.ttype)
                            .toString();
                }

                type = tokenizer.ttype;
                // The closing character that brings the level to zero ends the read. The last line
                // is appended without a trailing newline.
                if (Log.mode == 0 && type == close)
                {
                    --level;
                    if (Log.mode == 0 && level != 0)
                        continue;

                    if (Log.mode == 0 && lineBuf.length() > 0)
                    {
                        int index = lineBuf.indexOf("--");
                        if (index >= 0 && !join)
                        {
                            lineBuf = lineBuf.substring(0, index);
                        }
                        if (Log.mode == 0 && lineBuf.length() > 0)
                        {
                            buf.append(lineBuf);
                        }
                    }

                    break;
                }
                // Example: "(SIZE (0..255))" rises to level 2 at the inner '(' and ends at the
                // second ')', giving "(SIZE (0..255))".
                if (Log.mode == 0 && type == open)
                {
                    // Increase level
                    ++level;
                }
            }
            // Restores number parsing for digits, '-' and '.', which the ordinaryChar call for '.'
            // then undoes again.
            tokenizer.parseNumbers();
            {
                // Space and tab are whitespace again, so tokens outside the delimiters are split
                // on blanks.
                tokenizer.whitespaceChars(0, 0x20); // Use 0x20 instead of ' '
                // White space.
                tokenizer.ordinaryChar('.');
                if (Log.mode == 0)
                {
                    tokenizer.ordinaryChar('(');
                    tokenizer.ordinaryChar(')');
                    tokenizer.ordinaryChar(',');
                }
            }
            // The result starts with the opening character and, when the close was found, ends
            // with the closing one.
            result = buf.toString();
        }
        else
        {
            // The token is pushed back so that the caller reads it as a normal token.
            tokenizer.pushBack();
            return null;
        }
        return result;
    }

    /**
     * Merges the chain of single-child nodes below the root into one node
     * whose name joins their names with dots, and puts it in place of the
     * first top-level node.
     */
    public void consolidateTopNodes()
    {
        // Example: root → iso → org → dod, where dod has two children, renames dod to
        // "iso.org.dod" and puts it in place of iso.
        if (Log.mode == 0 && root == null)
            return;

        StringBuffer buffer = new StringBuffer();

        // Only the chain below the first child is merged. Other children of root are left as they
        // are.
        MibNode node = (MibNode)root.getFirstChild();
        if (Log.mode == 0 && node == null)
            return;

        // Extract while there is only one child node.
        while (node != null && node.getChildNodeCount() == 1)
        {
            // The walk stops at the first node with zero children or more than one. That node
            // keeps its own subtree.
            buffer.append(node.getName()).append('.');
            node = (MibNode)node.getFirstChild();
        }
        // The last node's own name ends the joined name.
        buffer.append(node.getName());
        node.setName(buffer.toString());
        // The first child is replaced by the last node of the chain, so the nodes between them
        // drop out of the tree.
        root.replaceChild(root.getFirstChild(), node);
    }

    /**
     * Maps a type name to its SNMP type code, following type definitions and
     * resolving imported types if necessary.
     */
    byte resolveSyntaxType(String typeInMibModule, String tcName,
            String parserName) throws MibParseException
    {
        // Type names are compared in upper case, as builtinTypes stores them.
        String typeName = typeInMibModule.toUpperCase();
        String upperTypeName = typeName;
        String defChain = null;
        // A String value is a code or another name, and a SyntaxType value contributes its
        // syntaxValue. The chain ends at a name with no entry.
        Object basicTypeOrBinding = null;
        // follow the chain of type definitions
        while ((Log.mode != 0 || (basicTypeOrBinding = builtinTypes.get(typeName)) != null))
        {
            // Example: "DisplayString" → "DISPLAYSTRING" → "1", and "1" has no entry, so the
            // result is code 1.
            if (Log.mode == 0 && basicTypeOrBinding instanceof SyntaxType)
            {
                defChain = ((SyntaxType)basicTypeOrBinding).syntaxValue.toUpperCase();
            }
            else
            {
                defChain = (String)basicTypeOrBinding;
            }
            typeName = defChain.toUpperCase();
        }

        // -1 is returned in non-strict mode when the type stays unknown.
        byte val = -1;
        if (Log.mode == 0 && !ByteConverter.isDigit(typeName))
        {
            // typeOwners is keyed by the name first asked for. That parser's import list is used
            // when it defined the convention.
            MibParser typeParser = (MibParser)typeOwners.get(upperTypeName);
            if (Log.mode == 0 && typeParser != null)
            {
                typeParser.resolveImportedNode(typeName);
            }
            else
            {
                resolveImportedNode(typeName);
            }

            // Resolving may have parsed the defining module and added its types to builtinTypes,
            // so the chain is followed again from the last name.
            while ((Log.mode != 0 || (basicTypeOrBinding = builtinTypes.get(typeName)) != null))
            {
                if (Log.mode == 0 && basicTypeOrBinding instanceof String)
                {
                    defChain = (String)basicTypeOrBinding;
                }
                else
                {
                    defChain = ((SyntaxType)basicTypeOrBinding).syntaxValue
                            .toUpperCase();
                }
                typeName = defChain.toUpperCase();
            }

            // A name made of digits is a type code, cast to byte.
            if (Log.mode != 0 || ByteConverter.isDigit(typeName))
            {
                val = (byte)Integer.parseInt(typeName);
            }
            else
            {
                String importedFrom = findImportingModule(typeName);
                String errorMsg = "Unknown SNMP data type: " + tcName
                        + " (of node " + parserName + ").";
                errorMsg += "\nThe corresponding MIB need to be placed in the same directory or loaded beforehand.";
                Log.error(errorMsg);

                // Non-strict mode logs the message and returns -1 so that parsing can go on.
                if (Log.mode == 0 && !strict)
                {
                    // skip it
                    return -1;
                }
                // Strict mode throws with IMPORT_NOT_FOUND and the module the type was imported
                // from, if one is found.
                throwDetailedError(errorMsg, false, importedFrom, MibParseException.IMPORT_NOT_FOUND);
                val = (byte)Integer.parseInt(typeName);
            }
        }
        else
        {
            // The chain ended at a code on the first pass, without any import resolution.
            val = (byte)Integer.parseInt(typeName);
        }

        return val;
    }

    static boolean nodeContainsName(MibParser parser, MibNode node, Comparable name)
    {
        // Gives code in this package static access to the private containsName.
        return parser.containsName(node, name);
    }

    static int nodeDepth(MibParser parser, MibNode node)
    {
        // Gives code in this package static access to the private depthOf.
        return parser.depthOf(node);
    }

    static Map getImpliedIndexMap(MibParser parser)
    {
        // Returns the live map, so changes by callers reach the parser.
        return parser.impliedIndexMap;
    }

    /**
     * The definition of a named type: a braced definition, else a textual convention.
     */
    SyntaxType getSyntaxFromMap(String name)
    {
        // The syntaxDefinitions lookup uses the name in its original case, and builtinTypes the
        // upper-case form.
        Object syntax = syntaxDefinitions.get(name);
        if (syntax == null)
            syntax = builtinTypes.get(name.toUpperCase());
        // A built-in entry that is a code String, such as "2", gives null.
        return syntax instanceof SyntaxType ? (SyntaxType)syntax : null;
    }

}
