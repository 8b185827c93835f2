/*
 * Holds the runtime configuration of an SNMP agent: scalar settings, read and write communities,
 * trap sinks, proxies, and the views, groups and users that access checks consult. Subclasses
 * supply storage through the abstract do* and get* hooks. The public add and remove methods call
 * the hook first and change in-memory state only when it returns true. reloadConfig notifies
 * listeners, calls reset, lets the subclass reload, and then postReloadConfig rebuilds properties,
 * trap sinks, proxies, views, groups, users and community views in that order, since groups look
 * up views and users look up groups. Passwords and communities pass through processSecret, which
 * decrypts stored ciphertext and may write a re-encoded value back. checkAccess,
 * checkSecurityLevel and checkViewAccess return integer codes at request time, with 0 when a check
 * passes.
 */
package com.fenbetix.snmp;

import com.fenbetix.util.ByteConverter;
import com.fenbetix.util.Log;
import com.fenbetix.util.StringSplitter;

import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public abstract class SnmpConfig implements Serializable {
    /**
     * Maps a MIB object identifier to its current SnmpValue. setPropertyValue fills it for keys
     * registered in objectNodes, and getObjectValue and setObjectValue read it.
     */
    private Hashtable objectValues;

    /**
     * Maps an object identifier back to its property key, so setObjectValue can persist a changed
     * value under the right name.
     */
    private Hashtable propertyNames;

    /**
     * Maps a property key to a MibEntryNode. When a key is present here, setPropertyValue stores a
     * typed object value instead of a built-in setting.
     */
    private Hashtable objectNodes;

    /**
     * Called in insertion order by firePropertyChange.
     */
    private Vector listeners;

    /**
     * ProxyAgent entries from loadProxies or addProxy.
     */
    private Vector proxies;

    /**
     * Stays -1 unless loadTrapForwarderPort reads a non-blank value. reset does not change it.
     */
    private int trapForwarderPort;

    /**
     * When true, checkCommunity accepts any community string.
     */
    private boolean noCommunityNameCheck;

    /**
     * Used only when version is 3 or more: lets a request with no V3 message context, other than a
     * SET, fall back to community checking.
     */
    private boolean allowNonV3Read;

    /**
     * Gates the per-community view lookup in checkViewAccess for requests that carry no user.
     */
    private boolean communityViewEnabled;

    /**
     * The SET counterpart of allowNonV3Read in checkAccess.
     */
    private boolean allowNonV3Set;

    /**
     * When true, secrets read in plain text are written back encrypted by processSecret and
     * storeCommunities.
     */
    private boolean encryptPasswordAndCommunity;

    /**
     * Consulted only when encryption is off. Stored ciphertext is then written back as plain text.
     */
    private boolean saveEncryptedValues;

    /**
     * Created on first use by initCipher and reused afterwards.
     */
    private PasswordCipher cipher;

    /**
     * Hook that stores key=value in the record of sectionName picked out by nameValuePairs.
     * Callers pass {name: ...} for groups and users, the empty propertyAttributes map for
     * properties, or a copy of a trap sink or proxy record with its secret keys removed.
     */
    abstract protected boolean setAttributeValue(String sectionName, Map nameValuePairs, String key, String value);

    /**
     * Flat key to value map that postReloadConfig applies. Returning null skips both the property
     * step and the MIB traversal.
     */
    abstract protected Map doGetPropertiesProps();

    abstract protected boolean doAddTrapSink(Map nameValuePairs);

    abstract protected boolean doRemoveTrapSink(String hostName, int port, int version);

    /**
     * Each map must hold name, type, subTree and mask, as read by addViewEntry.
     */
    abstract public Map[] getViews();

    abstract protected boolean doAddView(Map nameValuePairs);

    abstract protected boolean doRemoveView(String viewName);

    /**
     * Each map must hold name, securityLevel, contextPrefix, match, readView, writeView and
     * notifyView, as checked by createGroup.
     */
    abstract public Map[] getGroups();

    abstract protected boolean doAddGroup(Map nameValuePairs);

    abstract protected boolean doRemoveGroup(String groupName);

    /**
     * Each map holds name, group and auth, and may hold priv, authPassword and privPassword, as
     * read by createUser.
     */
    abstract public Map[] getUsers();

    /**
     * The default null makes postReloadConfig load no community views unless a subclass overrides
     * this method.
     */
    public Map[] getCommunityViews() {
        return null;
    }

    /**
     * Records for v1 and v2 trap sinks. A version of 3 here makes loadTrapSinks throw.
     */
    abstract protected Map[] doGetTrapSinkProps();

    abstract protected Map[] doGetSnmpV3TrapSinkProps();

    abstract protected Map[] doGetProxyProps();

    abstract protected Map doGetTrapProxyProps();

    abstract protected boolean doAddUser(Map nameValuePairs);

    abstract protected boolean doRemoveUser(String userName);

    abstract protected void doSave() throws IOException;

    /**
     * Called by reloadConfig after reset and before postReloadConfig, so the get* hooks see
     * freshly read data.
     */
    abstract protected void doReloadConfig() throws IOException;

    abstract protected boolean doAddProxy(ProxyAgent proxy);

    abstract protected boolean doRemoveProxy(ProxyAgent proxy);

    /**
     * Shared empty map passed as the identifying attributes for the single properties section.
     * Nothing in this class puts entries into it.
     */
    private static final Map propertyAttributes = new HashMap();

    /**
     * add and remove build a new array and assign it, so code holding the previous array keeps an
     * unchanged snapshot.
     */
    SnmpTarget[] trapSinks;

    /**
     * User name to SecurityUser, filled by createUser.
     */
    Hashtable users;

    /**
     * Group name to VacmGroupEntry, filled by createGroup.
     */
    Hashtable groups;

    /**
     * View name to View. Repeated entries with the same name add items to one View.
     */
    Hashtable views;

    /**
     * Community string, after decryption, to its read View. Stays null until loadCommunityView
     * sees a readView.
     */
    Hashtable communityReadViews;

    Hashtable communityWriteViews;

    /**
     * Inform sessions keyed by sinkKey, that is host:port:version.
     */
    Hashtable informSessions;

    /**
     * Set from the engineID property. Used as the default engine ID for V3 trap sinks and given to
     * every created user.
     */
    byte[] engineID;

    int engineBoots;

    int maxPacketSize;

    int informTimeout;

    int informRetries;

    boolean useThreadPool;

    boolean authTrapEnabled;

    /**
     * Unset community lists point to this array rather than null, so loops over them simply run
     * zero times.
     */
    final String[] EMPTY_STRINGS;

    String[] readCommunities;

    String[] writeCommunities;

    int version;

    int port;

    int masterAgentPort;

    int remoteMasterAgentPort;

    String remoteMasterAgentIpAddress;

    /**
     * When non-null, it is kept in step: users are added to and removed from it, and a new engine
     * ID is registered with it.
     */
    TrapSender usmHandler;

    /**
     * Walked by traverseMib during postReloadConfig. A null root skips the walk.
     */
    MibNode mibRoot;

    /**
     * Default for sysObjectId until the system.sysObjectID property supplies another.
     */
    final ObjectIdentifier enterpriseOid;

    ObjectIdentifier sysObjectId;

    ObjectIdentifier reloadConfigOid;

    String ipAddress;

    /**
     * Null when the subagentIpAddresses property is blank.
     */
    IpAddressList subagentAddresses;

    IpAddressList managerAddresses;

    /**
     * Defaults largely match reset(). 161 is the standard SNMP agent port and 705 the AgentX port,
     * and both come back when their properties are blank.
     */
    public SnmpConfig() {
        objectValues = new Hashtable();
        propertyNames = new Hashtable();
        objectNodes = new Hashtable();
        listeners = new Vector();
        proxies = new Vector();
        trapForwarderPort = -1;
        noCommunityNameCheck = false;
        allowNonV3Read = false;
        communityViewEnabled = false;
        allowNonV3Set = false;
        encryptPasswordAndCommunity = false;
        saveEncryptedValues = false;
        cipher = null;
        trapSinks = new SnmpTarget[0];
        users = new Hashtable();
        groups = new Hashtable();
        views = new Hashtable();
        communityReadViews = null;
        communityWriteViews = null;
        informSessions = new Hashtable();
        engineBoots = 0;
        maxPacketSize = 16384;
        informTimeout = 30000;
        informRetries = 3;
        useThreadPool = false;
        authTrapEnabled = false;
        EMPTY_STRINGS = new String[0];
        readCommunities = EMPTY_STRINGS;
        writeCommunities = EMPTY_STRINGS;
        version = 2;
        port = 161;
        masterAgentPort = 705;
        remoteMasterAgentPort = 705;
        enterpriseOid = new ObjectIdentifier(".1.3.6.1.1.4.1.15145.1.1");
        sysObjectId = enterpriseOid;
    }

    /**
     * Vector.add accepts duplicates, so a listener registered twice is called twice.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.add(listener);
    }

    public boolean removePropertyChangeListener(PropertyChangeListener listener) {
        return listeners.remove(listener);
    }

    /**
     * createGroup runs only after the hook succeeds. It can still throw IllegalArgumentException
     * for a missing key or an unknown view after the record is persisted.
     */
    public boolean addGroup(Map props) {
        if (doAddGroup(props)) {
            createGroup(props);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Also removes every user whose group is groupName. Their names are gathered first so the
     * users table is not changed while it is being enumerated. Results of the per-user removals
     * are ignored.
     */
    public boolean removeGroup(String groupName) {
        if (doRemoveGroup(groupName)) {
            groups.remove(groupName);
            ArrayList usersToRemove = new ArrayList();
            for (Enumeration e = users.keys(); e.hasMoreElements(); ) {
                Object name = e.nextElement();
                SecurityUser user = (SecurityUser) users.get(name);
                if (user._groupName.equals(groupName)) {
                    usersToRemove.add(name);
                }
            }
            for (int i = 0; i < usersToRemove.size(); i++) {
                removeUser((String) usersToRemove.get(i));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the stored attribute changes. The in-memory VacmGroupEntry keeps its old value until
     * the next reload.
     */
    public boolean setGroupAttributeValue(String groupName, String attribute, String value) {
        VacmGroupEntry group = (VacmGroupEntry) groups.get(groupName);
        if (group == null) return false;
        Map attrs = new HashMap();
        attrs.put("name", groupName);
        return setAttributeValue("group", attrs, attribute, value);
    }

    /**
     * createUser throws if the named group is not already in groups, so groups must be loaded or
     * added before their users.
     */
    public boolean addUser(Map props) {
        if (doAddUser(props)) {
            SecurityUser user = createUser(props);
            if (usmHandler != null) {
                usmHandler.addUsmUser(user);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * The USM entry is removed using the agent's engineID. The in-memory entry is dropped even if
     * no SecurityUser was registered under that name.
     */
    public boolean removeUser(String userName) {
        if (doRemoveUser(userName)) {
            SecurityUser user = (SecurityUser) users.get(userName);
            if (user != null && usmHandler != null) {
                usmHandler.removeUsmUser(user.getUserName(), engineID);
            }
            users.remove(userName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like setGroupAttributeValue, this changes only stored data, not the cached SecurityUser.
     */
    public boolean setUserAttributeValue(String userName, String attribute, String value) {
        SecurityUser user = (SecurityUser) users.get(userName);
        if (user == null) return false;
        Map attrs = new HashMap();
        attrs.put("name", userName);
        return setAttributeValue("user", attrs, attribute, value);
    }

    /**
     * Adding a view under an existing name appends one more include or exclude item to that view.
     */
    public boolean addView(Map props) {
        if (doAddView(props)) {
            addViewEntry(props);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any type starting with "INCL" after upper-casing is an inclusion. For example "included"
     * gives true, and "excluded" or any other word gives an exclusion.
     */
    private View addViewEntry(Map props) {
        String viewName = (String) props.get("name");
        if (viewName == null) {
            throw new IllegalArgumentException("View name is not found");
        }
        String type = ((String) props.get("type")).toUpperCase();
        if (type == null) {
            throw new IllegalArgumentException("View type is not found");
        }
        boolean included = type.startsWith("INCL");
        String oid = (String) props.get("subTree");
        if (oid == null) {
            throw new IllegalArgumentException("View's subtree is not found");
        }
        String mask = (String) props.get("mask");
        if (mask == null) {
            throw new IllegalArgumentException("View's mask is not found");
        }
        View view = (View) views.get(viewName);
        if (view == null) {
            view = new View(viewName);
            view.addItem(included, oid, mask);
            views.put(viewName, view);
        } else {
            view.addItem(included, oid, mask);
        }
        return view;
    }

    /**
     * Cascades: each group that uses this view as its read, write or notify view is removed
     * through removeGroup, which in turn removes that group's users.
     */
    public boolean removeView(String viewName) {
        if (doRemoveView(viewName)) {
            views.remove(viewName);
            ArrayList groupsToRemove = new ArrayList();
            for (Enumeration e = groups.keys(); e.hasMoreElements(); ) {
                Object name = e.nextElement();
                VacmGroupEntry entry = (VacmGroupEntry) groups.get(name);
                if (entry.getVacmAccessReadViewName().equals(viewName) || entry.getVacmAccessWriteViewName().equals(viewName) || entry.getVacmAccessNotifyViewName().equals(viewName)) {
                    groupsToRemove.add(name);
                }
            }
            for (int i = 0; i < groupsToRemove.size(); i++) {
                removeGroup((String) groupsToRemove.get(i));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the live array, not a copy.
     */
    public SnmpTarget[] getTrapSinks() {
        return trapSinks;
    }

    public void addTrapSink(SnmpTarget trapSink) {
        addTrapSink(trapSink.toMap());
    }

    /**
     * The hook's result is ignored, so the in-memory list always grows. A missing version is
     * treated as 3. In that case the credentials are registered with TrapSender3, using the agent
     * engineID when the target has none. No inform session is created on this path.
     */
    public void addTrapSink(Map props) {
        doAddTrapSink(props);
        String version = (String) props.get("version");
        boolean v3 = (version == null) || version.equals("3");
        SnmpTarget trapSink = null;
        if (!v3) {
            trapSink = new SnmpTarget(props);
        } else {
            SnmpV3Target target = new SnmpV3Target(props);
            trapSink = target;
            TrapSender3.addV3Params(target.getUserName(), target.getAuthAlgorithmName(), target.getAuthPassword(), target.getPriv(), target.getPrivPassword(), ByteConverter.isEmpty(target.getEngineID()) ? engineID : ByteConverter.toBytes(target.getEngineID()), target.getContextName(), target.getHostName(), target.getPort());
        }
        // trapSinks starts as an empty array and reset also sets it to one, so this branch runs
        // only if a subclass or package code has set it to null.
        if (trapSinks == null) {
            trapSinks = new SnmpTarget[] { trapSink };
        } else {
            synchronized (trapSinks) {
                SnmpTarget[] newTrapSinks = new SnmpTarget[trapSinks.length + 1];
                System.arraycopy(trapSinks, 0, newTrapSinks, 0, trapSinks.length);
                newTrapSinks[newTrapSinks.length - 1] = trapSink;
                trapSinks = newTrapSinks;
            }
        }
    }

    /**
     * Removes by host, port and version, so any sink with the same three values matches.
     */
    public boolean removeTrapSink(SnmpTarget trapSink) {
        return removeTrapSink(trapSink.getHostName(), trapSink.getPort(), trapSink.getVersion());
    }

    /**
     * Only the first sink that matches host, port and version is dropped; later duplicates stay.
     * The inform session stored under that sink's key is then closed.
     */
    public boolean removeTrapSink(String hostName, int port, int version) {
        if (doRemoveTrapSink(hostName, port, version)) {
            SnmpTarget found = null;
            synchronized (trapSinks) {
                SnmpTarget[] newTrapSinks = new SnmpTarget[trapSinks.length - 1];
                int j = 0;
                for (int i = 0; i < trapSinks.length; i++) {
                    SnmpTarget trapSink = trapSinks[i];
                    if ((found == null) && trapSink.getHostName().equals(hostName) && (trapSink.getPort() == port) && (trapSink.getVersion() == version)) {
                        found = trapSink;
                    } else {
                        newTrapSinks[j++] = trapSink;
                    }
                }
                trapSinks = newTrapSinks;
            }
            closeInformSession(found);
            return true;
        } else {
            return false;
        }
    }

    public void save() throws IOException {
        doSave();
    }

    /**
     * Persists through the hook, then applies the value in memory, so public setters that call it
     * both save and take effect.
     */
    public void setProperty(String key, String value) {
        setAttributeValue("properties", propertyAttributes, key, value);
        setPropertyValue(key, value);
    }

    /**
     * The community is run through processSecret, so both view tables are keyed by the plain-text
     * value that requests carry. A view name missing from views is skipped, although the table
     * itself is still created.
     */
    private void loadCommunityView(Map communityView) {
        String name = (String) communityView.get("community");
        if (name == null) {
            Log.error("Community name in communityView cannout be absent or empty.");
            return;
        }
        String realName = processSecret("communityView", communityView, "community", name);
        String readViewName = (String) communityView.get("readView");
        String writeViewName = (String) communityView.get("writeView");
        if (readViewName != null) {
            View view = (View) views.get(readViewName);
            if (communityReadViews == null) {
                communityReadViews = new Hashtable();
            }
            if (view != null) {
                communityReadViews.put(realName, view);
            }
        }
        if (writeViewName != null) {
            View view = (View) views.get(writeViewName);
            if (communityWriteViews == null) {
                communityWriteViews = new Hashtable();
            }
            if (view != null) {
                communityWriteViews.put(realName, view);
            }
        }
    }

    /**
     * Maps auth "MD5" to HMAC-MD5 and "SHA" to HMAC-SHA-1. Any other value leaves authProtocol as
     * SecurityUser sets it. priv "DES" becomes 0 and "AES" becomes 1. The required security level
     * comes from the user's group.
     */
    private SecurityUser createUser(Map props) {
        SecurityUser user = new SecurityUser();
        user.userName = (String) props.get("name");
        if (user.userName == null) {
            String msg = "User name not found for user node";
            Log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        user._groupName = (String) props.get("group");
        VacmGroupEntry group = (VacmGroupEntry) groups.get(user._groupName);
        if (group == null) {
            String msg = "Config ERROR: User (" + user.userName + ") 's group(" + user._groupName + ") does not exist";
            Log.error(msg);
            throw new IllegalArgumentException(msg);
        }
        // The user is registered here, before the auth check below, so a record that then fails
        // still leaves its name in users.
        users.put(user.userName, user);
        String authProt = (String) props.get("auth");
        if (authProt == null) {
            throw new IllegalArgumentException("User's auth not found");
        }
        if (authProt.equalsIgnoreCase("MD5")) {
            user.authProtocol = "HMAC-MD5";
        } else if (authProt.equalsIgnoreCase("SHA")) {
            user.authProtocol = "HMAC-SHA-1";
        }
        String privProt = (String) props.get("priv");
        if (privProt != null) {
            if (privProt.equalsIgnoreCase("DES")) {
                user.privProtocol = 0;
            } else if (privProt.equalsIgnoreCase("AES")) {
                user.privProtocol = 1;
            }
        }
        user.authPassword = processSecret("user", props, "authPassword", (String) props.get("authPassword"));
        user.privPassword = processSecret("user", props, "privPassword", (String) props.get("privPassword"));
        // With no privacy password configured, the authentication password is used for privacy
        // too.
        if (user.privPassword == null) {
            user.privPassword = user.authPassword;
        }
        user.setVacmAccessEntry(group);
        user.setSecurityLevel(group.getVacmAccessSecurityLevel());
        user.setEngineID(engineID);
        return user;
    }

    /**
     * Listeners get a null event before anything changes. reset must run before doReloadConfig so
     * that postReloadConfig builds on empty tables.
     */
    public void reloadConfig() throws IOException {
        Log.info("Re/load config");
        if (1 != 0) {
            firePropertyChange(null);
        }
        reset();
        doReloadConfig();
        postReloadConfig();
    }

    protected void postReloadConfig() {
        Map config = doGetPropertiesProps();
        if (config != null) {
            // Properties are applied first, so values such as encryptPasswordAndCommunity and
            // engineID are in place before secrets are processed and users get their engine ID.
            applyProperties(config);
            traverseMib(mibRoot, config);
        }
        // loadTrapSinks replaces the sink array and loadV3TrapSinks appends to it, so this order
        // keeps v1 and v2 sinks ahead of v3 sinks.
        loadTrapSinks();
        loadV3TrapSinks();
        loadProxies();
        loadTrapForwarderPort();
        // Views load before groups and groups before users, because createGroup and createUser
        // throw when the views or group they name are absent.
        Map[] cfgViews = getViews();
        if (cfgViews != null) {
            for (int i = 0; i < cfgViews.length; i++) {
                addViewEntry(cfgViews[i]);
            }
        }
        Map[] cfgGroups = getGroups();
        if (cfgGroups != null) {
            for (int i = 0; i < cfgGroups.length; i++) {
                createGroup(cfgGroups[i]);
            }
        }
        Map[] cfgUsers = getUsers();
        if (cfgUsers != null) {
            for (int i = 0; i < cfgUsers.length; i++) {
                SecurityUser user = createUser(cfgUsers[i]);
                if (usmHandler != null) {
                    usmHandler.addUsmUser(user);
                }
            }
        }
        Map[] cfgCommViews = getCommunityViews();
        if (cfgCommViews != null) {
            for (int i = 0; i < cfgCommViews.length; i++) {
                loadCommunityView(cfgCommViews[i]);
            }
        }
    }

    /**
     * Returns null for a null or empty secret, otherwise the plain text. A stored ciphertext is
     * decrypted and written back as plain text only when encryption is off and saveEncryptedValues
     * is on. A plain value is written back encrypted when encryption is on. In every other case
     * nothing is written.
     */
    private String processSecret(String sectionName, Map props, String key, String secret) {
        if ((secret == null) || (secret.length() == 0)) {
            return null;
        }
        String realValue = secret;
        if (isEncryptedValue(realValue)) {
            realValue = decryptValue(realValue);
            if ((!encryptPasswordAndCommunity) && saveEncryptedValues) {
                setAttributeValue(sectionName, props, key, realValue);
            }
        } else if (encryptPasswordAndCommunity) {
            setAttributeValue(sectionName, props, key, encryptValue(secret));
        }
        return realValue;
    }

    /**
     * Leaves trapSinks unchanged when the hook returns null or an empty array. The community
     * defaults to "public", and the map given to processSecret is a copy of the record without its
     * community.
     */
    private void loadTrapSinks() {
        Map[] cfgTrapSinks = doGetTrapSinkProps();
        if (cfgTrapSinks != null && cfgTrapSinks.length > 0) {
            trapSinks = new SnmpTarget[cfgTrapSinks.length];
            for (int i = 0; i < cfgTrapSinks.length; i++) {
                trapSinks[i] = new SnmpTarget(cfgTrapSinks[i]);
                trapSinks[i].community = (String) cfgTrapSinks[i].get("community");
                if (trapSinks[i].community == null) {
                    trapSinks[i].community = "public";
                }
                Map props = new HashMap();
                props.putAll(cfgTrapSinks[i]);
                props.remove("community");
                trapSinks[i].community = processSecret("trapSink", props, "community", trapSinks[i].community);
                String version = (String) cfgTrapSinks[i].get("version");
                // A missing version means 1. "3" is sent to the snmpV3TrapSink section, and
                // anything above 3 is rejected. For example "2" gives version 2.
                if (version == null) {
                    trapSinks[i].version = 1;
                } else {
                    int ver = Integer.parseInt(version);
                    if (ver == 3) {
                        throw new ConfigException("Use snmpV3TrapSink config instead");
                    } else if (ver > 3) {
                        throw new ConfigException("Invalid trapSink version number.");
                    }
                    trapSinks[i].version = ver;
                }
                loadTrapSinkParams(trapSinks[i], cfgTrapSinks[i]);
            }
        }
    }

    /**
     * A blank port becomes 162, the standard trap port. The port is stored on the target before
     * the range check, so the ConfigException leaves that value in place.
     */
    private void loadTrapSinkParams(SnmpTarget target, Map cfgTarget) {
        String hostname = (String) cfgTarget.get("hostname");
        target.hostName = hostname;
        String portStr = (String) cfgTarget.get("port");
        int port = ((portStr == null) || (portStr.trim().length() == 0)) ? 162 : Integer.parseInt(portStr);
        target.port = port;
        if ((port < 0) || (port > 65535)) {
            throw new ConfigException("Port number is not positive.");
        }
        String isInform = (String) cfgTarget.get("isInform");
        if (isInform == null) {
            isInform = "no";
        }
        target.inform = ByteConverter.getBool(isInform);
        // Inform sink: a session is built and stored under sinkKey. Failures are only logged, so
        // the sink stays loaded without a session.
        if (target.inform) {
            try {
                int ver = target.version;
                // Versions below 3 are lowered by one before CommunityTarget gets them. For
                // example, config version 2 becomes 1 and version 1 becomes 0.
                if (ver < 3) {
                    ver--;
                }
                CommunityTarget informTarget = new CommunityTarget(hostname, port, target.community, target.community, ver);
                InformSession sess = new InformSession(informTarget);
                sess.setTimeout(informTimeout);
                sess.setRetries(informRetries);
                if (target.version == 3) {
                    SnmpV3Target v3Target = (SnmpV3Target) target;
                    sess.setV3Params(v3Target.getUserName(), v3Target.getAuthAlgorithmName(), v3Target.getAuthPassword(), v3Target.getPrivPassword());
                }
                putInformSession(target, sess);
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }

    /**
     * Builds one SnmpV3Target per record, registers its credentials with TrapSender3, and appends
     * the batch after any sinks loadTrapSinks produced. Any priv other than "AES" is treated as 0.
     */
    private void loadV3TrapSinks() {
        Map[] cfgTrapSinks = doGetSnmpV3TrapSinkProps();
        SnmpTarget[] newTrapSinks = null;
        if (cfgTrapSinks != null && cfgTrapSinks.length > 0) {
            newTrapSinks = new SnmpV3Target[cfgTrapSinks.length];
            for (int i = 0; i < cfgTrapSinks.length; i++) {
                newTrapSinks[i] = new SnmpV3Target(cfgTrapSinks[i]);
                SnmpV3Target target = (SnmpV3Target) newTrapSinks[i];
                Map cfgTarget = cfgTrapSinks[i];
                target.setUserName((String) cfgTarget.get("userName"));
                target.setAuth((String) cfgTarget.get("auth"));
                String priv = (String) cfgTarget.get("priv");
                // 0 = DES, 1 = AES
                int privProtocol = 0;
                if ((priv != null) && (priv.trim().length() > 0) && priv.equalsIgnoreCase("AES")) {
                    privProtocol = 1;
                }
                target.setPriv(privProtocol);
                String authPassword = (String) cfgTarget.get("authPassword");
                target.setContextName((String) cfgTarget.get("contextName"));
                // The identifying map passed to processSecret leaves out community and both
                // passwords, so no secret value is used to match the record.
                Map props = new HashMap();
                props.putAll(cfgTrapSinks[i]);
                props.remove("community");
                props.remove("authPassword");
                props.remove("privPassword");
                target.setAuthPassword(processSecret("snmpV3TrapSink", props, "authPassword", authPassword));
                target.setPrivPassword(processSecret("snmpV3TrapSink", props, "privPassword", (String) cfgTarget.get("privPassword")));
                target.setEngineID((String) cfgTarget.get("engineID"));
                loadTrapSinkParams(target, cfgTarget);
                String sinkEngineID = target.getEngineID();
                byte[] targetEngineID = null;
                // A sink without its own engine ID uses the agent's engineID, which
                // applyProperties has already set.
                if ((sinkEngineID == null) || (sinkEngineID.length() == 0)) {
                    targetEngineID = engineID;
                } else {
                    targetEngineID = ByteConverter.toBytes(sinkEngineID);
                }
                TrapSender3.addV3Params(target.getUserName(), target.getAuthAlgorithmName(), target.getAuthPassword(), privProtocol, target.getPrivPassword(), targetEngineID, target.getContextName(), target.getHostName(), target.getPort());
            }
            if (trapSinks == null) {
                trapSinks = newTrapSinks;
            } else {
                // Concatenation: for example, 2 existing sinks and 3 new ones give a 5-element
                // array, with the v3 sinks at indexes 2 to 4.
                SnmpTarget[] targets = new SnmpTarget[trapSinks.length + cfgTrapSinks.length];
                for (int i = 0; i < trapSinks.length; i++) {
                    targets[i] = trapSinks[i];
                }
                for (int i = trapSinks.length; i < targets.length; i++) {
                    targets[i] = newTrapSinks[i - trapSinks.length];
                }
                trapSinks = targets;
            }
        }
    }

    /**
     * A missing record or a blank trapForwarderPort keeps the current value. A non-numeric value
     * throws NumberFormatException.
     */
    private void loadTrapForwarderPort() {
        Map cfgTrapProxy = doGetTrapProxyProps();
        if (cfgTrapProxy == null) return;
        String o = (String) cfgTrapProxy.get("trapForwarderPort");
        if ((o != null) && (o.trim().length() > 0)) {
            trapForwarderPort = Integer.parseInt(o);
        }
    }

    /**
     * Each record yields one ProxyAgent per non-empty OID in its comma-separated subTree. port and
     * timeout must parse as integers. included defaults to "yes". V3 credentials are read only
     * when version is exactly "3". readCommunity defaults to "public", and a blank writeCommunity
     * becomes null.
     */
    private void loadProxies() {
        Map[] cfgProxies = doGetProxyProps();
        if (cfgProxies == null) return;
        if (cfgProxies.length == 0) return;
        for (int i = 0; i < cfgProxies.length; i++) {
            Map proxyCfg = cfgProxies[i];
            String ipAddress = (String) proxyCfg.get("ipAddress");
            int port = Integer.parseInt((String) proxyCfg.get("port"));
            String subtreeOIDs = (String) proxyCfg.get("subTree");
            String isInclude = (String) proxyCfg.get("included");
            if (isInclude == null) {
                isInclude = "yes";
            }
            boolean inclusion = ByteConverter.getBool(isInclude);
            int timeout = Integer.parseInt((String) proxyCfg.get("timeout"));
            String version = (String) proxyCfg.get("version");
            String userName = null;
            String authProto = null;
            String privProto = null;
            String authPass = null;
            String privPass = null;
            Map newProps = new HashMap();
            newProps.putAll(cfgProxies[i]);
            newProps.remove("readCommunity");
            newProps.remove("writeCommunity");
            newProps.remove("authPassword");
            newProps.remove("privPassword");
            if ("3".equals(version)) {
                userName = (String) cfgProxies[i].get("userName");
                authProto = (String) cfgProxies[i].get("auth");
                privProto = (String) cfgProxies[i].get("priv");
                authPass = (String) cfgProxies[i].get("authPassword");
                if (authPass != null) {
                    authPass = processSecret("proxy", newProps, "authPassword", authPass);
                }
                privPass = (String) cfgProxies[i].get("privPassword");
                if (privPass != null) {
                    privPass = processSecret("proxy", newProps, "privPassword", privPass);
                }
            }
            String readCommunity = (String) cfgProxies[i].get("readCommunity");
            if ((readCommunity == null) || (readCommunity.length() == 0)) {
                readCommunity = "public";
            }
            readCommunity = processSecret("proxy", newProps, "readCommunity", readCommunity);
            String writeCommunity = (String) cfgProxies[i].get("writeCommunity");
            if ((writeCommunity != null) && (writeCommunity.trim().length() == 0)) {
                writeCommunity = null;
            }
            writeCommunity = processSecret("proxy", newProps, "writeCommunity", writeCommunity);
            if (proxies == null) {
                proxies = new Vector();
            }
            // An exclusion record clears every proxy gathered so far, adds its own exclusion
            // entries, and returns at once. Later records are then not read and the list is not
            // sorted.
            if (!inclusion) {
                proxies.clear();
            }
            String[] splittedSubtreeOids = StringSplitter.parse(subtreeOIDs, ',', true);
            if (inclusion) {
                for (int j = 0; j < splittedSubtreeOids.length; j++) {
                    String aSubtreeOid = splittedSubtreeOids[j];
                    if (aSubtreeOid.length() > 0) {
                        ProxyAgent proxy = new ProxyAgent(ipAddress, port, aSubtreeOid, timeout, readCommunity, writeCommunity, inclusion, version, userName, authProto, authPass, privProto, privPass);
                        proxies.add(proxy);
                    }
                }
            } else {
                for (int j = 0; j < splittedSubtreeOids.length; j++) {
                    String aSubtreeOid = splittedSubtreeOids[j];
                    if (aSubtreeOid.length() > 0) {
                        ProxyAgent proxy = new ProxyAgent(ipAddress, port, aSubtreeOid, timeout, readCommunity, writeCommunity, false, version, userName, authProto, authPass, privProto, privPass);
                        proxies.add(proxy);
                    }
                }
                return;
            }
        }
        // Collections.sort needs ProxyAgent to be Comparable, and the order it defines is the
        // order getProxies returns.
        Collections.sort(proxies);
    }

    public int getVersion() {
        return version;
    }

    /**
     * Like the other setters that call setProperty, this persists the value and updates the field
     * through setPropertyValue.
     */
    public void setVersion(int version) {
        setProperty("version", "" + version);
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        setProperty("port", "" + port);
    }

    public int getRemoteMasterAgentPort() {
        return remoteMasterAgentPort;
    }

    public void setRemoteMasterAgentPort(int port) {
        setProperty("remoteMasterAgentPort", "" + port);
    }

    public String getRemoteMasterAgentIpAddress() {
        return remoteMasterAgentIpAddress;
    }

    public void setRemoteMasterAgentIpAddress(String remoteMasterAgentIpAddress) {
        setProperty("remoteMasterAgentIpAddress", remoteMasterAgentIpAddress);
    }

    public int getMasterAgentPort() {
        return masterAgentPort;
    }

    public void setMasterAgentPort(int masterAgentPort) {
        setProperty("masterAgentPort", "" + masterAgentPort);
    }

    public String[] getReadCommunities() {
        return readCommunities;
    }

    /**
     * Takes a comma-separated list, which setPropertyValue splits into readCommunities.
     */
    public void setReadCommunities(String s) {
        setProperty("readCommunity", s);
    }

    /**
     * The duplicate check ignores case. For example, ["a","b"] plus "c" calls setReadCommunities
     * with "a,b,c", while adding "A" changes nothing.
     */
    public void addReadCommunity(String readCommmunity) {
        String s = "";
        for (int i = 0; i < readCommunities.length; i++) {
            if (readCommmunity.equalsIgnoreCase(readCommunities[i])) {
                return;
            }
            s = s + readCommunities[i] + ",";
        }
        setReadCommunities(s + readCommmunity);
    }

    public String[] getWriteCommunities() {
        return writeCommunities;
    }

    public void setWriteCommunities(String s) {
        setProperty("writeCommunity", s);
    }

    /**
     * Same rebuilding as addReadCommunity, applied to the write list.
     */
    public void addWriteCommunity(String writeCommmunity) {
        String s = "";
        for (int i = 0; i < writeCommunities.length; i++) {
            if (writeCommmunity.equalsIgnoreCase(writeCommunities[i])) {
                return;
            }
            s = s + writeCommunities[i] + ",";
        }
        setWriteCommunities(s + writeCommmunity);
    }

    public int getInformRetries() {
        return informRetries;
    }

    public void setInformRetries(int informRetries) {
        setProperty("informRetries", "" + informRetries);
    }

    public int getInformTimeout() {
        return informTimeout;
    }

    /**
     * Calls setPropertyValue directly, so the value changes in memory but is not persisted.
     * setUseThreadPool, setReloadConfigOID and setSysObjectID work the same way.
     */
    public void setInformTimeout(int informTimeout) {
        setPropertyValue("informTimeout", "" + informTimeout);
    }

    public boolean isUseThreadPool() {
        return useThreadPool;
    }

    public boolean isAuthTrapEnabled() {
        return authTrapEnabled;
    }

    public int getEngineBoots() {
        return engineBoots;
    }

    public void setEngineBoots(int engineBoots) {
        setProperty("engineBoots", "" + engineBoots);
    }

    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public void setMaxPacketSize(int i) {
        setProperty("maxPacketSize", "" + i);
    }

    public void setUseThreadPool(boolean i) {
        setPropertyValue("useThreadPool", (i ? "yes" : "no"));
    }

    public ObjectIdentifier getReloadConfigOID() {
        return reloadConfigOid;
    }

    public void setReloadConfigOID(ObjectIdentifier oid) {
        setPropertyValue("reloadConfigOID", oid.toString());
    }

    public ObjectIdentifier getSysObjectID() {
        return sysObjectId;
    }

    public void setSysObjectID(ObjectIdentifier oid) {
        setPropertyValue("system.sysObjectID", oid.toString());
    }

    /**
     * Returns null when subagentIpAddresses was blank or never set.
     */
    public String[] getSubagentIpAddresses() {
        if (subagentAddresses == null) return null;
        return subagentAddresses.getAddresses();
    }

    public void setSubagentIpAddresses(String value) {
        setProperty("subagentIpAddresses", value);
    }

    /**
     * Joins with commas and no trailing separator. For example {"a","b"} gives "a,b".
     */
    public void setSubagentIpAddresses(String[] value) {
        String s = "";
        for (int i = 0; i < value.length; i++) {
            s = s + value[i];
            if (i != value.length - 1) {
                s = s + ",";
            }
        }
        setProperty("subagentIpAddresses", s);
    }

    public String[] getManagerIpAddresses() {
        if (managerAddresses == null) return null;
        return managerAddresses.getAddresses();
    }

    public void setManagerIpAddresses(String value) {
        setProperty("managerIpAddresses", value);
    }

    public void setManagerIpAddresses(String[] value) {
        String s = "";
        for (int i = 0; i < value.length; i++) {
            s = s + value[i];
            if (i != value.length - 1) {
                s = s + ",";
            }
        }
        setProperty("managerIpAddresses", s);
    }

    /**
     * The size is read once, so a listener added while listeners are being called is not called in
     * this round.
     */
    void firePropertyChange(final ValueChangeEvent e) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ((PropertyChangeListener) listeners.get(i)).propertyChange(e);
        }
    }

    SecurityUser getUser(String userName) {
        return (SecurityUser) users.get(userName);
    }

    public byte[] getEngineID() {
        return engineID;
    }

    /**
     * A blank value makes setPropertyValue derive an ID from the local host.
     */
    public void setEngineID(String value) {
        setProperty("engineID", value);
    }

    /**
     * A whitespace-only address is reported as null, the same as an unset one.
     */
    public String getIpAddress() {
        if ((ipAddress != null) && (ipAddress.trim().length() == 0)) return null;
        return ipAddress;
    }

    public void setIpAddress(String value) {
        setProperty("ipAddress", value);
    }

    /**
     * The new count is persisted at once through setProperty.
     */
    void incrementEngineBoots() {
        engineBoots++;
        setProperty("engineBoots", "" + engineBoots);
    }

    /**
     * Looks the value up by a fresh ObjectIdentifier built from oid.
     */
    SnmpValue getObjectValue(ObjectIdentifier oid) {
        return (SnmpValue) objectValues.get(new ObjectIdentifier(oid));
    }

    /**
     * Only objects that already have a value are updated, and unknown OIDs are ignored. The change
     * is persisted under the key in propertyNames, and setProperty's call to setPropertyValue then
     * stores the parsed value again.
     */
    void setObjectValue(ObjectIdentifier oid, SnmpValue objectValue) {
        if (getObjectValue(oid) != null) {
            objectValues.put(oid, objectValue);
            setProperty((String) propertyNames.get(oid), "" + objectValue);
        }
    }

    /**
     * MibVisitor receives this config and the property map, and MibNode.traverse walks the tree
     * from node.
     */
    private void traverseMib(MibNode node, Map props) {
        if (node == null) return;
        MibNode.traverse(node, new MibVisitor(this, props));
    }

    /**
     * Communities are applied only after every key has been set. encryptPasswordAndCommunity may
     * come later in the map than readCommunity, and storeCommunities needs its final value.
     */
    private void applyProperties(Map props) {
        for (Iterator it = props.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            setPropertyValue((String) key, (String) value);
        }
        applyCommunities();
    }

    private void applyCommunities() {
        storeCommunities(readCommunities, "readCommunity");
        storeCommunities(writeCommunities, "writeCommunity");
    }

    /**
     * Decrypts encrypted entries in place in the given array, which is the live community list, so
     * checkCommunity compares plain text. The joined string holds ciphertext when encryption is on
     * and plain text otherwise.
     */
    private void storeCommunities(String[] cts, String attrName) {
        boolean notEncrypted = false;
        boolean encryptedExist = false;
        String community = "";
        for (int i = 0; i < cts.length; i++) {
            String ct = cts[i];
            String value;
            if (isEncryptedValue(ct)) {
                cts[i] = decryptValue(ct);
                value = encryptPasswordAndCommunity ? ct : cts[i];
                encryptedExist = true;
            } else {
                value = encryptPasswordAndCommunity ? encryptValue(ct) : ct;
                notEncrypted = true;
            }
            community = community + value;
            if (i != cts.length - 1) {
                community = community + ",";
            }
        }
        // Writes back only when this would change the stored form: with encryption on and at least
        // one plain entry, or with encryption off, saveEncryptedValues on and at least one
        // encrypted entry.
        if (encryptPasswordAndCommunity) {
            if (notEncrypted) {
                setAttributeValue("properties", propertyAttributes, attrName, community);
            }
        } else {
            if (encryptedExist && saveEncryptedValues) {
                setAttributeValue("properties", propertyAttributes, attrName, community);
            }
        }
    }

    /**
     * Every key checked below is required, and a missing one throws IllegalArgumentException.
     */
    private VacmGroupEntry createGroup(Map props) {
        String groupName = (String) props.get("name");
        if (groupName == null) {
            throw new IllegalArgumentException("Group name is not found");
        }
        String securityLevelName = (String) props.get("securityLevel");
        if (securityLevelName == null) {
            throw new IllegalArgumentException("Group's securityLevel is not found");
        }
        byte securityLevel = SecurityLevels.parse(securityLevelName);
        String contextPrefix = (String) props.get("contextPrefix");
        if (contextPrefix == null) {
            throw new IllegalArgumentException("Group's contextPrefix is not found");
        }
        String contextMatch = (String) props.get("match");
        if (contextMatch == null) {
            throw new IllegalArgumentException("Group's match is not found");
        }
        String readViewName = (String) props.get("readView");
        if (readViewName == null) {
            throw new IllegalArgumentException("Group's readView is not found");
        }
        String writeViewName = (String) props.get("writeView");
        if (writeViewName == null) {
            throw new IllegalArgumentException("Group's writeView is not found");
        }
        String notifyViewName = (String) props.get("notifyView");
        if (notifyViewName == null) {
            throw new IllegalArgumentException("Group's notifyView is not found");
        }
        VacmGroupEntry group = new VacmGroupEntry(groupName, contextPrefix, 3, securityLevel);
        group.setVacmAccessContextMatch(contextMatch);
        group.setVacmAccessReadViewName(readViewName);
        group.setVacmAccessWriteViewName(writeViewName);
        group.setVacmAccessNotifyViewName(notifyViewName);
        // The group is registered before its views are checked, so a missing view throws after the
        // group is already in groups.
        groups.put(group.getGroupName(), group);
        View readView = (View) views.get(readViewName);
        if (readView == null) {
            throw new IllegalArgumentException("read view does not exist");
        }
        group.setVacmAccessReadView(readView);
        View writeView = (View) views.get(writeViewName);
        if (writeView == null) {
            throw new IllegalArgumentException("write view does not exist");
        }
        group.setVacmAccessWriteView(writeView);
        View notifyView = (View) views.get(notifyViewName);
        if (notifyView == null) {
            throw new IllegalArgumentException("notify view does not exist");
        }
        group.setVacmAccessNotifyView(notifyView);
        return group;
    }

    // Builds the fixed key used to encrypt stored passwords and communities.
    private void initCipher() {
        // The cipher is built once and kept.
        if (cipher != null) return;
        String key = "";
        for (int i = 0; i < 48; i++) {
            key += ((1231121818197L + i * i) % 197L % 2);
        }
        cipher = new PasswordCipher(key);
    }

    /**
     * The cipher writes into a fixed 32-byte buffer, and OctetString renders that buffer as the
     * stored text.
     */
    private String encryptValue(String plainText) {
        initCipher();
        byte[] cipherText = new byte[32];
        cipher.encrypt(PasswordCipher.getBytes(plainText), cipherText);
        return new OctetString(cipherText).toString();
    }

    /**
     * The 32-byte result is turned into a string with its trailing NUL bytes removed.
     */
    private String decryptValue(String cipherText) {
        byte[] plainText = new byte[32];
        initCipher();
        byte[] cipherTextBytes = OctetString.getBytes(cipherText);
        cipher.decrypt(cipherTextBytes, plainText);
        return ByteConverter.removeTrailingNull(plainText);
    }

    // An encrypted value is written as 32 space-separated hex bytes like "0x1f".
    private static boolean isEncryptedValue(String v) {
        // A value such as "public" splits into one token and is treated as plain text. All 32
        // tokens must be four characters long and start with "0x".
        String[] e = StringSplitter.parse(v, ' ', true);
        if (e.length != 32) return false;
        for (int i = 0; i < e.length; i++) {
            if ((e[i].length() != 4) || !e[i].startsWith("0x")) {
                return false;
            }
        }
        return true;
    }

    /**
     * A key registered in objectNodes becomes a typed object value and nothing else happens. A
     * scalar uses its own syntax, a table leaf uses its parent's, and any other node passes -1.
     * Keys not listed below are ignored.
     */
    protected void setPropertyValue(String key, String value) {
        Object o = objectNodes.get(key);
        if (o != null) {
            ObjectIdentifier oid;
            MibEntryNode node = ((MibEntryNode) o);
            byte syntaxType = -1;
            if (node.isScalarNode()) {
                syntaxType = node.getRealSyntaxType();
            } else if (node.isTableLeafNode()) {
                syntaxType = ((MibNode) node.getParent()).getRealSyntaxType();
            }
            SnmpValue objectValue = com.fenbetix.util.MibNode.toSnmpObject(syntaxType, value);
            oid = (ObjectIdentifier) node.getName();
            objectValues.put(oid, objectValue);
            return;
        }
        if (key.equals("version")) {
            version = Integer.parseInt(value);
            Log.info("SNMP agent version:" + version);
        } else if (key.equals("port")) {
            // A blank port falls back to 161. Non-numeric text throws NumberFormatException.
            port = ((value == null) || (value.trim().length() == 0)) ? 161 : Integer.parseInt(value);
            Log.info("SNMP agent port:" + port);
        } else if (key.equals("masterAgentPort")) {
            masterAgentPort = ((value == null) || (value.trim().length() == 0)) ? 705 : Integer.parseInt(value);
            Log.info("SNMP master agent port:" + masterAgentPort);
        } else if (key.equals("remoteMasterAgentPort")) {
            remoteMasterAgentPort = ((value == null) || (value.trim().length() == 0)) ? 705 : Integer.parseInt(value);
            Log.info("Remote SNMP master agent port:" + remoteMasterAgentPort);
        } else if (key.equals("remoteMasterAgentIpAddress")) {
            remoteMasterAgentIpAddress = ((value == null) || (value.trim().length() == 0)) ? null : value;
        } else if (key.equals("encryptPasswordAndCommunity")) {
            encryptPasswordAndCommunity = ByteConverter.getBool(value);
            Log.info("encryptPasswordAndCommunity:" + encryptPasswordAndCommunity);
        } else if (key.equals("readCommunity")) {
            readCommunities = ((value == null) || (value.trim().length() == 0)) ? EMPTY_STRINGS : StringSplitter.parse(value, ',', true);
        } else if (key.equals("writeCommunity")) {
            writeCommunities = ((value == null) || (value.trim().length() == 0)) ? EMPTY_STRINGS : StringSplitter.parse(value, ',', true);
        } else if (key.equals("maxPacketSize")) {
            maxPacketSize = Integer.parseInt(value);
            // Values below 484 are raised, so for example "300" gives 484. The log names 484 as
            // the minimum SNMP packet size.
            if (maxPacketSize < 484) {
                Log.error("MaxPacketSize is too small, reset to minimun SNMP packet size 484");
                maxPacketSize = 484;
            }
        } else if (key.equals("useThreadPool")) {
            useThreadPool = ByteConverter.getBool(value);
            Log.info("useThreadPool:" + useThreadPool);
        } else if (key.equals("authTrapEnabled")) {
            authTrapEnabled = ByteConverter.getBool(value);
            Log.info("authTrapEnabled:" + authTrapEnabled);
        } else if (key.equals("engineID")) {
            // A blank engineID is replaced by the local host's hash code read as an unsigned
            // 32-bit number. For example, a hash of -1 gives "4294967295". If the host cannot be
            // resolved, the blank value is passed to toBytes.
            if (ByteConverter.isEmpty(value)) {
                try {
                    long hc = InetAddress.getLocalHost().hashCode() & 0xFFFFFFFFL;
                    value = "" + hc;
                } catch (UnknownHostException e) {
                    Log.error("Unknown local host", e);
                }
            }
            engineID = ByteConverter.toBytes(value);
            if (usmHandler != null) {
                usmHandler.addEngine(engineID);
            }
            Log.info("engineID:" + value);
        } else if (key.equals("engineBoots")) {
            engineBoots = Integer.parseInt(value);
        } else if (key.equals("informTimeout")) {
            informTimeout = Integer.parseInt(value);
        } else if (key.equals("informRetries")) {
            informRetries = Integer.parseInt(value);
        } else if (key.equals("reloadConfigOID")) {
            if ((value != null) && (value.length() > 0)) {
                reloadConfigOid = new ObjectIdentifier(value);
            }
        } else if (key.equals("system.sysObjectID")) {
            if ((value != null) && (value.length() > 0)) {
                sysObjectId = new ObjectIdentifier(value);
            }
        } else if (key.equals("ipAddress")) {
            if ((value != null) && (value.trim().length() > 0)) {
                ipAddress = value;
            } else {
                ipAddress = null;
            }
        } else if (key.equals("subagentIpAddresses")) {
            subagentAddresses = ((value == null) || (value.trim().length() == 0)) ? null : new IpAddressList(value);
        } else if (key.equals("managerIpAddresses")) {
            managerAddresses = ((value == null) || (value.trim().length() == 0)) ? null : new IpAddressList(value);
        } else if (key.equals("noCommunityNameCheck")) {
            noCommunityNameCheck = ByteConverter.getBool(value);
            if (noCommunityNameCheck) {
                Log.info("Community name check is disabled!");
            }
        } else if (key.equals("allowNonV3ReadRequestsForV3Agent")) {
            allowNonV3Read = ByteConverter.getBool(value);
            if (allowNonV3Read) {
                Log.info("Allow SNMPv1/v2 READ requests for SNMPv3 agent.");
            }
        } else if (key.equals("allowNonV3SetRequestsForV3Agent")) {
            allowNonV3Set = ByteConverter.getBool(value);
            if (allowNonV3Set) {
                Log.info("Allow SNMPv1/v2 SET requests for SNMPv3 agent.");
            }
        } else if (key.equals("communityViewEnabled")) {
            communityViewEnabled = ByteConverter.getBool(value);
            if (communityViewEnabled) {
                Log.info("CommunityView is enabled.");
            }
        }
    }

    /**
     * Returns the live Vector, so changes made by callers affect this config.
     */
    public Vector getProxies() {
        return proxies;
    }

    /**
     * A non-persistent add changes only memory. The new proxy is appended without re-sorting.
     */
    public boolean addProxy(ProxyAgent proxy, boolean persistent) {
        if (persistent) {
            if (!doAddProxy(proxy)) {
                return false;
            }
        }
        proxies.add(proxy);
        return true;
    }

    /**
     * A persistent removal can succeed in storage and still return false here when the proxy was
     * not in the in-memory list.
     */
    public boolean removeProxy(ProxyAgent proxy, boolean persistent) {
        if (persistent) {
            if (!doRemoveProxy(proxy)) {
                return false;
            }
        }
        if (!proxies.remove(proxy)) {
            return false;
        }
        return true;
    }

    boolean hasProxies() {
        if ((proxies == null) || (proxies.size() == 0)) return false;
        return true;
    }

    int getTrapForwarderPort() {
        return trapForwarderPort;
    }

    /**
     * A second session under the same key replaces the first in the table without closing it.
     */
    void putInformSession(SnmpTarget target, InformSession sess) {
        if (informSessions == null) {
            informSessions = new Hashtable();
        }
        informSessions.put(sinkKey(target), sess);
    }

    void closeInformSession(SnmpTarget target) {
        InformSession sess = (InformSession) informSessions.remove(sinkKey(target));
        if (sess != null) {
            sess.close();
        }
    }

    InformSession getInformSession(SnmpTarget target) {
        return (InformSession) informSessions.get(sinkKey(target));
    }

    /**
     * For example, host "h", port 162 and version 2 give "h:162:2". Sinks that share all three
     * values share one session slot.
     */
    String sinkKey(SnmpTarget target) {
        return target.hostName + ":" + target.port + ":" + target.version;
    }

    /**
     * Clears tables and loaded settings before a reload. engineID, engineBoots, maxPacketSize, the
     * remote master agent settings, ipAddress, managerAddresses, encryptPasswordAndCommunity,
     * authTrapEnabled and trapForwarderPort keep their values. Inform sessions are closed before
     * the table is emptied.
     */
    void reset() {
        useThreadPool = false;
        version = 2;
        port = 161;
        readCommunities = EMPTY_STRINGS;
        writeCommunities = EMPTY_STRINGS;
        masterAgentPort = 705;
        informTimeout = 30000;
        informRetries = 3;
        trapSinks = new SnmpTarget[0];
        users.clear();
        groups.clear();
        views.clear();
        communityReadViews = null;
        communityWriteViews = null;
        noCommunityNameCheck = false;
        allowNonV3Read = false;
        allowNonV3Set = false;
        communityViewEnabled = false;
        subagentAddresses = null;
        for (Enumeration e = informSessions.elements(); e.hasMoreElements(); ) {
            ((InformSession) e.nextElement()).close();
        }
        informSessions.clear();
        objectValues.clear();
        propertyNames.clear();
        objectNodes.clear();
        proxies.clear();
    }

    /**
     * Returns 0 when the community matches the list for this command, 100 when it matches only the
     * other list, and 8 otherwise. Matching is case-sensitive.
     */
    private int checkCommunity(int cmd, SnmpPdu pdu) {
        if (noCommunityNameCheck) return 0;
        if (isReadCommand(cmd)) {
            for (int i = 0; i < readCommunities.length; i++) {
                if (readCommunities[i].equals(pdu.getCommunity())) return 0;
            }
        } else {
            for (int i = 0; i < writeCommunities.length; i++) {
                if (writeCommunities[i].equals(pdu.getCommunity())) return 0;
            }
        }
        Log.debug("no such community");
        if (isReadCommand(cmd)) {
            for (int i = 0; i < writeCommunities.length; i++) {
                if (writeCommunities[i].equals(pdu.getCommunity())) return 100;
            }
        } else {
            for (int i = 0; i < readCommunities.length; i++) {
                if (readCommunities[i].equals(pdu.getCommunity())) return 100;
            }
        }
        return 8;
    }

    /**
     * For version 3 or more, a request without a V3 message context passes to community checks
     * only if the matching allowNonV3 flag is on, and otherwise returns 9. With a context, the
     * user's security level is checked. Below version 3, only the community is checked.
     */
    int checkAccess(SecurityUser user, SnmpPdu pdu, V3Message msgContext) {
        int cmd = pdu.getCommand();
        // -93 is the SET request command
        if (version >= 3) {
            if (msgContext == null) {
                if (allowNonV3Read && (cmd != -93)) {
                    return checkCommunity(cmd, pdu);
                } else {
                    if (allowNonV3Set && (cmd == -93)) {
                        return checkCommunity(cmd, pdu);
                    } else {
                        return 9;
                    }
                }
            } else {
                return checkSecurityLevel(user, msgContext);
            }
        } else {
            return checkCommunity(cmd, pdu);
        }
    }

    /**
     * Returns 10 when there is no user, 11 when the group requires a higher security level than
     * the message has, and 4 when the PDU's context name does not match the group.
     */
    int checkSecurityLevel(SecurityUser user, V3Message msgContext) {
        if (user == null) {
            Log.debug("no user found");
            return 10;
        }
        VacmGroupEntry access = user.getVacmAcessEntry();
        if (access.getVacmAccessSecurityLevel() > msgContext.getSecurityLevel()) {
            Log.debug("not enough security level");
            return 11;
        }
        if (!access.isContextMatched(((SnmpPdu) msgContext.getResultPdu()).getContextName())) {
            Log.debug("context name doesn't match");
            return 4;
        }
        return 0;
    }

    /**
     * Without a user and with community views off, any OID is allowed. With them on, a community
     * missing from the relevant table gives 2. A user is checked against the group's read or write
     * view, depending on the command.
     */
    int checkViewAccess(SecurityUser user, SnmpPdu pdu, ObjectIdentifier oid) {
        View view = null;
        int cmd = pdu.getCommand();
        if (user == null) {
            if (!communityViewEnabled) {
                return 0;
            }
            if (cmd == -93) {
                if (communityWriteViews != null) {
                    view = (View) communityWriteViews.get(pdu.getCommunity());
                }
            } else {
                if (communityReadViews != null) {
                    view = (View) communityReadViews.get(pdu.getCommunity());
                }
            }
            if (view == null) {
                return 2;
            }
        } else {
            VacmGroupEntry access = user.getVacmAcessEntry();
            if (isReadCommand(cmd)) {
                Log.debug("check read view");
                view = access.getVacmAccessReadView();
            } else {
                Log.debug("check write view");
                view = access.getVacmAccessWriteView();
            }
        }
        if ((view == null) || !view.isOIDAllowed(oid)) {
            Log.debug("oid is not allowed: " + oid);
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Every command except SET counts as a read, so both view and community checks treat GET-type
     * requests alike.
     */
    private boolean isReadCommand(int command) {
        if (command != -93) return true;
        return false;
    }

    /**
     * Returns the live table rather than a copy, for package code that fills and reads MIB-backed
     * values.
     */
    static Hashtable getObjectValues(SnmpConfig config) {
        return config.objectValues;
    }

    static Hashtable getPropertyNames(SnmpConfig config) {
        return config.propertyNames;
    }

    static Hashtable getObjectNodes(SnmpConfig config) {
        return config.objectNodes;
    }
}
