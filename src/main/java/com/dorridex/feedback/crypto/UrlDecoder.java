package com.dorridex.feedback.crypto;

import java.io.UnsupportedEncodingException;

public class UrlDecoder {
    static String defaultCharset = UrlEncoder.defaultCharset;

    public static String urlDecode(String s, String enc) throws UnsupportedEncodingException {
        int length = s.length();
        int length2 = (length > 500) ? (length / 2) : length;
        StringBuffer stringBuffer = new StringBuffer(length2);
        if (enc.length() == 0) {
            throw new UnsupportedEncodingException("URLDecoder: empty string enc parameter");
        }
        int n = 0;
        int n2 = 0;
        byte[] array = null;
        while (n2 < length) {
            char char1 = s.charAt(n2);
            try {
                switch (char1) {
                    case '+': {
                        stringBuffer.append(' ');
                        ++n2;
                        n = 1;
                        break;
                    }
                    case '%': {
                        if (array == null) {
                            array = new byte[(length - n2) / 3];
                        }
                        int n3;
                        for (n3 = 0; n2 + 2 < length && char1 == '%'; char1 = s.charAt(n2)) {
                            int n4 = Integer.parseInt(s.substring(n2 + 1, n2 + 3), 16);
                            array[n3++] = (byte) n4;
                            n2 += 3;
                            if (n2 >= length) {
                                break;
                            }
                        }
                        if (n2 < length && char1 == '%') {
                            throw new IllegalArgumentException("URLDecoder: Incomplete trailing escape (%) pattern");
                        }
                        stringBuffer.append(new String(array, 0, n3, enc));
                        n = 1;
                        break;
                    }
                    default: {
                        stringBuffer.append(char1);
                        ++n2;
                        break;
                    }
                }
            } catch (NumberFormatException ex) {
                throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - "
                        + ex.getMessage());
            }
        }
        return (n != 0) ? stringBuffer.toString() : s;
    }
}
