/*
 * Click action on the intercept settings screen that asks AppLauncher to start another app by a
 * fixed package name, using the activity as context.
 */
package com.dorridex.safemonitor;

import android.view.View;

import com.dorridex.safemonitor.settings.AppLauncher;

class OpenExpertAppListener implements View.OnClickListener {
    final InterceptSettingsActivity activity;

    OpenExpertAppListener(InterceptSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLauncher.launch(activity, "com.monitor.expert");
    }
}
