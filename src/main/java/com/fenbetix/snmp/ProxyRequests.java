package com.fenbetix.snmp;

import java.util.Hashtable;
import java.util.Vector;

/**
    A helper class to forward requests to proxied agents.
*/
class ProxyRequests {
    /**
     *   Performs checkings for proxied sub-trees
        @param sc The proxied agents with their sub-tree configurations
        @param root The MIB tree
    */
	static void checkProxyConflicts(Vector sc, MibNode root) {
        // Excluded agents are not checked. The inner scan stops at the first entry past the
        // proxied subtree, so entries must come in ascending OID order. Each agent gets at most
        // one group of warnings.
        if (sc == null) return;
        int cc = sc.size(); // proxy agents
        MibEntryNode []entries = root.getEntries();
        for (int i = 0; i < cc; ++ i) {
            ProxyAgent sa = (ProxyAgent)sc.get(i);
            if (!sa.isIncluded()) {
                continue; // skip excluded subtrees
            }
            for (int j = 0; j < entries.length; ++ j) {
                ObjectIdentifier oid = (ObjectIdentifier)entries[j].getName();
                if (oid.startsWith(sa.subtree)) {
                    com.fenbetix.util.Log.warn(
                        "Proxy's subtree conflicts with this agent's OID tree:"+sa.subtree);
                    com.fenbetix.util.Log.warn("The subtree conflict can result in unpredictable responses for SNMP queries.");
                    com.fenbetix.util.Log.warn("You need to remove this proxy subtree from agent config");
                    break;
                } else if (oid.compareTo(sa.subtree) > 0) {
                    break;
                }
            }
        }
    }

    /**
     *
     * @param sc proxied agents
     * @param varBinds The VarBinds to be sent to proxied agents
     * @param varBindIndex To return the index of correct VarBind in <code>varBinds</code>
     * @return Return the error code of SnmpPdu.
     */
    static int sendVarBinds(Vector sc, VarBind[] varBinds, com.fenbetix.util.Counter varBindIndex) {
        VarBindList vbl = new VarBindList();
        // For each proxied agent, create a VarBindList
        boolean incl = false;
        // Maps the agent's 1-based error index back to the position in varBinds. Example:
        // varBinds 0 and 2 are sent as 1 and 2, so an error at 2 is reported as 2.
        Hashtable map = new Hashtable();
        for (int i = 0, i2 = sc.size(); i < i2; ++ i) {
            ProxyAgent sa = (ProxyAgent)sc.get(i);
            vbl.clear();
            map.clear();
            for (int j = 0; j < varBinds.length; ++ j) {
                VarBind vb = varBinds[j];
                ObjectIdentifier oid = vb.getName();
                incl = sa.isIncluded();
                // An included agent takes the OIDs inside its subtree; an excluded one takes every
                // OID outside it.
                if ( (incl && sa.isInSubtree(oid)) ||
                    (!incl && !sa.isInSubtree(oid))) {
                    map.put(new Integer(vbl.size() + 1), new Integer(j));
                    vbl.add(vb);
                }
            }
            if (vbl.size() > 0) {
                // Agents are set one after another. The first error returns at once, and sets
                // already sent to earlier agents are not undone here.
                ErrorInfo ei = sa.snmpSet(vbl);
                if (ei != null) {
                    Object obj = map.get(new Integer(ei.getErrorIndex()));
                    if (obj != null) {
                        // An error index with no mapping leaves varBindIndex unchanged.
                        varBindIndex.setValue((Integer) obj);
                    }
                    return ei.getErrorStatus();
                }
            }
        }
        // 0 when every agent succeeded or none received a VarBind.
        return 0;

    }

    /**
     * Retrieves the value for OID from the proxied agents
     * @param sc proxied agents
     * @param oid &nbsp;
     * @param val &nbsp;
     * @return the value, or null if none was retrieved
     */
    static Object getValue(Vector sc, ObjectIdentifier oid, com.fenbetix.util.Flag val) {
        int cc = 0;
        if (sc == null) return null;
        cc = sc.size();
        // sc must not be empty. The first agent's include flag decides the mode for the whole
        // list.
        ProxyAgent sa0 = (ProxyAgent)sc.get(0);

        if (!sa0.isIncluded()) {
            // Exclusion mode: OIDs under any listed subtree are not forwarded; all others go to
            // the first agent.
            boolean oidInSubtrees = false;
            for (int i = 0; i < cc; ++ i) {
                ProxyAgent sa = (ProxyAgent)sc.get(i);
                if (oid.startsWith(sa.subtree)) {
                    oidInSubtrees = true;
                    break;
                }
            }
            // do not forward
            if (oidInSubtrees) {
                return null;
            } else {
                // val marks that the request was forwarded, whether or not a value comes back.
                val.setValue(true);
                SnmpPdu rd = sa0.snmpGet(oid);
                if (rd != null && rd.getErrorStatus() == 0) {
                    return rd.getFirstVarBind().getValue();
                }
                return null;
            }
        }

        // The scan ends at the first subtree past oid, so subtrees must be in ascending order. val
        // is set only when a matching agent fails.
        for (int i = 0; i < cc; ++ i) {
            ProxyAgent sa = (ProxyAgent)sc.get(i);
            if (sa.isInSubtree(oid)) {
                SnmpPdu rd = sa.snmpGet(oid);
                if ((rd != null) && (rd.getErrorStatus() == 0)) {
                    return rd.getFirstVarBind().getValue();
                }
                val.setValue(true);
            } else if (sa.subtree.compareTo(oid) > 0) {
                // search stops
                return null;
            }
        }
        return null;
    }

