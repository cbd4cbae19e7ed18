/*
 * Turns a configured title-bar button or action into a click handler. Each constructor stores an
 * action code in actionId and a payload in data. onClick dispatches on actionId: it opens a
 * browser, map, dialog or chat through ServiceInterfaceUtil, starts an activity, finishes the
 * host, steps a WebView back, or opens a side menu. The two button constructors also call
 * leadIcon, which paints the button from the application's bitmap memory cache, or loads the icon
 * on a pool thread and posts it back to the view. When isJs is true, clicks are ignored.
 */
package com.gallenix.util.interfaces;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.gallenix.activity.activity.FoodIndexActivity;
import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.activity.activity.RegisterActivity;
import com.gallenix.activity.activity.ShortcutLogActivity;
import com.gallenix.activity.activity.WebViewActivity;
import com.gallenix.activity.member.EditDatumActivity;
import com.gallenix.activity.menu.QrSacnDecodeActivity;
import com.gallenix.activity.menu.SettingActivity;
import com.gallenix.activity.news.ChatActivity;
import com.gallenix.framework.IApplication;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.ButtonObj;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.ThreadPoolUtils;

public class TitleOnClickListener implements View.OnClickListener {
	Context				context;
	int					type;
	int					index;
	WebView mWebView;
	boolean				isJs = false;
	
	ButtonObj btnobj;
	IApplication app;
	View btnView;
	
	String data;
	int actionId;
	ActionObj actionObj;
	
	public TitleOnClickListener(Context context, View leadButton,int index, WebView mWebView, ButtonObj method,boolean isJs){
		this.context = context;
		this.index = index;
		// type 1 marks a listener bound to a WebView; the back action (9001) tries WebView history
		// only when type is 1.
		this.type = 1;
		this.mWebView = mWebView;
		this.isJs = isJs;
		
		this.btnobj = method;
		btnView = leadButton;
		
		if(btnobj!=null){
			data = btnobj.getData();
			actionId = btnobj.getType();
		}
		// context must be an Activity whose Application is an IApplication, otherwise this cast
		// throws; app supplies the bitmap cache that leadIcon reads.
		app = (IApplication)((Activity)context).getApplication();
		
		leadIcon();
	}
	
	public TitleOnClickListener(Context context, View leadButton,int index, ButtonObj method){
		this.context = context;
		this.index = index;
		this.type = 2;
		this.isJs = false;
		this.btnobj = method;
		btnView = leadButton;
		
		if(btnobj!=null){
			data = btnobj.getData();
			actionId = btnobj.getType();
		}
		app = (IApplication)((Activity)context).getApplication();
		
		leadIcon();
	}
	
	/**
	 * Builds from an ActionObj with no button view: data holds the whole object serialised to
	 * JSON, app stays null, type stays 0, and no icon is loaded.
	 */
	public TitleOnClickListener(Context context, ActionObj method) {
		this.context = context;
		this.isJs = false;
		if(method!=null){
			actionId = method.getType();
			data = JsonUtil.toJson(method);
			actionObj = method;
		}
	}
	
	@SuppressLint("NewApi")
	void leadIcon(){
		// A button at index 2 gets no icon from here and keeps its current background.
		if(index==2)return;
		if(app==null)return;
		if(btnobj==null||btnobj.getIcon()==null)return;
		if(app.getBitmapCache()==null)return;
		final Bitmap mBitmap = app.getBitmapCache().getFromMemoryCache(btnobj.getIcon());
		if(mBitmap!=null){
			btnView.setBackground(new BitmapDrawable(mBitmap));
		}else{
			// On a cache miss the icon is loaded off the calling thread and stored under the same
			// icon key, so later listeners for that icon take the synchronous branch above; a null
			// load leaves the background unchanged.
			ThreadPoolUtils.execute(new Runnable(){
				@SuppressLint("NewApi")
				@Override
				public void run() {
					final Bitmap mBitmap = ImageUtil.loadDrawable(context, btnobj.getIcon());
					if (mBitmap != null){
						app.getBitmapCache().addToMemoryCache(btnobj.getIcon(), mBitmap);
						// 视图只能在主线程中修改
						btnView.post(new Runnable(){
							@SuppressLint("NewApi")
							@Override
							public void run() {
								btnView.setBackground(new BitmapDrawable(mBitmap));
							}
						});
					}
				}
			});
		}
	}
	
	
	@Override
	public void onClick(View view) {
		if(isJs)return;
		// For a listener built from an ActionObj, cases 1 to 3 receive the JSON text of the whole
		// object, while cases 5 and 3001 receive only its data field.
		switch (actionId) {
		case 1://打开浏览器
			ServiceInterfaceUtil.openBrowser(context, data);
			break;
		case 2://打开地图
			ServiceInterfaceUtil.openMap(context, data);
			break;
		case 3://打开对话框
			ServiceInterfaceUtil.openDialog(context, data,null);
			break;
		case 5:
			ServiceInterfaceUtil.chatView(context, actionObj != null ? actionObj.getData() : data);
			break;
		case 1001://编辑资料
			Intent mIntent = new Intent(context,EditDatumActivity.class);
			context.startActivity(mIntent);
			break;
		case 1002://设置
			mIntent = new Intent(context,SettingActivity.class);
			context.startActivity(mIntent);
			break;
		case 1003://扫码
			mIntent = new Intent(context,QrSacnDecodeActivity.class);
			context.startActivity(mIntent);
			break;
		case 1004:
			mIntent = new Intent(context,WebViewActivity.class);
			context.startActivity(mIntent);
			break;
			
		case 2000://注册
			mIntent = new Intent(context,RegisterActivity.class);
			context.startActivity(mIntent);
			break;
		case 2001://登录
			mIntent = new Intent(context,LoginActivity.class);
			context.startActivity(mIntent);
			break;
		case 2002:
			mIntent = new Intent(context,ShortcutLogActivity.class);
			context.startActivity(mIntent);
			break;
		case 3000://聊天
			mIntent = new Intent(context,ChatActivity.class);
			context.startActivity(mIntent);
			break;
		case 3001:
			ServiceInterfaceUtil.chatView(context, actionObj != null ? actionObj.getData() : data);
			break;
		case 9000://关闭页面
			((Activity) context).finish();
			break;
		case 9001://后退
			try{
				// type 0 from the ActionObj constructor also lands in the else branch and finishes
				// the activity; any exception in this block is swallowed, so the click then does
				// nothing.
				if(type==1){
					if(mWebView!=null&&mWebView.canGoBack()){
						mWebView.goBack();
						Log.d("infozxq", " "+type+"   canGoBack");
					}else{
						((Activity) context).finish();
						Log.d("infozxq", " "+type+"   finish");
					}
				}else{
					((Activity) context).finish();
				}
			}catch (Exception e){
				
			}
			break;
		case 9002://打开侧边菜单
			// The cast succeeds only when the host is a FoodIndexActivity; elsewhere the
			// ClassCastException is caught and the click has no effect.
			try{
				((FoodIndexActivity)context).OpenLeftMenu();
			}catch (Exception e){
				
			}
			break;
		default:
			break;
		}
		
		
	}
}
