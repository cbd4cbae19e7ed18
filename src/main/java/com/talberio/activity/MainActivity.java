/*
 * Launch screen. onCreate finishes at once when ApiConfig.signature is null. Otherwise it reads
 * the first-visit flag, records the start time, installs an AppInitCallback task manager in
 * Session and starts a VersionCheckTask for the Android app version. The version check, dialog
 * buttons, APK download and delayed jump are objects built around this activity, with their own
 * listener and task classes. showUpdateDialog reads the version field without a null check, so
 * version must be set before it runs.
 */
package com.talberio.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.talberio.R;
import com.talberio.config.ApiConfig;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.AppVersion;
import com.talberio.util.AppInitCallback;
import com.talberio.util.Argument;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 主界面
 */

public class MainActivity extends BaseActivity {
	
	SharedPreferences preferences = null;
	boolean isFirstVisit = true;
	String firstVisitKey = "isFirstVisit";
	long startTime = 0;
	AppVersion version;
	Handler handler = new MainHandler(this);
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		preferences = this.getSharedPreferences(getString(R.string.setting_app), MODE_PRIVATE);
		// Preferences are already loaded at this point, but the flag, start time, task manager and
		// version request are skipped when the activity finishes here.
		if(ApiConfig.signature == null){
			finish();
			return ;
		}
		// Defaults to true, so an install that never wrote this key is treated as a first visit.
		this.isFirstVisit = this.preferences.getBoolean(firstVisitKey, true);
		this.startTime = System.currentTimeMillis();
		Session.setTaskManager(new AppInitCallback(this)); //初始化数据
		ApiTask task = new VersionCheckTask(this, this, "wifiApi", "getAppVersion");
		task.setArguments(new Argument("type", "android"));
		task.execute();
	}
    
	/**
	 * 下载apk
	 * @throws IOException 
	 */
	public static File downloadApk(String url, ProgressDialog progressDialog) throws IOException{  
		File file = null;
		
		//SD卡存在
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {   
		
			URL httpUrl = new URL(url);  
			HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
			conn.setConnectTimeout(5 * 1000);
			int fileSize = conn.getContentLength();
			// Progress is counted in 1024-byte units. A 2,048,000-byte file gives a max of 2000,
			// and after three full reads total is 3072 and progress is 3. Both values use the same
			// integer division, so the final progress equals the max.
			progressDialog.setMax(fileSize / 1024);
			InputStream is = conn.getInputStream();
			// The file name is fixed, so each download overwrites the previous file in the
			// external storage root.
			file = new File(Environment.getExternalStorageDirectory(),"iwifi.apk"); 
				
			FileOutputStream fos = new FileOutputStream(file); 
			BufferedInputStream bis = new BufferedInputStream(is); 
			byte[] buffer = new byte[1024];  
			int len;  
			int total=0;
			while((len =bis.read(buffer)) != -1){
				
				fos.write(buffer, 0, len);  
				total += len;
				int progress = total / 1024;
				progressDialog.setProgress(progress);
				
			} 
			
			fos.close();
			bis.close();
			is.close(); 
			
			return file;
		}
		
		// Returns null without opening any connection when external storage is not mounted.
		return null;
	}  
	
	
	/**安装apk
	 * @param  file 		apk文件
	 */
	protected void installApk(File file){
		
		Intent intent = new Intent();
		
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		
		startActivity(intent);
		
	}
	
	void jumpToNextPage() {
		// On a first visit this opens WelcomeActivity and closes this screen at once. Later
		// launches hand the jump to a WelcomeJumpTask running on a new thread.
		if (this.isFirstVisit) {
			Intent intent = new Intent(this, WelcomeActivity.class);
			this.startActivity(intent);
			this.finish();
		} else {
			new Thread(new WelcomeJumpTask(this)).start();
		}

	}
	
	/**
	 * 更新提示框
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("有新版本v"+version.getVersion());
		dialog.setMessage(version.getDescription());
		dialog.setPositiveButton("立即更新", new UpdateConfirmListener(this));
		dialog.setNegativeButton("暂不更新", new UpdateCancelListener(this));
		
		AlertDialog ad = dialog.create();
		ad.show();
	}
	
	/**
	 * 下载apk
	 */
	protected void showDownloadDialog(){
		
		ProgressDialog progressDialog = new ProgressDialog(this);   
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);   
        progressDialog.setMessage("正在下载更新");    
        progressDialog.show(); 
        
        // ApkDownloadTask is a separate thread that receives the dialog after it is already
        // showing.
        new ApkDownloadTask(this, progressDialog).start();
        
	}
	
}
