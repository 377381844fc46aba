/*
 * Feedback screen: the user types a comment and a phone number. The click handler checks both
 * fields and network availability, then shows a non-cancelable progress dialog and hands the
 * report to RequestManager. The request carries fixed system parameters plus app and device
 * details serialised as a JSON object string. The reply arrives through ResultCallback, which
 * dismisses progressDialog and posts a code to the handler field. FeedbackHandler then shows the
 * outcome and closes the screen on success. Both helpers read these package-visible fields
 * directly.
 */
package com.dorridex.feedback.logic;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dorridex.safemonitor.BaseActivity;
import com.dorridex.safemonitor.R;
import com.dorridex.safemonitor.settings.InterceptHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONStringer;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {

	private EditText contentInput;
	private EditText contactInput;
	private Button sendButton;
	/**
	 * Created when the activity is constructed, so it binds to the looper of the thread that
	 * builds the activity.
	 */
	Handler handler = new FeedbackHandler(this);
	
	ProgressDialog progressDialog;
	
	private void sendFeedback(String content, String contact) {
		List<BasicNameValuePair> systemParams = new ArrayList<BasicNameValuePair>();
		systemParams.add(new BasicNameValuePair("platform", "android"));
		systemParams.add(new BasicNameValuePair("bizCode", "B160"));
		systemParams.add(new BasicNameValuePair("appId", ComplaintConfig.getInstance(this).getAppId()));
		systemParams.add(new BasicNameValuePair("channelId", ComplaintConfig.getInstance(this).getChannelId()));
		// The contact number travels as the account system parameter, not among the business
		// fields.
		systemParams.add(new BasicNameValuePair("account", contact));
		
		Map<String, String> bizParams = new HashMap<String, String>();
		bizParams.put("gameName", ComplaintConfig.getInstance(this).getAppName());
		bizParams.put("complaintContent", content);
		bizParams.put("complaintType", "1");
		bizParams.put("brand", Build.BRAND);
		bizParams.put("model", Build.MODEL);
		bizParams.put("os", "android");
		bizParams.put("osVersion", Build.VERSION.RELEASE);
		
		// The api name passed here must match the one ResultCallback checks; otherwise no message
		// reaches the handler.
		RequestManager.getInstance().request(new ResultCallback(this), 1, "do_report_complaint", systemParams, toJson(bizParams), new SimpleResponse());
		
	}
	
	/**
	 * Returns an empty string rather than "{}" for a null or empty map. Keys follow HashMap
	 * iteration order, so their order in the JSON is not fixed.
	 */
	public String toJson(Map<String, String> bizParams) {
		if(bizParams == null || bizParams.isEmpty()) return "";
		Set<Entry<String, String>> entrys = bizParams.entrySet();
		Iterator<Entry<String, String>> iterator = entrys.iterator();
		JSONStringer jsonStringer = new JSONStringer();
		try {
			jsonStringer.object();
			for(;iterator.hasNext();) {
				Entry<String, String> entry = iterator.next();
				jsonStringer.key(entry.getKey()).value(entry.getValue());
			}
			jsonStringer.endObject();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStringer.toString();
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_advice);
		initTitleBar();
		setTitleText("意见反馈");
		findViewById(R.id.left_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.left_btn).setOnClickListener(this);
		
		contentInput = (EditText)findViewById(R.id.contant);
		contactInput = (EditText)findViewById(R.id.contactway);
		sendButton = (Button)findViewById(R.id.send_feedback);
		sendButton.setOnClickListener(this);	
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在发送");
		progressDialog.setCancelable(false);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.send_feedback:
			String content = contentInput.getText().toString().trim();
			String tel = contactInput.getText().toString();
			if(TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请填写您的宝贵意见!", 1000).show();
			} else if(!InterceptHelper.isValidPhoneNumber(tel)) {
				Toast.makeText(this, "请填写您的联系方式!", 1000).show();
			}else {
				if(InterceptHelper.isNetworkAvailable(this)) {
					// The dialog cannot be cancelled, so it stays up until ResultCallback
					// dismisses it.
					progressDialog.show();
					// Both fields are read again here without trimming, so leading and trailing
					// whitespace in the comment reaches the request, even though the empty check
					// used the trimmed text.
					sendFeedback(contentInput.getText().toString(), contactInput.getText().toString());
				} else {
					Toast.makeText(this, "暂时没有网络,请检查您的网络!", 1000).show();
				}
			}
			break;
		}
	}
	
}
