/*
 * Turns codes posted by ResultCallback into toasts. Code 0 reports success and closes
 * AdviceActivity; code 1 reports failure and leaves the form open; other codes are ignored.
 */
package com.dorridex.feedback.logic;

import android.os.Handler;
import android.widget.Toast;

class FeedbackHandler extends Handler {
	final AdviceActivity activity;
	
	FeedbackHandler(AdviceActivity activity) {
		super();
		this.activity = activity;
	}
	
	
	@Override
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		if(msg.what == 0) {
			Toast.makeText(activity, "反馈成功", 1000).show();
			activity.finish();
		} else if(msg.what == 1) {
			Toast.makeText(activity, "反馈失败", 1000).show();
		}
	};
}
