/*
 * Loads, scales, rounds, saves and renders bitmaps. Downloads go through HttpUtil,
 * decodeSampledBitmapFromFile reads large files at a reduced size, and the other helpers work on
 * bitmaps or views already in memory.
 */
package com.gallenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bitmap helpers: download, scaled decoding, rounded corners, saving, drawing a view.
 */
public class ImageUtil {

	/** The image at url, or null. */
	public static Bitmap loadDrawable(Context context, String url) {
		// The context is not used.
		return new HttpUtil().downloadImage(url);
	}

	/** The file decoded at most about width x height (a power-of-two sample size), or null. */
	public static Bitmap decodeSampledBitmapFromFile(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reading only the bounds gives outWidth and outHeight without allocating any pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		// The sample size doubles while the halved size still covers both requested sides, so
		// width and height must be positive. 4000x3000 asked for 1000x750 stops at 4 and decodes
		// 1000x750. A file that is not an image leaves outWidth at -1, so it decodes with sample 1
		// and returns null.
		while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height)
			sample *= 2;
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** The file as a width x height thumbnail, or null when it is no image. */
	public static Bitmap getImageThumbnail(String path, int width, int height) {
		Bitmap bitmap = decodeSampledBitmapFromFile(path, width, height);
		// The result is stretched to exactly width x height, so the aspect ratio is not kept.
		return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	public static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque rounded rectangle is a mask. With SRC_IN the bitmap is drawn only where the
		// mask is, so the corners stay transparent, which needs the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	/** Writes the bitmap as PNG to dir/name, making dir; false when that fails. */
	public static boolean saveBitmap(Bitmap bitmap, String name, String dir) {
		try {
			File d = new File(dir);
			d.mkdirs();
			FileOutputStream out = new FileOutputStream(new File(d, name));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static int dip2px(Context context, int dip) {
		// Adding 0.5 rounds to the nearest pixel: 15 dip at density 1.5 gives 22.5 + 0.5, which is
		// 23.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** The view drawn at its measured size. */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED in both directions lets the view take the size it wants.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// createBitmap throws on a zero size, so an empty view still gets a 1x1 bitmap.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** The height of all the list's rows and dividers together. */
	public static int getListAllItemHeight(ListView list) {
		ListAdapter adapter = list.getAdapter();
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, list);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each fresh row measures to its
			// natural height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		// n rows have n - 1 dividers between them. Three rows of 100 px with 2 px dividers give
		// 304.
		return height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
	}
}
