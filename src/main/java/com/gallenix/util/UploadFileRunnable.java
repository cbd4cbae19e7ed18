/*
 * Performs the same multipart upload as a plain Runnable that blocks whichever thread runs it,
 * reporting back through callbacks instead of a return value. Progress values and the final result
 * are posted to ThreadPoolUtils.handler, which runs publishProgress and the abstract finished on
 * that handler's thread. Subclasses supply finished and may override publishProgress, which does
 * nothing here. finished receives the parsed reply, or null after any exception.
 */
package com.gallenix.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public abstract class UploadFileRunnable implements Runnable {
	String url;
	String filePath;
	int type;
	Bitmap mBitmap;

	public UploadFileRunnable(String url, String FilePath) {
		super();
		this.url = url;
		this.filePath = FilePath;
	}

	/**
	 * Forces type 2, so the given bitmap is JPEG-compressed instead of the file being streamed;
	 * filePath still supplies the filename in the part header, and is decoded only if bitmap is
	 * null.
	 */
	public UploadFileRunnable(String url, String FilePath, Bitmap bitmap) {
		super();
		this.url = url;
		this.filePath = FilePath;
		this.type = 2;
		this.mBitmap = bitmap;
	}

	public UploadFileRunnable(String url, String FilePath, int type) {
		super();
		this.url = url;
		this.filePath = FilePath;
		this.type = type;
	}

	protected Argument[] arguments;

	/**
	 * Replaces any earlier arguments; they become query parameters only if set before run.
	 */
	public void addArguments(Argument... arguments) {
		this.arguments = arguments;
	}

	@SuppressLint("NewApi")
	private IamsResponseObj uploadFile() {
		IamsResponseObj obj = null;
		String uploadUrl = url;
		String paramsUrl = "?";
		if (arguments != null) {
			for (Argument arg : arguments) {
				try {
					paramsUrl += arg.getName() + "="
							+ URLEncoder.encode(arg.getValue().toString(), "UTF-8")
							+ "&";
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			uploadUrl += paramsUrl;
		}
		String end = "\r\n";

		String twoHyphens = "--";
		String boundary = "******";
		String srcPath = filePath;
		try {
			URL mUrl = new URL(uploadUrl);
			HttpURLConnection httpURLConnection = (HttpURLConnection) mUrl
					.openConnection();
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			DataOutputStream dos = new DataOutputStream(
					httpURLConnection.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + end);
			dos.writeBytes("Content-Disposition: form-data; "
					+ "name=\"file\"; filename=\""
					+ URLEncoder.encode(
							srcPath.substring(srcPath.lastIndexOf("/") + 1),
							"UTF-8") + "\"" + end);
			dos.writeBytes(end);

			if (type != 2) {
				FileInputStream fis = new FileInputStream(srcPath);

				long fileSize = fis.getChannel().size();
				long uploadsize = 0;
				byte[] buffer = new byte[8192]; // 8k
				int count = 0;
				while ((count = fis.read(buffer)) != -1) {
					dos.write(buffer, 0, count);
					uploadsize += count;
					if (uploadsize % 81920 == 0) {
						// Same 0-to-10 scale as the task version, one value per 81920 bytes sent;
						// it is final so the posted Runnable can capture it.
						final long progress = 10 * uploadsize / fileSize;
						ThreadPoolUtils.handler.post(new Runnable() {
							
							@Override
							public void run() {
								publishProgress(progress);
							}
						});

					}
				}
				fis.close();
			} else {
				Bitmap bitmap = mBitmap;
				// Falls back to decoding filePath when no bitmap was passed in, as with the
				// constructors that take a type.
				if (mBitmap == null) {
					bitmap = BitmapFactory.decodeFile(filePath);
				}
				// Quality falls as decoded pixel memory grows: under 20 KiB gives 50, up to 200
				// gives 40, up to 800 gives 35, and above that 30.
				long dataSize = bitmap.getByteCount() / 1024;
				ByteArrayOutputStream baos = new ByteArrayOutputStream();

				if (dataSize < 20) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				} else if (dataSize >= 20 && dataSize <= 200) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
				} else if (dataSize >= 200 && dataSize <= 800) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 35, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
				}

				byte[] b = baos.toByteArray();

				dos.write(b, 0, b.length);
			}
			// Posted once after the body is written and before the response is read.
			ThreadPoolUtils.handler.post(new Runnable() {

				@Override
				public void run() {
					publishProgress((long) 100);
				}
			});

			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();

			InputStream is = httpURLConnection.getInputStream();
			InputStreamReader isr = new InputStreamReader(is, "utf-8");
			BufferedReader br = new BufferedReader(isr);
			String result = br.readLine();
			result = URLDecoder.decode(result, "utf-8");
			obj = JsonUtil.fromJson(result, IamsResponseObj.class);
			// obj is assigned again in the catch, so a final copy is needed for the anonymous
			// Runnable to capture.
			final IamsResponseObj res = obj;
			ThreadPoolUtils.handler.post(new Runnable() {

				@Override
				public void run() {
					finished(res);
				}
			});
			dos.close();
			is.close();

		} catch (Exception e) {
			e.printStackTrace();
			// finished receives null on any failure, so implementations must handle a null result.
			ThreadPoolUtils.handler.post(new Runnable() {
				
				@Override
				public void run() {
					finished(null);
				}
			});
			obj = null;
		}

		return obj;
	}
	/**
	 * Empty by default; during file streaming it receives values from 0 to 10, then 100 once the
	 * body is written.
	 */
	public void publishProgress(long progresss){
		
	}
	public abstract void finished(IamsResponseObj result);

	@Override
	public void run() {
		// The value returned by uploadFile is discarded, so results arrive only through finished.
		uploadFile();
	}

}
