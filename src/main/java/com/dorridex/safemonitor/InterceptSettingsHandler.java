/*
 * Handler for the intercept settings screen. It only passes each message to the base Handler, so
 * it acts on none of them.
 */
package com.dorridex.safemonitor;

import android.os.Handler;
import android.os.Message;

class InterceptSettingsHandler extends Handler {
    final InterceptSettingsActivity activity;

    InterceptSettingsHandler(InterceptSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
