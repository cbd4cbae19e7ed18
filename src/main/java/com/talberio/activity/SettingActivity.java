/*
 * Settings screen with two toggles and an about link. initView reads the connect-WiFi and
 * switch-WiFi flags from Session's app helper. Each change is saved through the helper and copied
 * into the matching field of Session's data service, and turning connect on also calls connect().
 * The update methods follow MainActivity's pattern, with their own listener and download-task
 * objects built around this activity; showUpdateDialog reads version without a null check, so
 * version must be set first.
 */
package com.talberio.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.AppVersion;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 设置类
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	ToggleButton connectWifiToggle;
	ToggleButton switchWifiToggle;
	TextView aboutText;
	AppVersion version;
	Handler handler = new SettingHandler(this);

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
			// Unlike MainActivity, max and progress here are raw byte counts. A 2,048,000-byte
			// file gives a max of 2,048,000, and after three full 1024-byte reads the progress is
			// 3072.
			progressDialog.setMax(fileSize);
			InputStream is = conn.getInputStream();
			// Uses the same fixed file name as MainActivity, so both screens write the same file.
			file = new File(Environment.getExternalStorageDirectory(),"iwifi.apk"); 
				
			FileOutputStream fos = new FileOutputStream(file); 
			BufferedInputStream bis = new BufferedInputStream(is); 
			byte[] buffer = new byte[1024];  
			int len;  
			int total=0;
			while((len =bis.read(buffer)) != -1){
				
				fos.write(buffer, 0, len);  
				total += len;
				progressDialog.setProgress(total);
				
			} 
			
			fos.close();
			bis.close();
			is.close(); 
			
			return file;
		}
		
		// Returns null without any network access when external storage is not mounted.
		return null;
	}  
	
	
	@Override
	protected void initView() {
		setContentView(R.layout.setting);
		connectWifiToggle = (ToggleButton)findViewById(R.id.tg_connect_wifi);
		switchWifiToggle = (ToggleButton)findViewById(R.id.tg_switch_wifi);
		aboutText = (TextView)findViewById(R.id.txt_about);
		// The listeners are attached before setChecked. If a stored value differs from a toggle's
		// current state, onCheckedChanged runs during initView, saves the helper again and, for
		// connect, calls connect().
		connectWifiToggle.setOnCheckedChangeListener(this);
		connectWifiToggle.setChecked(Session.getAppHelper().isConnectWifi());
		switchWifiToggle.setOnCheckedChangeListener(this);
		switchWifiToggle.setChecked(Session.getAppHelper().isSwitchWifi());
		aboutText.setOnClickListener(this);
		super.initView();
		
	}
	
	/**
	 * 安装apk
	 * @param  file 		apk文件
	 */
	protected void installApk(File file){
		
		Intent intent = new Intent();
		
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		startActivity(intent);
		
	}
	
	/**
	 * 更新提示框
	 */
	protected void showUpdateDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("有新版本v"+version.getVersion());
		dialog.setMessage(version.getDescription());
		dialog.setPositiveButton("立即更新", new SettingUpdateConfirmListener(this));
		dialog.setNegativeButton("暂不更新", new SettingUpdateCancelListener(this));
		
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
        
        new SettingApkDownloadTask(this, progressDialog).start();
        
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch(buttonView.getId()){
		case R.id.tg_switch_wifi:
			// The helper flag is saved before the data service field is set, so the stored setting
			// and the running service agree after each toggle.
			Session.getAppHelper().setSwitchWifi(isChecked);
			Session.getAppHelper().save();
			Session.getDataService().switchWifi = isChecked;
			break;
		case R.id.tg_connect_wifi:
			Session.getAppHelper().setConnectWifi(isChecked);
			Session.getAppHelper().save();
			Session.getDataService().connectWifi = isChecked;
			// Turning connect off only clears the flag; connect() is called only when it is
			// switched on.
			if(isChecked){
				Session.getDataService().connect();
			}
			break;
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch(v.getId()){
		case R.id.txt_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		}
	}




	
}
