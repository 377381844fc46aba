/*
 * Wraps five boolean switches in one private preferences file: two each for calls and SMS, one for
 * unknown numbers and one for contacts, and one that turns on blacklist-only mode. Reads go
 * through get, which defaults to false, and writes go through set, which uses apply, so later
 * reads see the change at once while the disk write happens in the background.
 * InterceptService.shouldIntercept reads these on every call or message, so a change takes effect
 * on the next one.
 */
package com.dorridex.safemonitor.settings;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The blocking rules as the settings screens set them, kept in SharedPreferences. Every rule is off
 * until the user turns it on.
 */
public class SettingsStore {
    /**
     * One file name shared by every accessor; values stored under another name would not be seen.
     */
    private static final String PREFS = "intercept_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static boolean get(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    private static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * The strange_number keys cover numbers that no contact has; the contact keys cover numbers
     * that a contact has.
     */
    public static boolean isSmsStrangeNumberEnabled(Context context) {
        return get(context, "sms_strange_number");
    }

    public static void setSmsStrangeNumberEnabled(Context context, boolean enabled) {
        set(context, "sms_strange_number", enabled);
    }

    public static boolean isSmsContactEnabled(Context context) {
        return get(context, "sms_contact");
    }

    public static void setSmsContactEnabled(Context context, boolean enabled) {
        set(context, "sms_contact", enabled);
    }

    public static boolean isPhoneStrangeNumberEnabled(Context context) {
        return get(context, "phone_strange_number");
    }

    public static void setPhoneStrangeNumberEnabled(Context context, boolean enabled) {
        set(context, "phone_strange_number", enabled);
    }

    public static boolean isPhoneContactEnabled(Context context) {
        return get(context, "phone_contact");
    }

    public static void setPhoneContactEnabled(Context context, boolean enabled) {
        set(context, "phone_contact", enabled);
    }

    /** On: only numbers on the blacklist are blocked, and the other four rules are not read. */
    public static boolean isBlacklistInterceptEnabled(Context context) {
        return get(context, "blacklist_intercept");
    }

    public static void setBlacklistInterceptEnabled(Context context, boolean enabled) {
        set(context, "blacklist_intercept", enabled);
    }
}
