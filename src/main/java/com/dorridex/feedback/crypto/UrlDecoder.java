/*
 * Reverses the form encoding done by UrlEncoder. A '+' becomes a space, and each run of
 * consecutive %XX escapes is gathered into bytes and decoded in the named charset as one piece, so
 * multi-byte characters spread over several escapes come out whole. Other characters pass through
 * unchanged. When nothing was decoded, the original string object is returned.
 */
package com.dorridex.feedback.crypto;

import java.io.UnsupportedEncodingException;

public class UrlDecoder {
    static String defaultCharset = UrlEncoder.defaultCharset;

    public static String urlDecode(String s, String enc) throws UnsupportedEncodingException {
        int length = s.length();
        // This value only sizes the buffer: inputs over 500 characters are assumed to shrink to
        // about half their length once decoded.
        int capacity = (length > 500) ? (length / 2) : length;
        StringBuffer stringBuffer = new StringBuffer(capacity);
        if (enc.length() == 0) {
            throw new UnsupportedEncodingException("URLDecoder: empty string enc parameter");
        }
        boolean needToChange = false;
        int i = 0;
        byte[] bytes = null;
        while (i < length) {
            char c = s.charAt(i);
            try {
                switch (c) {
                    case '+': {
                        stringBuffer.append(' ');
                        ++i;
                        needToChange = true;
                        break;
                    }
                    case '%': {
                        if (bytes == null) {
                            // A run starting at i can hold at most (length - i) / 3 escapes. Later
                            // runs start further right, so the buffer allocated at the first '%'
                            // fits every one of them.
                            bytes = new byte[(length - i) / 3];
                        }
                        int pos;
                        // Consumes escapes while the current character is '%' with at least two
                        // characters after it; e.g. "%E4%BD%A0x" fills three bytes and stops at
                        // 'x'.
                        for (pos = 0; i + 2 < length && c == '%'; c = s.charAt(i)) {
                            int value = Integer.parseInt(s.substring(i + 1, i + 3), 16);
                            bytes[pos++] = (byte) value;
                            i += 3;
                            if (i >= length) {
                                break;
                            }
                        }
                        // Reached when a '%' has fewer than two characters after it, as in a
                        // trailing "%4".
                        if (i < length && c == '%') {
                            throw new IllegalArgumentException("URLDecoder: Incomplete trailing escape (%) pattern");
                        }
                        stringBuffer.append(new String(bytes, 0, pos, enc));
                        needToChange = true;
                        break;
                    }
                    default: {
                        stringBuffer.append(c);
                        ++i;
                        break;
                    }
                }
            } catch (NumberFormatException ex) {
                // Invalid hex such as "%zz" makes parseInt fail, and the failure is reported as
                // IllegalArgumentException.
                throw new IllegalArgumentException("URLDecoder: Illegal hex characters in escape (%) pattern - "
                        + ex.getMessage());
            }
        }
        return needToChange ? stringBuffer.toString() : s;
    }
}
