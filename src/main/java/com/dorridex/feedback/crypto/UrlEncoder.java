/*
 * Encodes text in application/x-www-form-urlencoded style. Letters, digits and - _ . * pass
 * through, a space becomes '+', and every run of other characters is converted to bytes in the
 * requested charset and written as uppercase %XX escapes. A static block builds the shared table
 * of pass-through characters once. It also reads the platform file encoding, which UrlDecoder
 * copies as its own default. When nothing needs changing, the same string object is returned.
 */
package com.dorridex.feedback.crypto;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {
    /**
     * Indexed by char value; no character above 255 is set, so such characters are always escaped.
     */
    static BitSet safeChars = null;
    static String defaultCharset = null;

    static {
        UrlEncoder.safeChars = new BitSet(256);
        for (int i = 'a'; i <= 'z'; ++i) {
            UrlEncoder.safeChars.set(i);
        }
        for (int j = 'A'; j <= 'Z'; ++j) {
            UrlEncoder.safeChars.set(j);
        }
        for (int k = '0'; k <= '9'; ++k) {
            UrlEncoder.safeChars.set(k);
        }
        UrlEncoder.safeChars.set(' ');
        UrlEncoder.safeChars.set('-');
        UrlEncoder.safeChars.set('_');
        UrlEncoder.safeChars.set('.');
        UrlEncoder.safeChars.set('*');
        // Read once when the class loads; UrlDecoder copies this field into its own, and that
        // access initialises this class first.
        defaultCharset = System.getProperty("file.encoding");
    }

    public static String urlEncode(String s, String charsetName) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        if (charsetName == null) {
            throw new NullPointerException("charsetName");
        }
        Charset charset;
        try {
            // Unknown and malformed charset names are both reported as
            // UnsupportedEncodingException.
            charset = Charset.forName(charsetName);
        } catch (IllegalCharsetNameException ex) {
            throw new UnsupportedEncodingException(charsetName);
        } catch (UnsupportedCharsetException ex) {
            throw new UnsupportedEncodingException(charsetName);
        }
        boolean needToChange = false;
        int index = 0;
        while (index < s.length()) {
            char c = s.charAt(index);
            if (UrlEncoder.safeChars.get(c)) {
                if (c == ' ') {
                    c = '+';
                    needToChange = true;
                }
                stringBuffer.append(c);
                ++index;
            } else {
                do {
                    charArrayWriter.write(c);
                    // A high surrogate followed by a low surrogate is kept together, so the pair
                    // is converted as one supplementary character rather than two separate halves.
                    if (c >= '\ud800' && c <= '\udbff' && index + 1 < s.length()) {
                        final char lowSurrogate = s.charAt(index + 1);
                        if (lowSurrogate >= '\udc00' && lowSurrogate <= '\udfff') {
                            charArrayWriter.write(lowSurrogate);
                            ++index;
                        }
                    }
                    ++index;
                    if (index >= s.length()) {
                        break;
                    }
                    c = s.charAt(index);
                } while (!UrlEncoder.safeChars.get(c));
                charArrayWriter.flush();
                final byte[] bytes = new String(charArrayWriter.toCharArray()).getBytes(charset);
                for (int i = 0; i < bytes.length; ++i) {
                    stringBuffer.append('%');
                    // The shift sign-extends negative bytes, and the 0xF mask keeps only the high
                    // nibble; e.g. byte 0xC3 gives the digit 'c', which is then uppercased to 'C'.
                    char highDigit = Character.forDigit(bytes[i] >> 4 & 0xF, 16);
                    if (Character.isLetter(highDigit)) {
                        // Subtracting 32 maps 'a'..'f' to 'A'..'F'.
                        highDigit -= 'a' - 'A';
                    }
                    stringBuffer.append(highDigit);
                    char lowDigit = Character.forDigit(bytes[i] & 0xF, 16);
                    if (Character.isLetter(lowDigit)) {
                        lowDigit -= 'a' - 'A';
                    }
                    stringBuffer.append(lowDigit);
                }
                // Clearing the writer keeps the characters of this run out of the next run.
                charArrayWriter.reset();
                needToChange = true;
            }
        }
        return needToChange ? stringBuffer.toString() : s;
    }
}
