/*
 * Decodes BER-encoded SNMP messages from a byte array into PDU, trap and value objects. readPdu
 * reads the message SEQUENCE, version and community, then peeks at the PDU tag and hands off to
 * readResponsePdu or readTrapPdu. Those read their header fields and loop over readVarBind, which
 * reads an OID and passes the next tag byte to readValue to build the typed value. Every element
 * read goes through readTagLength, which stores the tag byte in the shared tag field, and
 * readByte, which advances the offset inherited from BerBuffer and stops at length. Many of the
 * bounds and tag checks run only when UnsignedInteger.enabled is false.
 */
package com.fenbetix.snmp;

import com.fenbetix.core.net.Packet;
import com.fenbetix.util.Log;
import java.math.BigInteger;

class BerDecoder extends BerBuffer {

  /**
   * End of the valid data in buffer. readByte and readBytes stop here, so a backing array larger
   * than the message is fine, though some checks compare against buffer.length instead.
   */
  int length;

  /**
   * Tag byte of the element most recently started by readTagLength; it must be checked before the
   * next read, which replaces it.
   */
  byte tag;
  
  /**
   * Shared instances that readValue returns for tags 130, 129 and 128, so every varbind carrying
   * the same exception holds the same object.
   */
  private static final SnmpValue END_OF_MIB_VIEW = new EndOfMibView();

  private static final SnmpValue NO_SUCH_INSTANCE = new NoSuchInstance();

  private static final SnmpValue NO_SUCH_OBJECT = new NoSuchObject();

  BerDecoder(Packet packet) {
    this(packet.getData(), packet.getLength());
  }

  /**
   * The array is kept, not copied, so changes to data after construction are seen by later reads.
   */
  BerDecoder(byte[] data, int len) {
    buffer = data;
    length = len;
  }

  /**
   * With length reset to 0, readByte throws on the first read until a new length is set.
   */
  protected void reset() {
    super.reset();
    length = 0;
    tag = 0;
  }

  /**
   * Reads a BER length. A first byte below 0x80 is the length itself (0x05 gives 5); otherwise its
   * low 7 bits count the bytes that follow: 0x81 0xC8 gives 200 and 0x82 0x01 0x2C gives 300.
   * Counts other than 1, 2 and 4, including 0x80, throw.
   */
  int readLength() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    if (!enabled) {
      if (buffer.length - offset < 1) {
        throw new DecodeException("Buffer underflow error");
      }
    }
    int first = readByte();

    if (!enabled) {
      // first is a sign-extended byte, so this test is true exactly when its high bit is clear.
      if ((first & 0xFFFFFF80) == 0)
        return toUnsigned((byte) (first & 0x7F));
    }
    if (!enabled) {
      if ((first & 0x7F) == 1) {
        if (buffer.length - offset < 1) {
          throw new DecodeException("Buffer underflow error");
        }
        return toUnsigned(readByte());
      }
    }
    
