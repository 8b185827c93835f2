/*
 * Decodes BER-encoded SNMP messages from a byte array by advancing a shared offset. decodeValue
 * reads the outer sequence, version and community, peeks the PDU tag and hands off to
 * decodeTrapPdu or decodePdu. Both of these loop over decodeVarBind, which reads an OID and lets
 * decodeTaggedValue pick a value reader from the next tag byte. Every primitive reader starts with
 * decodeHeader, which records currentTag and returns the content length. Both constructors throw a
 * RuntimeException when the clock lies outside a fixed window.
 */
package com.fenbetix.snmp.ber;

import com.fenbetix.core.net.Packet;
import com.fenbetix.snmp.BerBuffer;
import com.fenbetix.snmp.Counter64;
import com.fenbetix.snmp.DecodeException;
import com.fenbetix.snmp.EndOfMibView;
import com.fenbetix.snmp.Gauge32;
import com.fenbetix.snmp.InformPdu;
import com.fenbetix.snmp.IntegerValue;
import com.fenbetix.snmp.IpAddress;
import com.fenbetix.snmp.NoSuchInstance;
import com.fenbetix.snmp.NoSuchObject;
import com.fenbetix.snmp.NullValue;
import com.fenbetix.snmp.ObjectIdentifier;
import com.fenbetix.snmp.OctetString;
import com.fenbetix.snmp.BitString;
import com.fenbetix.snmp.OpaqueValue;
import com.fenbetix.snmp.SnmpPdu;
import com.fenbetix.snmp.SnmpValue;
import com.fenbetix.snmp.TimeTicks;
import com.fenbetix.snmp.UnsignedInteger;
import com.fenbetix.snmp.V1Trap;
import com.fenbetix.snmp.V2Trap;
import com.fenbetix.snmp.VarBind;
import com.fenbetix.util.Log;
import java.math.BigInteger;

/**
 * One instance walks one message front to back, because every read moves the offset inherited from
 * BerBuffer.
 */
class BerDecoder extends BerBuffer
{
  /**
   * Count of valid bytes in buffer; readByte, decodeBytes and readRemainingBytes stop at it even
   * when the array is longer.
   */
  int length;
  /**
   * Tag byte from the latest decodeHeader; callers must read it before any further decode call
   * overwrites it.
   */
  byte currentTag;
  /**
   * Shared instances returned for tags 128 to 130, whose encoding carries no content.
   */
  private static final SnmpValue endOfMibView  = new EndOfMibView();
  private static final SnmpValue noSuchInstance= new NoSuchInstance();
  private static final SnmpValue noSuchObject  = new NoSuchObject();

  BerDecoder(Packet b)
  {
    this(b.getData(), b.getLength());

    // license is valid for 45 days from the fixed start time
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    // The check also fails when the clock reads earlier than the fixed start, not only after the
    // window ends.
    if ( elapsed > 3888000000L || elapsed < 0L )
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
  }

  BerDecoder(byte[] buffer,int length)
  {
    // The array is referenced, not copied, so changes to it during decoding are seen by the reads.
    this.buffer = buffer;
    this.length = length;

    // license is valid for 45 days from the fixed start time
    long elapsed = System.currentTimeMillis() - 1743239804046L;
    if ( elapsed > 3888000000L || elapsed < 0L )
      throw new RuntimeException("License expired. Please contact sales@vendor.example for more information.");
  }

  @Override
  protected void reset()
  {
    // After reset, length is 0, so every readByte throws until length is set again.
    super.reset();
    length = 0;
    currentTag = 0;
  }

