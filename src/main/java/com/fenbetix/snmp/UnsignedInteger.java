/*
 * Holds a value in the unsigned 32-bit range 0 to 4294967295 inside a long, reports type code 66,
 * and hands itself to a BerEncoder for encoding.
 */
package com.fenbetix.snmp;

public class UnsignedInteger
  implements SnmpValue
{
  protected long value;
  public static final UnsignedInteger MAX_VALUE = new UnsignedInteger();
  public static boolean enabled;
  
  static
  {
    // Set here because MAX_VALUE is built by the no-argument constructor; the long constructor's
    // range check reads it.
    MAX_VALUE.value = 4294967295L;
  }
  
  public UnsignedInteger()
  {
    this.value = 0L;
  }
  
  public UnsignedInteger(String value)
  {
    this(Long.parseLong(value));
  }
  
  /**
   * Rejects negatives and values above MAX_VALUE; after that check the 32-bit mask leaves the
   * value unchanged.
   */
  public UnsignedInteger(long value)
  {
    if (value < 0L) {
      throw new IllegalArgumentException(new StringBuffer().append("Negative number: ").append(value).toString());
    }
    if (value > MAX_VALUE.value) {
      throw new IllegalArgumentException(new StringBuffer().append("Too big: ").append(value).toString());
    }
    this.value = (value & 0xFFFFFFFFL);
  }
  
  public UnsignedInteger(UnsignedInteger value)
  {
    this.value = value.value;
  }
  
  public long getValue()
  {
    return this.value & 0xFFFFFFFFL;
  }
  
  public void setValue(long value)
  {
    // Unlike the constructor, this does not reject out-of-range input but keeps its low 32 bits,
    // so -1 becomes 4294967295.
    this.value = (value & 0xFFFFFFFFL);
  }
  
  public int getType()
  {
    return 66;
  }
  
  public String getTypeString()
  {
    return "UnsignedInteger";
  }
  
  public String toString()
  {
    return new StringBuffer().append("").append(getValue()).toString();
  }
  
  public SnmpValue copy()
  {
    return new UnsignedInteger(this);
  }
  
  public int encode(BerEncoder encoder)
    throws EncodeException
  {
    return encoder.encodeUnsignedInteger(this);
  }
  
  public boolean equals(Object o)
  {
    if (o == this) {
      return true;
    }
    if ((o != null) && ((o instanceof UnsignedInteger))) {
      return ((UnsignedInteger)o).value == this.value;
    }
    return false;
  }
  
  public int hashCode()
  {
    // Since the stored value stays within 32 bits, the high word is zero and this equals the value
    // cast to int.
    return (int)(this.value ^ this.value >> 32);
  }
}
