/*
 * Encrypts strings with a passphrase. The passphrase is hashed into a 128-bit AES key, and content
 * is encrypted with AES/CBC/PKCS5Padding under a fixed zero-byte IV. Ciphertext is carried as
 * uppercase hex. encrypt and decrypt both pass through generateKey, aesEncrypt or aesDecrypt, and
 * the hex converters, and both return null instead of throwing when anything fails.
 */
package calnevia;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *  定义AES加密工具类
 *
 */
public class AesUtils {
  public static final String TAG = "AESUtils";

  /**
   *  加密字符串
   * @param seedKey 密钥
   * @param content 需要加密的内容
   * @return 16进制密文
   */
  public static String encrypt(String seedKey, String content) {
    byte[] bEncrypt = null;
    String hexString = null;
    try {
      // The key and the content both use the platform default charset through getBytes, so decrypt
      // must run with the same charset to round-trip. Padding grows the output to the next 16-byte
      // multiple: 5 bytes of content become 16 bytes, which is 32 hex characters.
      bEncrypt = aesEncrypt(generateKey(seedKey.getBytes()), content.getBytes());
    } catch (Exception e) {
      //ignore
      e.printStackTrace();
    }
    if(bEncrypt != null){
      hexString = bytesToHex(bEncrypt);
    }
    return hexString;
  }

  /**
   *  解密字符串
   * @param seedKey 密钥
   * @param content 密文
   * @return 解密内容
   */
  public static String decrypt(String seedKey, String content) {
    String decrypt = null;
    try {
      // Malformed hex, a wrong key or bad padding throws here, and the method then returns null.
      byte[] bDecrypt = aesDecrypt(generateKey(seedKey.getBytes()), hexToBytes(content));
      decrypt = new String(bDecrypt);
    } catch (Exception e) {
      //ignore
    }
    return decrypt;
  }

  // 同一密钥得到同一128位AES密钥：取其SHA-256摘要的前16字节（Android 7.0起已无"Crypto"提供者的SHA1PRNG）
  private static byte[] generateKey(byte[] seedKey) throws Exception {
    return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(seedKey), 16);
  }

  // 加密
  private static byte[] aesEncrypt(byte[] aesKey, byte[] clear) throws Exception {
    SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // The IV is a block-sized array of zero bytes, and aesDecrypt builds the same one. The two
    // must stay identical, or the first block decrypts wrongly.
    IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
    return cipher.doFinal(clear);
  }

  // 解密
  private static byte[] aesDecrypt(byte[] aesKey, byte[] encrypted) throws Exception {
    SecretKeySpec skeySpec = new SecretKeySpec(aesKey, "AES");
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
    cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
    return cipher.doFinal(encrypted);
  }

  public static String toHex(String txt) {
    return bytesToHex(txt.getBytes());
  }

  public static String hexToString(String hex) {
    return new String(hexToBytes(hex));
  }

  public static byte[] hexToBytes(String hexString) {
    // Reads two characters per byte, so a trailing odd character is ignored. "FF" parses to 255,
    // and byteValue narrows it to -1.
    int len = hexString.length() / 2;
    byte[] result = new byte[len];
    for (int i = 0; i < len; i++) {
      result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
    }
    return result;
  }

  public static String bytesToHex(byte[] data) {
    if (data == null) {
      return "";
    } else {
      int len = data.length;
      StringBuffer buf = new StringBuffer(data.length * 2);
      for (int j = 0; j < len; j++) {
        appendHexByte(buf, data[j]);
      }
      return buf.toString();
    }
  }

  private static void appendHexByte(StringBuffer buf, byte b) {
    // Splits the byte into its high and low nibbles as indexes into the digit string: -1 (0xFF)
    // gives 15 and 15, which appends "FF".
    buf.append("0123456789ABCDEF".charAt((b >> 4) & 0x0f)).append("0123456789ABCDEF".charAt(b & 0x0f));
  }
}
