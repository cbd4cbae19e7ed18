/*
 * Fetches the image on a background thread through HttpUtil.downloadImage. Back on the main
 * thread, it sends the result to downloadOk or downloadFail, which subclasses may override.
 */
package com.gallenix.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Downloads the image at the given URL for an ImageView; by default a downloaded image is shown in
 * it and a failure leaves it as it is.
 */
public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Held weakly so a running download does not keep a closed screen's view alive; downloadOk
	 * skips the view once it has been collected.
	 */
	final WeakReference<ImageView> imageView;
	String url;

	public BitmapDownloadTask(ImageView imageView) {
		this.imageView = new WeakReference<ImageView>(imageView);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// Saved so that onPostExecute can pass the same url to either hook; only the first
		// parameter is used.
		url = params[0];
		return new HttpUtil().downloadImage(url);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null)
			downloadOk(url, bitmap);
		else
			downloadFail(url);
	}

	public void downloadOk(String url, Bitmap img) {
		ImageView iv = getImageView();
		if (iv != null)
			iv.setImageBitmap(img);
	}

	public void downloadFail(String url) {
	}

	public ImageView getImageView() {
		return imageView.get();
	}
}
