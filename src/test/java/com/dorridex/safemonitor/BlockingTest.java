/*
 * Drives the blocking service end to end: a shadowed TelecomManager counts ended calls, and a fake
 * contacts provider knows one contact. A priority-0 receiver stands in for the messaging app,
 * which should see only the SMS broadcasts the blocker does not abort. Each test sets rules in
 * SettingsStore, then simulates a ringing call through the TelephonyManager shadow or an ordered
 * SMS broadcast carrying a hand-built PDU. It then checks the ended-call count, what reached the
 * receiver and the records in the InterceptDao. setUp clears the static store and the static
 * counter before it starts the service, since both would otherwise carry over from an earlier
 * test.
 */
package com.dorridex.safemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import com.dorridex.safemonitor.data.InterceptDao;
import com.dorridex.safemonitor.entity.BlackContactEntity;
import com.dorridex.safemonitor.entity.PhoneEntity;
import com.dorridex.safemonitor.entity.SMSEntity;
import com.dorridex.safemonitor.service.InterceptService;
import com.dorridex.safemonitor.settings.SettingsStore;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlockingTest.EndCallRecorder.class)
public class BlockingTest {
    /**
     * CONTACT is the one number in the fake contacts provider set up in setUp, and STRANGER
     * matches no row, so only rules for strange numbers can apply to it.
     */
    private static final String CONTACT = "13800138000";
    private static final String STRANGER = "13900139000";

    /** Counts the calls that the app asks TelecomManager to end. */
    @Implements(TelecomManager.class)
    public static class EndCallRecorder extends ShadowTelecomManager {
        /**
         * Static because Robolectric creates the shadow instance itself and the test has no handle
         * on it; setUp zeroes it, or counts would add up across tests.
         */
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            ended++;
            // Reports the call as ended to the app without changing any telecom state, so the
            // count is the only trace.
            return true;
        }
    }

    private Application app;
    private InterceptDao store;
    /**
     * Counts the SMS broadcasts that reach the priority-0 receiver; an aborted ordered broadcast
     * leaves it unchanged.
     */
    private int messagingAppGot;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStore();
        EndCallRecorder.ended = 0;
        app = RuntimeEnvironment.getApplication();
        // Fetched after resetStore, so this is not the dao closed at the end of an earlier test.
        store = InterceptService.getDataManager(app);
        // One row with a display name and the number under data1, which also lets phone_lookup
        // queries for CONTACT return that name.
        TestSupport.FakeProvider.register(ContactsContract.AUTHORITY, "display_name", "data1").add("张三", CONTACT);
        TestSupport.startService();
        // The messaging app: it gets only what the blocker lets through.
        IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // Priority 0 is the default level, so a receiver registered higher that aborts the ordered
        // broadcast keeps it from arriving here.
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                messagingAppGot++;
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Going back to IDLE makes each ring one complete call, so the next ring is again a change
     * into RINGING with its number.
     */
    private void ring(String number) {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    private void receiveSms(String number, String text) {
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] { deliverPdu(number, text) });
        intent.putExtra("format", "3gpp");
        // Ordered, so receivers run in priority order and one can abort; idling the main looper
        // lets every receiver finish before the caller asserts.
        app.sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU from a national number, UCS-2 text, sent 2026-12-15 08:30:00 +08:00. */
    private static byte[] deliverPdu(String number, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The address length counts digits, not bytes: an 11-digit number writes 11 here.
        pdu.write(number.length());
        pdu.write(0x81);
        // Semi-octets need an even digit count, so an odd number is padded with F; 11 digits
        // become 12 characters and 6 bytes.
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped and read as hex: "13" becomes "31", so
            // 0x31, and a trailing "0F" becomes 0xF0.
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x08); // UCS-2
        // Seven fixed timestamp bytes, so every PDU carries the same send time, which the SMS test
        // checks against the stored date.
        for (int value : new int[] { 0x62, 0x21, 0x51, 0x80, 0x03, 0x00, 0x23 }) {
            pdu.write(value);
        }
        // With UCS-2 the length byte counts bytes, not characters: "hello" gives 10, and a
        // six-character Chinese text gives 12.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    @Test
    public void ringingCallFromBlockedNumberIsEndedAndStored() {
        // Only the strange-number call rule is on, so the contact rings through with nothing
        // stored, and the stranger is ended once and recorded.
        SettingsStore.setPhoneStrangeNumberEnabled(app, true);

        ring(CONTACT);
        assertEquals(0, EndCallRecorder.ended);
        assertTrue(store.getPhoneRecords().isEmpty());

        ring(STRANGER);
        assertEquals(1, EndCallRecorder.ended);
        PhoneEntity record = store.findLatestPhoneByNumber(STRANGER);
        // With no contact entry, the stored name is the number itself.
        assertEquals(STRANGER, record.getName());
        // The belonging field holds the region the app resolves for the stranger's number.
        assertEquals("上海市", record.getBelonging());
        // A call record is dated by the clock at interception, so only closeness to now is
        // checked.
        assertTrue(System.currentTimeMillis() - record.getDate() < 60000);
    }

    @Test
    public void smsFromBlockedNumberIsAbortedAndStored() {
        // Only the contact SMS rule is on, so the stranger's text reaches the messaging app with
        // nothing stored; the contact's text is aborted, leaving the count at 1.
        SettingsStore.setSmsContactEnabled(app, true);

        receiveSms(STRANGER, "hello");
        assertEquals(1, messagingAppGot);
        assertTrue(store.getSmsRecords().isEmpty());

        receiveSms(CONTACT, "你好，明天见");
        assertEquals(1, messagingAppGot);
        SMSEntity record = store.findLatestSmsByNumber(CONTACT);
        // The name comes from the fake provider's display name, and the content is the full UCS-2
        // text decoded from the PDU.
        assertEquals("张三", record.getName());
        assertEquals("你好，明天见", record.getContent());
        // A fixed constant, so the stored time comes from the PDU's timestamp rather than from the
        // clock.
        assertEquals(1797294600000L, record.getDate());
    }

    @Test
    public void blacklistModeBlocksOnlyListedNumbersForTheirKinds() {
        // Both strange-number rules are on, but blacklist mode overrides them: only listed numbers
        // are blocked, and only for the kinds their entry ticks.
        SettingsStore.setPhoneStrangeNumberEnabled(app, true);
        SettingsStore.setSmsStrangeNumberEnabled(app, true);
        SettingsStore.setBlacklistInterceptEnabled(app, true);
        BlackContactEntity smsOnly = new BlackContactEntity();
        // Stored with spaces, yet it matches STRANGER below, so matching ignores the formatting;
        // only SMS is ticked, so this number's calls pass.
        smsOnly.setNumber("139 0013 9000");
        smsOnly.setSmsIntercept(true);
        store.save(smsOnly);

        ring(STRANGER);
        receiveSms(STRANGER, "spam");
        ring("13700137000");
        // Neither the listed number's call nor the unlisted number's call is ended, while the
        // listed number's SMS is stored.
        assertEquals(0, EndCallRecorder.ended);
        assertEquals(1, store.findSmsByNumber(STRANGER).size());
        assertTrue(store.getPhoneRecords().isEmpty());

        // With blacklist mode off, the strange-number call rule applies again: the unlisted number
        // is ended and stored, and the contact passes, so one end in total.
        SettingsStore.setBlacklistInterceptEnabled(app, false);
        ring("13700137000");
        ring(CONTACT);
        assertEquals(1, EndCallRecorder.ended);
        assertFalse(store.findPhoneEntitiesByNumber("13700137000").isEmpty());
    }
}
