/*
 * Bundles a name, a string value and an integer type tag.
 */
package com.fenbetix.server.simulator.handlers;

class Entry
{
    String name;
    String value;
    int type;
}
