/*
 * Holds the outer envelope of an encrypted reply. parse reads StatusCode at the top level,
 * resp_key and resp_msg under RespData, and isSigned and sign under Sign. HttpRequestTask rebuilds
 * text from the first three values and compares its signature with sign.
 */
package com.dorridex.feedback.logic;

import org.json.JSONObject;

public class EncryptedResponse {
	private String statusCode = "";
	private String respKey = "";
	private String respMsg = "";
	private String isSigned = "";
	private String sign = "";

	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * A missing top-level key yields an empty string without stopping parse.
	 */
	protected String getStringOrEmpty(JSONObject object, String key) {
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
			JSONObject json = new JSONObject(body);

			this.setStatusCode(getStringOrEmpty(json, "StatusCode"));

			// org.json throws here when RespData is absent, so the catch below skips the remaining
			// reads and those fields keep their empty-string defaults.
			JSONObject dataJson = json.getJSONObject("RespData");
			if (null != dataJson) {
				this.setRespKey(dataJson.getString("resp_key"));
				this.setRespMsg(dataJson.getString("resp_msg"));
			}

			JSONObject signJson = json.getJSONObject("Sign");
			if (null != signJson) {

				this.setIsSigned(signJson.getString("isSigned"));
				this.setSign(signJson.getString("sign"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public String getRespKey() {
		return respKey;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public void setRespKey(String respKey) {
		this.respKey = respKey;
	}

	public String getSign() {
		return sign;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setIsSigned(String isSigned) {
		this.isSigned = isSigned;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
