/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Two paths exist: encrypt and the one-argument decrypt use the class's static
 * key, which also serves as the IV, while Encrypt and the three-argument decrypt take the key and
 * IV from the caller. The three-argument decrypt only accepts input that starts with the marker
 * #0001#, which Encrypt does not add, so the caller must prepend it. encodeBytes stands apart and
 * turns bytes into letters.
 */
package com.mobile.commonlibrary.common.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import android.text.TextUtils;

import com.dranonix.bclloglibrary.core.BCLLog;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    /**
     * Read by encrypt and decrypt; its bytes are the AES key, so its byte length must be 16, 24 or
     * 32 or cipher init throws.
     */
    private static String sKey = "YOUR_AES_KEY_16B";
    /**
     * The IV is the same text as the key; CBC needs it to be exactly 16 bytes.
     */
    private static String ivParameter = sKey;

    public static String Security_Identify_code_key_aes = "YOUR_ID_CODE_KEY";

    /**
     * Returns null, not an exception, for a null key or one not 16 characters long; a null ivs or
     * an IV not 16 bytes long makes the cipher calls throw to the caller.
     */
    public static String Encrypt(String sSrc, String sKey, String ivs) throws Exception {

        if (sKey == null) {
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            return null;
        }
        // getBytes with no charset uses the platform default, while the plaintext below is encoded
        // as UTF-8.
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        IvParameterSpec iv = new IvParameterSpec(ivs.getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        //此处使用BASE64做转码
        BASE64Encoder encoder = new BASE64Encoder();
        String sEncrypted = encoder.encode(encrypted);
        return sEncrypted;
    }

    /**
     * Same steps as Encrypt but with the static key and IV and no length check, so any exception
     * reaches the caller.
     */
    public static String encrypt(String sSrc) throws Exception {
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        //此处使用BASE64做转码
        BASE64Encoder encoder = new BASE64Encoder();
        String sEncrypted = encoder.encode(encrypted);
        return sEncrypted;
    }

    /**
     * Reverses encrypt: Base64 decode, then AES decrypt, then UTF-8 text. Any failure, including
     * bad Base64, a wrong key or bad padding, is caught and turned into null, so the declared
     * exception never escapes.
     */
    public static String decrypt(String sSrc) throws Exception {
        try {
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            BASE64Decoder decoder = new BASE64Decoder();
            byte[] encrypted1 = decoder.decodeBuffer(sSrc);//先用base64解码
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "utf-8");
            return originalString;
        } catch (Exception ex) {
            return null;
        }
    }

    public static String decrypt(String sSrc, String key, String ivs) throws Exception {
        try {
            if (TextUtils.isEmpty(sSrc)) {
                BCLLog.e("sSrc is null");
                return null;
            }

            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(ivs)) {
                BCLLog.e("key is null || ivs is null");
                return null;
            }

            // Inputs shorter than the six-character marker are rejected before substring is called
            // on them.
            if (sSrc.length() < 6) {
                return null;
            }

            // Only #0001# prefixed text is handled; the Base64 part after the marker is decoded
            // and decrypted, and any other prefix returns null.
            if (sSrc.substring(0, 6).equals("#0001#")) {
                if (key.equals("")) {
                    return null;
                }
                sSrc = sSrc.substring(6);
                byte[] raw = key.getBytes("ASCII");
                SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec(ivs.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                BASE64Decoder decoder = new BASE64Decoder();
                byte[] encrypted1 = decoder.decodeBuffer(sSrc);//先用base64解码
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original, "utf-8");
                return originalString;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Writes two letters per byte, high nibble first, each as 'a' plus the nibble value, so
     * letters run a to p and the output is twice the input length; byte 0x3C gives dm. The & 0xf
     * mask drops sign bits, so byte -1 becomes pp. An empty array gives an empty string.
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();

        for (int i = 0; i < bytes.length; i++) {
            strBuf.append((char) ('a' + ((bytes[i] >> 4) & 0xf)));
            strBuf.append((char) ('a' + (bytes[i] & 0xf)));
        }

        return strBuf.toString();
    }

}
