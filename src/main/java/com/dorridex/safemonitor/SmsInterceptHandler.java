/*
 * Handler tied to the SMS intercept settings activity. It keeps the activity reference and passes
 * every message straight to Handler's default handling.
 */
package com.dorridex.safemonitor;

import android.os.Handler;
import android.os.Message;

class SmsInterceptHandler extends Handler {
	
	final SMSInterceptSettingsActivity activity;
	
	SmsInterceptHandler(SMSInterceptSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
