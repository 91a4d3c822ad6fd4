/*
 * Sends one HTTP request through send, either synchronously for WeiboClient or on a new thread via
 * request, which reports the outcome to a RequestListener. send writes the parameters as a
 * URL-encoded form, or as multipart when a pic key is present, streaming that file's bytes. Status
 * 400 and above, and any IOException, become a WeiboException.
 */
package com.elridex.zhaoyaojing.weibo;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 微博异步请求：在新线程上发送，结果交给RequestListener
 */
public class WeiboRequest {
	
	public WeiboRequest(WeiboClient client) {
	}
	
	public void request(Context context, final String url, final FormParams params, final String httpMethod,
			final RequestListener listener) {
		// Each call gets its own thread, so calls do not wait on each other and finish in any
		// order.
		new Thread() {
			@Override
			public void run() {
				String response;
				try {
					response = send(url, httpMethod, params);
				} catch (WeiboException e) {
					listener.onWeiboError(e);
					return;
				}
				listener.onSubmitSuccess(response);
			}
		}.start();
	}
	
	// "pic"的值是本地图片路径，有图片时以multipart/form-data发送
	static String send(String url, String httpMethod, FormParams params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(httpMethod);
			// Null params means no request body is written.
			if (params != null) {
				conn.setDoOutput(true);
				// A boundary taken from the current time gives each request a fresh separator.
				String boundary = "zyj" + System.currentTimeMillis();
				boolean multipart = params.values.containsKey("pic");
				conn.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
						: "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> e : params.values.entrySet()) {
					if (!multipart) {
						// Only values are encoded and keys are sent as they are, e.g. {status=a b}
						// gives status=a+b.
						form.append(form.length() > 0 ? "&" : "").append(e.getKey()).append('=')
								.append(URLEncoder.encode(e.getValue(), "UTF-8"));
						continue;
					}
					// Each part opens with two dashes and the boundary, followed by a disposition
					// naming the field.
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"";
					if (e.getKey().equals("pic")) {
						// Only the file's base name is sent as filename; its raw bytes follow the
						// blank line.
						out.write((head + "; filename=\"" + new File(e.getValue()).getName()
								+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
						InputStream pic = new FileInputStream(e.getValue());
						copy(pic, out);
						pic.close();
						out.write("\r\n".getBytes("UTF-8"));
					} else {
						out.write((head + "\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
					}
				}
				// A multipart body ends with the boundary followed by two dashes, while a
				// URL-encoded form is written in one piece here.
				out.write((multipart ? "--" + boundary + "--\r\n" : form.toString()).getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			// An error status is thrown before the body is read, with header field 0 as the
			// message.
			if (code >= 400) {
				throw new WeiboException(conn.getHeaderField(0), code);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(conn.getInputStream(), body);
			return body.toString("UTF-8");
		} catch (IOException e) {
			// I/O failures, including a pic file that cannot be opened, become status -1.
			throw new WeiboException(String.valueOf(e), -1);
		}
	}
	
	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		for (int read; (read = in.read(buffer)) != -1;)
			out.write(buffer, 0, read);
	}
}
