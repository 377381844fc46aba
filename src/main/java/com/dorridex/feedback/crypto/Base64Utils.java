/*
 * Decodes Base64 text into raw bytes by delegating to Apache Commons Codec.
 */
package com.dorridex.feedback.crypto;

import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

public abstract class Base64Utils {

    public static byte[] decodeBase64(String base64Str) throws IOException {
        return Base64.decodeBase64(base64Str);
    }

}
