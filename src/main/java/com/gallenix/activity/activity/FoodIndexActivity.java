package com.gallenix.activity.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.gallenix.activity.menu.InviteYourFriendsActivity;
import com.gallenix.activity.menu.MenuLeftFragment;
import com.gallenix.framework.IApplication;
import com.gallenix.framework.WebActivity;
import com.gallenix.obj.ActionObj;
import com.gallenix.obj.ButtonObj;
import com.gallenix.obj.JsCallbackObj;
import com.gallenix.obj.TitleObj;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.interfaces.TitleOnClickListener;
import com.talberio.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The home: the main page of the configuration (setting "main") under its title bar, whose buttons
 * act through TitleOnClickListener (code 9002 opens the side menu), and the side menu
 * (MenuLeftFragment) in a drawer. Without server buttons the left one opens the menu. With the
 * startShop extra it opens the shop whose Wi-Fi the phone is in (MainActivity.mShopObj). The page
 * calls the app through the bridge the web screens give theirs ("ikit"). Started with the invite
 * setting on (IApplication.isGoInvite), it asks once whether to invite friends.
 */
public class FoodIndexActivity extends FragmentActivity {
	DrawerLayout mDrawerLayout;
	Map<String, JsCallbackObj> mCallObjs = new HashMap<String, JsCallbackObj>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_drawer);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.home_drawer);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.home_menu_frame, new MenuLeftFragment()).commit();
		IApplication app = (IApplication) getApplication();
		ActionObj main = app.getSetting() == null ? null : app.getSetting().getMain();
		TitleObj bar = main == null ? null : main.getNavigationBar();
		WebView web = (WebView) findViewById(R.id.home_web);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return WebActivity.openOutside(FoodIndexActivity.this, view.getUrl(), url);
			}
		});
		web.addJavascriptInterface(new WebActivity.JsHandler(web, this, mCallObjs), "ikit");
		((TextView) findViewById(R.id.home_title_tv)).setText(bar != null && bar.getTitle() != null ? bar.getTitle() : getString(R.string.gallenix_home));
		Button left = (Button) findViewById(R.id.home_left_bt);
		if (bar != null && bar.getLeftButton() != null) {
			titleButton(left, 0, web, bar.getLeftButton());
		} else {
			left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OpenLeftMenu();
				}
			});
		}
		if (bar != null && bar.getRightButton() != null)
			titleButton((Button) findViewById(R.id.home_right_bt), 1, web, bar.getRightButton());
		if (main != null && main.getData() != null)
			web.loadUrl(main.getData());
		if (savedInstanceState == null)
			startShop(getIntent());
		if (app.isGoInvite()) {
			app.setGoInvite(false);
			new AlertDialog.Builder(this).setMessage(R.string.invite_prompt)
					.setPositiveButton(R.string.invite_prompt_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(FoodIndexActivity.this, InviteYourFriendsActivity.class));
						}
					}).setNegativeButton(R.string.cancel, null).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		WebActivity.answer(this, mCallObjs, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	void titleButton(Button button, int index, WebView web, ButtonObj obj) {
		button.setVisibility(View.VISIBLE);
		if (obj.getTitle() != null)
			button.setText(obj.getTitle());
		button.setOnClickListener(new TitleOnClickListener(this, button, index, web, obj, false));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		startShop(intent);
	}

	void startShop(Intent intent) {
		if (intent.getBooleanExtra("startShop", false) && MainActivity.mShopObj != null)
			ServiceInterfaceUtil.openShopDetail(this, MainActivity.mShopObj.getId(), null);
	}

	public DrawerLayout getDrawerLayout() {
		return mDrawerLayout;
	}

	public void OpenLeftMenu() {
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
}
