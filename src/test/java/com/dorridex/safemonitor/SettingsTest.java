/*
 * Exercises the settings screen and the rule screens behind it, opened as a user would through
 * TestSupport.openSettings and startNext. Summary texts reflect the rules stored in SettingsStore.
 * Ticking a box writes its rule at once and shows it again when the screen reopens, and each row
 * starts its own screen. The traffic row starts the other app only when the package manager can
 * resolve its launcher activity.
 */
package com.dorridex.safemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorridex.feedback.logic.AdviceActivity;
import com.dorridex.safemonitor.settings.SettingsStore;

import java.util.function.Predicate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStore();
        app = RuntimeEnvironment.getApplication();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRuleStatusSavesBlacklistSwitchAndOpensRows() {
        // SMS with both the strange and contact rules on shows the all-blocked label, calls with
        // only the contact rule show the contacts-only label, and the blacklist shows its off
        // label.
        SettingsStore.setSmsStrangeNumberEnabled(app, true);
        SettingsStore.setSmsContactEnabled(app, true);
        SettingsStore.setPhoneContactEnabled(app, true);

        InterceptSettingsActivity settings = TestSupport.openSettings();
        assertEquals("全部拦截", text(settings, R.id.sms_intercept_type));
        assertEquals("只拦截联系人", text(settings, R.id.phone_intercept_type));
        assertEquals("黑名单拦截未开启", text(settings, R.id.black_list_intercept_type));

        // Clicking the box saves the switch at once and rewrites the blacklist summary.
        settings.findViewById(R.id.black_list_box).performClick();
        assertTrue(SettingsStore.isBlacklistInterceptEnabled(app));
        assertEquals("只拦截黑名单号码的电话和短信", text(settings, R.id.black_list_intercept_type));

        // Rows and screens are paired by index; getNextStartedActivity removes each intent it
        // returns, so every iteration reads the one its own click started.
        int[] rows = { R.id.smssettings, R.id.phonesettings, R.id.balcklistsettings, R.id.feedback };
        Class<?>[] screens = { SMSInterceptSettingsActivity.class, PhoneInterceptSettingsActivity.class,
                BlackListActivity.class, AdviceActivity.class };
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** Ticks one box of a rule screen opened from its settings row, then opens the screen again. */
    private void toggleRule(int row, int box, int label, Predicate<Application> stored) {
        // A fresh settings screen each call; the store is not reset between calls within one test,
        // so earlier switches stay on.
        InterceptSettingsActivity settings = TestSupport.openSettings();
        settings.findViewById(row).performClick();
        Activity screen = TestSupport.startNext(settings);
        assertEquals("放行", text(screen, label));

        screen.findViewById(box).performClick();
        assertTrue(stored.test(app));
        assertEquals("拦截", text(screen, label));

        // Reopened from the same settings row, the new screen must read the stored value for both
        // the box and its label.
        settings.findViewById(row).performClick();
        Activity again = TestSupport.startNext(settings);
        assertTrue(((CheckBox) again.findViewById(box)).isChecked());
        assertEquals("拦截", text(again, label));
    }

    @Test
    public void ruleScreensSaveEachSwitch() {
        toggleRule(R.id.smssettings, R.id.strange_number_box, R.id.strange_number_type,
                SettingsStore::isSmsStrangeNumberEnabled);
        toggleRule(R.id.smssettings, R.id.contact_number_box, R.id.contact_number_type,
                SettingsStore::isSmsContactEnabled);
        toggleRule(R.id.phonesettings, R.id.strange_number_box, R.id.strange_number_type,
                SettingsStore::isPhoneStrangeNumberEnabled);
        toggleRule(R.id.phonesettings, R.id.contact_number_box, R.id.contact_number_type,
                SettingsStore::isPhoneContactEnabled);
        // After both phone boxes are ticked, a freshly opened settings screen shows the
        // all-blocked phone label.
        assertEquals("全部拦截", text(TestSupport.openSettings(), R.id.phone_intercept_type));
    }

    @Test
    public void trafficRowStartsTheTrafficAppOnlyWhenInstalled() {
        InterceptSettingsActivity settings = TestSupport.openSettings();
        settings.findViewById(R.id.net_traffic_settings).performClick();
        // No activity resolves for the traffic app, so nothing is started and a not-installed
        // toast shows.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals("未安装该应用", ShadowToast.getTextOfLatestToast());

        ComponentName expert = new ComponentName("com.monitor.expert", "com.monitor.expert.MainActivity");
        // Adds the activity and a MAIN/LAUNCHER filter, so the app's lookup for the package's
        // launcher activity now resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(expert);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(expert, launcher);
        settings.findViewById(R.id.net_traffic_settings).performClick();
        assertEquals(expert, shadowOf(settings).getNextStartedActivity().getComponent());
    }
}
