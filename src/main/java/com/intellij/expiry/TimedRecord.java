package com.intellij.expiry;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import app.table.HashChain;

public class TimedRecord extends BaseRecord implements Cloneable {
    public static TimedRecord instance;
    public Date date;

    private static String passphrase;

    private static final long secretSeed = HashChain.newPair(3208923656203683561L, 3636427575288392223L, null).advance(30936787348475L);

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    private static final Map threadCiphers;

    static {
        try {
            final long _secretSeed = secretSeed ^ 0x7153a15dee2bL;
            long keyBits = _secretSeed ^ 0x68cc0904c79L;
            final int keyHigh = (int) (keyBits >>> 48);
            final int keyMid = (int) (keyBits << 16 >>> 32);
            final int keyLow = (int) (keyBits << 48 >>> 48);
            threadCiphers = new HashMap<>(13);
            setPassphrase(null);
            final Cipher desCipher;
            desCipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            final byte[] keyBytes = new byte[8];
            keyBytes[0] = (byte) (int) (_secretSeed >>> 56);
            for (int i = 1; i < 8; i++) {
                keyBytes[i] = (byte) (int) (_secretSeed << i * 8 >>> 56);
            }
            final SecretKey desKey = keyFactory.generateSecret(new DESKeySpec(keyBytes));
            final IvParameterSpec iv = new IvParameterSpec(new byte[8]);
            desCipher.init(Cipher.DECRYPT_MODE, desKey, iv);
            encodedStrings = new String[2];
            int index = 0;
            final String packed = "";
            final int length = packed.length();
            // the first chunk is 40 chars long; each following chunk's length is the char before it
            char chunkLength = '(';
            int offset = -1;
            while (true) {
                offset++;
                encodedStrings[index++] = decodeUtf8(desCipher.doFinal(packed.substring(offset, offset + chunkLength).getBytes("ISO-8859-1"))).intern();
                if ((offset += chunkLength) >= length) {
                    break;
                }
                chunkLength = packed.charAt(offset);
            }
            decodedStrings = new String[2];
            instance = new TimedRecord();
            instance.name = decryptString(22340, 0x1ad31c29a57109d7L ^ _secretSeed);
            instance.type = 0;
            instance.major = 1;
            instance.minor = 1;
            instance.flags = 0x00;
            instance.issueDate = DateFactory.create(2010, (char) keyHigh, 1, 1, keyMid, keyLow);
            instance.startDate = DateFactory.create(2010, (char) keyHigh, 1, 2, keyMid, keyLow);
            instance.date = DateFactory.create(2011, (char) keyHigh, 1, 1, keyMid, keyLow);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }


    @Override
    public Object clone() {
        return super.clone();
    }


    @Override
    public boolean equals(Object o) {
        int flag = BaseRecord.controlFlag();
        // a zero flag only compares this record's own date against null
        if (flag == 0) return date == null;
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        TimedRecord that = (TimedRecord) o;
        return date != null ? date.equals(that.date) : that.date == null;
    }

    @Override
    public int hashCode() {
        int flag = BaseRecord.controlFlag();
        int result = super.hashCode();
        if (flag == 0) return 31 * result + date.hashCode();
        return 31 * result + (date != null ? date.hashCode() : 0);
    }

    @Override
    public String toString() {
        final long key = secretSeed ^ 0x8b38175affaL;
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        sb.append(super.toString());
        sb.append(decryptString(21484, 0x395aac1b623d4cafL ^ key)).append(date).append("\n");
        return sb.toString();
    }

    public static void setPassphrase(String _passphrase) {
        passphrase = _passphrase;
    }

    public static String getPassphrase() {
        return passphrase;
    }

    private static String decodeUtf8(byte bytes[]) {
        char chars[] = new char[bytes.length];
        int i = 0, count = 0, c, c1, c2;
        for (int l = bytes.length; i < l; i++) {
            c = 0xFF & bytes[i];
            if (c < 192) {
                chars[count++] = (char) c;
            } else if (c < 224) {
                c1 = 0xFF & bytes[++i];
                chars[count++] = (char) (((char) (c & 0x1F) << 6) | (char) (c1 & 0x3F));
            } else {
                if (i < l - 2) {
                    c1 = 0xFF & bytes[++i];
                    c2 = 0xFF & bytes[++i];
                    chars[count++] = (char) (((char) (c & 0x0F) << 12) | ((char) (c1 & 0x3F) << 6) | (char) (c2 & 0x3F));
                }
            }
        }
        return new String(chars, 0, count);
    }

    private static String decryptString(int id, long _secretSeed) {
        try {
            int n = id ^ (int) (_secretSeed & 0x7FFF) ^ 0x795F;
            if (decodedStrings[n] == null) {
                Object[] cipherObjects;
                try {
                    // cipher objects are kept per thread
                    Long threadId = Thread.currentThread().getId();
                    cipherObjects = (Object[]) threadCiphers.get(threadId);
                    if (cipherObjects == null) {
                        cipherObjects = new Object[]{
                                Cipher.getInstance("DES/CBC/PKCS5Padding"),
                                SecretKeyFactory.getInstance("DES"),
                                new IvParameterSpec(new byte[8])
                        };
                        threadCiphers.put(threadId, cipherObjects);
                    }

                } catch (Exception e) {
                    throw new RuntimeException("", e);
                }
                final byte[] keyBytes = new byte[8];
                keyBytes[0] = (byte) (_secretSeed >>> 56);
                for (int i = 1; i < 8; i++) {
                    keyBytes[i] = (byte) ((_secretSeed << (i * 8)) >>> 56);
                }
                DESKeySpec dks = new DESKeySpec(keyBytes);
                final SecretKey desKey = ((SecretKeyFactory) cipherObjects[1])
                        .generateSecret(dks);
                ((Cipher) cipherObjects[0])
                        .init(Cipher.DECRYPT_MODE, desKey, (IvParameterSpec) cipherObjects[2]);
                final byte[] bytes = encodedStrings[n].getBytes("ISO-8859-1");
                decodedStrings[n] = decodeUtf8(((Cipher) cipherObjects[0]).doFinal(bytes));
            }
            return decodedStrings[n];
        } catch (Throwable E) {
            throw sneakyThrow(E);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
