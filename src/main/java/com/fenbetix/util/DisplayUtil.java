package com.fenbetix.util;

/**
 * Helpers for showing SNMP values as text.
 */
public class DisplayUtil
{
    /**
     * Replaces each byte that is not printable ASCII (tab, CR and LF aside) with '.'. With copy
     * set the given array is left as it is and a changed copy is returned.
     */
    public static byte[] updateNonDisplayable(byte[] bytes, boolean copy)
    {
        byte[] b = copy ? bytes.clone() : bytes;
        for (int i = 0; i < b.length; i++)
        {
            int c = b[i] & 0xff;
            if ((c < 32 || c > 126) && c != '\t' && c != '\r' && c != '\n')
                b[i] = '.';
        }
        return b;
    }
}
