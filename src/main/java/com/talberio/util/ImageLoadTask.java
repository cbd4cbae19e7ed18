/*
 * Opens the first URL passed to execute and decodes it to a bitmap off the main thread.
 * onPostExecute then sets the bitmap on the view.
 */
package com.talberio.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads an image from a URL in the background and shows it in the view; a failed load leaves the
 * view as it was.
 */
public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	protected ImageView imageView;

	public ImageLoadTask(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		try {
			// Only urls[0] is used; called with no URL, the index error is caught and the result
			// is null.
			InputStream in = new URL(urls[0]).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// A null result covers both failed reads and data that would not decode.
		if (result != null)
			imageView.setImageBitmap(result);
	}
}
