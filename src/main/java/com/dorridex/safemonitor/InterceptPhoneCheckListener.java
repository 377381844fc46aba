/*
 * When the phone records box becomes checked, the intercept activity loads phone records;
 * unchecking triggers nothing.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

class InterceptPhoneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final InterceptActivity activity;

    InterceptPhoneCheckListener(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.loadPhoneRecords();
        }
    }
}
