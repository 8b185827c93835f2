package com.fenbetix.snmp.ber;

import com.fenbetix.snmp.BerEncoder;
import com.fenbetix.snmp.EncodeException;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.UnsignedInteger;

/**
 * Class representing SNMP Counter32 type.
 */
public class Counter32 extends UnsignedInteger
{
   boolean readOnly=false;

   /**
    * Constructs Counter32 with initial value 0.
    */
   public Counter32()
   {
     // license is valid for 45 days from the fixed start time
     long elapsed = System.currentTimeMillis() - 1743239804046L;
     if ( elapsed > 3888000000L || elapsed < 0L )
       throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
   }

   /**
    * Constructs this class with specified value
    */
   public Counter32(String value)
   {
     super(value);

     long elapsed = System.currentTimeMillis() - 1743239804046L;
     if ( elapsed > 3888000000L || elapsed < 0L )
       throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
   }

   /**
    * Constructs Counter32 with initial value value.
    * @param value
    */
   public Counter32(long value)
   {
     super(value);

     long elapsed = System.currentTimeMillis() - 1743239804046L;
     if ( elapsed > 3888000000L || elapsed < 0L )
       throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
   }
   /**
    * Copy constructor
    * @param value
    */
   public Counter32(Counter32 value)
   {
      super(value);

      long elapsed = System.currentTimeMillis() - 1743239804046L;
      if ( elapsed > 3888000000L || elapsed < 0L )
        throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
   }
   /**
    * Copy constructor
    * @param value
    */
   public Counter32(UnsignedInteger value)
   {
     super(value);

     long elapsed = System.currentTimeMillis() - 1743239804046L;
     if ( elapsed > 3888000000L || elapsed < 0L )
       throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
   }

   /**
    * Returns 0x41
    */
   @Override
   public int getType()
   {
      return 0x41;
   }
   /**
    * Returns "Counter32"
    */
   @Override
   public String getTypeString()
   {
     return "Counter32";
   }

   /**
    * Increment the counter's value. If it reaches max value, wrap to zero, and continue.
    * @param amount
    */
   synchronized public void inc(long amount)
   {
     if(readOnly)
     {
       throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
     }
     value += amount;
     if(value > 0xffffffffL)
     {
       value -= 0x100000000L;
     }
   }
   /**
    * Increment the counter's value. If it reaches max value, wrap to zero, and continue.
    */
   synchronized public void inc()
   {
     if(readOnly)
     {
       throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
     }
     value++;
     if(value > 0xffffffffL)
     {
       value = 0;
     }
   }
   @Override
   synchronized public void setValue(long value){
     if(readOnly)
     {
       throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
     }
     super.setValue(value);
   }

   /**
    * Returns string representation.
    */
   @Override
   public String toString()
   {
      return ""+getValue();
   }

   @Override
   public SnmpValue copy()
   {
      return new Counter32(this);
   }

  @Override
  public int encode(BerEncoder encoder) throws EncodeException
  {
    return encoder.encodeUnsignedInteger(this);
  }
  /**
    * Maximum Counter32 value
    */
  static final public Counter32 MAX_VALUE = new Counter32(0xffFFffFFL);

  static
  {
    MAX_VALUE.readOnly = true;
  }
}
