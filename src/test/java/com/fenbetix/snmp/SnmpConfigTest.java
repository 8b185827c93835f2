/*
 * Unit tests for a configuration built from in-memory maps through SnmpAgentTest.MapConfig. Each
 * test fills props, views, community views or proxies, or overrides a doGet… hook. It then calls
 * reloadConfig and checks access results, inform sessions, saved community values or the
 * ConfigException thrown. Reloading twice in one test checks that the second load replaces what
 * the first built. The last test builds ProxyAgent objects directly to check their equality.
 */
package com.fenbetix.snmp;

import static com.fenbetix.snmp.SnmpAgentTest.MapConfig.map;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.junit.Test;

/**
 * Loading and reloading an SnmpConfig (as SnmpAgentTest.MapConfig), and its proxies.
 */
public class SnmpConfigTest
{
    static SnmpPdu get(String community)
    {
        // A bare PDU of command -96 carrying only the given community, used as the request passed
        // to the access checks.
        SnmpPdu pdu = new SnmpPdu(-96);
        pdu.setCommunity(community);
        return pdu;
    }

    /**
     * The first load turns on the no-check option and gives public a view; both are then removed,
     * so the second load must return 8 for an unknown community and 2 for public's view access,
     * not the results the first load allowed.
     */
    @Test
    public void reloadDropsRemovedCommunityViewsAndNoCheckOption() throws Exception
    {
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig();
        config.props = map("readCommunity", "public", "noCommunityNameCheck", "yes", "communityViewEnabled", "yes");
        config.views.add(map("name", "all", "type", "included", "subTree", ".1", "mask", ""));
        config.communityViews.add(map("community", "public", "readView", "all"));
        config.reloadConfig();
        config.props.remove("noCommunityNameCheck");
        config.communityViews.clear();
        config.reloadConfig();
        assertEquals(8, config.checkAccess(null, get("other"), null));
        assertEquals(2, config.checkViewAccess(null, get("public"), new ObjectIdentifier(".1.3")));
    }

    @Test
    public void reloadClosesTheInformSessionsItReplaces() throws Exception
    {
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig()
        {
            // The overridden trap-sink hook yields one v2 inform sink, so each reloadConfig builds
            // an inform session for it in informSessions.
            protected Map[] doGetTrapSinkProps()
            {
                return new Map[] {map("hostname", "127.0.0.1", "port", "16299", "version", "2", "isInform", "yes")};
            }
        };
        config.reloadConfig();
        InformSession old = (InformSession) config.informSessions.values().iterator().next();
        config.reloadConfig();
        // The session built by the first load must be in state 3 once the second load has replaced
        // it.
        assertEquals(3, old.getState());
    }

    @Test
    public void encryptedAndPlainCommunitiesAreSavedAllEncrypted() throws Exception
    {
        final Map saved = new HashMap();
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig()
        {
            // Records each attribute write instead of storing it, so the test can read back what
            // reloadConfig saves for readCommunity.
            protected boolean setAttributeValue(String s, Map m, String k, String v) { saved.put(k, v); return true; }
        };
        config.props = map("encryptPasswordAndCommunity", "yes", "readCommunity", "public");
        config.reloadConfig();
        String encrypted = (String) saved.get("readCommunity");
        // The second load mixes the already encrypted value with a plain one; the saved list must
        // hold the encrypted value twice, so an encrypted entry is kept as it is while the plain
        // one is encrypted to the same text.
        config.props.put("readCommunity", encrypted + ",public");
        config.reloadConfig();
        assertEquals(encrypted + "," + encrypted, saved.get("readCommunity"));
    }

    @Test
    public void proxyWhoseSessionCannotOpenIsRefused() throws Exception
    {
        SnmpAgentTest.MapConfig config = new SnmpAgentTest.MapConfig();
        // no ipAddress: the proxy's session has no host
        config.proxies.add(map("port", "16161", "subTree", ".1.3.6.1.2.1.1", "timeout", "100", "version", "2"));
        try
        {
            // Loading must throw ConfigException; reaching fail means the proxy was accepted.
            config.reloadConfig();
            fail("loaded");
        }
        catch (ConfigException expected)
        {
        }
    }

    @Test
    public void proxiesOfOneSubtreeAreEqualInHashSets() throws Exception
    {
        ProxyAgent a = new ProxyAgent("127.0.0.1", 1, ".1.3.6.1.2.1.1", 100, "public", null, true, "2", null, null, null, null, null);
        ProxyAgent b = new ProxyAgent("127.0.0.1", 2, ".1.3.6.1.2.1.1", 100, "public", null, true, "2", null, null, null, null, null);
        // The two proxies differ only in port, yet the set keeps one of them, so equals and
        // hashCode ignore the port.
        assertEquals(1, new HashSet(Arrays.asList(a, b)).size());
        assertFalse(a.equals(null));
    }
}
