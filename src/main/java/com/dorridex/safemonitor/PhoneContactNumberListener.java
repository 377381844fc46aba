/*
 * Holds the settings screen it was made for and, on each toggle, updates that screen's label
 * before it stores the choice, so the label and the stored setting end up matching.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

import com.dorridex.safemonitor.settings.SettingsStore;

/**
 * Keeps the contact-number label in step with the switch and saves it through the phone-contact
 * setting.
 */
class PhoneContactNumberListener implements
		CompoundButton.OnCheckedChangeListener {

	final PhoneInterceptSettingsActivity activity;

	PhoneContactNumberListener(PhoneInterceptSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.contactNumberType.setText("拦截");
		} else {
			activity.contactNumberType.setText("放行");
		}
		// Read back by shouldIntercept when it decides whether a ringing call from a contact is
		// blocked, unless blacklist mode is on.
		SettingsStore.setPhoneContactEnabled(activity, isChecked);
	}

}
