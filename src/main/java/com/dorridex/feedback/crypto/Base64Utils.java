package com.dorridex.feedback.crypto;

import java.io.IOException;

import sun.misc.BASE64Decoder;

public abstract class Base64Utils {

    public static byte[] decodeBase64(String base64Str) throws IOException {
        BASE64Decoder decoder = new BASE64Decoder();
        return decoder.decodeBuffer(base64Str);
    }

}
