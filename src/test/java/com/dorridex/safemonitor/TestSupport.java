package com.dorridex.safemonitor;

import android.content.Intent;

/** Helpers shared by the tests. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The intent the launcher sends for the app's icon. */
    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }
}
