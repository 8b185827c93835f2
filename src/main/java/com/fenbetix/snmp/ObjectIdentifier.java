package com.fenbetix.snmp;

public class ObjectIdentifier implements SnmpValue, Comparable
{
    protected int _value[] = new int[0];

    /** Max number of component sub-identifiers */
    public static final int MAX_LENGTH = 128;

    /**
     * Constructor
     */
    public ObjectIdentifier()
    {
    }

    /**
     * Construct ObjectIdentifier from a string. The oid string should be in
     * the format of "1.3.6.1.2.1.1.3.0" etc. It will immediately make a private
     * copy of the oid array.
     */
    public ObjectIdentifier(String oidString)
    {
        if (oidString == null)
            return;

        _value = parseOid(oidString);
    }

    /**
     * Constructor. This method will immediately make a private copy of the
     * oid array.
     */
    public ObjectIdentifier(int[] oidNumber, int length)
    {
        this(oidNumber, 0, length);
    }

    public ObjectIdentifier(int[] oidNumber, int offset, int length)
    {
        this();

        if ((offset >= oidNumber.length || offset < 0
            || offset + length > oidNumber.length)
            && (offset != oidNumber.length || length != 0))
        {
            throw new IndexOutOfBoundsException("offset: " + offset
                + ", length: " + length + ", data length: "
                + oidNumber.length);
        }

        if (length > MAX_LENGTH)
            throw new IllegalArgumentException(
                "OID containts too many sub-identifiers");

        if (oidNumber != null)
        {
            // make a private copy of the oid
            _value = new int[length];
            System.arraycopy(oidNumber, offset, _value, 0, length);
        }
    }

    /**
     * Constructor. This method will immediately make a private copy of the
     * oid array.
     */
    public ObjectIdentifier(int[] oidNumber)
    {
        this(oidNumber, oidNumber.length);
    }

    /**
     * Constructor. This method will immediately make a private copy of the
     * oid array.
     */
    public ObjectIdentifier(long[] oidNumber, int length)
    {
        this(oidNumber, 0, length);
    }

    public ObjectIdentifier(long[] oidNumber, int offset, int length)
    {
        this();
        if ((offset >= oidNumber.length || offset < 0
            || offset + length > oidNumber.length || length > MAX_LENGTH)
            && (offset != oidNumber.length || offset != 0))
        {
            throw new IndexOutOfBoundsException("offset: " + offset
                + ", length: " + length + ", data length: "
                + oidNumber.length);
        }

        if (oidNumber != null)
        {
            _value = new int[length];
            copyLongToInt(oidNumber, offset, _value, 0, length);
        }
    }

    public ObjectIdentifier(ObjectIdentifier prefix, ObjectIdentifier suffix)
    {
        _value = new int[prefix._value.length + suffix._value.length];
        System.arraycopy(prefix._value, 0, _value, 0, prefix._value.length);
        System.arraycopy(suffix._value, 0, _value, prefix._value.length,
            suffix._value.length);
    }

    public ObjectIdentifier(int[] prefix, int[] suffix)
    {
        _value = new int[prefix.length + suffix.length];
        System.arraycopy(prefix, 0, _value, 0, prefix.length);
        System.arraycopy(suffix, 0, _value, prefix.length, suffix.length);
    }

    private static void copyLongToInt(long[] src, int srcOff, int[] dst,
        int dstOff, int count)
    {
        for(int i = 0; i < count; i++)
            dst[dstOff++] = (int)src[srcOff++];
    }

    /**
     * Constructor. This method will immediately make a private copy of the
     * oid array.
     */
    public ObjectIdentifier(long[] oidNumber)
    {
        this(oidNumber, oidNumber.length);
    }

    /**
     * Copy constructor.
     */
    public ObjectIdentifier(ObjectIdentifier oid)
    {
        this(oid._value);
    }

