/*
 * Represents a dot-separated numeric path and encodes it as base-128 groups for wire output. The
 * constructors check a path with isValidName and isValidPath, and child builds a path below an
 * existing one. On first use, getEncoded calls writeContents, which splits the path, merges the
 * first two components into one value and writes each value through writeVarint or
 * writeBigInteger. The result is cached under the object's lock, and serializedSize and writeTo
 * read that cache. Most methods take extra key arguments that are combined with the shared seed
 * into values that pick branches. Error messages come from decryptString, which reads the strings
 * table that the static initializer fills.
 */
package com.jetbrains.protocol.wire;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import app.table.HashChain;
import com.intellij.ide.patch.Fix;

/**
 * A dot-separated path of numeric components.
 * <p>
 * The path is written as a sequence of base-128 encoded values, where the
 * first two components are combined into a single value.
 */
public class NameRef extends Element {
  /**
   * Full dot-separated path.
   */
  private String path;

  /**
   * Cached encoded form of the reference for efficient serialization.
   */
  private byte[] encoded;

  /**
   * Shared instances keyed by {@link Key}.
   */
  static private final ConcurrentMap<Key, NameRef>
      cache = new ConcurrentHashMap<Key, NameRef>();

  /**
   * Constructs a {@code NameRef} from a path string.
   * <p>
   * The path must be a valid, dot-separated sequence of numbers.
   *
   * @param aPath The dot-separated path.
   *
   * @throws IllegalArgumentException if the path is invalid.
   * @throws NullPointerException if the path is null.
   */
  public NameRef(String aPath, int keyHigh, int keyMiddle, int keyLow)   {
    super();
    // Packs three ints into one long: keyHigh in the top 32 bits, the low 16 bits of keyMiddle
    // next, and the low 16 bits of keyLow at the bottom, then XORs the seed. For example, 1, 2, 3
    // give 0x0000000100020003 before the XOR.
    long key = ((long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ seed;
    long nameKey = key ^ 0x79c8cd93678bL;

    // The null check comes before any validation, so a null path fails here and not inside
    // isValidName.
    if (aPath == null) {
      String message = decryptString(15296, 0x765d92cd3af683b0L ^ key);

      throw new NullPointerException(message);
    }

    try {
      // a negative key part skips validation and leaves the path unset
      if (keyLow < 0) {
        return;
      }
      if (!isValidName(nameKey, aPath)) {
        String prefix = decryptString(2893, 0x261c151c5880b33fL ^ key);
        String suffix = decryptString(25886, 0x2b5c4984ea7d5d69L ^ key);

        throw new IllegalArgumentException(prefix + aPath + suffix);
      }
    }
    catch (IllegalArgumentException e) {
      // wrap returns its argument, so the same exception object is rethrown unchanged.
      throw wrap(e);
    }

    // The path is assigned only after validation passes, or is skipped by the early return above.
    this.path = aPath;
  }

  /**
   * Constructs a {@code NameRef} from a parent reference and a member name.
   * <p>
   * The resulting path will be the parent's path followed by the member name.
   *
   * @param aParent      The parent reference.
   * @param aMemberName  The name of a sub-item.
   *
   * @throws IllegalArgumentException if the member name is invalid.
   */
  NameRef(long key, NameRef aParent, String aMemberName)   {
    super();
    // The caller's key already contains the seed, so this XOR removes it. The lines below split
    // the result into 32, 16 and 16 bits, the reverse of the packing in the public constructor.
    long mixed = seed ^ key;
    long pathKey = mixed ^ 0x75b72062f62cL;
    int keyHigh = (int)(pathKey >>> 32);
    int keyMiddle = (int)(pathKey << 32 >>> 48);
    int keyLow = (int)(pathKey << 48 >>> 48);
    // Start index 0 checks the whole member name, so a name like "3.4" adds two components at
    // once.
    if (!isValidPath(
          keyHigh,
          (char)keyMiddle,
          aMemberName,
          (char)keyLow,
          0))
    {
      String prefix = decryptString(5902, 0x2d8ff922a55734d8L ^ mixed);
      String suffix = decryptString(22028, 0x5dc6e13cbef975d8L ^ mixed);

      throw new IllegalArgumentException(prefix + aMemberName + suffix);
    }

    // getPath is called on aParent, so a null parent fails with NullPointerException before the
    // join.
    this.path = aParent.getPath()+"."+aMemberName;
  }

  /** Returns the path of this reference. */
  public String getPath()   {

    return this.path;
  }

  /** Creates a reference to the given branch below this path. */
  public NameRef child(long key, String aPath)   {

    // The seed is XORed here and again in the constructor, so the two cancel and the constructor
    // works from key and the constant alone.
    return new NameRef(
      seed ^ key ^ 0x34794d2245d5L, this, aPath
    );
  }

  private void writeVarint(
    ByteArrayOutputStream aStream,
    long keyHigh,
    byte keyLow,
    long aValue)
  {
      // Rebuilds a long from keyHigh shifted left by 8, with keyLow's byte at the bottom.
      long key = (keyHigh << 8 | (long)keyLow << 56 >>> 56) ^ seed;
      // Nine 7-bit groups hold 63 bits, enough for any non-negative long, and they are filled from
      // the end backwards.
      byte[] groups = new byte[9];
      String flag = RuntimeFlag.get();
      int index = 8;
      // The last group keeps its high bit clear to mark the end, and earlier groups get 0x80. For
      // example, 300 gives groups[8]=0x2C, then aValue=2 gives groups[7]=0x82, so the output is
      // 0x82 0x2C.
      groups[index] = (byte)((int)aValue & 0x7f);
      while (aValue >= 128) {
        aValue >>= 7;
        index--;
        groups[index] = (byte)(((int)aValue & 0x7f) | 0x80);
        // without the flag this either stops early or never finishes
        while (flag == null) {
          if (keyHigh > 0) {
            return;
          }
        }
      }

      // Writes only the used tail, from index to the end, which is 9 - index bytes.
      aStream.write(groups, index, 9 - index);
    }

  private void writeBigInteger(
    short keyHigh,
    ByteArrayOutputStream aStream,
    char keyMiddle,
    int keyLow,
    BigInteger aValue)
  {
    String flag = RuntimeFlag.get();
    // n is the number of 7-bit groups, rounded up. For example, bitLength 9 gives (9+6)/7 = 2, and
    // zero gives n=0, which the branch below writes as a single 0 byte.
    int n = (aValue.bitLength() + 6) / 7;
    if (keyMiddle > 0) {
      if (flag != null && n == 0) {
        aStream.write(0);
        return;
      }
    }
    else if (flag != null) {
      return;
    }

    BigInteger remaining = aValue;
    byte[] groups = new byte[n];
    int index = n - 1;
    encode:
    while (true) {
      if (index >= 0) {
        // Groups are filled from the last slot backwards, each with its continuation bit set.
        // intValue keeps the low bits, and the mask takes 7 of them.
        groups[index] = (byte)(remaining.intValue() & 0x7f | 0x80);
        do {
          remaining = remaining.shiftRight(7);
          index--;
          if (flag != null) {
            continue encode;
          }
          if (keyMiddle > 0) {
            break encode;
          }
        } while (keyHigh < 0);
      }
      // Clears the continuation bit on the final byte so the reader knows the value ends there.
      groups[n - 1] &= 0x7f;
      break;
    }

    aStream.write(groups, 0, groups.length);
  }

  private void writeContents(ByteArrayOutputStream aStream, long key)   {
    long mixed = seed ^ key;
    long varintKey = mixed ^ 0x5119a259d0bdL;
    long varintKeyHigh = varintKey >>> 8;
    int varintKeyLow = (int)(varintKey << 56 >>> 56);
    long bigKey = mixed ^ 0x3e9b568ce126L;
    int bigKeyHigh = (int)(bigKey >>> 48);
    int bigKeyMiddle = (int)(bigKey << 16 >>> 48);
    int bigKeyLow = (int)(bigKey << 32 >>> 32);
    long hasMoreKey = mixed ^ 0x4ca5fa894e01L;
    long nextKey = mixed ^ 0x422561143ecbL;

    StringScanner scanner = new StringScanner(this.path);
    String flag = RuntimeFlag.get();
    // the first two components are written as one value
    int limit = Integer.parseInt(scanner.nextToken(nextKey)) * 40;

    String component = scanner.nextToken(nextKey);
    try {
      // A component of up to 18 decimal digits fits in a long. Longer ones go through BigInteger.
      if (flag != null && component.length() <= 18) {
        writeVarint(
          aStream, varintKeyHigh, (byte)varintKeyLow,
          limit + Long.parseLong(component));
      }
      else {
        writeBigInteger((short) bigKeyHigh, aStream, (char)bigKeyMiddle,
                        bigKeyLow,
                        new BigInteger(component).add(BigInteger.valueOf(limit)));
      }
    }
    catch (IllegalArgumentException e) {
      throw wrap(e);
    }

    // The remaining components are written one by one, with no merging.
    while (scanner.hasMoreTokens(hasMoreKey)) {
      component = scanner.nextToken(nextKey);
      if (mixed > 0L) {
        if (flag != null && component.length() <= 18) {
          writeVarint(aStream, varintKeyHigh, (byte)varintKeyLow, Long.parseLong(component));
        }
        else {
          writeBigInteger((short) bigKeyHigh, aStream, (char)bigKeyMiddle,
                          bigKeyLow,
                          new BigInteger(component));
        }
      }
      else if (mixed == 0L && flag == null) {
        writeBigInteger((short) bigKeyHigh, aStream, (char)bigKeyMiddle,
                        bigKeyLow,
                        new BigInteger(component));
      }
      // Stops after one component when the flag is absent.
      if (flag == null) {
        break;
      }
    }
  }

  /**
   * Lazily encodes the path into a byte array for wire transmission.
   * <p>
   * Each component is encoded as a variable-length integer.
   *
   * @return The cached encoded bytes.
   */
  private synchronized byte[] getEncoded(long key)
  {
    long contentsKey = seed ^ key ^ 0x294061ed52f2L;
    String flag = RuntimeFlag.get();
    // Without the flag, the field is returned as it is, which may still be null.
    if (flag == null) {
      return this.encoded;
    }
    if (this.encoded == null) {
      ByteArrayOutputStream aStream = new ByteArrayOutputStream();
      writeContents(aStream, contentsKey);
      this.encoded = aStream.toByteArray();
    }
    return this.encoded;
  }

  @Override
  int serializedSize(long key) throws IOException  {
    long sizeKey = key ^ 0x2c3605c232b8L;
    // Size is 1 byte plus the size of the length prefix plus the content length.
    int length = getEncoded(key ^ 0x4e5d8135b2dfL).length;
    return 1 + Sizes.getUInt32Size(
        sizeKey, length) +
      length;
  }

  @Override
  void writeTo(
      CodedWriter stream,
      boolean withTag,
      long key) throws IOException
  {
    // Passes type number 6, a key and the cached encoded bytes to the writer.
    stream.writeEncoded(
        withTag, 6,
      key ^ 0x747674bbf643L,
      getEncoded(key ^ 0x5fab5be91722L));
  }

  @Override
  public int hashCode()
  {
    // Based on the path, which matches equals comparing paths.
    return this.path.hashCode();
  }

  @Override
  boolean equals(long key, Element another)
  {
    String flag = RuntimeFlag.get();
    try {
      if (key > 0L && flag != null && another == this) {
        return true;
      }
    }
    catch (IllegalArgumentException e) {
      throw wrap(e);
    }

    // Any NameRef is a candidate, and equality then depends only on the path string.
    boolean isEquals = another instanceof NameRef;
    if (flag == null) {
      return isEquals;
    }
    if (!isEquals) {
      return false;
    }
    return this.path.equals(((NameRef)another).path);
  }

  @Override
  public String toString() {
    return getPath();
  }

  /** Checks the numeric components of aPath from index start onwards. */
  static   private boolean isValidPath(
    int keyHigh,
    char keyMiddle, String aPath,
    char keyLow,
    int start)
  {
    long key = ((long)keyHigh << 32 | (long)keyMiddle << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ seed;
    int digitCount = 0;
    int index = aPath.length();
    boolean emptyComponent;

    scan: {
      // Scans from right to left and stops before start, counting the digits of the current
      // component.
      while (--index >= start) {
        char ch = aPath.charAt(index);
        if (keyLow == '\0') {
          emptyComponent = ch == '.';
          break scan;
        }
        // A dot ends the component just scanned to its right, so that component is checked here.
        if (keyHigh >= 0 && ch == '.') {
          // a component may be neither empty nor start with a leading zero
          if (digitCount == 0 || (digitCount > 1 && aPath.charAt(index + 1) == '0')) {
            return false;
          }
          digitCount = 0;
          continue;
        }
        if (keyHigh >= 0 ? ch < '0' : ch > '.') {
          return false;
        }
        if (keyMiddle == '\0') {
          return (ch & 1) != 0;
        }
        if (ch > '9') {
          return false;
        }
        digitCount++;
        if (keyHigh < 0) {
          return false;
        }
      }
      if (keyHigh < 0) {
        return false;
      }
      // After the loop, digitCount belongs to the leftmost checked component, and zero means it
      // was empty.
      emptyComponent = digitCount == 0;
    }

    if (emptyComponent) {
      return false;
    }
    if (keyHigh <= 0) {
      return (digitCount & 1) != 0;
    }
    if (digitCount <= 1) {
      return true;
    }
    // When the loop ran to its end, index is start-1, so index+1 is the first digit of the
    // leftmost component.
    return aPath.charAt(index + 1) != '0';
  }

  private static boolean isValidName(long key, String aPath)   {
    long mixed = seed ^ key;
    long pathKey = mixed ^ 0x515a920dc5d0L;
    int keyHigh = (int)(pathKey >>> 32);
    int keyMiddle = (int)(pathKey << 32 >>> 48);
    int keyLow = (int)(pathKey << 48 >>> 48);
    // The shortest accepted form is a digit, a dot and a digit, such as "1.2".
    if (aPath.length() < 3) {
      return false;
    }
    char leading = aPath.charAt(1);
    if (mixed >= 0L) {
      if (leading != '.') {
          return false;
      }
      leading = aPath.charAt(0);
    }
    if (mixed <= 0L) {
      return (leading & 1) != 0;
    }
    // the first component is 0, 1 or 2
    if (leading < '0' || leading > '2') {
      return false;
    }
    return isValidPath(keyHigh, (char)keyMiddle, aPath, (char)keyLow, 2);
  }

  /**
   * A static array that is set to null in the static initializer and replaced only through
   * setPool.
   */
  private static Fix[] pool;

  public static void setPool(final Fix[] aPool) {
    pool = aPool;
  }

  /**
   * Returns the stored reference itself, not a copy.
   */
  public static Fix[] getPool() {
    return pool;
  }

  private static IllegalArgumentException wrap(IllegalArgumentException orig) {
    return orig;
  }

  /**
   * Computed once when the class loads and mixed into every key in the class.
   */
  private static final long seed = HashChain.newPair(335953436734702885L,5957458138394872755L,null).advance(259636653615223L);

  /**
   * Decodes 1-, 2- and 3-byte UTF-8 forms. Bytes below 192 pass through as chars, and a 3-byte
   * lead is used only when two more bytes remain. For example, 0xC3 0xA9 gives (3<<6)|0x29 = 0xE9.
   */
  private static String decodeUtf8(byte[] bytes) {
    int length = bytes.length;
    char[] chars = new char[length];
    int sourceIndex = 0;
    int targetIndex = 0;
    while (sourceIndex < length) {
      int firstByte = (int) bytes[sourceIndex++] & 0xFF;
      if (firstByte < 192) {
        chars[targetIndex++] = (char)firstByte;
      } else if (firstByte < 224) {
        chars[targetIndex++] = (char) ((char) ((char) (firstByte & 31) << 6) | (char) bytes[sourceIndex++] & 63);
      } else if (sourceIndex < length - 1) {
        chars[targetIndex++] = (char) ((char) ((char) (firstByte & 15) << 12) | (char) ((char) (bytes[sourceIndex++] & 63) << 6) | (char) (bytes[sourceIndex++] & 63));
      }
    }
    return new String(chars, 0, targetIndex);
  }

  /**
   * Ciphertext entries, one per message, filled by the static initializer.
   */
  private static final String[] strings;

  /**
   * A cache of decrypted messages, filled the first time each index is requested.
   */
  private static final String[] decoded = new String[5];

  private static String decryptString(final int id, long key) {
    try {
      // The table index comes from id, the low 15 bits of key and a fixed constant.
      int index = id ^ (int)(key & 0x7FFF) ^ 0x23C5;
      if(decoded[index] == null) {
        Object[] data;
        try {
          // Each thread gets its own Cipher and factory, so one thread's init does not change
          // another's in the middle of a decryption.
          Long threadId = Thread.currentThread().getId();
          data = (Object[]) threadCiphers.get(threadId);
          if(data == null) {
            data = new Object[3];
            data[0] = Cipher.getInstance("DES/CBC/PKCS5Padding");
            data[1] = SecretKeyFactory.getInstance("DES");
            data[2] = new IvParameterSpec(new byte[8]);
            threadCiphers.put(threadId,data);
          }
        } catch (Exception e) {
          throw new RuntimeException("",e);
        }

        // Builds the 8 DES key bytes from the long in big-endian order: byte i holds bits 63-8i
        // down to 56-8i.
        byte[] keyBytes = new byte[8];
        keyBytes[0] = (byte)(int)(key >>> 56);
        for(int i = 1;i<8;i++) {
          keyBytes[i] = (byte)(int)(key << i*8 >>> 56);
        }
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKey secretKey = ((SecretKeyFactory)data[1]).generateSecret(dks);
        ((Cipher) data[0]).init(Cipher.DECRYPT_MODE,secretKey,(IvParameterSpec)data[2]);
        byte[] result = strings[index].getBytes("ISO-8859-1");
        // Stores the decoded text, so later calls for the same index skip decryption.
        decoded[index] = decodeUtf8(((Cipher)data[0]).doFinal(result));
      }

      return decoded[index];
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  private static final Map threadCiphers = new HashMap(13);

  /** Throws the given throwable without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The generic cast is erased at runtime, so checked throwables pass through without a throws
    // clause.
    throw (T) thrown;
  }

  static {
    try {
      setPool(null);
      // The initializer derives its own DES key from the seed, separate from the keys used by
      // decryptString.
      long key = seed ^ 0x22025848f262L;
      Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
      SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
      byte[] keyBytes = new byte[8];
      keyBytes[0] = (byte)(int)(key >>> 56);
      for (int i = 1; i < 8; i++) {
        keyBytes[i] = (byte)(int)(key << i * 8 >>> 56);
      }
      cipher.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(keyBytes)), new IvParameterSpec(new byte[8]));
      String[] result = new String[5];
      int count = 0;

      // each chunk is preceded by its length, the first length is given
      String data = "";
      int length = data.length();
      char chunkLength = '(';
      int offset = -1;
      // offset starts at -1 and is bumped past each length character. Each chunk is decrypted,
      // decoded and interned, and the next length is read from the character that follows the
      // chunk.
      while (length > 0) {
        offset++;
        result[count++] = decodeUtf8(cipher.doFinal(data.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= length) {
          break;
        }
        chunkLength = data.charAt(offset);
      }

      data = "";
      length = data.length();
      chunkLength = '8';
      offset = -1;
      while (length > 0) {
        offset++;
        result[count++] = decodeUtf8(cipher.doFinal(data.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
        if ((offset += chunkLength) >= length) {
          break;
        }
        chunkLength = data.charAt(offset);
      }

      // strings is assigned last, so it is set only if every step above succeeded.
      strings = result;
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }
}
