/*
 * Reacts to the intercept toggle on the phone settings screen. It switches the activity's
 * strange-number label between two texts to match the new state, then saves that state through
 * SettingsStore.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

import com.dorridex.safemonitor.settings.SettingsStore;

class CallInterceptToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	
	final PhoneInterceptSettingsActivity activity;
	
	CallInterceptToggleListener(PhoneInterceptSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.strangeNumberType.setText("拦截");
		} else {
			activity.strangeNumberType.setText("放行");
		}

		SettingsStore.setPhoneStrangeNumberEnabled(
				activity, isChecked);
	}

}
