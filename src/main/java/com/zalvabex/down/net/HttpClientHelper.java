/*
 * Runs blocking HTTP requests with the Apache client: a form-encoded POST and a plain GET. Each
 * call builds a fresh DefaultHttpClient, returns the response body as a string and logs the URL,
 * parameters, status and body through AppLogger. Network and parsing exceptions go to the caller.
 */
package com.zalvabex.down.net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {
	private static HttpClientHelper instance = null;
	private HttpClientHelper() {}
	
	/**
	 * Lazily created shared instance; the helper keeps no state, so each request stands on its
	 * own.
	 */
	public static HttpClientHelper getInstance() {
		if (instance == null) instance = new HttpClientHelper();
		return instance;
	}
	
	/**
	 * key and value are parallel arrays: value needs at least as many entries as key, and a null
	 * key sends an empty form body.
	 */
	public String post(String url, String[] key, String[] value) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		
		HttpParams params = new BasicHttpParams();
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		log("i", "url  -> " + url);
		if (key != null) {
			for (int i = 0; i < key.length; i ++) {
				list.add(new BasicNameValuePair(key[i], value[i]));
				log("i", key[i] + "  -> " + value[i]);
			}
		}
		// Parameters are URL-encoded as UTF-8 in the request body.
		httpPost.setEntity(new UrlEncodedFormEntity(list,HTTP.UTF_8));
		httpPost.setParams(params);
		
		HttpResponse response = httpClient.execute(httpPost);
		String result = null;
		// The status code is only logged, not checked, so error responses return their body just
		// like successes.
		if (response != null) {
			log("i", "服务器返回状态  -> " + response.getStatusLine().getStatusCode());
			result = EntityUtils.toString(response.getEntity());
			log("i", "服务器返回的内容  -> " + result);
		}
		
		return result;
	}
	
	/**
	 * Sends no parameters or headers of its own; any query must already be part of the URL.
	 */
	public String get(String url) throws Exception {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		
		HttpResponse response = httpClient.execute(httpGet);
		
		String result = null;
		if (response != null) {
			log("i", "服务器返回状态  -> " + response.getStatusLine().getStatusCode());
			result = EntityUtils.toString(response.getEntity());
			log("i", "服务器返回的内容  -> " + result);
		}
		
		return result;
	}
	
	private static void log(String level, String msg){
		AppLogger.logMessage(msg);
	}
	
	private static void logError(Throwable throwable){
		AppLogger.logError(throwable);
	}
}
