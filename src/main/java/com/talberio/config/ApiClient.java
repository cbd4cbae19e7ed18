/*
 * Builds the request form, posts it, buffers the whole reply and parses it as a Response. Every
 * failure on the way turns into the same code -1 answer, so callers only check the Response.
 */
package com.talberio.config;

import com.talberio.util.JsonUtil;
import com.talberio.util.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends one backend call: a form POST to ApiConfig.serverUrl with header =
 * {"service","method","sessionId","sign"} and body = the arguments as JSON; the answer is
 * {"code","message","result"}. A call that cannot reach the server answers code -1.
 */
public class ApiClient {

	public Response call(String service, String method, String body) {
		try {
			Map<String, String> header = new LinkedHashMap<String, String>();
			header.put("service", service);
			header.put("method", method);
			// sessionId carries ApiConfig.packageName as is, and sign carries ApiConfig.signature.
			header.put("sessionId", ApiConfig.packageName);
			header.put("sign", ApiConfig.signature);
			// Both values are URL-encoded as UTF-8, so the quotes, braces and '&' in the JSON
			// cannot break the form fields.
			byte[] form = ("header=" + URLEncoder.encode(JsonUtil.toJson(header), "UTF-8") + "&body="
					+ URLEncoder.encode(body, "UTF-8")).getBytes("UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiConfig.serverUrl).openConnection();
			// The connect limit is 10 s and the read limit is 20 s. Going past either throws,
			// which ends in the catch below.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(20 * 1000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until -1 and decodes only at the end. Decoding each chunk on
			// its own could split a multi-byte UTF-8 character.
			for (int n; (n = in.read(buffer)) != -1;)
				text.write(buffer, 0, n);
			in.close();
			return JsonUtil.fromJson(text.toString("UTF-8"), Response.class);
		} catch (Exception e) {
			// Any exception raised above ends here, including a timeout or the IOException that
			// getInputStream throws for an HTTP error status.
			return new Response(-1, "无法连接服务器");
		}
	}
}