    /**
     * Return the position of the matched string.
     * The position counts from 0. If the subOid is oid itself, it returns 0.
     */
    public int indexOf(ObjectIdentifier subOid)
    {
        int[] subInt = subOid._value;
        if (subInt.length > _value.length)
            return -1;
        else if (subInt.length == 0)
            return 0;
        else if (subInt.length == _value.length && subInt[0] != _value[0])
            return -1;

        boolean flag; // flag indicating whether match is found
        for (int i = 0; i < _value.length; i++)
        {
            if (_value[i] == subInt[0])
            {
                flag = true;
                for (int j = 1; j < subInt.length; j++)
                {
                    if (i + j >= _value.length)
                        return -1;
                    else if (subInt[j] != _value[i + j])
                    {
                        flag = false;
                        break;
                    }
                }
                if (flag)
                    return i;
            }
        }
        return -1;
    }

    /**
     * Get a suboid of this OID started from offset. Offset counts from 0.
     */
    public ObjectIdentifier suboid(int offset)
    {
        return new ObjectIdentifier(_value, offset, _value.length - offset);
    }

    /**
     * Get the substring of this OID from following positions:
     * [startIndex, endIndex).  Notice the range includes the startIndex
     * and excludes the endIndex.
     *
     * For example, if the OID is 1.3.6.1.2.1.1.3, call
     * suboid(1, 4) will return 3.6.1
     *
     * If you call suboid(0, 3) it will return 1.3.6
     */
    public ObjectIdentifier suboid(int startIndex, int endIndex)
    {
        return new ObjectIdentifier(_value, startIndex, endIndex - startIndex);
    }

    /**
     * Get the length of the ObjectIdentifier.
     */
    public int getLength()
    {
        return _value.length;
    }

    /**
     * Get the oid array (index starts from 0) of this ObjectIdentifier.
     * Be aware that this method does not clone the array; it returns the
     * actual array.
     */
    public int[] getValue()
    {
        return _value;
    }

    /**
     * Get certain sub-identifier of ObjectIdentifier. Index starts fron 0.
     */
    public int get(int index)
    {
        return _value[index];
    }

    /**
     * Set the oid array (index starts from 0).  Notice that this method
     * will not make copy of oid; it keeps a reference of oid.
     */
    public void setValue(int[] value)
    {
        this._value = value;
    }

    /**
     * Set the oid array (index starts from 0), converting each element
     * to an int.
     */
    public void setValue(long[] value)
    {
        _value = new int[value.length];

        for (int i = 0; i < value.length; i++)
        {
            _value[i] = (int)value[i];
        }
    }

    /**
     * Set the oid.  The oid string should be in
     * the format of "1.3.6.1.2.1.1.3.0" etc.
     */
    public void setValue(String oidString)
    {
        _value = parseOid(oidString);
    }

    public void setValue(ObjectIdentifier oid)
    {
        setValue(oid._value);
    }

    /**
     * See if this ObjectIdentifer ends with a suffix oid string.
     */
    public boolean endsWith(String prefixOid)
    {
        if (_value.length == 0)
            return false;

        int[] suffixOid = parseOid(prefixOid);
        return endsWithIds(suffixOid);
    }

    /**
     * See if this ObjectIdentifer ends with a suffix oid array.
     */
    private boolean endsWithIds(int[] suffixOid)
    {
        int len = _value.length;
        if (suffixOid.length > len)
            return false;
        int start = len - 1;
        for (int i = suffixOid.length - 1; i >= 0; i--)
        {
            if (_value[start] == suffixOid[i])
                start--;
            else
                return false;
        }
        return true;
    }

    /**
     * See if this ObjectIdentifier ends with a suffix ObjectIdentifier
     * object.
     */
    public boolean endsWith(ObjectIdentifier suffixOid)
    {
        if (_value.length == 0)
            return false;

        return endsWithIds(suffixOid._value);
    }

    /**
     * See if this ObjectIdentifer ends with a suffix oid array.
     */
    public boolean endsWith(int[] suffixOid)
    {
        if (_value.length == 0)
            return false;

        return endsWithIds(suffixOid);
    }

