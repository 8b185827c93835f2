/*
 * Gauge32 holds an unsigned 32-bit gauge whose arithmetic saturates instead of wrapping:
 * increments stop at 0xffffffff and decrements stop at 0. The shared MAX_VALUE instance is flagged
 * read-only in a static block, so each mutator declared here throws UnsupportedOperationException
 * on it. Copying and BER encoding go through the copy constructor and the encoder.
 */
package com.fenbetix.snmp;

/**
 * Gauge type for SNMP
 *
 *
 */
public class Gauge32 extends UnsignedInteger {
    boolean readOnly = false;

    public static final Gauge32 MAX_VALUE = new Gauge32(0xffffffffL);
    static {
        // The flag is set only after construction, so building MAX_VALUE is not blocked by the
        // read-only checks.
        MAX_VALUE.readOnly = true;
    }


    public Gauge32() {
        super();
    }

    /**
     * Constructs an Gauge32 object from the specified value
     * @param value the value
     */
    public Gauge32(long value) {
        super(value);
    }

    public Gauge32(String value) {
        super(value);
    }

    public Gauge32(Gauge32 gauge) {
        super(gauge);
    }

    public Gauge32(UnsignedInteger data) {
        super(data);
    }

    public int getType() {
        return 66;
    }

    public String getTypeString() {
        return "Gauge";
    }


    public void inc(long delta) {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        // Example: 0xfffffff0 plus 0x20 exceeds the maximum and is clamped to 0xffffffff.
        value += delta;
        if (value > 0xffffffffL) {
            value = 0xffffffffL;
        }

    }

    public void inc() {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        value++;
        if (value > 0xffffffffL) {
            value = 0xffffffffL;
        }
    }

    public void dec() {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        // Example: 0 decremented gives -1, which is reset to 0.
        value--;
        if (value < 0) {
            value = 0;
        }
    }

    public void dec(int delta) {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        // Example: 5 minus 8 gives -3, which is reset to 0.
        value -= delta;
        if (value < 0) {
            value = 0;
        }
    }

    public void setValue(long newValue) {
        if (readOnly) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        super.setValue(newValue);
    }

    public String toString() {
        return "" + getValue();
    }

    public SnmpValue copy() {
        return new Gauge32(this);
    }

    public int encode(BerEncoder ber) throws EncodeException {
        return ber.encode(this);
    }
}
