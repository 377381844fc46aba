/*
 * Builds MainActivity with the launcher intent and notes the service it asked for. If it started
 * an activity, that one is followed. The service, the screen class, every visible non-empty text
 * and the latest toast are printed to standard output. printTexts walks the view tree depth first.
 */
package com.dorridex.safemonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host, Robolectric, as the launcher does, follows the activity that
 * MainActivity opens and prints the screen reached and the texts it shows. Run it with the start
 * command in the README; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() {
        Activity screen = Robolectric.buildActivity(MainActivity.class, TestSupport.launcherIntent()).setup().get();
        // Read right after MainActivity's setup, from the application's queue of started services.
        Intent service = shadowOf(screen.getApplication()).getNextStartedService();
        // When MainActivity starts nothing, as on the missing-metadata path in StartTest,
        // MainActivity itself is printed.
        if (shadowOf(screen).peekNextStartedActivity() != null) {
            screen = TestSupport.startNext(screen);
        }
        System.out.println("service started: " + (service == null ? "none" : service.getComponent().getClassName()));
        System.out.println("screen: " + screen.getClass().getName());
        printTexts(screen.getWindow().getDecorView());
        // Null when no toast was shown during the launch.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops here without
        // visiting children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