    /**
     * change a dotted String 'oidString' to a int[].
     * for example:
     * <ul>
     * <li> change "" to new int[0]
     * <li> change ".1.2.3" to {1,2,3}
     * </ul>
     */
    private static int[] parseOid(String oidString)
    {
        char[] oidChar = oidString.toCharArray();

        if (oidChar.length == 0)
            return new int[0];

        // count the number of dots of the oidString
        int numDot = 0;
        if (oidChar[0] != '.')
            numDot++;
        for (int i = 0; i < oidChar.length; i++)
        {
            if (oidChar[i] == '.')
                numDot++;
        }

        if (numDot == 0)
            return new int[0];

        // oidInt[] contains the oid array
        int[] oidInt = new int[numDot];

        int charIdx = 0;
        int intIdx = 0;

        // not process the dots in the beginning of the oidString, e.g. for
        // ".1.2.3.", the first dot will be ignored
        if (oidChar[0] == '.')
            charIdx++;

        // process the dots in the middle of the oidString
        int value = 0;
        while (charIdx < oidChar.length)
        {
            if (oidChar[charIdx] == '.')
            {
                oidInt[intIdx++] = value;
                value = 0;
            }
            else
            {
                value = value * 10 + (oidChar[charIdx] - 48);
            }
            charIdx++;
        }
        // process the last identifier
        oidInt[intIdx++] = value;

        return oidInt;
    }

    /**
     * Append subId integers to a target OID.
     */
    public ObjectIdentifier append(int[] subIds)
    {
        if ((subIds != null) && (subIds.length != 0))
        {
            int[] tempValue = new int[_value.length + subIds.length];
            System.arraycopy(_value, 0, tempValue, 0, _value.length);
            System.arraycopy(subIds, 0, tempValue, _value.length,
                subIds.length);

            _value = tempValue;
        }
        return this;
    }

    /**
     * Append subId longs to a target OID.
     */
    public ObjectIdentifier append(long[] subIds)
    {
        if ((subIds != null) && (subIds.length != 0))
        {
            int[] tempValue = new int[_value.length + subIds.length];
            System.arraycopy(_value, 0, tempValue, 0, _value.length);
            copyLongToInt(subIds, 0, tempValue, _value.length,
                subIds.length);

            _value = tempValue;
        }
        return this;
    }

    /**
     * Append string types of subId to a target OID.
     */
    public ObjectIdentifier append(String subId)
    {
        if (subId != null && subId.length() != 0)
        {
            return append(parseOid(subId));
        }
        return this;
    }

    /**
     * Append an ObjectIdentifier object to a target OID.
     */
    public ObjectIdentifier append(ObjectIdentifier subId)
    {
        return append(subId._value);
    }

    /**
     * Compare this OID with an OID array.
     */
    private int compareValues(int[] otherValue)
    {
        int i = 0, j = 0;
        int result = 0;

        // compare the two oid one identifier at a time
        while (true)
        {
            // if i is in the range, we put its current value into oidValue
            long thisOidValue = 0;
            if (i < _value.length)
                thisOidValue = (_value[i++] & 0xFFFFFFFFL) + 1;

            // if j is in the range, we put its current value into otherOidValue
            long otherOidValue = 0;
            if (j < otherValue.length)
                otherOidValue = (otherValue[j++] & 0xFFFFFFFFL) + 1;

            result = Long.signum(thisOidValue - otherOidValue);

            // stop at the first differing sub-identifier
            if (result != 0)
                break;

            // if both i and j have ran out, but result is still zero for all
            // the sub-identifiers they have gone through
            if (i >= _value.length && j >= otherValue.length)
                break;
        }
        return result;
    }

    /**
     * Compare the first len sub-identifiers of this OID with those of an
     * OID array.
     */
    private int compareFrom(int[] otherValue, int len)
    {
        int i = 0, j = 0;
        int result = 0;

        // compare the two oid one identifier at a time
        while (true)
        {
            // if i is in the range, we put its current value into oidValue
            long oidValue = 0;
            if (i < len && i < _value.length)
                oidValue = (_value[i++] & 0xFFFFFFFFL) + 1;

            // if j is in the range, we put its current value into otherOidValue
            long otherOidValue = 0;
            if (j < len && j < otherValue.length)
                otherOidValue = (otherValue[j++] & 0xFFFFFFFFL) + 1;

            result = Long.signum(oidValue - otherOidValue);

            // stop at the first differing sub-identifier
            if (result != 0)
                break;

            // if both i and j have ran out, but result is still zero for all
            // the sub-identifiers they have gone through
            if ((i >= len || i >= _value.length)
                && (j >= len || j >= otherValue.length))
            {
                break;
            }
        }
        return result;
    }

