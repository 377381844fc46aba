/*
 * Reacts to the SMS contact number box. It sets the label to 拦截 when checked or 放行 when not, then
 * stores the new state with SettingsStore.setSmsContactEnabled, matching the pairing
 * SMSInterceptSettingsActivity uses at start.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

import com.dorridex.safemonitor.settings.SettingsStore;

class SmsContactNumberListener implements CompoundButton.OnCheckedChangeListener {
    final SMSInterceptSettingsActivity activity;

    SmsContactNumberListener(SMSInterceptSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.contactNumberType.setText("拦截");
        } else {
            activity.contactNumberType.setText("放行");
        }
        SettingsStore.setSmsContactEnabled(activity, isChecked);
    }
}
