/*
 * Static helpers for the screens: time formatting, mobile-number validation and a network check.
 */
package com.dorridex.safemonitor.settings;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class InterceptHelper {
    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /** Epoch milliseconds as local time, e.g. "2026-02-01 14:05". */
    public static String formatTime(long date) {
        // Uses the default time zone and locale; building a new formatter on each call means no
        // formatter is shared between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(date));
    }

    public static boolean isValidPhoneNumber(String number) {
        // The whole string must match, so spaces, a +86 prefix or a twelfth digit fail, and so
        // does null; for example, 13800138000 passes and 12345 does not.
        return number != null && MOBILE.matcher(number).matches();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable.
        return info != null && info.isConnected();
    }
}
