/*
 * Adds string-level helpers over CipherUtils. Text is turned into UTF-8 bytes before encryption or
 * signing, and results come back as Base64 text, while the decrypt helpers undo the Base64 step
 * and return raw bytes. RSA decryption first runs its input through UrlDecoder, and signing runs
 * content through UrlEncoder before the HMAC, so these helpers pair with those classes. A random
 * alphanumeric generator sits alongside.
 */
package com.dorridex.feedback.crypto;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

public class CryptoHelper {

    /**
     * For each character a coin flip chooses between a letter and a digit, and a second flip
     * chooses upper or lower case. Letters and digits therefore each appear about half the time. A
     * length of 0 or less returns an empty string.
     */
    public static String randomString(int length) {
        Random random = new Random();
        String resultStr = "";
        for (int i = 0; i < length; i++) {
            String charOrNum = ((random.nextInt(2) % 2 == 0) ? "char" : "num");
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = ((random.nextInt(2) % 2 == 0) ? 'A' : 'a');
                resultStr += (char) (choice + random.nextInt(26));
            } else {
                if ("num".equalsIgnoreCase(charOrNum)) {
                    resultStr += random.nextInt(10) + "";
                }
            }
        }
        return resultStr;
    }

    public static String encryptAesBase64(String content, String key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] contentByte = content.getBytes("UTF-8");
        byte[] keyByte = key.getBytes("UTF-8");
        byte[] encryptByte = CipherUtils.encryptAes(contentByte, keyByte);
        // Base64 output uses only ASCII characters, so building the String with the platform
        // default charset keeps them intact.
        return new String(Base64.encodeBase64(encryptByte));
    }

    public static byte[] decryptAesBase64(String content, byte[] key)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // The key here is already bytes, so to decrypt what encryptAesBase64 produced, the caller
        // must pass the same UTF-8 bytes of the key.
        byte[] contentByte = Base64.decodeBase64(content.getBytes("UTF-8"));
        return CipherUtils.decryptAes(contentByte, key);
    }

    public static String encryptRsaBase64(String content, String key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] contentByte = content.getBytes("UTF-8");
        byte[] encryptByte = CipherUtils.encryptRsa(contentByte, key);
        return new String(Base64.encodeBase64(encryptByte));
    }

    public static byte[] decryptRsaBase64(String content, String key)
            throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // URL-decoding runs first, so any literal '+' in the Base64 text turns into a space before
        // decoding; the sender must send it as %2B.
        content = UrlDecoder.urlDecode(content, "UTF-8");
        byte[] contentByte = Base64.decodeBase64(content.getBytes("UTF-8"));
        return CipherUtils.decryptRsa(contentByte, key);
    }

    // HMAC-SHA1 over the URL-encoded content, keyed with the key followed by '&'
    public static String signUrlEncoded(String content, String key) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException {
        // Spaces become '+' and other unsafe characters become uppercase %XX escapes, so the
        // signature covers that encoded form rather than the raw text.
        String urlEncodedContent = UrlEncoder.urlEncode(content, "UTF-8");
        byte[] contentByte = urlEncodedContent.getBytes("UTF-8");
        byte[] keyByte = (key + "&").getBytes("UTF-8");
        byte[] encryptByte = CipherUtils.hmacSha1(contentByte, keyByte);
        return new String(Base64.encodeBase64(encryptByte));
    }
}
