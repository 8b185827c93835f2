package com.fenbetix.util;

import java.util.HashSet;

/**
 * State of one SNMP request while its variable bindings are processed: the tables already
 * brought up to date for it, so that each is refreshed at most once per request.
 */
public class RequestContext
{
    HashSet visited = new HashSet();

    /**
     * True the first time the object is seen in this request.
     */
    public boolean firstVisit(Object o)
    {
        return visited.add(o);
    }
}
