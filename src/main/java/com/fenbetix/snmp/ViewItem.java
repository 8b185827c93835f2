package com.fenbetix.snmp;

/**
 * One subtree of a view (RFC 3415 view tree family): the subtree OID and its mask, one '1' or '0'
 * per sub-identifier, where '0' lets that sub-identifier take any value. The mask is "" to match
 * the subtree exactly.
 */
class ViewItem
  implements SerializableMarker
{
  View view;
  boolean excluded;
  ObjectIdentifier subtree;
  boolean[] mask;

  ViewItem(View view, boolean isIncluded, String name, String mask)
  {
    this.view = view;
    this.excluded = !isIncluded;
    this.subtree = new ObjectIdentifier(name);
    this.mask = View.parseBitString(mask, this.subtree.getLength());
  }

  /**
   * An included item allows the OIDs inside its subtree; an excluded one allows those outside.
   */
  boolean isOIDAllowed(ObjectIdentifier oid)
  {
    boolean inSubtree = oid.getLength() >= subtree.getLength();
    for (int i = 0; inSubtree && i < subtree.getLength(); i++)
    {
      if (mask[i] && oid.get(i) != subtree.get(i))
      {
        inSubtree = false;
      }
    }
    return inSubtree != excluded;
  }
}
