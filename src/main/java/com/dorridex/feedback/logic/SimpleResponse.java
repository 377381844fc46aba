/*
 * Parser for replies that carry only errorCode and errorInfo.
 */
package com.dorridex.feedback.logic;

import org.json.JSONObject;

public class SimpleResponse extends BaseResponse {

	@Override
	protected void parseBody(JSONObject json) {
		//no-body
	}

}