    /**
     * Comparable interface.
     */
    public int compareTo(Object obj)
    {
        return compareTo((ObjectIdentifier)obj);

    }

    public int compareTo(ObjectIdentifier other)
    {
        return compareValues(other._value);

    }

    /**
     * Compare the first len sub identifiers of this ObjectIdentifier with
     * those of another ObjectIdentifier object. The comparison stops either
     * when the whole oid is done, or when len is reached.
     *
     * The return value is the same as compareValues
     */
    public int compareTo(ObjectIdentifier oid, int len)
    {
        return compareFrom(oid._value, len);

    }

    /**
     * See if this ObjectIdentifier starts with the specified prefix OID
     * string.
     */
    public boolean startsWith(String prefixOid)
    {
        return startsWith(new ObjectIdentifier(prefixOid));
    }

    /**
     * See if this ObjectIdentifier starts with the specified prefix OID.
     * Notice if oid is null, this checking will return false;
     */
    public boolean startsWith(ObjectIdentifier oid)
    {
        if (oid == null)
            return false;

        if (compareTo(oid, oid._value.length) == 0)
            return true;
        else
            return false;
    }

    /**
     * equals.
     */
    public boolean equals(Object o)
    {
        if (o == this)
            return true;

        if (o instanceof ObjectIdentifier)
        {
            ObjectIdentifier oid = (ObjectIdentifier)o;
            return (compareValues(oid._value) == 0);
        }
        else if (o instanceof String)
        {
            String oid = (String)o;
            return (compareValues(parseOid(oid)) == 0);
        }
        else if (o instanceof int[])
        {
            int[] oid = (int[])o;
            return (compareValues(oid) == 0);
        }
        else
            return false;
    }

    /**
     * Return a string representation of this ObjectIdentifier.
     */
    public String toString()
    {
        return formatOid(_value);
    }

    private static String formatOid(int[] oid)
    {
        StringBuffer sbuf = new StringBuffer();
        sbuf.ensureCapacity(oid.length * 3);
        for (int i = 0; i < oid.length; i++)
        {
            sbuf.append('.');
            sbuf.append(Long.toString(oid[i] & 0xFFFFFFFFL));
        }
        return sbuf.toString();
    }

    /**
     * Polynomial hash of the sub-identifiers with base 31.
     */
    public int hashCode()
    {
        int h = 0;
        for (int i = 0; i < _value.length; i++)
        {
            h = 31 * h + _value[i];
        }
        return h;
    }

    /**
     * Returns the type code of an OID
     */
    public int getType()
    {
        return 6;
    }

    /** Returns "OID", which is the data type name */
    public String getTypeString()
    {
        return "OID";
    }

    public SnmpValue copy()
    {
        return new ObjectIdentifier(this);
    }

    public int encode(BerEncoder encoder) throws EncodeException
    {
        return encoder.encodeOid(this);
    }

    /**
     * Compare two OIDs from the end. If the common suffix is found, return a
     * string with this filter. If no common string is found, return an empty
     * string.
     *
     * @param value1
     *            the first object identifier that needs to be compared.
     * @param value2
     *            the second object identifier that needs to be compared.
     * @return return a string with the common suffix or an empty string
     *         otherwise.
     */
    public static String getCommonSuffix(ObjectIdentifier value1,
        ObjectIdentifier value2)
    {
        int[] v1 = value1.getValue();
        int[] v2 = value2.getValue();
        int x = v1.length - 1, y = v2.length - 1;
        com.fenbetix.util.StringList commonList = new com.fenbetix.util.StringList();

        while (x >= 0 && y >= 0)
        {
            int ch1 = v1[x];
            int ch2 = v2[y];
            if (ch1 != ch2)
            {
                break;
            }
            commonList.add(ch1 + "");
            x--;
            y--;
        }

        if (commonList.isEmpty())
        {
            return "";
        }

        String[] commonString = commonList.toArray();
        String commonOid = ".";

        for (int i = commonString.length - 1; i >= 0; i--)
        {
            commonOid += commonString[i];
            if (i != 0)
            {
                commonOid += ".";
            }
        }
        return commonOid;
    }
}
