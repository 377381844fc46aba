/*
 * A sticky background service that registers CallStateListener when created and unregisters it
 * when destroyed, so calls are screened only while it is alive. It also holds the static helpers
 * both blockers share: the lazily created InterceptDao, contact lookup, the blocking decision and
 * region lookup. The DAO is static and built from the application context, so it outlives any one
 * service or activity and every caller uses one helper.
 */
package com.dorridex.safemonitor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.settings.SettingsStore;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.util.Locale;

/**
 * Runs while the app is started and listens for ringing calls; SmsReceiver takes the SMS. Both
 * decide with shouldIntercept and store what they block through the one InterceptDao of the app.
 */
public class InterceptService extends Service {
    /**
     * Created on the first getDataManager call and kept for the life of the process.
     */
    private static InterceptDao dataManager;

    private PhoneStateListener callListener;

    /**
     * Synchronized so callers on different threads cannot build two helpers; the application
     * context is kept, never the caller's own context.
     */
    public static synchronized InterceptDao getDataManager(Context context) {
        if (dataManager == null) {
            dataManager = new InterceptDao(context.getApplicationContext());
        }
        return dataManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callListener = new CallStateListener(this);
        // The same listener object must be passed again with LISTEN_NONE in onDestroy to stop the
        // callbacks.
        telephony().listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent
        // carries nothing the service reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        telephony().listen(callListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it can only be started.
        return null;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** The contact's name for the number, or null when no contact has it. */
    static String contactName(Context context, String number) {
        // The number is URI-encoded so characters such as + or # survive in the path.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(uri, new String[] { PhoneLookup.DISPLAY_NAME }, null,
                null, null);
        // A provider that is missing or refuses the query gives a null cursor, which counts as no
        // contact.
        if (cursor == null) {
            return null;
        }
        // Only the first match is used when several contacts share the number.
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    /**
     * Blacklist mode blocks only listed numbers whose flag for this kind is set; otherwise a
     * contact is blocked by the kind's contact switch and any other number by its unknown-number
     * switch.
     */
    static boolean shouldIntercept(Context context, String number, boolean isContact, boolean sms) {
        if (SettingsStore.isBlacklistInterceptEnabled(context)) {
            for (BlackContactEntity black : getDataManager(context).findAllBlackContacts()) {
                // PhoneNumberUtils.compare ignores separators such as spaces and dashes, so a
                // listed number still matches a caller written with them.
                if (PhoneNumberUtils.compare(black.getNumber(), number)) {
                    // The first matching entry decides, and later entries for the same number are
                    // never checked; for example, a listed number with sms true and phone false
                    // has its SMS blocked but its calls ring.
                    return sms ? black.isSmsIntercept() : black.isPhoneIntercept();
                }
            }
            // In blacklist mode a number that is not listed always passes, whatever the other four
            // switches say.
            return false;
        }
        if (isContact) {
            return sms ? SettingsStore.isSmsContactEnabled(context) : SettingsStore.isPhoneContactEnabled(context);
        }
        // Every switch defaults to false, so when nothing has been set nothing is blocked.
        return sms ? SettingsStore.isSmsStrangeNumberEnabled(context)
                : SettingsStore.isPhoneStrangeNumberEnabled(context);
    }

    /** The number's region in Chinese, as libphonenumber's geocoder knows it, or 未知. */
    static String belonging(String number) {
        try {
            // Numbers are parsed with CN as the default region, so a number without a country code
            // is read as a mainland one; the description is in simplified Chinese.
            String region = PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(
                    PhoneNumberUtil.getInstance().parse(number, "CN"), Locale.SIMPLIFIED_CHINESE);
            // The geocoder gives an empty string when it knows no region, and that falls through
            // to the fallback.
            if (!region.isEmpty()) {
                return region;
            }
        } catch (NumberParseException e) {
            // A number that cannot be parsed is logged and reported as unknown instead of throwing
            // to the caller.
            e.printStackTrace();
        }
        return "未知";
    }
}
