/*
 * Receives each outcome, called on whichever thread runs the task.
 */
package com.dorridex.feedback.logic;

/**
 * 请求事件回调接口
 *
 */
public interface ResponseCallback {
	void onResult( String requestId, String errorCode, String errorInfo, Object result );
}