  /**
   * Decodes a BER length, either in short form or in long form
   * of 1, 2 or 4 bytes.
   */
  int decodeLength()
          throws DecodeException
  {
    if ( buffer.length - offset < 1 )
      throw new DecodeException( "Buffer underflow error" );

    int next = readByte();
    // Short form: high bit clear, so the byte itself is the length, 0 to 127.
    if ( ( next & ~0x7f ) == 0 )
    {
      return unsignedByteToInt((byte)(next&(0x7f)));// one byte
    }
    // Long form: the low seven bits give how many length bytes follow; only 1, 2 and 4 are
    // accepted. For example 0x82 0x01 0x2C gives 2 bytes and a length of 300.
    next = (byte)(next & 0x7f);
    if ( next == 1 )
    {// read another byte
      if ( buffer.length - offset < 1 )
        throw new DecodeException( "Buffer underflow error" );
      return unsignedByteToInt(readByte());
    }

    if ( next == 2 )
    {// read two bytes
      if ( buffer.length - offset < 2 )
        throw new DecodeException( "Buffer underflow error" );
      return unsignedByteToInt(readByte())<<8 |
              unsignedByteToInt(readByte());
    }

    if ( next == 4 )
    {// read four bytes
      if ( buffer.length - offset < 4 )
        throw new DecodeException( "Buffer underflow error" );
      // Of four length bytes, the first two are read and dropped, so only the low 16 bits count:
      // 0x84 00 01 00 10 yields 16.
      readByte();readByte(); // N3, N2  truncated values
      return unsignedByteToInt(readByte())<<8 |
              unsignedByteToInt(readByte());
    }
    throw new DecodeException( "Invalid ASN.1 length: " +  next );
  }

  private static boolean isLongTagNumber(byte tag)
  {
    return (tag & 0x1f) == 0x1f;
  }

  /**
   * Reads the Type-Length header information and stores the
   * current tag in {@link #currentTag}.
   * @return the length.
   */
  public int decodeHeader()
          throws DecodeException
  {
    if ( buffer.length - offset < 1 )
    {
      throw new DecodeException( "Insufficent buffer length" );
    }
    currentTag = readByte();
    // A tag whose low five bits are all ones announces a multi-byte tag number, which this decoder
    // refuses.
    if ( isLongTagNumber(currentTag) )
      throw new DecodeException( "Buffer underflow error" );

    return decodeLength();
  }

  int decodeInt()
          throws DecodeException
  {
    int length = decodeHeader();
    int max = buffer.length - offset;
    if ( max < length )
      throw new DecodeException( "Buffer underflow error" );
    int value = 0;
    // If the first content byte has its top bit set, value starts at -1 so the shifts keep ones
    // above the read bytes: 0xFF 0x38 gives -1, then -200.
    if ( ( buffer[offset] & ~0x7f ) == -128 )
    {// negative value, sign-extend
      value = -1;
    }
    while ( length-- > 0 )
    {
      value <<= 8;
      value |= unsignedByteToInt(readByte());
    }
    return value;
  }

  long decodeLong()
          throws DecodeException
  {
    int length = decodeHeader();
    int max = buffer.length - offset;
    if ( max < length )
      throw new DecodeException( "Buffer underflow error" );
    // Up to five bytes, so an unsigned 32-bit value with its leading zero byte fits, as in 00 FF
    // FF FF FF.
    if ( length > 5 )
      throw new DecodeException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + offset);
    long value = 0;
    // decode length-bytes
    while ( length-- > 0 )
    {
      value <<= 8;
      value |= unsignedByteToLong(readByte());
    }

