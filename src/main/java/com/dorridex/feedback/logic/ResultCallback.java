/*
 * Receives the request result and always dismisses the activity's progress dialog. For the
 * complaint API it posts 0 to the handler when the code is "0", and 1 otherwise.
 */
package com.dorridex.feedback.logic;

class ResultCallback implements ResponseCallback{
	final AdviceActivity activity;
	
	ResultCallback(AdviceActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String api, String code, String msg, Object result) {
		if(activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		if("0".equals(code)) {
			if("do_report_complaint".equals(api)) {
				activity.handler.sendEmptyMessage(0);
			}
		} else if("do_report_complaint".equals(api)){
			activity.handler.sendEmptyMessage(1);
		}
	}
}
