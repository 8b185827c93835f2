/*
 * Adds no members to Serializable; types that implement it become serializable through it.
 */
package com.fenbetix.snmp;

import java.io.Serializable;

interface SerializableMarker extends Serializable {
}
