/*
 * Bridges Java to the native library loaded in the static block: the native methods return SNMP
 * values by OID as strings, and createEntry turns one row of such strings into a TableEntry. It
 * finds public constructors of the entry class by reflection, passes the table as the first
 * argument and converts each string to that constructor's declared parameter type. Strings that
 * start with sHEXPrefix carry hex data instead of plain text.
 */
package com.fenbetix.jni;

import com.fenbetix.snmp.SnmpTable;
import com.fenbetix.snmp.TableEntry;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.Counter;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.util.ByteConverter;

import java.lang.reflect.Constructor;

public class JNIFunction {
    public native static String getScalar(String oid);
    public native static int getNumberOfRows(String oid);
    public native static String[] getRow(String oid, int row);
	
	/**
	 * Strips sHEXPrefix and turns each following pair of hex digits into one byte, so the prefix
	 * followed by 0aff gives {10, -1}; a trailing odd digit is dropped because the length is
	 * halved.
	 */
	private static byte[] decodeHex(String hexStr)
	{
		hexStr = hexStr.substring(sHEXPrefix.length());
		byte[] buffer = new byte[hexStr.length() / 2];
		for (int i = 0; i < buffer.length; i++)
		{
			String hexDigit = hexStr.substring(i * 2, i * 2 + 2);
			buffer[i] = (byte) Integer.parseInt(hexDigit, 16);
		}
		return buffer;
	}

	public static TableEntry createEntry(SnmpTable table, Class entryClass, String[] row)
	{
		if (row.length == 0)
			return null;
		Constructor[] cons = entryClass.getConstructors();
		Object[] args = new Object[row.length + 1];
		args[0] = table;

		for (int i = 0; i < cons.length; i++)
		{
			Constructor con = cons[i];
			Class[] paraTypes = con.getParameterTypes();
			// Constructors that take no row values are skipped; the first one whose newInstance
			// succeeds is returned, in the order getConstructors lists them.
			if (paraTypes.length <= 1)
				continue;

			for (int j = 1; j < paraTypes.length; j++)
			{
				String temp = row[j - 1];
				boolean nullStr = temp == null || temp.length() == 0;
				String clsName = paraTypes[j].getName();
				Object varItm = null;
				if (clsName.equals("int"))
				{
					if (nullStr)
						varItm = new Integer(0);
					else if(temp.startsWith(sHEXPrefix))
					{
						temp = temp.substring(sHEXPrefix.length());
						// Hex-marked ints are parsed in base 16, so the prefix followed by 1f
						// gives 31.
						varItm = new Integer(Integer.parseInt(temp, 16));
					}
					else
						varItm = new Integer(temp);
				}
				else if (clsName.equals("java.lang.String"))
				{
					if (!nullStr && temp.startsWith(sHEXPrefix))
						temp = ByteConverter.byteToString(decodeHex(temp));
					varItm = temp;
				}
				else if (clsName.equals("com.fenbetix.snmp.IpAddress"))
				{
					if (!nullStr && temp.startsWith(sHEXPrefix))
						varItm = new IpAddress(decodeHex(temp));
					else if (nullStr || temp.equals("0"))
						varItm = new IpAddress();
					else
					{
						// A decimal value is a 32-bit number whose least significant byte goes to
						// buf[0]: 16820416 (0x0100A8C0) gives {0xC0, 0xA8, 0x00, 0x01}.
						long iphl = Long.parseLong(temp);
						byte[] buf = new byte[4];
						buf[3] = (byte) ((iphl >>> 24) & 0xff);
						buf[2] = (byte) ((iphl >>> 16) & 0xff);
						buf[1] = (byte) ((iphl >>> 8) & 0xff);
						buf[0] = (byte) (iphl & 0xff);
						varItm = new IpAddress(buf);
					}
				}
				else if (clsName.equals("com.fenbetix.snmp.TimeTicks"))
				{
					if (nullStr)
						varItm = new TimeTicks(0L);
					else
						varItm = new TimeTicks(temp);
				}
				else if (clsName.equals("com.fenbetix.snmp.Counter"))
				{
					if (nullStr)
						varItm = new Counter(0L);
					else
						varItm = new Counter(temp);
				}
				else if(clsName.equals("com.fenbetix.snmp.Counter64"))
				{
					if (nullStr)
						varItm = new Counter64(0L);
					else
						varItm = new Counter64(temp);
				}
				else if (clsName.equals("com.fenbetix.snmp.ObjectIdentifier"))
				{
					if (nullStr)
						varItm = new ObjectIdentifier();
					else
						varItm = new ObjectIdentifier(temp);
				}
				else if(clsName.equals("com.fenbetix.snmp.Gauge32"))
				{
					if (nullStr)
						varItm = new Gauge32(0L);
					else
						varItm = new Gauge32(temp);
				}
				else
				{
					// An unsupported parameter type gets null, and the constructor is still tried.
					com.fenbetix.util.Log
						.error("unknown obj, name is " + clsName);
				}
				args[j] = varItm;
			}
			try
			{
				// args was sized for the whole row, so it is cut to this constructor's parameter
				// count; a failure is logged and the next constructor is tried.
				return (TableEntry) con.newInstance(java.util.Arrays.copyOf(args, paraTypes.length));
			}
			catch (Exception e)
			{
				com.fenbetix.util.Log.error(e);
			}
		}
		return null;
	}

	static
	{
		System.loadLibrary("iagent");
	}
    
	// marks a value that is transferred as hex-encoded bytes
	private final static String sHEXPrefix = "0xhex0x";
}