    // Keeps the low 32 bits; bytes are read unsigned, so a single 0xFF gives 255, not -1.
    value &=0xffffffffL;
    return value;
  }

  BigInteger decodeBigInteger()
          throws DecodeException
  {
    int length = decodeHeader();
    int max = buffer.length - offset;
    if ( max < length )
      throw new DecodeException( "Buffer underflow error" );
    // Up to nine bytes, so a 64-bit unsigned value with a leading zero byte fits.
    if ( length > 9 )
      throw new DecodeException("Integer too large: cannot decode. AsnLength:" + length + "; offset:" + offset);
    byte[] bytes = new byte[length];
    // decode length-bytes
    for(int i=0; i<length; i++)
    {
      bytes[i] = readByte();
    }

    // BigInteger reads the bytes as two's complement, so eight 0xFF bytes give -1 while 00
    // followed by eight 0xFF gives 2^64-1; a zero-length array makes this constructor throw
    // NumberFormatException.
    return new BigInteger(bytes);
  }

  void decodeNull()
          throws DecodeException
  {
    // Only the length is checked; the tag read by decodeHeader is not compared.
    if( decodeHeader() != 0 )
    {
      throw new DecodeException( "Malformed ASN.1 Type" );
    }
  }

  byte[] decodeBytes()
          throws DecodeException
  {
    int length = decodeHeader();
    // Bounded by this.length rather than buffer.length, unlike the integer readers.
    int max = this.length - offset;
    if ( max < length )
      throw new DecodeException( "Insufficent buffer length. buffer size:" + this.length + ", offset:" + offset + ", length:"+ length );
    byte[] bytes = new byte[length];
    try
    {
      System.arraycopy( buffer, offset, bytes, 0, length );
    }
    catch ( ArrayIndexOutOfBoundsException e )
    {
      throw new DecodeException( "Buffer underflow exception" );
    }
    // arraycopy bypasses readByte, so the offset is moved here by hand.
    offset += length;

    return bytes;
  }

  boolean isSupportedVersion( int version )
  {
    // version number must be from 0 to 3
    return version >= 0 & version <= 3 ;
  }

  int[] decodeOid()
          throws DecodeException
  {
    // Call  DecodeHeader() to get the object and length
    int length = decodeHeader();

    // see if there is anything in there
    int max = buffer.length - offset;

    if ( max < length )
      throw new DecodeException( "Buffer underflow error" );

    // Empty content decodes as the two sub-identifiers 0.0.
    if ( length == 0 )
    {
      int[] subIds = new int[2];
      subIds[1] = 0;
      subIds[0] = 0;
      return subIds;
    }
    // just assume a maximum of length
    int[] subIds = new int[length + 1];

    // The array above has length+1 slots, enough because the first byte gives two sub-identifiers
    // and each later one takes at least one byte.
    int i = 0;
    int value = 0;

    // First byte holds the first two sub-identifiers
    if ( length-- > 0 )
    {
      value = unsignedByteToInt(readByte());
    }
    // The first byte packs two sub-identifiers: 0x2B (43) splits into 1 and 3.
    subIds[i++] = value / 40;
    subIds[i++] = value % 40;

    while ( length > 0 )
    {
      byte d;
      value = 0;
      boolean lastByte = false;
      // Base-128 sub-identifier: a set high bit means more bytes follow, so 0x86 0x48 gives
      // 6*128+72 = 840.
      do // now we will extract the ints out
      {
        length--;
        d=readByte();
        value = value << 7 | d & 0x7f;
        if ( ( d & ( ( byte ) ( ~0x7f ) ) ) == 0 )
          lastByte = true;
      }
      while ( !lastByte );
      subIds[i++] = value;
    }

    if ( i == subIds.length )
    {
      return subIds;
    }
    else
    {
      int[] trimmed = new int[i];
      System.arraycopy( subIds, 0, trimmed, 0, i );
      return trimmed;
    }
  }

  SnmpValue decodeValue( boolean fullPdu )
          throws DecodeException
  {
    // With fullPdu true no message header is read, and the buffer is taken to start at a bare PDU.
    int length = fullPdu? 0 : decodeHeader();
    if ( fullPdu )
      return decodePdu();
    // 48 is 0x30, the SEQUENCE tag that wraps the whole message.
    if ( currentTag != 48 )
      throw new DecodeException( "Invalid SNMP ASN.1 type" );

    // The declared length is compared with the bytes left before reading; on a mismatch the whole
    // buffer is hex-dumped to the log.
    if ( length > this.length - offset )
    {
      Log.error("advertised length="+length +", length="+ this.length + ", offset="+offset);
      Log.hexDump(buffer, 0, this.length);
      throw new DecodeException("Corrupted UDP packet.");
    }
    int version = decodeInt();
    if ( !isSupportedVersion( version ) )
      throw new DecodeException( "Unsupported SNMP version" );

    // extract the community
    String community = new String( decodeBytes() );

    // time to see what PDU we are dealing with here
    int savedOffset = offset;
    // Peeks the PDU header only to learn its tag; the offset is restored so the chosen PDU decoder
    // reads the header itself.
    decodeHeader(); // decode the next type-length field to figure out the command

    offset = savedOffset; // reset back the offset
    SnmpValue value;
    switch ( currentTag )
    {
      // Tags compare as signed Java bytes, so 0xA4 appears as -92.
      case -92: // SNMPv1 trap
        V1Trap trap = decodeTrapPdu();
        // The trap gets the community but not the version.
        trap.setCommunity(community);
        value=trap;
        break;

      // These are the tags 0xA0 to 0xA8 other than 0xA4.
      case -93:
      case -96:
      case -95:
      case -94:
      case -90:
      case -89:
      case -88:
      case -91:
        SnmpPdu pdu = decodePdu();
        pdu.setVersion(version);
        pdu.setCommunity(community);
        value = pdu;
        break;

      default: throw new DecodeException( "No matching PDU type found" );
    }
    return value;
  }

  SnmpPdu decodePdu()
          throws DecodeException
  {
    // save the command type
    int length = decodeHeader();
    // Saved because the decodeInt calls below overwrite currentTag.
    byte pduTag = currentTag; // save the tag
    int start = offset;
    SnmpPdu pdu;

    // create the PDU type guided by the tag
    if ( pduTag == -89 )
    {
      // Tag 0xA7 builds a V2Trap, 0xA6 an InformPdu and every other tag a plain SnmpPdu.
      pdu = new V2Trap();
    }
    else if ( pduTag == -90 )
    {
      pdu = new InformPdu();
    }
    else pdu = new SnmpPdu();

    pdu.setCommand(pduTag); // set the tag

    // Request id, error status and error index must appear in this order.
    pdu.setRequestID(decodeInt());

    pdu.setErrorStatus(decodeInt());

    pdu.setErrorIndex(decodeInt());

    // next is a sequence. decode it
    length = decodeHeader();

    byte tag = currentTag;
    if ( tag != 48 )
      throw new DecodeException( "Invalid SNMP variable list" );
    // start marks where the varbind list begins, so each pass can subtract the bytes just
    // consumed.
    start = offset; // since we know the sequence tag
    VarBind vb;
    // now we are in a variable binding
    pdu.removeAllVarBinds(); // all are removed
    try
    {
      int val;
      while ( length > 0 ) // for each variable in the binding
      {
        vb= decodeVarBind();
        // The list length counts down by each varbind's encoded size, and the loop ends once it
        // reaches zero or less.
        length -= ( offset - start );
        start = offset;
        pdu.addVarBind( vb );
        // Types 128, 129 and 130 are the exception values, which set hasExceptionValue.
        val = vb.getValue().getType();
        if ( val == 130 ||
                val == 129 ||
                val == 128
                )
        {// there is at least one exception value
          pdu.hasExceptionValue = true;
        }
      } // end of the while ( length > 0 )
    }
    catch ( Exception ex )
    {
      // keep the variable bindings decoded so far
      Log.warn("Couldn't decode all variable bindings. PDU.requestID:" + pdu.getRequestID());
    }
    // Any exception inside the varbind loop is logged and swallowed, so the PDU comes back with
    // only the bindings decoded before it; errors before the list still propagate.
    return pdu;
  }

  V1Trap decodeTrapPdu()
          throws DecodeException
  {
    V1Trap pdu = new V1Trap();

    // next is a sequence
    int length = decodeHeader();
    byte tag = currentTag;
    int start = offset;
    // 0xA4, checked here since decodeValue peeked but did not consume it.
    if ( ( tag ) != -92 )
      throw new DecodeException( "Invalid SNMP command, Not a Trap" );

    pdu.setEnterprise(new ObjectIdentifier( decodeOid() ));
    // get AgentAddres
    pdu.setIpAddress(new IpAddress( decodeBytes() ));
    // get generic trap id
    pdu.setGeneric(decodeInt());
    // get specific trap id
    pdu.setSpecific(decodeInt());
    // get time stamp
    pdu.setTimestamp(decodeLong());

    // next is a sequence
    length = decodeHeader();
    tag = currentTag;

    // The varbind list must be a SEQUENCE (0x30).
    if ( tag != 48 )
      throw new DecodeException( "Invalid SNMP variable list" );
    start = offset; // since we know the sequence tag

    // now we are in a sequence of the variables
    pdu.removeAllVarBinds();

    //for each variable in the binding
    while ( length > 0 )
    {
      // Unlike decodePdu, a failure here propagates out of the whole trap decode.
      VarBind vb = decodeVarBind();
      length -= ( offset - start );
      start = offset;
      pdu.addVarBind( vb );
    }

    return pdu;
  }

  VarBind decodeVarBind()
          throws DecodeException
  {
    VarBind vb = new VarBind();

    // each variable binding is a sequence
    int length = decodeHeader();
    byte tag = currentTag;

    if ( buffer.length - offset < length )
      throw new DecodeException( "Buffer underflow error" );
    if ( tag != 48 )
      throw new DecodeException( "Invalid ASN.1 type" );

    vb = new VarBind(new ObjectIdentifier(decodeOid()));
    // The next byte is peeked without moving the offset to choose the value type; the chosen
    // reader then reads that header itself.
    vb.setValue(decodeTaggedValue(buffer[offset]));

    return vb;
  }

  byte[] readRemainingBytes()
  {
    byte[] data;
    // Copies from offset to the valid length and moves the offset to the end; gives an empty array
    // when nothing is left.
    int length = this.length - offset;
    data = new byte[length];
    System.arraycopy( buffer, offset, data, 0, length );
    offset += length;
    return data;
  }

  void decodeInteger32( IntegerValue val )
          throws DecodeException
  {
    val.setValue( decodeInt() );
  }

  void decodeUnsigned( UnsignedInteger val )
          throws DecodeException
  {
    // Counter32, Gauge32 and TimeTicks all take this path, giving 0 to 2^32-1.
    val.setValue( decodeLong() );
  }
  void decodeCounter64( Counter64 val )
          throws DecodeException
  {
    val.setValue( decodeBigInteger() );
  }

  void decodeOctetString( OctetString val )
          throws DecodeException
  {
    val.setValue(decodeBytes());
  }

  void decodeBitString( BitString val )
          throws DecodeException
  {
    val.setValue(decodeBytes());
  }

  void decodeObjectId( ObjectIdentifier val )
          throws DecodeException
  {
    val.setValue(decodeOid());
  }
  void decodeNullValue( NullValue val )
          throws DecodeException
  {
    decodeNull();
  }
  private SnmpValue decodeTaggedValue( byte b )
          throws DecodeException
  {
    // 64 to 70 are the application tags 0x40 to 0x46, with 69 not handled; 128 to 130 return the
    // shared instances after checking for zero length.
    switch ( unsignedByteToInt(b) )
    {
      case 2:
        IntegerValue ival = new IntegerValue();
        decodeInteger32( ival );
        return ival;
      case 3:
        BitString bits = new BitString();
        decodeBitString( bits );
        return bits;
      case 4:
        OctetString ostr = new OctetString();
        decodeOctetString( ostr );
        return ostr;
      case 5:
        NullValue nval = new NullValue();
        decodeNullValue( nval );
        return nval;
      case 6:
        ObjectIdentifier objid = new ObjectIdentifier();
        decodeObjectId( objid );
        return objid;
      case 64:
        IpAddress ipaddr = new IpAddress();
        decodeOctetString( ipaddr );
        return ipaddr;
      case 65:
        Counter32 cnt32 = new Counter32();
        decodeUnsigned( cnt32 );
        return cnt32;
      case 66:
        Gauge32 gauge32 = new Gauge32();
        decodeUnsigned( gauge32 );
        return gauge32;
      case 67:
        TimeTicks ticks = new TimeTicks();
        decodeUnsigned( ticks );
        return ticks;
      case 68:
        OpaqueValue opaque = new OpaqueValue();
        decodeOctetString( opaque );
        return opaque;
      case 70:
        Counter64 large = new Counter64();
        decodeCounter64( large );
        return large;
      case 128:
        decodeNull();
        return noSuchObject;
      case 129:
        decodeNull();
        return noSuchInstance;
      case 130:
        decodeNull();
        return endOfMibView;
      default:
        // An unknown tag aborts the whole varbind.
        throw new DecodeException( "Unknown ASN type:" + unsignedByteToInt(b));
    }
  }

  private static int unsignedByteToInt( byte b )
  {
    long  x = b; // 0 and positive
    if ( b < 0 )
    {
      // Maps a negative byte to its unsigned value: -1 becomes 255.
      x = 0x100+b; // negative, add 256
    }
    return (int)x;
  }
  private static long unsignedByteToLong( byte b )
  {
    long  x = b; // 0 and positive
    if ( b < 0  )
    {
      x = 0x100+b; // negative, add 256
    }
    return x;
  }

  private final byte readByte()
          throws DecodeException
  {
    // Every byte read goes through this bound, so a truncated message throws rather than reading
    // past the valid length.
    if ( offset >= length )
      throw new DecodeException("Corrupted snmp message. offset:"+offset+"; length:" + length);

    return buffer[offset++];
  }

  public static  int getSnmpVersion( byte[] _buf, int _length )
          throws DecodeException
  {
    BerDecoder  ber = new BerDecoder( _buf, _length );
    // Reads the outer header and then the first integer, the version, without checking the tag or
    // the version range.
    ber.decodeHeader();
    return ber.decodeInt();
  }

}
