/*
 * Built with the no-argument Handler constructor, so it handles messages on the looper of the
 * thread that created it. Only message 0 shows a toast; other codes are ignored.
 */
package com.talberio.activity.wifi;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * The album picker's notices: message 0 says no more than 8 pictures can be chosen.
 */
public class ImageGridHandler extends Handler {
	ImageGridActivity activity;

	public ImageGridHandler(ImageGridActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0)
			Toast.makeText(activity, "最多选择8张图片", Toast.LENGTH_SHORT).show();
	}
}
