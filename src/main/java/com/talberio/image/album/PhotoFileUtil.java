/*
 * Saves a bitmap as a JPEG file under external storage. Also posts a bitmap as a one-part
 * multipart form to ApiConfig.serverUrl and returns the path from the server's pipe-separated
 * answer. Both compress at JPEG quality 90.
 */
package com.talberio.image.album;

import android.graphics.Bitmap;
import android.os.Environment;

import com.talberio.config.ApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Photo files: a camera photo kept as <external storage>/iwifi/photo/<name>.jpg, and a photo
 * uploaded to the server (multipart part "upFile" to ApiConfig's server URL, answered
 * "0|<path>|").
 */
public class PhotoFileUtil {

	public static void saveBitmap(Bitmap bitmap, String name) {
		// mkdirs creates any missing folders; the file is the given name plus ".jpg", and an
		// existing file of that name is overwritten.
		File dir = new File(Environment.getExternalStorageDirectory(), "iwifi/photo");
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".jpg"));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
		}
	}

	/** The path the server keeps the photo at, or null when it could not be sent. */
	public static String upload(Bitmap bitmap) {
		if (bitmap == null)
			return null;
		try {
			ByteArrayOutputStream jpg = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpg);
			// The boundary includes the current time in milliseconds, so it differs from one
			// upload to the next.
			String b = "----photo" + System.currentTimeMillis();
			HttpURLConnection conn = (HttpURLConnection) new URL(ApiConfig.serverUrl).openConnection();
			// Asking for output makes HttpURLConnection send the body as a POST.
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + b);
			OutputStream out = conn.getOutputStream();
			out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"upFile\"; filename=\"photo.jpg\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			out.write(jpg.toByteArray());
			// The closing boundary ends with an extra "--", which marks the end of the multipart
			// body.
			out.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			// The "\A" delimiter makes next() return the whole answer as one string.
			String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			// Example: "0|/upload/a.jpg|" splits into "0" and "/upload/a.jpg", so index 1 is
			// returned. An answer without "|" throws here and the method returns null.
			return answer.split("\\|")[1];
		} catch (Exception e) {
			return null;
		}
	}
}
