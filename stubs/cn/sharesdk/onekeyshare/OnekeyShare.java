// Stand-in for ShareSDK's OnekeyShare (with the app's added authLoginshow): keeps what the code sets;
// there is no share service, so show() sends nothing and a sign-in always ends as cancelled by the user.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private final HashMap<String, String> params = new HashMap<String, String>();

	public void setTitle(String v) {
		params.put("title", v);
	}

	public void setTitleUrl(String v) {
		params.put("titleUrl", v);
	}

	public void setText(String v) {
		params.put("text", v);
	}

	public void setImagePath(String v) {
		params.put("imagePath", v);
	}

	public void setFilePath(String v) {
		params.put("filePath", v);
	}

	public void setUrl(String v) {
		params.put("url", v);
	}

	public void setComment(String v) {
		params.put("comment", v);
	}

	public void setSite(String v) {
		params.put("site", v);
	}

	public void setSiteUrl(String v) {
		params.put("siteUrl", v);
	}

	public void setImageUrl(String v) {
		params.put("imageUrl", v);
	}

	public void setVenueName(String v) {
		params.put("venueName", v);
	}

	public void show(Context context) {
	}

	public void authLoginshow(Context context, String platformName, final PlatformActionListener listener) {
		params.put("platform", platformName);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(new Platform(), 1);
			}
		});
	}
}
