/*
 * Checks MainActivity's launch path. After launch, ComplaintConfig holds the app id, channel and
 * name; InterceptService has been started; InterceptActivity opens; and MainActivity finishes
 * itself. When the APP_KEY metadata entry is missing, it only shows a toast and opens nothing.
 */
package com.dorridex.safemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.dorridex.feedback.logic.ComplaintConfig;
import com.dorridex.safemonitor.service.InterceptService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchFillsConfigStartsServiceAndOpensRecords() throws Exception {
        TestSupport.resetStore();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.launcherIntent()).setup().get();
        Application app = RuntimeEnvironment.getApplication();

        // Read through the config's shared instance, after launch.
        ComplaintConfig config = ComplaintConfig.getInstance(app);
        assertEquals("10001", config.getAppId());
        assertEquals("37", config.getChannelId());
        assertEquals("SafeMonitor", config.getAppName());
        assertEquals(InterceptService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InterceptActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows MainActivity closed itself after handing over to the records screen.
        assertEquals(true, main.isFinishing());
    }

    @Test
    public void missingMetaDataOnlyToasts() {
        Application app = RuntimeEnvironment.getApplication();
        // Removes APP_KEY from the package's metadata before launch, so MainActivity reads an
        // incomplete set.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("APP_KEY");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.launcherIntent()).setup().get();

        assertEquals("应用信息不完整", ShadowToast.getTextOfLatestToast());
        // No activity is started, so the records screen is never reached.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
