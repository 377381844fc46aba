/*
 * Runnable that makes one HTTP call and reports the outcome to a ResponseCallback. execute picks
 * GET, raw-body POST or form POST. The GET and raw-body paths pass params through buildQuery,
 * which for listed bizCodes replaces them with AES-encrypted data, an RSA-encrypted random key and
 * a signature. For those same codes, run URL-decodes the reply, checks its signature and decrypts
 * resp_msg. It then hands the text to the BaseResponse parser or passes it on raw. The app secret
 * is read through ComplaintConfig.getInstance(null), so the config must be initialised beforehand.
 */
package com.dorridex.feedback.logic;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import com.dorridex.feedback.crypto.CryptoHelper;
import com.dorridex.feedback.crypto.UrlDecoder;
import com.dorridex.feedback.crypto.UrlEncoder;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Http请求线程
 * 功能：
 * 1. 实现Get请求，GET请求参数会拼合在URL
 * 2. 实现Post请求，POST请求会自动将params的所有数据放在Request BODY中
 *
 */
public class HttpRequestTask implements Runnable {

	/**
	 * requestType selects the call in execute: 0 is GET, 1 is a raw-body POST with a query
	 * string, and 2 is a form POST. bizCode, randomKey and sign are filled while the query is
	 * built, so one task serves one request.
	 */
	private String url;
	/**
	 * Passed back unchanged in every onResult call so the caller can match replies to requests.
	 */
	private String requestId;
	private List<BasicNameValuePair> params;
	/**
	 * Sent only by doPostBody, and a null value sends a POST with no entity.
	 */
	private String body;
	private int requestType = 0; //默认是GET方式请求
	private ResponseCallback callback = null;
	private BaseResponse parser = null;
	/**
	 * Set inside encryptParams and checked again in run, so replies are only decrypted when a
	 * query was built with a listed code.
	 */
	private String bizCode = "";//加密的接口码
	/**
	 * Replaced with a new 16-character key on every buildQuery call.
	 */
	private String randomKey = "";//随机生成的AES密钥
	private String sign ="";
	
	public HttpRequestTask(int requestType, String requestId, String url,
			List<BasicNameValuePair> params, String body,
			ResponseCallback callback, BaseResponse parser) {
		// The shorter constructor leaves params and body null.
		this(requestType, requestId,  url, callback, parser);
		this.params = params;
		this.body = body;
	}

	public HttpRequestTask(int requestType, String requestId, String url,
			ResponseCallback callback, BaseResponse parser) {
		this.requestType = requestType;
		this.url = url;
		this.requestId = requestId;
		this.callback = callback;
		this.parser = parser;
	}
	
