/*
 * Hands each call straight to the executor as a new task, so request returns at once and the
 * outcome reaches the caller only through the callback and parser it was given.
 */
package com.dorridex.feedback.logic;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * Sends requests to the complaint server, each as an HttpRequestTask on TaskExecutor. The server
 * address is the system property complaint.server.url.
 */
public class RequestManager {
	private static RequestManager instance = null;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void request(ResponseCallback callback, int requestType, String requestId,
			List<BasicNameValuePair> params, String body, BaseResponse parser) {
		// The property is read again on every call, so a test can point requests at its own server
		// before sending; when it is unset, the local default is used.
		String url = System.getProperty("complaint.server.url", "http://127.0.0.1:8086/complaint");
		TaskExecutor.execute(new HttpRequestTask(requestType, requestId, url, params, body, callback, parser));
	}
}
