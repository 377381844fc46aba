/*
 * Opens another installed app by its package name, using the package manager's launch intent.
 */
package com.dorridex.safemonitor.settings;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {
    /** Starts the package's launcher activity; a package that is not installed only gets a toast. */
    public static void launch(Context context, String packageName) {
        // Null covers both a package that is not installed and one with no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            ToastHelper.showToast(context, "未安装该应用");
            return;
        }
        context.startActivity(intent);
    }
}
