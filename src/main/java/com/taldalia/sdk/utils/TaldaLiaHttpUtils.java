/*
 * httpGet and httpPost both build the parameter string with encodeParams and hand it to request.
 * request opens one HttpURLConnection per call, writes a form body for POST and reads the whole
 * reply as UTF-8. Any non-2xx status or exception becomes "", so callers cannot tell an empty
 * reply from a failure.
 */
package com.taldalia.sdk.utils;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Synchronous HTTP calls with form-encoded UTF-8 parameters. Each returns the response body, or ""
 * when the request fails; never call them on the main thread.
 */
public class TaldaLiaHttpUtils {

	/**
	 * Milliseconds, used both as the connect timeout and as the read timeout.
	 */
	private static final int TIMEOUT = 15000;

	public static String httpGet(String url, Map<String, String> params) {
		String query = encodeParams(params);
		// The parameters are joined with & when the URL already has a query. Example: url "a?x=1"
		// with params {y=2} gives "a?x=1&y=2".
		String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
		return request(fullUrl, "GET", null);
	}

	public static String httpPost(String url, Map<String, String> params) {
		// A null map still sends a POST, with an empty body.
		return request(url, "POST", encodeParams(params));
	}

	private static String encodeParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				// A null value is sent as "key=" rather than dropped; pairs follow the map's
				// iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private static String request(String url, String method, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes(StandardCharsets.UTF_8));
				out.close();
			}
			int code = conn.getResponseCode();
			// A status outside 200-299 returns "" without reading the error body.
			if (code < 200 || code >= 300) {
				TaldaLiaLog.e("TaldaLiaHttpUtils " + method + " " + url + " answered " + code);
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int len;
			while ((len = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, len);
			}
			in.close();
			return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			TaldaLiaLog.e("TaldaLiaHttpUtils " + method + " " + url + " failed: " + e);
			return "";
		} finally {
			if (conn != null) {
				// Disconnecting in finally releases the connection on every path, including the
				// early returns.
				conn.disconnect();
			}
		}
	}
}
