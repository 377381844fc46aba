/*
 * Wraps the JCA Cipher, KeyFactory and Mac classes into one-shot static calls for AES, RSA and
 * HMAC-SHA1. Each call builds a fresh key object and engine, so no state is shared between calls.
 * The RSA methods use the inherited Base64 decoder to turn a Base64 X.509 public key string into a
 * PublicKey before use. Every method finishes with a single doFinal over the whole input, so
 * callers must pass complete buffers.
 */
package com.dorridex.feedback.crypto;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public abstract class CipherUtils extends Base64Utils {

    public static byte[] encryptAes(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The raw key bytes are used directly, so the array length must be a valid AES key size
        // (16, 24 or 32 bytes) or init throws InvalidKeyException.
        SecretKey secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        // PKCS5 padding always adds 1 to 16 bytes, so 10 bytes of content give 16 bytes of output
        // and 16 bytes give 32.
        return cipher.doFinal(content);
    }

    public static byte[] decryptAes(byte[] cipherContent, byte[] key) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secretKey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);
        // Throws IllegalBlockSizeException when the input length is not a multiple of 16. Throws
        // BadPaddingException when the padding does not check out, as happens when the data was
        // encrypted with a different key.
        return cipher.doFinal(cipherContent);
    }

    public static byte[] encryptRsa(byte[] content, String publicKeyBase64Str) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] keyBytes = decodeBase64(publicKeyBase64Str);
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure; anything else makes
        // generatePublic throw InvalidKeySpecException.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS1 padding caps one call at the modulus size minus 11 bytes, e.g. 117 bytes for a
        // 1024-bit key; longer content throws IllegalBlockSizeException.
        return cipher.doFinal(content);
    }

    public static byte[] decryptRsa(byte[] content, String publicKeyBase64Str) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        byte[] keyBytes = decodeBase64(publicKeyBase64Str);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance("RSA/None/PKCS1Padding");
        // Decryption is initialised with the public key, so the input must have been produced with
        // the matching private key.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(content);
    }

    public static byte[] hmacSha1(byte[] message, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        SecretKey secretKey = new SecretKeySpec(key, "HmacSHA1");
        // The output is always 20 bytes, whatever the message length.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKey);
        return mac.doFinal(message);
    }

}
