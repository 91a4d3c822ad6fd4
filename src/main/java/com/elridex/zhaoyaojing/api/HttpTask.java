/*
 * AsyncTask that makes one request in the background and hands the UTF-8 body to the callback on
 * the main thread. Its arguments are positional: the method, then the action appended to
 * FairyApi.baseUrl, then a map of string parameters.
 */
package com.elridex.zhaoyaojing.api;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步请求服务器：execute(HttpMethod, action, Map params)
 */
public class HttpTask extends AsyncTask<Object, Void, String> {

	private final ResponseCallback callback;

	public HttpTask(ResponseCallback callback) {
		this.callback = callback;
	}

	/**
	 * GET sends the params in the query string, POST as a form body; any failure or HTTP error
	 * gives null.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected String doInBackground(Object... args) {
		try {
			StringBuilder query = new StringBuilder();
			// args[2] must be a map of strings; a null value goes out as the text null through
			// String.valueOf.
			for (Map.Entry<String, String> param : ((Map<String, String>) args[2]).entrySet()) {
				if (query.length() > 0)
					query.append('&');
				// Keys and values are form-encoded, e.g. {cid=a b} becomes cid=a+b.
				query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			String url = FairyApi.baseUrl + args[1];
			boolean post = args[0] == HttpMethod.POST;
			// GET appends the query after a question mark, even when it is empty, which leaves a
			// bare trailing question mark.
			HttpURLConnection connection = (HttpURLConnection) new URL(post ? url : url + "?" + query).openConnection();
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream output = connection.getOutputStream();
				output.write(query.toString().getBytes("UTF-8"));
				output.close();
			}
			// Status 400 and above returns null before any body is read, so the callback sees the
			// same null as for a network failure.
			if (connection.getResponseCode() >= 400)
				return null;
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int read; (read = input.read(buffer)) != -1;)
				body.write(buffer, 0, read);
			input.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the main thread after doInBackground, so the callback may touch views.
		callback.onResponse(result);
	}
}
