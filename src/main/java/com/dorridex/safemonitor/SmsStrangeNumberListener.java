/*
 * Reacts to the SMS strange number box. It shows 拦截 when checked or 放行 when not, then saves the
 * state with SettingsStore.setSmsStrangeNumberEnabled so the screen restores the same value next
 * time.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

import com.dorridex.safemonitor.settings.SettingsStore;

class SmsStrangeNumberListener implements CompoundButton.OnCheckedChangeListener {
    final SMSInterceptSettingsActivity activity;

    SmsStrangeNumberListener(SMSInterceptSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.strangeNumberType.setText("拦截");
        } else {
            activity.strangeNumberType.setText("放行");
        }
        SettingsStore.setSmsStrangeNumberEnabled(activity, isChecked);
    }
}