	// 需要加密传输的接口码
	private boolean isEncryptedCode( String code )
	{
		// Exact, case-sensitive match against eight codes, so null or an empty string gives false.
		if( "B104".equals(code)
		 || "B140".equals(code)
		 || "B141".equals(code)
		 || "B142".equals(code)
		 || "B143".equals(code)
		 || "B145".equals(code)
		 || "B147".equals(code)
		 || "B148".equals(code)
		)
		{	
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the body only on status 200. Other statuses and transport errors give null.
	 */
	private String doGet() {
		String result = null;
		String finalUrl = url + buildQuery();
		
		Log.v("tag", "request url : " + finalUrl);
		HttpGet httpget = new HttpGet(finalUrl);
		HttpResponse response = null;
		try {
			response = HttpClientHolder.getClient().execute(httpget);
			if (null != response
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				// EntityUtils falls back to ISO-8859-1 when the reply names no charset. Turning
				// those chars back into bytes and decoding them as UTF-8 recovers multi-byte text.
				result = new String(result.getBytes("iso-8859-1"), "UTF-8");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	private String doPost() {
		String result = null;

		Log.v("tag", "request url : " + this.url);
		HttpPost httpost = new HttpPost(this.url);
		HttpResponse response = null;

		try {
			httpost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			
			response = HttpClientHolder.getClient().execute(httpost);
			if (null != response
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				result = new String(result.getBytes("iso-8859-1"), "UTF-8");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 直接把整个请求数据POST给服务器
	 */
	private String doPostBody() throws UnsupportedEncodingException {
		String result = null;

		// The query is built before sending, so bizCode and randomKey are already set when run
		// inspects the reply.
		String finalUrl = url + buildQuery();
		
		HttpPost httpost = new HttpPost(finalUrl);
		HttpResponse response = null;

		Log.v("tag", "http request url : " + finalUrl);
		if (body != null) {
			Log.v( "tag", "http post enc : " + body );
			httpost.setEntity(new StringEntity(body,"UTF-8"));
		}
		
		try {
			response = HttpClientHolder.getClient().execute(httpost);
			if (null != response
					&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// Unlike the other two paths, the text is not re-decoded as UTF-8 before run
				// handles it.
				result = EntityUtils.toString(response.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private String buildQuery() {
		// With null or empty params the key is still generated, but "" is returned and bizCode is
		// left unchanged.
		randomKey = CryptoHelper.randomString(16);
		String result = "";
		try {
			if (params != null && params.size() > 0) {
				List<BasicNameValuePair> enparams =encryptParams( randomKey, params);
				result += "?"
						+ URLEncodedUtils.format(enparams, "UTF-8");//Amdroid自带的方法会对中文编码
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * Any other requestType returns null, which run reports as a failed request.
	 */
	public Object execute() {
		try {
			if (requestType == 0) {
				return doGet();
			} else if( requestType == 2) {
				return doPost();
			}else if ( requestType == 1) {
				return doPostBody();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}
	/**
	 * 加密请求参数
	 * @param randomKey	随机生成的AES加密密钥
	 * @param params 请求原参数
	 */
	public List<BasicNameValuePair> encryptParams(String randomKey,List<BasicNameValuePair> params)
	{
		List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
		StringBuilder sb = new StringBuilder();
		String appId="";
		// bizCode and appId are sent in clear, and every other pair goes into the encrypted text.
		// A bizCode that is not listed, or none at all, returns the original params unchanged,
		// wherever it sits in the list.
		for (BasicNameValuePair kvp : params) {
			if( kvp.getName().equals("bizCode"))
			{
				bizCode = kvp.getValue();
				if(!isEncryptedCode(bizCode))
					return params;
			}
			else if(kvp.getName().equals("appId"))
			{
				appId = kvp.getValue();
			}
			else
			{
				String name = kvp.getName();
				String value = kvp.getValue();
				// Pairs are joined in list order without encoding. For example, [bizCode=B140,
				// appId=7, a=1, b=2] gives a=1&b=2 once the trailing & is cut.
				sb.append(name).append("=").append(value).append("&");
			}		
		}
		// Catches a list with no bizCode pair, where the field keeps its earlier value.
		if(!isEncryptedCode(bizCode))
			return params;
		//去最后面一个&
		String str = sb.length() > 0 ? sb.substring(0, sb.length()-1) : "";
	
		try {
			//AES加密
			String crypteData = CryptoHelper.encryptAesBase64(str, randomKey);
			Log.i("tag", "参数密文：" + crypteData);
			//RSA加密
			String encryptAesKey = CryptoHelper.encryptRsaBase64(randomKey,ComplaintConfig.getInstance(null).getAppSecret());		
			Log.i("tag", "随机秘钥加密：" + encryptAesKey);
			//数字签名
			sign = CryptoHelper.signUrlEncoded("appId=" + appId + "&req_key=" + encryptAesKey + "&req_msg=" +crypteData
			,ComplaintConfig.getInstance(null).getAppSecret());
			Log.i("tag", "签名：" + sign);
			
			result.add(new BasicNameValuePair("bizCode",bizCode));
			result.add(new BasicNameValuePair("appId",appId ));
			// These values are URL-encoded here and again by URLEncodedUtils.format in buildQuery,
			// so they are sent double-encoded.
			result.add(new BasicNameValuePair("req_msg",UrlEncoder.urlEncode(crypteData, "UTF-8") ));
			result.add(new BasicNameValuePair("req_key",UrlEncoder.urlEncode(encryptAesKey, "UTF-8") ));
			result.add(new BasicNameValuePair("sign",UrlEncoder.urlEncode(sign, "UTF-8") ));
		} catch (Exception e) {
			// On failure the partly filled list is returned, so the query may lack some of the
			// five pairs.
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public void run() {
		Object result = execute();
        Log.v("tag", "response result : " + result);
		if (this.callback != null) {
			// A body that is the literal text null also counts as a failure.
			if (result != null&&!result.toString().equals("null")) {
				//解密
				if(isEncryptedCode(bizCode))
				{
					try{
						//URL解码
						String encodeData = UrlDecoder.urlDecode(result.toString(), "UTF-8");
	    				Log.v("tag", encodeData);
	    				//JSON信息解析
	    				EncryptedResponse resp = new EncryptedResponse();
	    				resp.parse(encodeData);
	    				
	    				//源串
	    				String signString="{\"StatusCode\":\""+resp.getStatusCode()
	    					+"\",\"resp_key\":\""+resp.getRespKey()
	    					+"\",\"resp_msg\":\""+resp.getRespMsg() + "\"}";
	    				Log.i("tag", "源串："+ signString); 
	    				
	    				//加签验签
	    				String signA = CryptoHelper.signUrlEncoded(signString, ComplaintConfig.getInstance(null).getAppSecret());
	    				Log.i("tag", "签名signA："+ signA); 
	    				// A mismatch reports -100101 with no result, and decryption and parsing
	    				// are skipped.
	    				if( !resp.getSign().equals(signA))
	    				{
	    					Log.v("tag", "签名不一致");
	    					callback.onResult( this.requestId, "-100101", "签名不一致",  null);
	    					return;
	    				}
	    				
	    					// resp_key is URL-encoded before RSA decryption, and the recovered
	    					// bytes are the AES key for resp_msg.
	    					byte[] resp_key = CryptoHelper.decryptRsaBase64(UrlEncoder.urlEncode( resp.getRespKey(), "UTF-8"), ComplaintConfig.getInstance(null).getAppSecret());
	    					byte[] resp_msg = CryptoHelper.decryptAesBase64(resp.getRespMsg(), resp_key);
	    					
	    					// Decoded with the platform default charset, which is UTF-8 on
	    					// Android.
	    					result = new String(resp_msg);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						Log.v("tag", "解密返回结果异常");
						// Any failure in decoding, parsing or decryption ends with -1 and no
						// result.
						callback.onResult( this.requestId, "-1", "解密返回结果异常",  null);
						return;
					}
				}
				
				if (parser != null) {
					Log.v("tag", "解析返回结果");
					// The callback gets the parser's own errorCode and errorInfo along with the
					// parser. Without a parser it gets the text with null codes.
					parser.parse(result.toString());
					this.callback.onResult( this.requestId, this.parser.getErrorCode(), this.parser.getErrorInfo(),  parser);
				} else {
					this.callback.onResult( this.requestId, null, null, result);
				}
			} else {
				// Covers non-200 statuses, network errors and an unknown requestType.
				this.callback.onResult( this.requestId, "-1", "网路请求失败...", null);
			}
		}
	}
	
}
