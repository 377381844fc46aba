package com.dorridex.feedback.crypto;

import java.io.CharArrayWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.BitSet;

public class UrlEncoder {
    static BitSet safeChars = null;
    static String defaultCharset = null;

    static {
        UrlEncoder.safeChars = new BitSet(256);
        for (int i = 97; i <= 122; ++i) {
            UrlEncoder.safeChars.set(i);
        }
        for (int j = 65; j <= 90; ++j) {
            UrlEncoder.safeChars.set(j);
        }
        for (int k = 48; k <= 57; ++k) {
            UrlEncoder.safeChars.set(k);
        }
        UrlEncoder.safeChars.set(32);
        UrlEncoder.safeChars.set(45);
        UrlEncoder.safeChars.set(95);
        UrlEncoder.safeChars.set(46);
        UrlEncoder.safeChars.set(42);
        defaultCharset = System.getProperty("file.encoding");
    }

    public static String urlEncode(String s, String charsetName) throws UnsupportedEncodingException {
        StringBuffer stringBuffer = new StringBuffer(s.length());
        CharArrayWriter charArrayWriter = new CharArrayWriter();
        if (charsetName == null) {
            throw new NullPointerException("charsetName");
        }
        Charset forName;
        try {
            forName = Charset.forName(charsetName);
        } catch (IllegalCharsetNameException ex2) {
            throw new UnsupportedEncodingException(charsetName);
        } catch (UnsupportedCharsetException ex) {
            throw new UnsupportedEncodingException(charsetName);
        }
        boolean b = false;
        int n = 0;
        while (n < s.length()) {
            char char1 = s.charAt(n);
            if (UrlEncoder.safeChars.get(char1)) {
                if (char1 == ' ') {
                    char1 = '+';
                    b = true;
                }
                stringBuffer.append((char) char1);
                ++n;
            } else {
                do {
                    charArrayWriter.write(char1);
                    if (char1 >= '\ud800' && char1 <= '\udbff' && n + 1 < s.length()) {
                        final char char2 = s.charAt(n + 1);
                        if (char2 >= '\udc00' && char2 <= '\udfff') {
                            charArrayWriter.write(char2);
                            ++n;
                        }
                    }
                    ++n;
                    if (n >= s.length()) {
                        break;
                    }
                    char1 = s.charAt(n);
                } while (!UrlEncoder.safeChars.get(char1));
                charArrayWriter.flush();
                final byte[] bytes = new String(charArrayWriter.toCharArray()).getBytes(forName);
                for (int i = 0; i < bytes.length; ++i) {
                    stringBuffer.append('%');
                    char char3 = Character.forDigit(bytes[i] >> 4 & 0xF, 16);
                    if (Character.isLetter(char3)) {
                        char3 -= ' ';
                    }
                    stringBuffer.append((char) char3);
                    char char4 = Character.forDigit(bytes[i] & 0xF, 16);
                    if (Character.isLetter(char4)) {
                        char4 -= ' ';
                    }
                    stringBuffer.append((char) char4);
                }
                charArrayWriter.reset();
                b = true;
            }
        }
        return b ? stringBuffer.toString() : s;
    }
}
