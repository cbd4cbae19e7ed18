package com.gallenix.activity.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.gallenix.util.ServiceInterfaceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Scans a QR code: the camera app takes the picture, zxing decodes it. Started for a result (a
 * page's scan) the text goes back in the "data" extra; from the menu a link opens in the browser
 * and other text is shown.
 */
public class QrSacnDecodeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null)
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String text = resultCode == RESULT_OK && data != null ? decode((Bitmap) data.getExtras().get("data")) : null;
		if (text == null) {
			Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
		} else if (getCallingActivity() != null) {
			setResult(RESULT_OK, new Intent().putExtra("data", text));
		} else if (text.startsWith("http")) {
			ServiceInterfaceUtil.openBrowser(this, text);
		} else {
			Toast.makeText(this, text, Toast.LENGTH_LONG).show();
		}
		finish();
	}

	/** The text of the QR code in the picture, or null. */
	public static String decode(Bitmap bitmap) {
		try {
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}
}