    /**
     * @param sc proxied agents
     * @param oid The OID to start from; set to the OID of the found value
     * @param endOid The last OID to accept, or null
     * @param val flag set when nothing was found
     * @return the next value, or null if none was found
     */
    static Object getNextValue(Vector sc, ObjectIdentifier oid, ObjectIdentifier endOid,com.fenbetix.util.Flag val) {
        int cc = 0;
        if (sc == null) return null;
        cc = sc.size();
        ProxyAgent sa0 = (ProxyAgent)sc.get(0);
        // oid is both input and output: on success it is overwritten with the OID found.
        if (sa0.isIncluded()) {
            for (int i = 0; i < cc; ++ i) {
                ProxyAgent sa = (ProxyAgent)sc.get(i);
                // A subtree that sorts before oid and does not contain it has already been passed.
                if (sa.subtree.compareTo(oid) <= 0) {
                    if (oid.startsWith(sa.subtree)) {
                        // we'll do snmpGetNext
                    } else {
                        continue; // ignore the subtree because we won't search into it
                    }
                }
                ObjectIdentifier oidNext = null;
                // Inside the subtree, continue from oid; otherwise start at the subtree root.
                if (sa.subtree.compareTo(oid) <= 0) {
                    oidNext = oid; // oid lies within the subtree, so it is sent directly
                } else {
                    oidNext = sa.subtree;
                }
                SnmpPdu rd = null;
                if (endOid != null) {
                    // A subtree that does not start before endOid ends the walk, because all later
                    // subtrees sort after it.
                    if (sa.subtree.compareTo(endOid) < 0) {
                        rd = sa.snmpGetNext(oidNext);
                    } else {
                        return null;
                    }
                } else {
                    rd = sa.snmpGetNext(oidNext);
                }
                // Any non-positive error status is accepted here. A next OID outside the agent's
                // subtree means that agent is exhausted, and the loop moves on.
                if ((rd != null) && (rd.getErrorStatus() <= 0)) {
                    VarBind var = rd.getFirstVarBind();
                    ObjectIdentifier nextOid = var.getName();
                    if (sa.isInSubtree(nextOid)) {
                        if (endOid != null) {
                            if (nextOid.compareTo(endOid) <= 0) {
                                oid.setValue(nextOid);
                                return var.getValue();
                            } else {
                                return null;
                            }
                        } else {
                            oid.setValue(nextOid);
                            return var.getValue();
                        }
                    }
                }
            }
            return null; // End of MIB
        } else {
            // If oid already lies in the same excluded subtree as endOid, nothing between them may
            // be returned.
            boolean endOidInSubtree = false;
            if (endOid != null) {
                for (int i = 0; i < cc; ++ i) {
                    ProxyAgent sa = (ProxyAgent)sc.get(i);
                    if (endOid.startsWith(sa.subtree)) {
                        endOidInSubtree = true;
                        if (oid!=null && oid.startsWith(sa.subtree)) {
                            return null;
                        }
                        break;
                    }
                }
            }
            SnmpPdu rd = sa0.snmpGetNext(oid);
            if ((rd != null) && (rd.getErrorStatus() == 0)) {
                VarBind var = rd.getFirstVarBind();
                ObjectIdentifier nextOid = var.getName();
                boolean found = false;
                do {
                    found = false;
                    for (int i = 0; i < cc; ++ i) {
                        ProxyAgent sa = (ProxyAgent)sc.get(i);
                        // A result inside an excluded subtree is skipped by asking again from the
                        // root plus 0x7fffffff, the largest int. For example, 1.3.6.1.4 becomes
                        // 1.3.6.1.4.2147483647. This repeats until the result is outside every
                        // listed subtree.
                        if ( nextOid.startsWith(sa.subtree) ) {
                            found = true;
                            nextOid = new ObjectIdentifier(sa.subtree);
                            nextOid.append(new int[] {0x7fffffff});
                            rd = sa.snmpGetNext(nextOid);
                            if (rd != null && (rd.getErrorStatus() == 0)) {
                                var = rd.getFirstVarBind();
                                nextOid = var.getName();
                                break;
                            } else {
                                // Any failure while skipping returns null without setting val.
                                return null;
                            }
                        }
                    }
                } while (found);

                if (endOid != null) {
                    if (nextOid.compareTo(endOid) <= 0) {
                        oid.setValue(nextOid);
                        return var.getValue();
                    } else {
                        return null;
                    }
                } else {
                    oid.setValue(nextOid);
                    return var.getValue();
                }
            } else if (!endOidInSubtree) {
                // val is set only when the first get-next fails and endOid is not inside an
                // excluded subtree.
                val.setValue(true);
            }
            return null;
        }
    }

}
