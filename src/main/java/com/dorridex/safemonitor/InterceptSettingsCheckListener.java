/*
 * Stores the black list intercept switch through SettingsStore as soon as it changes. It then sets
 * the summary text to one fixed message for on and another for off.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

import com.dorridex.safemonitor.settings.SettingsStore;

class InterceptSettingsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InterceptSettingsActivity activity;

    InterceptSettingsCheckListener(InterceptSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.setBlacklistInterceptEnabled(activity, isChecked);
        if (isChecked) {
            activity.blackListText.setText("只拦截黑名单号码的电话和短信");
        } else {
            activity.blackListText.setText("黑名单拦截未开启");
        }
    }
}
