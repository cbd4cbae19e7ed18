/*
 * Shows the installed version, requests the latest Android version from the server when the screen
 * is set up, and opens the welcome screen or starts an upgrade on click. The upgrade path runs
 * from the update dialog, built from appVersion, through startDownload, which shows a progress
 * dialog and hands it to DownloadThread. downloadApk streams the file to external storage and
 * reports progress. installApk passes the finished file to the system.
 */
package com.talberio.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.AppVersion;
import com.talberio.util.Argument;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	TextView versionText, newVersionText;
	Button upgradeButton;
	LinearLayout welcomeLayout, checkVersionLayout;
	AppVersion appVersion;
	boolean checkingVersion = false;

	@Override
	protected void initViews() {
		// The layout must be set before the findViewById calls below, which look up views inside
		// it.
		setContentView(R.layout.about);
		versionText = (TextView) findViewById(R.id.txt_versions);
		welcomeLayout = (LinearLayout) findViewById(R.id.layout_about_welcome);
		newVersionText = (TextView) findViewById(R.id.txt_new_version);
		checkVersionLayout = (LinearLayout) findViewById(R.id.layout_check_version);
		upgradeButton = (Button) findViewById(R.id.btn_upgrade);
		welcomeLayout.setOnClickListener(this);
		checkVersionLayout.setOnClickListener(this);
		upgradeButton.setOnClickListener(this);
		// The label is the fixed prefix plus AppConfig.getVersionName(), for example "当前版本v1.2"
		// when the name is "1.2".
		versionText.setText("当前版本v" + AppConfig.getVersionName());
		requestAppVersion();
		super.initViews();
	}

	@Override
	public void onClick(View view) {
		// Clicks on checkVersionLayout are registered but fall through to the default branch, so
		// they do nothing.
		switch (view.getId()) {
		case R.id.btn_upgrade:
			showUpdateDialog();
			break;
		case R.id.layout_about_welcome:
			Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
			welcomeIntent.putExtra("setting_show", true);
			startActivity(welcomeIntent);
			break;
		default:
			break;
		}
	}

	protected void installApk(File file) {
		// 通过Intent安装APK文件
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		// A file Uri with the APK MIME type lets the system resolve an activity that can install
		// the package.
		i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(i);
	}

	void requestAppVersion() {
		ApiTask vForm = new AppVersionTask(this, this, "wifiApi", "getAppVersion");
		// Arguments must be added before execute(); this one limits the query to the Android
		// build.
		vForm.addArgument(new Argument("type", "android"));
		vForm.execute();
	}

	Handler handler = new VersionHandler(this);

	/**
	 * Blocks on network and disk I/O, so it must not run on the UI thread. It returns null when
	 * external storage is not mounted and throws IOException on connection or write failures.
	 */
	public static File downloadApk(String url, ProgressDialog dialog) throws IOException {
		// 判断SD卡是否已挂载
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			URL url1 = new URL(url);
			// 创建连接
			HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
			// 5 * 1000 = 5000 ms, which covers only connecting; no read timeout is set.
			conn.setConnectTimeout(5 * 1000);
			// The byte count becomes the dialog maximum, so the progress value below is also
			// counted in bytes.
			dialog.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// 定义输出的文件路径
			file = new File(Environment.getExternalStorageDirectory(), "iwifi.apk");
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				// The total grows by each chunk read, up to 1024 bytes, for example 1024 + 1024 +
				// 500 = 2548 after three reads.
				total += len;
				// 获取当前下载量
				// 更新进度条
				dialog.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
		}
		return file;
	}

	protected void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// appVersion is read directly, so it must hold a value before the upgrade button is
		// pressed.
		builder.setTitle("有新版本v" + appVersion.getVersion());
		builder.setMessage(appVersion.getDescription());
		builder.setPositiveButton("立即更新", new UpdateConfirmListener(this));
		builder.setNegativeButton("暂不更新", new UpdateCancelListener(this));
		builder.create().show();
	}

	protected void startDownload() {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage("正在下载更新");
		dialog.show();
		// The download runs on its own thread with the dialog, so progress can update while the UI
		// stays responsive.
		new DownloadThread(this, dialog).start();
	}

}