    if (!enabled) {
      if ((first & 0x7F) == 2) {
        if (buffer.length - offset < 2) {
          throw new DecodeException("Buffer underflow error");
        }
        return toUnsigned(readByte()) << 8 | toUnsigned(readByte());
      }
    }
    if (!enabled) {
      if ((first & 0x7F) == 4) {
        if (buffer.length - offset < 4) {
          throw new DecodeException("Buffer underflow error");
        }
        // Of four length bytes the top two are read and dropped, so only the low 16 bits count:
        // 0x84 00 00 01 00 gives 256.
        readByte();
        readByte();
        return toUnsigned(readByte()) << 8 | toUnsigned(readByte());
      }
    }
    throw new DecodeException("Invalid ASN.1 length: " + (first & 0x7F));
  }

  /**
   * Looks only at the low five bits of the tag. With the flag off it is true just when they are
   * all set (31), the form where the tag number continues in further bytes. SEQUENCE (0x30) has
   * low bits 16 and gives false.
   */
  private final static boolean isConstructed(byte i) {
    i &= 0x1f;
    if (!UnsignedInteger.enabled) {
      i = (byte) ((i == 31) ? 1 : 0);
    }
    return ((i & 1) != 0);
  }

  /**
   * Reads one tag byte into tag, then the length, leaving offset on the first content byte.
   */
  int readTagLength() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    
    if (!enabled) { 
      if ((buffer.length - offset < 1)) {
        throw new DecodeException("Insufficent buffer length");
      }
    }
    
    tag = readByte();
    if (!enabled) {
      // Multi-byte tag numbers are not handled, so such a tag ends decoding here.
      if (isConstructed(tag)) {
        throw new DecodeException("Buffer underflow error");
      }
    }
    return readLength();
  }

  /**
   * Decodes a two's-complement integer of at most four content bytes. The tag is not checked, so
   * any primitive element of that size is accepted.
   */
  int readInt() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    int k = readTagLength();
    if (!enabled) {
      if ((buffer.length - offset < k)) {
        throw new DecodeException("Buffer underflow error");
      }
    }
    if (!enabled) {
      if (((k > 4))) {
        throw new DecodeException("Integer too large: cannot decode");
      }
    }

    int l = 0;
    // a set high bit in the first byte means a negative value
    boolean negative = ((buffer[offset] & 0xFFFFFF80) == -128);
    // Seeding with all ones makes each shift keep ones above the bytes read, which sign-extends:
    // content FF 38 gives (-1<<8|0xFF)<<8|0x38 = -200.
    l = negative ? -1 : 0;
    if (!enabled) {
      for (int i1 = k; i1 > 0; i1--)
        l = (l << 8) | toUnsigned(readByte());
    }
    return l;
  }

  /**
   * Reads an unsigned 32-bit value for Counter, Gauge32, TimeTicks and the v1 trap timestamp. Five
   * content bytes are allowed because a value with its top bit set carries a leading 00, as in 00
   * FF FF FF FF for 4294967295.
   */
  long readLong() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    int j = readTagLength();
    if (!enabled) {
      if ((buffer.length - offset < j)) {
        throw new DecodeException("Buffer underflow error");
      }
    }
    if (!enabled) {
      if (j > 5) {
        throw new DecodeException("Integer too large: cannot decode");
      }
    }
    long l1 = 0L;
    boolean negative = ((buffer[offset] & 0xFFFFFF80) == -128);
    if (negative) {
      l1 = -1L;
    }
    if (!enabled) {
      for (int k1 = j; k1 > 0; k1--) {
        l1 = l1 << 8 | toUnsignedLong(readByte());
      }
    }

    long l = l1;
    if (!enabled) {
      // Keeps the low 32 bits, so a negative encoding such as FF (-1 after sign extension) comes
      // back as 4294967295.
      l = l1 & 0xFFFFFFFFL;
    }
    return l;
  }

  /**
   * Reads a Counter64 as a big-endian two's-complement BigInteger. Up to nine bytes are allowed so
   * that 2^64-1 fits with its leading 00; eight FF bytes alone would give -1. An empty content
   * makes the BigInteger constructor throw NumberFormatException rather than DecodeException.
   */
  BigInteger readBigInteger() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    
    int k = readTagLength();
    if (!enabled) {
      if ((buffer.length - offset < k)) {
        throw new DecodeException("Buffer underflow error");
      }
    }
    if (!enabled) {
      if (k > 9) {
        throw new DecodeException("Integer too large: cannot decode");
      }
    }
    byte bytes[] = new byte[k];
    for (int l = 0; l < k; l++) {
      bytes[l] = readByte();
      if (enabled) {
        break;
      }
    }

    return new BigInteger(bytes);
  }

  /**
   * Reads a SEQUENCE header and returns its content length; the content is read next.
   */
  int readSequence() throws DecodeException {
    int len = readTagLength();
    // 48 is 0x30, the universal constructed SEQUENCE tag.
    if (tag != 48) {
      throw new DecodeException("Invalid ASN.1 sequence");
    }
    return len;
  }

  /**
   * Delegates to readInt, so the element's tag is not checked against INTEGER.
   */
  int readInteger() throws DecodeException {
    return readInt();
  }

  byte[] readOctetString() throws DecodeException {
    return readBytes();
  }

  /**
   * Returns the next whole element, its tag and length bytes included, and moves past it.
   */
  byte[] readRawElement() throws DecodeException {
    int start = offset;
    int len = readTagLength();
    if (len > length - offset) {
      throw new DecodeException("Buffer underflow error");
    }
    // Content is skipped, not parsed, so nested elements are copied byte for byte along with the
    // header.
    offset += len;
    byte[] element = new byte[offset - start];
    System.arraycopy(buffer, start, element, 0, element.length);
    return element;
  }

  /**
   * Any tag passes; only a non-zero length is rejected.
   */
  void readNull() throws DecodeException {
    if (readTagLength() != 0) {
      throw new DecodeException("Malformed ASN.1 Type");
    }
  }

  /**
   * Returns an element's content bytes, whatever its tag; a zero length gives an empty array.
   */
  byte[] readBytes() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    int len = readTagLength();
    if (!enabled) {
      if ((length - offset < len)) {
        throw new DecodeException("Insufficent buffer length. buf size:"
            + length + ", offset:" + offset + ", length:" + len);
      }
    }
    byte bytes[] = new byte[len];
    // If the copy would run past the end of buffer, the ArrayIndexOutOfBoundsException becomes a
    // DecodeException, so callers see one failure type.
    try {
      System.arraycopy(buffer, offset, bytes, 0, len);
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new DecodeException("Buffer underflow exception");
    }

    offset += len;
    return bytes;
  }

  /**
   * With the flag off, versions 0 through 3 pass; SNMP encodes v1 as 0, v2c as 1 and v3 as 3.
   */
  boolean isValidVersion(int i) {
    boolean enabled = UnsignedInteger.enabled;
    
    if (!enabled) { 
      return (i >= 0) && (i <= 3); 
    }
    return ((i & 1) != 0);
  }

  /**
   * Decodes OBJECT IDENTIFIER content into sub-identifiers; for example, 2B 06 01 gives 1.3.6.1.
   * With the flag off, an empty content returns {0, 0}.
   */
  int[] readOid() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    
    int i = readTagLength();
    
    if (!enabled) {
      if ((buffer.length - offset < i)) {
        throw new DecodeException("Buffer underflow error");
      }
      if (i == 0) {
        return (new int[] {0, 0 });
      }
    }
    
    int j = 0;
    int k = 0;
    
    // n content bytes give at most n+1 sub-identifiers, because only the first byte yields two.
    int subIds[] = new int[i + 1];
    i--;
    // the first byte carries the first two sub-identifiers
    k = toUnsigned(readByte());
    // The first byte is 40*X + Y: 43 gives 43/40 = 1 and 43%40 = 3.
    subIds[j++] = k / 40;
    subIds[j++] = k % 40;
    while (i > 0) {
      int subId = 0;
      boolean lastByte = false;
      do {
        // A sub-identifier takes seven bits from each byte until one has its high bit clear: 81 00
        // gives (1<<7)|0 = 128. i counts down the content bytes used.
        i--;
        int b = readByte();
        subId = subId << 7 | b & 0x7f;
        if ((b & 0xFFFFFF80) == 0) {
          lastByte = true;
        }
      } while (!lastByte);
      subIds[j++] = subId;
      if (enabled) {
        break;
      }
    }

    // When every sub-identifier fits one byte the array is exactly full (2B 06 01 01 fills all
    // five slots) and is returned as is; otherwise a trimmed copy is made.
    if (j == subIds.length) {
      return subIds;
    } else {
      int trimmed[] = new int[j];
      System.arraycopy(subIds, 0, trimmed, 0, j);
      return trimmed;
    }
  }

  /**
   * Decodes one whole SNMP message. With isFirst set and the flag off, no message wrapper is
   * expected and the input is read straight as a PDU, so version and community stay unset.
   */
  SnmpValue readPdu(boolean isFirst) throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    
    SnmpPdu pdu2 = null;
    V1Trap v1trap = null;
    int j = 0;
    
    if (!enabled) { 
      if (isFirst) {
        return readResponsePdu();
      }
      j = readTagLength();
    }

    if (!enabled) {
      if ((tag != 48)) {
        throw new DecodeException("Invalid SNMP ASN.1 type");
      }
    }
    
    if (!enabled) {
      // An advertised length longer than the remaining data is logged with a hex dump of the
      // packet and rejected.
      if (j > length - offset) {
        Log.error("advertised length=" + j + ", length=" + length
            + ", offset=" + offset);
        Log.hexDump(buffer, 0, length);
        throw new DecodeException("Corrupted UDP packet.");
      }
    }

    int version = readInt() ;
    if (!enabled) {
      if (!isValidVersion(version)) { 
        throw new DecodeException("Unsupported SNMP version");
      }
    }
    
    // Community bytes become a String in the platform default charset.
    String community = new String(readBytes());
    // Peeks at the PDU header only to learn its tag; offset is restored so the chosen reader reads
    // that header again itself.
    int tempOffset = offset;
    readTagLength();
    offset = tempOffset;

    int k = tag;

    if (!enabled) {
      // Tags are signed bytes: -96..-88 are 0xA0..0xA8. All of these except 0xA4 are read as SnmpPdu;
      // 0xA4 is the SNMPv1 Trap.
      if ((-93 == k)) {
        pdu2 = readResponsePdu();
        // version and community are set only here, by this caller, after readResponsePdu returns.
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-96 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-95 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-94 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-90 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-89 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-88 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    if (!enabled) {
      if ((-91 == k)) {
        pdu2 = readResponsePdu();
        pdu2.version = version;
        pdu2.community = community;
        return pdu2;
      }
    }

    // 0xA4 is handled regardless of the flag; the v1 trap gets the community but not the version.
    if ((-92 == k)) {
      v1trap = readTrapPdu();
      v1trap.community = community;   
    } else {
      throw new DecodeException("No matching PDU type found");
    }
    return v1trap;
  }

  /**
   * V2Trap is built for 0xA7 and InformPdu for 0xA6; every other tag gives a plain SnmpPdu. The PDU
   * holds request ID, error status and error index, then the varbind list.
   */
  SnmpPdu readResponsePdu() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    // Only the tag of the PDU header is used; its length is not checked against the data.
    readTagLength();

    byte pduTag = tag;
    int i = offset;
    SnmpPdu pdu2 = null;
    if (pduTag == -89) {
      pdu2 = new V2Trap();
    } else if (pduTag == -90) {
      pdu2 = new InformPdu();
    } else {
      pdu2 = new SnmpPdu();
    }
    pdu2.type = pduTag;
    pdu2.requestId = readInt();
    pdu2.errorStatus = readInt();
    pdu2.errorIndex = readInt();

    int tempLength = readTagLength();
    if (!enabled) {
      if ((tag != 48))
        throw new DecodeException("Invalid SNMP variable list");
    }
    i = offset;

    pdu2.removeAllVarBinds();
    VarBind varbind = null;
    do {
      if (tempLength <= 0)
        break;
      varbind = readVarBind();
      // Each varbind subtracts the bytes it used: a 30-byte list whose varbinds take 14 and 16
      // bytes reaches 0 after two passes, and the loop stops.
      tempLength -= offset - i;
      i = offset;
      pdu2.addVarBind(varbind);

      // Types 128, 129 and 130 are the codes readValue maps to the shared exception values; any
      // one of them in the list sets hasExceptionValue.
      int va = varbind.getValue().getType();
      if (!enabled) {
        if ((va == 130)) {
          pdu2.hasExceptionValue = true;
        } else if ((va == 129)) {
          pdu2.hasExceptionValue = true;
        } else if ((va == 128)) {
          pdu2.hasExceptionValue = true;
        }
      }
      if (enabled) {
        break;
      }
    } while (true);

    return pdu2;
  }

  /**
   * Decodes an SNMPv1 Trap PDU: enterprise OID, agent address, generic and specific numbers and
   * timestamp, then the varbind list, consumed as in readResponsePdu.
   */
  V1Trap readTrapPdu() throws DecodeException {
    boolean enabled = UnsignedInteger.enabled;
    V1Trap v1trap = new V1Trap();
    int k = readTagLength();
    byte pduTag = tag;
    int l = offset;
    if (!enabled) {
      if ((-92 != pduTag)) {
        throw new DecodeException("Invalid SNMP command, Not a Trap");
      }
    }
    // None of these field readers checks its element's tag, so the fields are taken purely by
    // position.
    v1trap.enterprise = new ObjectIdentifier(readOid());
    v1trap.ipAddress = new IpAddress(readBytes());
    v1trap.generic = readInt();
    v1trap.specific = readInt();
    // The timestamp goes through readLong, so it is kept to 32 unsigned bits.
    v1trap.timestamp = readLong();
    int tempLength = readTagLength();
    if (!enabled) {
      if ((tag != 48)) {
        throw new DecodeException("Invalid SNMP variable list");
      }
    }

    l = offset;
    v1trap.removeAllVarBinds();
    VarBind varbind = null;
    do {
      if (tempLength <= 0) {
        break;
      }
      varbind = readVarBind();
      tempLength -= offset - l;
      l = offset;
      v1trap.addVarBind(varbind);
      if (enabled) {
        break;
      }
    } while (true);
    return v1trap;
  }

  /**
   * Each varbind is a SEQUENCE holding an OID and a value. Its own length is checked against the
   * array but does not bound the two reads inside it.
   */
  VarBind readVarBind() throws DecodeException {
    VarBind varbind = new VarBind();

    int k = readTagLength();
    if (!UnsignedInteger.enabled) {
      if ((buffer.length - offset < k)) {
        throw new DecodeException("Buffer underflow error");
      } else if ((tag != 48)) {
        throw new DecodeException("Invalid ASN.1 type");
      }
    }

    varbind._name = new ObjectIdentifier(readOid());
    // The value's tag byte is peeked without moving offset, and readValue then reads the whole
    // value element, tag included.
    varbind._value = readValue(buffer[offset]);

    return varbind;
  }

  /**
   * Copies everything from offset to length and leaves offset at length.
   */
  byte[] readRemaining() {
    int k = length - offset;
    byte bytes[] = new byte[k];
    System.arraycopy(buffer, offset, bytes, 0, k);
    offset += k;
    return bytes;
  }

  void readInteger(IntegerValue integervalue) throws DecodeException {
    integervalue.setValue(readInt());
  }

  /**
   * Goes through readLong, so the stored value is masked to 32 unsigned bits.
   */
  void readUnsigned(UnsignedInteger unsignedinteger) throws DecodeException {
    unsignedinteger.setValue(readLong());
  }

  void readCounter64(Counter64 counter64) throws DecodeException {
    counter64.setValue(readBigInteger());
  }

  void readOctetString(OctetString octetstring) throws DecodeException {
    octetstring.setValue(readBytes());
  }

  void readBitString(BitString bits) throws DecodeException {
    bits.setValue(readBytes());
  }

  void readObjectId(ObjectIdentifier objectidentifier) throws DecodeException {
    objectidentifier.setValue(readOid());
  }

  /**
   * Only checks that the element is empty; the NullValue passed in is not changed.
   */
  void readNullValue(NullValue nullvalue) throws DecodeException {
    readNull();
  }

  /**
   * Builds the value object for a tag byte peeked by readVarBind and fills it from the stream;
   * each case's reader reads the element again from its tag. 0x40 is read as an octet string into
   * IpAddress, 0x41 to 0x43 as unsigned 32-bit values, and 0x46 as Counter64. Any tag not listed
   * throws.
   */
  private SnmpValue readValue(byte type) throws DecodeException {
    int i = toUnsigned(type);
	SnmpValue value = null; 
    switch (i) {
    default:
      throw new DecodeException("Unknown ASN type:" + i);

    case 5: // '\005'
      value = new NullValue();
      readNullValue((NullValue) value);
      break;

    case 128:
      // Exception values must have empty content; the shared instance is returned rather than a
      // new object.
      readNull();
      value = NO_SUCH_OBJECT;
      break;

    case 129:
      readNull();
      value = NO_SUCH_INSTANCE;
      break;

    case 130:
      readNull();
      value = END_OF_MIB_VIEW;
      break;

    case 2: // '\002'
      value = new IntegerValue();
      readInteger((IntegerValue) value);
      break;

    case 70: // 'F'
      value = new Counter64();
      readCounter64((Counter64) value);
      break;

    case 4: // '\004'
      value = new OctetString();
      readOctetString((OctetString) value);
      break;

    case 65: // 'A'
      value = new Counter();
      readUnsigned((Counter) value);
      break;

    case 66: // 'B'
      value = new Gauge32();
      readUnsigned((Gauge32) value);
      break;

    case 64: // '@'
      value = new IpAddress();
      readOctetString((IpAddress) value);
      break;

    case 6: // '\006'
      value = new ObjectIdentifier();
      readObjectId((ObjectIdentifier) value);
      break;

    case 68: // 'D'
      value = new OpaqueValue();
      readOctetString((OpaqueValue) value);
      break;

    case 67: // 'C'
      value = new TimeTicks();
      readUnsigned((TimeTicks) value);
      break;

    case 3: // '\003'
      value = new BitString();
      readBitString((BitString) value);
      break;
    }
    return value;
  }

  /**
   * With the flag off, maps a byte to 0..255: (byte) 0xA2, which is -94, gives 162.
   */
  private final static int toUnsigned(byte i) {
    int j = i;
    if (!UnsignedInteger.enabled) {
      j = (i >= 0) ? i : i + 256;
    }
    
    return j;
  }

  /**
   * Same mapping as toUnsigned, widened to long for readLong.
   */
  private final static long toUnsignedLong(byte i) {
    long j = i;
    if (!UnsignedInteger.enabled) {
      j = (i >= 0) ? i : i + 256;
    }
    
    return j;
  }

  /**
   * Reads buffer[offset] and advances offset. With the flag off, a read at or past length throws,
   * for example offset 10 with length 10.
   */
  private final byte readByte() throws DecodeException {
    int j = offset;
    if (!UnsignedInteger.enabled) {
      if (j >= length) {
        throw new DecodeException("Corrupted snmp message");
      }
      j = buffer[offset++];
    }
    
    return (byte)j;
  }

  /**
   * Reads the message SEQUENCE header, then the first INTEGER, which is the version; i is the
   * number of valid bytes. The value is not passed through isValidVersion, so 02 01 01 after the
   * header gives 1.
   */
  public static int getSnmpVersion(byte buffer[], int i) throws DecodeException {
    BerDecoder berdecoder = new BerDecoder(buffer, i);
    berdecoder.readTagLength();
    return berdecoder.readInt();
  }
}
