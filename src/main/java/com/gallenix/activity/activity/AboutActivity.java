/*
 * Shows the installed version, asks the server for the newest app version, and offers to download
 * and install it. initControls binds the views and starts checkNewVersion at once. The check's
 * callback stores the parsed AppVersion in ver, which showUpdateDialog and downLoadApk later read.
 * The upgrade button is made visible only in the branch that has just set ver. downLoadApk runs
 * getFileFromServer on a worker thread that drives a ProgressDialog, then hands the file to the
 * system installer through installApk. A download failure is posted to the main-thread handler,
 * which shows a toast.
 */
package com.gallenix.activity.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.obj.AppVersion;
import com.gallenix.util.Argument;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.talberio.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutActivity extends IActivity implements View.OnClickListener {

	TextView txt_versions;
	LinearLayout layout_about_welcome;
	LinearLayout layout_check_version;
	TextView txt_new_version;
	Button btn_upgrade;

	/**
	 * Set when the user taps the check row. While false, a check that finds no newer version only
	 * updates the label and shows no alert. Nothing resets it, so every later check also alerts.
	 */
	boolean mCheck = false;
	/**
	 * Latest version info from the server. It is null until a check succeeds, and each successful
	 * check overwrites it.
	 */
	AppVersion ver;

	@Override
	protected void initControls() {
		// The layout must be set before the findViewById calls below, or they would return null.
		setContentView(R.layout.about);
		super.initControls();
		this.txt_versions = (TextView) findViewById(R.id.txt_versions);
		this.layout_about_welcome = (LinearLayout) findViewById(R.id.layout_about_welcome);
		this.txt_new_version = (TextView) findViewById(R.id.txt_new_version);
		this.layout_check_version = (LinearLayout) findViewById(R.id.layout_check_version);
		this.btn_upgrade = (Button) findViewById(R.id.btn_upgrade);
		this.layout_about_welcome.setOnClickListener(this);
		this.layout_check_version.setOnClickListener(this);
		this.btn_upgrade.setOnClickListener(this);
		txt_versions.setText("当前版本v" + this.app.getVersionName());
		// Automatic check at startup; mCheck is still false here, so an up-to-date result shows no
		// alert.
		checkNewVersion();
	}

	void checkNewVersion() {
		ApiTask task = new ApiTask(this, BaseApi.API_URL, "wifiApi",
				"getAppVersion") {
			@Override
			protected void onPostExecute(Response result) {
				// On failure none of the views change; super.onPostExecute still runs below either
				// way.
				if (result.isSuccess()) {
					ver = JsonUtil.fromJson(result.getResultJson(),
							AppVersion.class);
					// Compares integer version codes, not names. For example, server 12 against
					// installed 11 shows the new version and the upgrade button, while 11 against
					// 11 hides the button.
					if (ver.getVersionCode() > app.getVersionCode()) {
						txt_new_version.setText("有新版本v" + ver.getVersion());
						txt_new_version.setVisibility(View.VISIBLE);
						btn_upgrade.setVisibility(View.VISIBLE);
					} else {
						btn_upgrade.setVisibility(View.GONE);
						txt_new_version.setText("当前版本已是最新版");
						txt_new_version.setVisibility(View.VISIBLE);
						// The alert appears only for checks the user started from the check row.
						if (mCheck)
							alert(getString(R.string.info_no_new_version),
									null);
					}
				}
				super.onPostExecute(result);
			}
		};
		// The request sends a single argument, type=ikit, with the getAppVersion call.
		task.addArguments(new Argument("type", "ikit"));
		task.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_upgrade:
			showUpdateDialog();
			break;
		case R.id.layout_check_version:
			// Set before the call so that this and every later result callback will alert when no
			// update exists.
			mCheck = true;
			checkNewVersion();
			break;
		case R.id.layout_about_welcome:
			toNextActivity(WelcomeActivity.class, null);
			break;
		}
	}

	/**
	 * Builds the dialog from ver's version and description. The positive button starts
	 * downLoadApk; the negative button only closes the dialog.
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("有新版本v" + ver.getVersion());
		builer.setMessage(ver.getDescription());
		builer.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk();
			}
		});
		builer.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	protected void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		// Network and file I/O run on a separate thread so the main thread keeps drawing the
		// progress dialog.
		new Thread() {
			@Override
			public void run() {
				try {
					File file = getFileFromServer(ver.getDownloadUrl(), pd);
					// Waits 3000 ms after the download finishes before launching the installer.
					sleep(3000);
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					Message msg = new Message();
					// what=102 matches the handler's download-failure toast case.
					msg.what = 102;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showUpdateDialog();
				break;
			case 101:
				Toast.makeText(getApplicationContext(), "获取服务器更新信息失败",
						Toast.LENGTH_LONG).show();
				break;
			case 102:
				Toast.makeText(getApplicationContext(), "下载新版本失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	/**
	 * 下载文件到SD卡并更新进度，SD卡不可用时返回null
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// Downloads only when external storage is mounted; otherwise it returns null without
		// opening a connection.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// The bar's maximum is the reported body length in bytes; HttpURLConnection reports -1
			// when the length is unknown.
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// Always writes to the same file name in the storage root, overwriting any earlier
			// download.
			File file = new File(Environment.getExternalStorageDirectory(),
					"iwifi.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Copies the body in chunks of up to 1024 bytes, with progress counted cumulatively: a
			// 3000-byte body sets progress to 1024, 2048, then 3000.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * ACTION_VIEW with the APK MIME type asks the system package installer to open the downloaded
	 * file through a file Uri.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}
}
