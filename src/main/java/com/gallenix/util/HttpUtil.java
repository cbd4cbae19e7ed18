/*
 * Sends HTTP requests through HttpURLConnection. open sets 15-second timeouts, and read accepts
 * only status 200 and decodes the body as UTF-8. httpGet and httpPost throw on failure, while
 * downloadImage and uploadImage return null instead. The static helpers hash text with MD5, format
 * dates and numbers, and find the device's IPv4 address.
 */
package com.gallenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * HTTP GET, form POST, multipart upload and image download through HttpURLConnection, and small
 * text helpers (MD5, dates, numbers).
 */
public class HttpUtil {
	/**
	 * This value is in milliseconds. open uses it for both the connect timeout and the read
	 * timeout.
	 */
	static final int TIMEOUT = 15000;

	public String httpGet(String url) throws Exception {
		return read(open(url));
	}

	public String httpPost(String url, List<Parameter> params) throws Exception {
		// Joins name=value pairs with '&' and URL-encodes both sides as UTF-8. Name "q" with value
		// "a b&c" becomes "q=a+b%26c". A null name or value makes URLEncoder throw.
		StringBuilder form = new StringBuilder();
		for (Parameter p : params) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=').append(URLEncoder.encode(p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = open(url);
		// setDoOutput turns the request into a POST with a body. The body is written and closed
		// before read asks for the response code.
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(conn);
	}

	/** The image at url, or null when it cannot be had. */
	public Bitmap downloadImage(String url) {
		try {
			HttpURLConnection conn = open(url);
			if (conn.getResponseCode() != 200)
				return null;
			InputStream in = conn.getInputStream();
			// decodeStream returns null when the body is not an image, so the caller gets null in
			// that case too.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** Posts the bitmap as a PNG file part named field, with params as form parts; the answer text, or null. */
	public static String uploadImage(Bitmap bitmap, String field, String fileName, String url, Map<String, String> params) {
		try {
			// The boundary must not appear in any part. Four dashes and the current millisecond
			// count give a new boundary for each call.
			String boundary = "----" + System.currentTimeMillis();
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			OutputStream out = conn.getOutputStream();
			// Text fields go first, one part each. A null map sends only the image part.
			if (params != null)
				for (Map.Entry<String, String> e : params.entrySet())
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: image/png\r\n\r\n").getBytes("UTF-8"));
			// The PNG bytes go straight into the request stream. PNG is lossless, so the quality
			// of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The boundary with two trailing dashes closes the multipart body.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return null;
		}
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	static String read(HttpURLConnection conn) throws IOException {
		try {
			int code = conn.getResponseCode();
			// Any status other than 200 becomes an IOException that carries the code and the URL.
			if (code != 200)
				throw new IOException("HTTP " + code + " " + conn.getURL());
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) > 0;)
				buf.write(b, 0, n);
			in.close();
			return buf.toString("UTF-8");
		} finally {
			// disconnect runs both after a success and after the status check throws.
			conn.disconnect();
		}
	}

	/** Upper-case hex MD5 of the UTF-8 text. */
	public static String getMD5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			// b & 0xff turns the signed byte into 0 to 255, so -1 prints as "FF". The 16 digest
			// bytes give 32 hex digits.
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				sb.append(String.format("%02X", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			// This is also reached when text is null, because getBytes then throws inside the try.
			return null;
		}
	}

	public static String formatDate(Date date, String pattern) {
		// Each call builds its own SimpleDateFormat, so no format object is shared between
		// threads. A null date gives "".
		return date == null ? "" : new SimpleDateFormat(pattern).format(date);
	}

	/** The value rounded half up to the given number of decimals, e.g. (3.85, 1) gives "3.9". */
	public static String doubleToString(double value, int digits) {
		// String.valueOf builds the BigDecimal from the double's shortest decimal text, whereas
		// new BigDecimal(3.85) would hold 3.8499… and round down. HALF_UP rounds ties away from
		// zero, so (-2.5, 0) gives "-3". toPlainString never uses exponent form.
		return new BigDecimal(String.valueOf(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** This device's first non-loopback IPv4 address, or "" when it has none. */
	public static String getLocAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (!a.isLoopbackAddress() && a.getAddress().length == 4)
						return a.getHostAddress();
		} catch (Exception e) {
		}
		// Any exception, such as a device that lists no interfaces, also ends here.
		return "";
	}
}
