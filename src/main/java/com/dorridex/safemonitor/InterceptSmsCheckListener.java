/*
 * Loads SMS records into the intercept activity when its SMS box becomes checked; unchecking
 * triggers nothing.
 */
package com.dorridex.safemonitor;

import android.widget.CompoundButton;

class InterceptSmsCheckListener implements CompoundButton.OnCheckedChangeListener{
    final InterceptActivity activity;

    InterceptSmsCheckListener(InterceptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.loadSmsRecords();
        }
    }
}
