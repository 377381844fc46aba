/*
 * Template for JSON replies: parse reads errorCode and errorInfo from the top level, then passes
 * the same object to the subclass's parseBody. A missing key becomes an empty string, while text
 * that is not JSON leaves both fields null.
 */
package com.dorridex.feedback.logic;

import org.json.JSONObject;

public abstract class BaseResponse {
	private String errorCode = null; //错误码
	private String errorInfo = null; //错误信息
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public String getErrorInfo() {
		return errorInfo;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	protected String getStringOrEmpty(JSONObject object, String key)
	{
		String result = "";
		
		try {
			result = object.getString(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	
	public void parse(String body) {
		try {
			JSONObject json = new JSONObject( body );
			
			this.setErrorCode( this.getStringOrEmpty( json, "errorCode") );
			this.setErrorInfo( this.getStringOrEmpty( json,"errorInfo") );
			
			// Reached even when both keys are missing, because getStringOrEmpty swallows its own
			// errors.
			this.parseBody( json );
		} catch( Exception ex ) {
			ex.printStackTrace();
		}
	}

	protected abstract void parseBody(JSONObject json);
	
}
