/*
 * Creates the client on the first getClient call and returns that same instance ever after; the
 * method is synchronized so two threads calling at once cannot each build one.
 */
package com.dorridex.feedback.logic;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * The one HTTP client that every HttpRequestTask uses; its connection pool serves the
 * TaskExecutor's threads at once.
 */
public class HttpClientHolder {
	private static HttpClient client = null;

	public static synchronized HttpClient getClient() {
		if (client == null) {
			client = new DefaultHttpClient(new PoolingClientConnectionManager());
		}
		return client;
	}
}
