/*
 * Shows one shop's detail screen: it fetches the shop, the member's active orders, a comment count
 * and up to three comments, then fills the views from those results and routes taps to web pages
 * or other activities. Each fetch goes through ThreadPoolUtils with an IRunnable whose
 * dobackground makes the API call and whose OnFinished stores the result in fields such as mShop,
 * activityOrders or shopComments. Most view updates are posted as numbered messages to the
 * handler, and case 1 there turns mShop into on-screen state. The shop's flags (isOpenBuy,
 * isTakeaway, isReserve) and isInWifi start out unset or 0 and only gain values once the shop has
 * loaded; the click handlers then read those flags to choose a page. onResume repeats the fetches,
 * so returning to the screen refreshes orders and comments.
 */
package com.gallenix.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.gallenix.activity.activity.LoginActivity;
import com.gallenix.activity.activity.MainActivity;
import com.gallenix.activity.map.MapLocationActivity;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IRunnable;
import com.gallenix.framework.WebActivity;
import com.gallenix.obj.MemberObj;
import com.gallenix.obj.WifiObj;
import com.gallenix.photo.util.ImageGridActivity;
import com.gallenix.util.Argument;
import com.gallenix.util.AsyncDownloadDrawable;
import com.gallenix.util.BitmapDownloadTask;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.LocationPoint;
import com.gallenix.util.LocationUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ServiceInterfaceUtil;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hosts the screen and acts as the listener for map, pager and composer-menu events. Only
 * onItemClick and the view listeners carry behaviour; the map and page callbacks below are empty.
 */
public class ShopDetailActivity extends WebActivity implements
        BaiduMap.OnMapClickListener, ViewPager.OnPageChangeListener, View.OnClickListener,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        ComposerView.OnMenuItemClickListener {

	/**
	 * Static handle on the live screen. It is set in initControls and cleared in onDestroy, so it
	 * is null whenever no instance is showing.
	 */
	public static Activity instance = null;
	WebView webView1;
	boolean mIsWeb = true;
	ProgressBar prg_loading;
    Button btn_update;
	RelativeLayout layout_title;  
	ImageView img_photo;
	TextView txt_call, txt_go, txt_category, txt_discount;
	private TextView txt_shopname;
	TextView txt_tel,txt_distance;
	TextView txt_page_title;
	TextView txt_star1; 
	ImageView img_star; 
	PullToRefreshScrollView slvMain;
	ListView listShopDetail ;
	public class ItemHolder {
		TextView txt_name;
	}
 
	TextView txt_order_count,txt_title_order;
	/**
	 * Shop id from the launching intent. getIntExtra falls back to 0, so after initControls this
	 * is never -1. The -1 guards in the loaders therefore only matter before initControls has run.
	 */
	private int shopIdmy = -1;
	private boolean iscollect=false; 
	private TextView txt_phoner,txt_vlau;
	ImageView img_iwifi,img_hezuo,img_wei,img_yuding,img_hui;
	private int admin = 0;
 
	/**
	 * Builds the screen in a fixed order. It reads the intent extras, checks the favourite state
	 * for a logged-in member and starts the shop load. It then binds every view and its click
	 * handler, and finally starts the order, comment-count and comment-list loads.
	 */
	@Override
	protected void initControls() {
		// The map SDK is initialised before setContentView inflates the layout.
		SDKInitializer.initialize(getApplication());
		setContentView(R.layout.shop_detail);
		instance = this;
		
		// "shopId" selects the shop for every API call here. "admin" equal to 1 is the only value
		// that shows the bind-wifi entry.
		shopIdmy = getIntent().getIntExtra("shopId", 0);
		admin = getIntent().getIntExtra("admin", 0);	
		
 
		// member must be set before iscollectShopRecommend runs, because its background call reads
		// member.getId().
		if (app.isLogin()) {
			member = app.getMember();
			iscollectShopRecommend();
		}
		
		// Clears the shared shopId argument by passing null. shopWebSite later sends the real id
		// once the shop has loaded.
		try{
			List<Argument> args = new ArrayList<Argument>();
			args.add(new Argument("shopId", null));		
			ServiceInterfaceUtil.addArgment(args);
		}catch(Exception ex){}
		// Starts the shop request before the views are bound. The result comes back through
		// handler message 1 or 2, which then fills those views.
		shopWebSite();	
		
		txt_bind_wifi = (TextView) findViewById(R.id.txt_bind_wifi);
		if (admin==1){//有管理权限
			txt_bind_wifi.setVisibility(View.VISIBLE);
		}else{
			txt_bind_wifi.setVisibility(View.GONE);
		}
		txt_bind_wifi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mShop == null) {
					Toast.makeText(getApplicationContext(), "店铺加载中，请稍后.",
							Toast.LENGTH_SHORT).show();
				} else { 										
					// The bind page is addressed by the loaded shop's id, so a tap before mShop
					// arrives only shows the loading toast.
					ServiceInterfaceUtil
							.openBrowser(ShopDetailActivity.this, app
									.baseApiUrl()
									+ "iweb/client/bindwifi.html?id="
									+ mShop.getId()
									);
				}				
			}
		});
		slvMain=(PullToRefreshScrollView) findViewById(R.id.slv_main);
		webView1 = (WebView) findViewById(R.id.webView1);
		layout_title = (RelativeLayout) findViewById(R.id.layout_title);
		prg_loading = (ProgressBar) findViewById(R.id.prg_loading);
		img_photo = (ImageView) findViewById(R.id.img_photo);
		txt_page_title = (TextView) findViewById(R.id.txt_page_title);
		 
		txt_discount = (TextView) findViewById(R.id.txt_discount);  
		 
		txt_tel = (TextView) findViewById(R.id.txt_tel);  
		txt_distance = (TextView) findViewById(R.id.txt_distance);  
 
		txt_title_order = (TextView) findViewById(R.id.txt_title_order);
		txt_order_count = (TextView) findViewById(R.id.txt_order_count);
		 

		txt_star1 = (TextView) findViewById(R.id.txt_star1);	
		img_star = (ImageView) findViewById(R.id.img_star);		
		btn_update = (Button) findViewById(R.id.btn_update); 

		txt_call = (TextView) findViewById(R.id.txt_call);
		txt_go = (TextView) findViewById(R.id.txt_go);
		
		txt_category = (TextView) findViewById(R.id.txt_category);
		
		txt_shopname = (TextView) findViewById(R.id.txt_shopname);
		txt_shoparss= (TextView) findViewById(R.id.txt_shoparss);
		txt_yinye= (TextView) findViewById(R.id.txt_yinye);
		txt_personp= (TextView) findViewById(R.id.txt_personp);
		txt_shouc= (TextView) findViewById(R.id.txt_shouc);
		txt_comment = (TextView) findViewById(R.id.txt_comment);
		txt_vlau= (TextView) findViewById(R.id.txt_com_novlau);
		 
		linst= (ListView) findViewById(R.id.linst);
		txt_phoner= (TextView) findViewById(R.id.txt_phoner);
		
		img_iwifi= (ImageView) findViewById(R.id.img_iwifi);
		img_hezuo= (ImageView) findViewById(R.id.img_hezuo);
		img_wei= (ImageView) findViewById(R.id.img_wei);
		img_yuding= (ImageView) findViewById(R.id.img_yuding);
		img_hui= (ImageView) findViewById(R.id.img_hui);
		
		txt_null=(TextView) findViewById(R.id.txt_null);
		rel= (RelativeLayout) findViewById(R.id.rel);
		rel2= (RelativeLayout) findViewById(R.id.rel2);
		rel23= (RelativeLayout) findViewById(R.id.rel23);
		lint= (LinearLayout) findViewById(R.id.lint);
		
		txt_dianc= (LinearLayout) findViewById(R.id.txt_dianc);
		txt_paid= (LinearLayout) findViewById(R.id.txt_paid);
		txt_yuyue= (LinearLayout) findViewById(R.id.txt_yuyue);
		txt_lingz= (LinearLayout) findViewById(R.id.txt_lingz);
		txt_dianp= (LinearLayout) findViewById(R.id.txt_dianp);
		txt_maid= (LinearLayout) findViewById(R.id.txt_maid);
		
		txt_in_num1=(TextView) findViewById(R.id.txt_in_num1);
		txt_in_num4=(TextView) findViewById(R.id.txt_in_num4);
		txt_in_num2=(TextView) findViewById(R.id.txt_in_num2);
		txt_in_num3=(TextView) findViewById(R.id.txt_in_num3);
		txt_in_num5=(TextView) findViewById(R.id.txt_in_num5);
		txt_lingz= (LinearLayout) findViewById(R.id.txt_lingz);
		
		txt_dianc.setOnClickListener(this);
		txt_paid.setOnClickListener(this);
		txt_yuyue.setOnClickListener(this);
		txt_lingz.setOnClickListener(this);
		txt_dianp.setOnClickListener(this);
	
		txt_in_num1.setVisibility(View.INVISIBLE);  
		txt_in_num2.setVisibility(View.INVISIBLE);  
		txt_in_num3.setVisibility(View.INVISIBLE);  
		txt_in_num4.setVisibility(View.INVISIBLE);            
		txt_in_num5.setVisibility(View.INVISIBLE);
		
		
		img_com_line1= (ImageView) findViewById(R.id.img_com_line1);
		img_com_line2= (ImageView) findViewById(R.id.img_com_line2);
		img_com_line3= (ImageView) findViewById(R.id.img_com_line3);
		
		rel_com_cont1= (RelativeLayout) findViewById(R.id.rel_com_cont1);
		rel_com_cont2= (RelativeLayout) findViewById(R.id.rel_com_cont2);
		rel_com_cont3= (RelativeLayout) findViewById(R.id.rel_com_cont3);
		
		img_member_photo1= (ImageView) findViewById(R.id.img_member_photo1);
		img_member_photo2= (ImageView) findViewById(R.id.img_member_photo2);
		img_member_photo3= (ImageView) findViewById(R.id.img_member_photo3);
		
		txt_member_name1= (TextView) findViewById(R.id.txt_member_name1);
		txt_member_name2= (TextView) findViewById(R.id.txt_member_name2);
		txt_member_name3= (TextView) findViewById(R.id.txt_member_name3);
		
		txt_com_pinfen1= (TextView) findViewById(R.id.txt_com_pinfen1);
		txt_com_pinfen2= (TextView) findViewById(R.id.txt_com_pinfen2);
		txt_com_pinfen3= (TextView) findViewById(R.id.txt_com_pinfen3);
		
		txt_com_renjun1= (TextView) findViewById(R.id.txt_com_renjun1);
		txt_com_renjun2= (TextView) findViewById(R.id.txt_com_renjun2);
		txt_com_renjun3= (TextView) findViewById(R.id.txt_com_renjun3);
		
		txt_com_cont1= (TextView) findViewById(R.id.txt_com_cont1);
		txt_com_cont2= (TextView) findViewById(R.id.txt_com_cont2);
		txt_com_cont3= (TextView) findViewById(R.id.txt_com_cont3);
		
		llt_img_down1= (LinearLayout) findViewById(R.id.llt_img_down1);
		llt_img_down2= (LinearLayout) findViewById(R.id.llt_img_down2);
		llt_img_down3= (LinearLayout) findViewById(R.id.llt_img_down3);
		
		img1_img1= (ImageView) findViewById(R.id.img1_img1);
		img1_img2= (ImageView) findViewById(R.id.img1_img2);
		img1_img3= (ImageView) findViewById(R.id.img1_img3);
		
		img2_img1= (ImageView) findViewById(R.id.img2_img1);
		img2_img2= (ImageView) findViewById(R.id.img2_img2);
		img2_img3= (ImageView) findViewById(R.id.img2_img3);
		
		img3_img1= (ImageView) findViewById(R.id.img3_img1);
		img3_img2= (ImageView) findViewById(R.id.img3_img2);
		img3_img3= (ImageView) findViewById(R.id.img3_img3);
		
		img1_txt= (TextView) findViewById(R.id.img1_txt);
		img2_txt= (TextView) findViewById(R.id.img2_txt);
		img3_txt= (TextView) findViewById(R.id.img3_txt);
		
		
		// Needs isOpenBuy non-zero, otherwise it opens the request page with code "104". isOpenBuy
		// stays 0 until shopWebSite succeeds, and openPetition does nothing while mShop is null,
		// so an early tap has no effect.
		txt_lingz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {	
				if (isOpenBuy==0){
					openPetition("104");
					return;
				}		
				if (mShop==null){
					Toast.makeText(getApplicationContext(), "店铺加载中，请稍后.", Toast.LENGTH_SHORT).show();						
					return;
				}					 
				ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this, app.baseApiUrl()+"iweb/client/linz.html?shopId="+mShop.getId());								
				
			}
		});  	
		// Chooses a destination in three ways. Outside a matching Wi-Fi it needs isTakeaway to
		// open the takeaway page. Inside one, it opens the member's existing order if there is
		// one, otherwise it opens the selection page. isInWifi is only set by handler case 1, so
		// before the shop loads this always takes the not-in-Wi-Fi path.
		txt_dianc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				
				if (isOpenBuy==0){
					openPetition("104");
					return;
				}
				if (isInWifi){
					try{
					List<Argument> args = new ArrayList<Argument>();
					args.add(new Argument("shopId", mShop.getId()));
					args.add(new Argument("tempPacks",null));
					args.add(new Argument("tempOrder", null));
					ServiceInterfaceUtil.addArgment(args);
					}catch(Exception ex){}		
					// Picks the smallest id among active orders whose orderType is 1. For example,
					// orders with ids 12 (type 1), 7 (type 1) and 5 (type 2) give orderId 7. With
					// no type-1 order it stays 0 and the selection page opens instead.
					int orderId = 0;
					try{
						if (activityOrders!=null && !activityOrders.isEmpty() && activityOrders.size()>0){
							for(ShopOrderObj order:activityOrders){
								if (order.getOrderType()!=null && order.getOrderType().equals(1)){
									if (orderId==0 || orderId>order.getId()){
										orderId = order.getId();
									}
								}
							}
						}					
					}catch(Exception ex){}		
					if (orderId>0){
						ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this, 
							app.baseApiUrl()+"iweb/client/orderDetail.html?id="+orderId);
					}else{ 	
						Log.i("selecttea url",app.baseApiUrl()+"iweb/client/selecttea.html?shopId="+mShop.getId());
						ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this, 
							app.baseApiUrl()+"iweb/client/selecttea.html?shopId="+mShop.getId());
					}
				}else{
					// An isTakeaway of 0 leads to the request page with code "103" instead of the
					// takeaway page.
					if (isTakeaway==0){
						openPetition("103");
						return;
					}
					ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this, app.baseApiUrl()+"iweb/client/selecttakeaway.html?shopId="+mShop.getId());				 
				}	
				 
			}
		});   	
		// Queueing is offered only when the shop's isQueue is exactly 1. Any other value,
		// including null, opens the request page with code "101". A logged-out member is first
		// sent to LoginActivity.
		txt_paid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mShop==null){
					Toast.makeText(getApplicationContext(), "店铺加载中，请稍后.", Toast.LENGTH_SHORT).show();											
				}else if (mShop.getIsQueue()!=null && mShop.getIsQueue()==1){
					if (!app.isLogin()) {
						Toast.makeText(getApplicationContext(), "亲！请先登录.", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(ShopDetailActivity.this,LoginActivity.class);				
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
					    startActivity(intent);	
					}else{
						 ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this, 
							app.baseApiUrl()+"iweb/client/queue.html?shopId="+ mShop.getId());
					}	
				}else{
					openPetition("101");
				}								
				
			}
		});   
		// Both isOpenBuy and isReserve must be non-zero. Either being 0 opens the request page
		// with code "102". The null tempPacks and tempOrder arguments are set before the
		// reservation page opens.
		txt_yuyue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				if (isOpenBuy==0 || isReserve==0){
					openPetition("102");
					return;
				}
				try{
					List<Argument> args = new ArrayList<Argument>();
					args.add(new Argument("tempPacks",null));
					args.add(new Argument("tempOrder", null));
					ServiceInterfaceUtil.addArgment(args);
					}catch(Exception ex){}	
					ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this,app.baseApiUrl()+"iweb/client/selectreseve.html?shopId="+mShop.getId());
			}
		});   
		 
		   
		// Does nothing until mShop is loaded. After that, a member with no login goes to
		// LoginActivity; otherwise the page opens with the shop id.
		txt_maid.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) { 
				if (mShop!=null){ 
					MemberObj member = app.getMember();
					if (app==null||member == null){
						Toast.makeText(ShopDetailActivity.this, "亲！请先登录.", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent(ShopDetailActivity.this,LoginActivity.class);				
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
					    startActivity(intent);
					}else{
						ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this,app.baseApiUrl() + "iweb/client/myOrder.html?id=" + mShop.getId());					
					}		
				}			
			}
		});
		// Login comes first, then a loaded shop with an id. A shop without a name does nothing,
		// although the background still changes to bgo before that check.
		txt_dianp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(!app.isLogin()){
					 Toast.makeText(getApplicationContext(), "亲！请先登录.", Toast.LENGTH_SHORT).show();
					 Intent intent=new Intent(ShopDetailActivity.this,LoginActivity.class);				
					 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
				     startActivity(intent);
				 }else if(mShop!=null && mShop.getId()!=null){		
					 txt_dianp.setBackgroundResource(R.drawable.bgo);
					 if(mShop.getName()!=null){						 
						 Intent intent = new Intent(ShopDetailActivity.this, ShopCommentActivity.class);
					     intent.putExtra("id",  mShop.getId()); 
					     intent.putExtra("name",  mShop.getName());
						 startActivity( intent);
					  }
				  }else{
					  Toast.makeText(getApplicationContext(), "店铺加载中，请稍后.", Toast.LENGTH_SHORT).show();					  
				  }
			}
			
		});
		
		listShopDetail = (ListView) findViewById(R.id.listShopDetail);

		// Empty labels hide the pull text. A pull reloads only the shop, and both shopWebSite and
		// getActivityOrders call onRefreshComplete to end the spinner.
		slvMain.getLoadingLayoutProxy(true, false).setPullLabel("");
		slvMain.getLoadingLayoutProxy(true, false).setReleaseLabel("");
		slvMain.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {				 
				shopWebSite();								
			}			
		});
	 
		 
		viewPager =  (ViewPager) findViewById(R.id.pager);
		// The adapter starts empty and is filled by handler case 1 with the shop's discount text.
		liAd = new LiAdapter(this);
		linst.setAdapter( liAd);
		
		// Opens StoreListActivity whether or not the shop has loaded.
		findViewById(R.id.txt_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 Intent  intent= new Intent(ShopDetailActivity.this, StoreListActivity.class);
			     startActivity(intent); 
			}
		 });
	 
		
		//跳到点评展示界面
		findViewById(R.id.txt_go).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				  // Opens CommentActivity with the shop's id and name. The button is only visible
				  // when getShopCommentCount reported more than zero comments.
				  if(mShop!=null && mShop.getId()!=null){
					  if(mShop.getName()!=null){
						  
						    Intent intent = new Intent(ShopDetailActivity.this, CommentActivity.class);
						    intent.putExtra("id",  mShop.getId()); 
						    intent.putExtra("name",  mShop.getName());
							startActivity(intent);
						  }
					  }else{
						  Toast.makeText(getApplicationContext(), "店铺加载中，请稍后.", Toast.LENGTH_SHORT).show();					  
					  }
			}
		});
		
		txt_phoner.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Parentheses are removed before dialing, so "(010)1234" becomes "0101234". An
				// empty or blank number, or an unloaded shop, starts no call.
				String phonenum = "";
				 if (mShop != null && mShop.getTel() != null){
					 phonenum = mShop.getTel().toString();
				 }				 
				 phonenum =  phonenum.replace("(", "").replace(")", "");	
		         if (phonenum == null || "".equals(phonenum.trim())) {          
		         }else{
		        	// ACTION_CALL dials straight away instead of showing the dialer. Android
		        	// allows it only when the app holds the CALL_PHONE permission.
		        	Intent intent = new Intent( Intent.ACTION_CALL, Uri.parse( "tel:"+ phonenum ) ); 
		        	startActivity(intent);	
		         }							 		 
			}
		});
		 
		// 跳转到地图显示
		txt_shoparss.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) { 
				GotoMapLocation();				
			}
		});
		
		// 收藏
		txt_shouc.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				// The tap toggles on iscollect: false adds the favourite and true removes it.
				// member is refreshed first because the add and remove calls read its id on the
				// background thread.
				if(app.isLogin()){
					member = app.getMember();
					if(iscollect==false){
						addShopRecommend();
					}else{
						cancleShopRecommend();
					}
				}else{
					Toast.makeText(getApplicationContext(), "亲！请先登录", Toast.LENGTH_SHORT).show();
					Intent intent=new Intent(ShopDetailActivity.this,LoginActivity.class);				
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);	
				    startActivity(intent);
				}	
				
			}
		});
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
		findViewById(R.id.llt_img_down1).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tag key -1 holds the full ';'-separated attachment string written by
				// setCommentPhotoView. Readers and writers must use the same key, and an empty or
				// missing tag opens nothing.
				String attr=(String) v.getTag(-1);
				if(attr!=null &&!attr.equals("")){
					Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);	
					intent.putExtra("attachments",attr);
					startActivity(intent);	
				}
				
			}
		});
		
		findViewById(R.id.llt_img_down2).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String attr=(String) v.getTag(-1);
				if(attr!=null &&!attr.equals("")){
					Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
					intent.putExtra("attachments",attr);
					startActivity(intent);	
				}
				
			}

		});
		
		findViewById(R.id.llt_img_down3).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String attr=(String) v.getTag(-1);
				if(attr!=null &&!attr.equals("")){
					Intent intent = new Intent(getApplicationContext(), PhotoActivity.class);
					intent.putExtra("attachments",attr);
					startActivity(intent);	
				}
				
			}});
		// These three loads also run in onResume, which refreshes the same data whenever the
		// screen returns to the front.
		getActivityOrders();
		getShopCommentCount();
		getShopCommentList();
		
		// The floating service menu is hidden or shown by handler cases 1 and 2. Its taps arrive
		// in onItemClick.
		composerView = (ComposerView) findViewById(R.id.composerMenu);
		composerView.setOnMenuItemClickListener(this);
	}
 
	/**
	 * 查看店铺是否已经被我收藏了（参数2为店铺）
	 */
	private void iscollectShopRecommend() {
		// Asks the server whether this member has saved this shop, with type 2. Message 9 follows
		// a true reply and 10 follows anything else, after iscollect has been updated.
		if(shopIdmy!=-1){
			ThreadPoolUtils.execute(new IRunnable<Boolean>() { 
				@Override
				public void OnFinished(Boolean value) {
					if(value){ 
						iscollect=value;
						handler.sendEmptyMessage(9); 
					}else{
						iscollect=value;
						handler.sendEmptyMessage(10);
					}						
				}
				 
				@Override
				public Boolean dobackground() { 
					// member is non-null here only because initControls sets it under
					// app.isLogin() before calling this method.
					Response result = app.getApi().call(BaseApi.MEMBER_URL,"shopApi", 
							"iscollectShopRecommend",
							new Argument("memberId", member.getId()),
							new Argument("shopId", shopIdmy),
							new Argument("type", 2));
					// The reply body is compared as text. Only exactly "true" counts as saved, and
					// "false", any other body or a failed call all give false.
					if(result.isSuccess()){
						if(result.getResultJson().equals("false")){
							return false;
						}else if(result.getResultJson().equals("true")){
							return true;
						}  
					}
					return false;
				}
			});
		} 
	
	}
	/**
	 * 取消收藏店铺(参数2为店铺)
	 */
	private void cancleShopRecommend() {
		// The progress dialog is shown before the request and dismissed in OnFinished. The
		// background part reads the text reply the same way as iscollectShopRecommend.
		app.showDialog(ShopDetailActivity.this);
		if(shopIdmy!=-1){
			ThreadPoolUtils.execute(new IRunnable<Boolean>() { 
				@Override
				public void OnFinished(Boolean value) {
					// On success, message 6 shows the unsaved icon and iscollect becomes false, so
					// the next tap on the favourite button adds the shop again. On failure,
					// message 7 restores the saved icon and iscollect is left unchanged.
					if(value){ 
						handler.sendEmptyMessage(6);						
						iscollect=false;
					}else{
						handler.sendEmptyMessage(7);
					}
					app.dismissDialog();
				}
				 
				@Override
				public Boolean dobackground() { 
					Response result = app.getApi().call(BaseApi.MEMBER_URL,"shopApi", 
							"cancleShopRecommend",
							new Argument("memberId", member.getId()),
							new Argument("shopId", shopIdmy),
							new Argument("type", 2));
					if(result.isSuccess()){
						if(result.getResultJson().equals("false")){
							return false;
						}else if(result.getResultJson().equals("true")){
							return true;
						}  
					}
					return false;
				}
			});
	    }
	
	} 


	
	 /**
	  * Loads the logged-in member's active orders for this shop. With no member nothing is
	  * fetched, and activityOrders keeps its previous value.
	  */
	 void getActivityOrders(){
		 MemberObj member = app.getMember();
		 if (app!=null && member!=null && member.getId()!=null){
			ThreadPoolUtils.execute(new IRunnable<List<ShopOrderObj>>() {
				@Override
				public void OnFinished(List<ShopOrderObj> orders) {
					// A null reply leaves the previous list in place. The paid-order count is then
					// recalculated and, if the shop is already loaded, message 1 redraws the
					// screen with the new order badge.
					if (orders!=null){
						activityOrders = orders;						
					}		
					getActivityOrderCount();
					if (mShop!=null){
						handler.sendEmptyMessage(1);
					}
					// Ends the pull-to-refresh spinner, because a refresh can finish through this
					// loader as well as through shopWebSite.
					slvMain.onRefreshComplete();
				}				
				@Override
				public List<ShopOrderObj> dobackground() {
					Map<String,Object> map = new HashMap<String,Object>();
					map.put("memberId", app.getMember().getId());
					map.put("shopId", shopIdmy);
					Response result = app.getApi().exec(BaseApi.MEMBER_URL,
							"shopApi","getActivityOrder",map);						
					List<ShopOrderObj> list = null;
					if (result.isSuccess()){
						java.lang.reflect.Type type = new TypeToken<List<ShopOrderObj>>(){}.getType();
						list = JsonUtil.fromJson(result.getResultJson(), type);									
					}
					return list;
				}
			});
		 } 
	 }
	 
	 /**
	  * Rebuilds payOrders and payOrderCount from activityOrders. An empty or missing list gives an
	  * empty list and a count of 0.
	  */
	 void getActivityOrderCount(){
		 if (activityOrders!=null && !activityOrders.isEmpty() && activityOrders.size()!=0){
			 payOrders = new ArrayList<ShopOrderObj>();
			 for(ShopOrderObj order:activityOrders){
				 // An order is skipped when its type, pay status and amount are all null, when its
				 // orderType is 2, when its payStatus is 1, or when its amount is missing or not
				 // above 0. For example, type 1, status 0 and amount 30 is kept, while the same
				 // order with status 1 or amount 0 is skipped.
				 if ((order.getOrderType()==null && order.getPayStatus()==null 
						 && order.getAmount()==null) 
						 || (order.getOrderType()!=null && order.getOrderType().equals(2))
						 || (order.getPayStatus()!=null && order.getPayStatus().equals(1))
						 || order.getAmount()==null || !(order.getAmount()>0)){
					 continue;
				 }			 
				 payOrders.add(order);			 				
			 }	
			 if (payOrders==null || payOrders.isEmpty() || payOrders.size()==0){
				 payOrderCount = 0;
			 }else{
				 payOrderCount = payOrders.size();
			 }
		 }else{
			 payOrders = new ArrayList<ShopOrderObj>();
			 payOrderCount = 0;
		 }	
	 }
	 
	 /**
	  * Needs lat and lng, which only handler case 1 sets, plus the shop's id, name and
	  * coordinates. If any is missing the tap does nothing.
	  */
	 void GotoMapLocation(){
			if (lat == null || lng==null || shopIdmy==-1 
					|| mShop==null || mShop.getId()==null 
					|| mShop.getName()==null 
					|| mShop.getLat()==null || mShop.getLng()==null){
				return;				
			}
			
		 	Intent intent = new Intent(ShopDetailActivity.this, MapLocationActivity.class);
		    intent.putExtra("id", mShop.getId());    
		    intent.putExtra("lat", mShop.getLat());    
		    intent.putExtra("lng", mShop.getLng());   
		    intent.putExtra("name", mShop.getName());   	   
			startActivity(intent);
		}
	
	/**
	 * 添加店铺收藏(参数2为店铺)
	 */ 
	private void addShopRecommend() {
		// Mirrors cancleShopRecommend. A "true" reply sends message 3 and sets iscollect to true,
		// anything else sends message 5, and the dialog is dismissed either way.
		app.showDialog(ShopDetailActivity.this);
		if(shopIdmy!=-1){
			ThreadPoolUtils.execute(new IRunnable<Boolean>() { 
				@Override
				public void OnFinished(Boolean value) {
					if(value){ 
						handler.sendEmptyMessage(3);						
						iscollect=true;
					}else{
						handler.sendEmptyMessage(5);
					}	
					app.dismissDialog();
				}
				 
				@Override
				public Boolean dobackground() { 
					Response result = app.getApi().call(BaseApi.MEMBER_URL,"shopApi", 
							"addShopRecommend",
							new Argument("memberId", member.getId()),
							new Argument("shopId", shopIdmy),
							new Argument("type",2));
					if(result.isSuccess()){
						if(result.getResultJson().equals("false")){
							return false;
						}else if(result.getResultJson().equals("true")){
							return true;
						}  
					}
					return false;
				}
			});
	    }
	}
	 
	 
 
	private ListView linst;	
	private LinearLayout lint;
	private RelativeLayout rel;
	private RelativeLayout rel2;
	private RelativeLayout rel23;
	private TextView txt_comment;
	private TextView txt_null;
	LinearLayout txt_dianc;
	LinearLayout txt_paid;
	LinearLayout txt_yuyue;
	LinearLayout txt_lingz;
	LinearLayout txt_dianp;
	private TextView txt_in_num1;
	private TextView txt_in_num2;
	private TextView txt_in_num3;
	private TextView txt_in_num4;
	private TextView txt_in_num5;

	private ImageView img_com_line1;
	private ImageView img_com_line2;
	private ImageView img_com_line3;

	private RelativeLayout rel_com_cont1;
	private RelativeLayout rel_com_cont2;
	private RelativeLayout rel_com_cont3;

	private ImageView img_member_photo1;
	private ImageView img_member_photo2;
	private ImageView img_member_photo3;

	private TextView txt_member_name1;
	private TextView txt_member_name2;
	private TextView txt_member_name3;
	
	
	private TextView txt_com_pinfen1;
	private TextView txt_com_pinfen2;
	private TextView txt_com_pinfen3;
	
	
	private TextView txt_com_renjun1;
	private TextView txt_com_renjun2;
	private TextView txt_com_renjun3;
	
	private TextView txt_com_cont1;
	private TextView txt_com_cont2;
	private TextView txt_com_cont3;
	
	private LinearLayout llt_img_down1;
	private LinearLayout llt_img_down2;
	private LinearLayout llt_img_down3;
	
	private ImageView img1_img1;
	private ImageView img1_img2;
	private ImageView img1_img3;
	
	private ImageView img2_img1;
	private ImageView img2_img2;
	private ImageView img2_img3;
	
	
	private ImageView img3_img1;
	private ImageView img3_img2;
	private ImageView img3_img3;
	
	private TextView img1_txt;
	private TextView img2_txt;
	private TextView img3_txt;
	private TextView txt_shoparss;
	private TextView txt_yinye;
	private TextView txt_personp;
	private TextView txt_shouc;
	
	/**
	 * Created on the thread that builds the activity, so handleMessage runs there. The loaders
	 * post numbered messages here instead of touching views from their callbacks.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {					
			case 1:
				// Draws the loaded shop. It shows the detail container, sets the order badge and
				// the service menu, works out isInWifi, then fills the text fields, the feature
				// icons, the rating, the hours, the price, the distance, the discount list and the
				// photos.
				if (mShop != null) { 
					 lint.setVisibility(View.VISIBLE);
					 rel.setVisibility(View.GONE);
					 rel2.setVisibility(View.VISIBLE);
					 rel23.setVisibility(View.GONE);
					 
					// The badge shows the number of active orders. The service menu appears only
					// for exactly one active order of orderType 1, which matches the single-order
					// guard in callService.
					if (activityOrders!=null && !activityOrders.isEmpty() && activityOrders.size()!=0){						
						txt_in_num5.setVisibility(View.VISIBLE);	
						txt_in_num5.setText(activityOrders.size()+"");	
						if (activityOrders.size()==1 && activityOrders.get(0).orderType!=null && activityOrders.get(0).orderType==1){
							composerView.setVisibility(View.VISIBLE);
						}else{
							composerView.setVisibility(View.GONE);
						}						
					}else{
						txt_in_num5.setVisibility(View.INVISIBLE);	
						composerView.setVisibility(View.GONE);
					}
					
					// Compares the BSSID of the current Wi-Fi with each MAC listed for the shop.
					// Entries without a MAC are skipped, and a match sets isInWifi to true.
					// Nothing here sets it back to false.
					String mac = "";
					try {	
						WifiInfo mwifi = ServiceInterfaceUtil.getWifiInfo(ShopDetailActivity.this);									
						if (mwifi!=null){
				    		mac = mwifi.getBSSID();
				    	}
					} catch (Exception oex) {
					}
					List<WifiObj> shopWifiList = mShop.getWifis();
					if (!TextUtils.isEmpty(mac) && shopWifiList != null) {
						for (WifiObj f : shopWifiList) {
							if (f.getMac() == null) {
								continue;
							}

							if (f.getMac().equals(mac)) {
								isInWifi = true;
								break;
							}
						}
					}
					if (mShop != null && mShop.getName() != null) {
						txt_shopname.setText("" + mShop.getName());
						txt_page_title.setText("" + mShop.getName());
					} 
					if (mShop != null && mShop.getAddress() != null) {
						txt_shoparss.setText("" + mShop.getAddress());
					} 
					// lat and lng are copied only when both are present. GotoMapLocation refuses
					// to start while either is null.
					if (mShop.getLat() != null && mShop.getLng() != null) {
						lat = mShop.getLat();
						lng = mShop.getLng();
					}
					// The discount icon is highlighted only for text longer than one character,
					// while the discount list below shows any non-null text.
					if (mShop.getDiscount()!=null && mShop.getDiscount().length()>1) 
				    {
				    	img_hui.setBackgroundResource(R.drawable.icon_hui);
			    	}else{
			    		img_hui.setBackgroundResource(R.drawable.icon_hui_g);
			    	} 
					if (TextUtils.isEmpty(mShop.getFreewifi())) 
				    {
						img_iwifi.setBackgroundResource(R.drawable.shop_iwifi_g);
			    	}else{
			    		img_iwifi.setBackgroundResource(R.drawable.shop_iwifi);
			    	} 
					// Integer.valueOf(1).equals(...) treats a null flag as off without unboxing
					// it, so a missing value shows the grey icon.
					if (Integer.valueOf(1).equals(mShop.getIsReserve()))
				    {
						img_yuding.setBackgroundResource(R.drawable.icon_yuding);
			    	}else{
			    		img_yuding.setBackgroundResource(R.drawable.icon_yuding_g);
			    	} 
					if (Integer.valueOf(1).equals(mShop.getBuyOpenStatus()))
				    {
						img_hezuo.setBackgroundResource(R.drawable.shop_hezuo);
			    	}else{
			    		img_hezuo.setBackgroundResource(R.drawable.shop_hezuo_g);
			    	}  
					if (Integer.valueOf(1).equals(mShop.getIsTakeaway()))
				    { 
						img_wei.setBackgroundResource(R.drawable.icon_wai);
			    	}else{
			    		img_wei.setBackgroundResource(R.drawable.icon_wai_g);
			    	} 	
					if (!TextUtils.isEmpty(mShop.getTypeName())) {
						txt_category.setText(mShop.getTypeName());
					} 
					// The rating picks an image by threshold. For example, 4.5 gives star4, 5 and
					// above gives star5, anything above 0 and below 2 gives star1, and 0 or less
					// gives star0. A null rating shows "0分" with star0.
					if (mShop.getRating()!=null) {
						txt_star1.setText(mShop.getRating() + "分");
						if (mShop.getRating()>=5)
					    {
							img_star.setImageResource(R.drawable.star5);
						}else if (mShop.getRating()>=4){
							img_star.setImageResource(R.drawable.star4);
						}else if (mShop.getRating()>=3){
							img_star.setImageResource(R.drawable.star3);
						}else if (mShop.getRating()>=2){
							img_star.setImageResource(R.drawable.star3);
						}else if (mShop.getRating()>0){
							img_star.setImageResource(R.drawable.star1);
						}else{
							img_star.setImageResource(R.drawable.star0);
						}
					} else {
						txt_star1.setText("0分");
						img_star.setImageResource(R.drawable.star0);
					}  
					// Commas in the hours become spaces, so "09:00-14:00,17:00-22:00" shows as two
					// ranges. Missing hours show a fixed 00:00-00:00 text.
					if (!TextUtils.isEmpty(mShop.getBusinessHours())) {
						txt_yinye.setText("营业时间"+mShop.getBusinessHours().replaceAll(",", " "));
					} else { 
						txt_yinye.setText("营业时间00:00-00:00");
						
					} 
					if (mShop.getPersonPay() !=null) {
						txt_personp.setText("￥"+mShop.getPersonPay()+"/人");
					} else { 
						txt_personp.setText("￥0/人");
						
					} 
					 
					// The distance is recalculated from the app's current location whenever both
					// location and shop coordinates exist, and it is multiplied by 1000 before
					// being stored on mShop. Otherwise any distance already on the shop is shown
					// as it is.
					LocationPoint loc = app.getLocation();
					if (loc!=null && mShop.getLat()!=null && mShop.getLng()!=null){
					    mShop.setDistance(LocationUtil.getDistance(loc.getLatitude(), 
							mShop.getLat(), loc.getLongitude(), mShop.getLng())
							 * 1000);							
					}
					if (mShop.getDistance() != null) {
				   	    txt_distance.setText("距离："+LocationUtil.getDistanceText(mShop.getDistance())) ;
					} 
					// The list gets at most one row: the discount text, when it is non-null.
					List<String> hotS = new ArrayList<String>(); 
					if (mShop.getDiscount()!=null) {
						hotS.add(mShop.getDiscount());
					}  
					liAd.setDate(hotS); 
					
					
					// The photo field is ';'-separated. Any ';' switches to the pager with one
					// ImageView per part, so "a.jpg;b.jpg" gives two pages. Without a ';' the
					// single image view is used.
					if (!TextUtils.isEmpty(mShop.getPhoto()) && mShop.getPhoto().contains(";")){
						viewPager.setVisibility(View.VISIBLE);
						img_photo.setVisibility(View.GONE);
						final String[] paths = mShop.getPhoto().split(";");
						try {
							mImageViews = new ImageView[paths.length];
							for (int i = 0; i < mImageViews.length; i++) { 
								ImageView imageView = new ImageView(ShopDetailActivity.this); 
								mImageViews[i] = imageView;								   
								BitmapDownloadTask task = new BitmapDownloadTask(
										imageView) {
									@Override
									public void downloadFail(String url) { 
										ImageView iv = getImageView();
										iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
									}
								};
								AsyncDownloadDrawable asyncDrawable = new AsyncDownloadDrawable(
										getResources(), BitmapFactory
												.decodeResource(
														getResources(),
														R.drawable.no_shop_logo),
										task);
								imageView.setImageDrawable(asyncDrawable);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							 
								// Each page loads from the picture service as getPicUrl() +
								// "?url=" + path + "&width=600&height=600". It shows no_shop_logo
								// until the download completes.
								String iconUrl = app.getPicUrl() +  "?url="+paths[i]+"&width=600&height=600";					
								task.execute(iconUrl); 
							}			 
							viewPager.setAdapter(new MyAdapter()); 
						} catch (Exception ex) {
						}
					}else{
						img_photo.setVisibility(View.VISIBLE);	
						viewPager.setVisibility(View.GONE);
 								try {
							BitmapDownloadTask task = new BitmapDownloadTask(
									img_photo) {
								@Override
								public void downloadFail(String url) { 
									super.downloadFail(url);
								}
							};
							AsyncDownloadDrawable asyncDrawable = new AsyncDownloadDrawable(
									getResources(), BitmapFactory
											.decodeResource(
													getResources(),
													R.drawable.no_shop_logo),
									task);
							img_photo.setImageDrawable(asyncDrawable);
							img_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
						 
							String iconUrl = app.getPicUrl() +  "?url="+mShop.getPhoto()+"&width=600&height=600";					
							task.execute(iconUrl); 
					 
						} catch (Exception ex) {
						} 
						
					} 
				} else {
					 // mShop is null here, so the detail and comment areas are hidden and only the
					 // empty-state text is shown. That visible text is also what makes onResume
					 // retry shopWebSite.
					 lint.setVisibility(View.GONE);
					 rel.setVisibility(View.GONE);
					 rel2.setVisibility(View.GONE);
					 rel23.setVisibility(View.GONE);
					txt_null.setVisibility(View.VISIBLE);
					txt_vlau.setVisibility(View.GONE);
					img_com_line1.setVisibility(View.GONE);
					rel_com_cont1.setVisibility(View.GONE);
					img_com_line2.setVisibility(View.GONE);
					rel_com_cont2.setVisibility(View.GONE);
					img_com_line3.setVisibility(View.GONE);
					rel_com_cont3.setVisibility(View.GONE);
				}
				
				
				
				break;
			// Sent when the shop request fails or returns nothing. It shows the same empty state
			// as the null-shop branch of case 1 and also hides the service menu.
			case 2: 
						 lint.setVisibility(View.GONE);
						 rel.setVisibility(View.GONE);
						 rel2.setVisibility(View.GONE);
						 rel23.setVisibility(View.GONE);
						txt_null.setVisibility(View.VISIBLE);
						txt_vlau.setVisibility(View.GONE);
						img_com_line1.setVisibility(View.GONE);
						rel_com_cont1.setVisibility(View.GONE);
						img_com_line2.setVisibility(View.GONE);
						rel_com_cont2.setVisibility(View.GONE);
						img_com_line3.setVisibility(View.GONE);
						rel_com_cont3.setVisibility(View.GONE);									
						composerView.setVisibility(View.GONE);												
				break;
			// Cases 3 to 7 report the outcome of adding or removing a favourite. The icon is set
			// to the state the shop is actually in afterwards: shouc2 after an add or a failed
			// removal, and shouc after a removal or a failed add.
			case 3:
				txt_shouc.setBackgroundResource(R.drawable.shouc2);
				Toast.makeText(getApplicationContext(), "收藏成功", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				txt_shouc.setBackgroundResource(R.drawable.shouc);
				Toast.makeText(getApplicationContext(), "收藏失败", Toast.LENGTH_SHORT).show();
				break;
			case 6:
				txt_shouc.setBackgroundResource(R.drawable.shouc);
				Toast.makeText(getApplicationContext(), "取消收藏", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				txt_shouc.setBackgroundResource(R.drawable.shouc2);
				Toast.makeText(getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
				break;
			// Cases 9 and 10 both choose the icon from iscollect alone. The outcome therefore
			// depends on the flag that iscollectShopRecommend set before posting.
			case 9://收藏
				if(!iscollect){
					txt_shouc.setBackgroundResource(R.drawable.shouc); 
				}else{	
					txt_shouc.setBackgroundResource(R.drawable.shouc2); 
				} 
				break;
			case 10://未被收藏
				if(!iscollect){
					txt_shouc.setBackgroundResource(R.drawable.shouc); 
				}else{	
					txt_shouc.setBackgroundResource(R.drawable.shouc2); 
				} 
				break;
			// Shows callResult, which the callService worker sets just before posting this
			// message.
			case 11:
				Toast.makeText(ShopDetailActivity.this, callResult, Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	  
 
	private LiAdapter liAd;

	/**
	 * Feeds the discount rows to the list view from a private list of strings. Rows are recycled
	 * through ItemHolder, so each convertView inflates item_shoplist only once.
	 */
	class LiAdapter extends BaseAdapter {
		private Context context;
		private List<String> items = new ArrayList<String>();

		public LiAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Copies the given list instead of keeping it, and treats null as empty. It then notifies
		 * liAd, the single adapter instance created in initControls.
		 */
		public void setDate(List<String> list) {
			items.clear();
			if (list != null) {
				items.addAll(list);
			}
			liAd.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; the list's strings are reached only through items
			// inside getView.
			return (Integer) position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holder;

			if (convertView == null) {
				holder = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						 R.layout.item_shoplist, null);
				holder.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			if (items != null && items.get(position) != null
					&& items.get(position).toString() != null) {
				// Every row's text is indented with four spaces. A null entry leaves whatever text
				// the recycled view already held.
				holder.txt_name.setText("    " + items.get(position).toString());
			}

			return convertView;
		}

	}

	int getStarImage(int star) {
		int resId = 0;
		switch (star) {
		case 1:
			resId = R.drawable.star1;
			break;
		case 2:
			resId = R.drawable.star3;
			break;
		case 3:
			resId = R.drawable.star4;
			break;
		case 4:
			resId = R.drawable.star4;
			break;
		case 5:
			resId = R.drawable.star5;
			break;
		default:
			resId = R.drawable.star0;
			break;
		}
		return resId;
	}

	 

	/**
	 * 加载店铺详情
	 */
	private void shopWebSite() {  
		// Fetches the shop with "getObj". A non-null result becomes mShop, the three feature flags
		// are derived from it, and message 1 draws the screen. A null result posts message 2. The
		// spinner is stopped either way.
		if(shopIdmy!=-1){
			ThreadPoolUtils.execute(new IRunnable<ShopObj>() {	 
				@Override
				public void OnFinished(ShopObj detail) {
					if(detail!=null){  
						mShop = detail; 
						try{			
						// Each null flag counts as 0. The click handlers compare these ints with 0
						// to decide between the real page and the request page.
						isTakeaway =  mShop.getIsTakeaway()!=null?mShop.getIsTakeaway():0;
						isReserve =  mShop.getIsReserve()!=null?mShop.getIsReserve():0;
						isOpenBuy =  mShop.getBuyOpenStatus()!=null?mShop.getBuyOpenStatus():0;
						
						List<Argument> args = new ArrayList<Argument>();
						args.add(new Argument("shopId", mShop.getId()));
						args.add(new Argument("buyOpenStatus", isOpenBuy));
						args.add(new Argument("isTakeaway", isTakeaway));
						args.add(new Argument("isReserve", isReserve));
						ServiceInterfaceUtil.addArgment(args);
						}catch(Exception ex){}	
						if(mShop!=null){
							handler.sendEmptyMessage(1);		
						}else{
							handler.sendEmptyMessage(2);		
						}
						
					}else{
						handler.sendEmptyMessage(2);		
					} 
					// Always ends pull-to-refresh, including after a failed load.
					slvMain.onRefreshComplete();
				}
			 
				@Override
				public ShopObj dobackground() { 
					
					Response result = app.getApi().exec(BaseApi.MEMBER_URL,"shopApi", 
							"getObj",shopIdmy);
					// A failed call gives null here, which takes the message-2 path in OnFinished.
					return (result.isSuccess()) ? JsonUtil.fromJson(result.getResultJson(),ShopObj.class) : null;
				}
			});
			
		}
		
	}
	 

	@Override
	public void onClick(View view) {
		 
	}

	private ViewPager viewPager;
	private ImageView[] mImageViews;
	
	
	/**
	 * Clears the static handle before the base class tears down, so no caller keeps reaching a
	 * destroyed screen through it.
	 */
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Retries the shop load only while the empty state is showing, then always reloads orders,
		// the comment count and the comments. payOrderCount goes back to null until
		// getActivityOrderCount runs again.
		if (txt_null.getVisibility()==View.VISIBLE){
			shopWebSite();
		}		
		payOrderCount = null;
		getActivityOrders();
		
		getShopCommentCount();
		
		getShopCommentList();
		super.onResume();

	}

	/**
	 * Pages over mImageViews, which handler case 1 builds before it sets this adapter. The count
	 * is that array's length.
	 */
	public class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Adds the page view at child index 0 and returns the same view, which
			// isViewFromObject matches by identity. Any exception while adding is ignored and the
			// view is still returned.
			try{
				((ViewPager) container).addView(mImageViews[position], 0);
			}catch(Exception ex){
			
			}
			return mImageViews[position];
		}
	}
	 

	@Override
	public void onMapClick(LatLng point) {
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		return false;
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus msf) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	 

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	 
	MemberObj member;    

	/**
	 * Finishes on Back and returns false for every key, including Back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			finish();
		}
		return false;
	}
	boolean autoOrder = true;
	int shopManage = 0;
	int isShare = 0;
	String mWifiSSID = "";
	
	/**
	 * 
	 * 上传照片弹出的菜单
	 */
	ShopOrderObj tempOrder;
	ShopDetailPopupWindow  shopWindow;
	String roomJid;
	String roomName;
	
	String photoPath;
	OrderListPopupWindow orderWindow;
	
	/**
	 * Handles the photo popup. The camera entry keeps the path returned by openCamera in
	 * photoPath, and the album entry opens ImageGridActivity with request code 2.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {  
			switch (v.getId()) {  
			case R.id.txt_cancel:
				shopWindow.dismiss();
				break;
			case R.id.btn_take_picture:
				// The path is stored before the popup is dismissed.
				photoPath = ServiceInterfaceUtil.openCamera(
						ShopDetailActivity.this, null, "1");  
				shopWindow.dismiss(); 
				break;
			case R.id.btn_Album_selection: 
				Intent intent = new Intent(ShopDetailActivity.this, ImageGridActivity.class);
				intent.putExtra("activity", "chat");
				// Request code 2 is the case that onActivityResult handles.
				startActivityForResult(intent, 2);
				shopWindow.dismiss();
				break;  
			default:
				break;
			}
		}  
	};
	private View.OnClickListener orderItemsOnClick = new View.OnClickListener() { 
		@Override
		public void onClick(View v) {  
			switch (v.getId()) {  
			case R.id.txt_cancel:
				shopWindow.dismiss();
				break;
			case R.id.btn_ok:
				
				shopWindow.dismiss();  
				break; 
			default:
				break;
			}
		}  
	};
	 
	/**
	 * Only RESULT_OK with request code 2 is handled. The "filepath" extra is parsed as a JSON list
	 * of path strings, and a parse error shows the read-failure toast.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {    
			switch (requestCode) {    
			case 2:
				if (data != null) {
					try { 
						Uri uri = data.getData(); 
						String pathString = data.getStringExtra("filepath");
						java.lang.reflect.Type type = new TypeToken<List<String>>(){}.getType();
						List<String> imagesPaths = JsonUtil.fromJson(pathString, type);
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(),
								"读取文件失败！", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			  	
			}
			} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	Integer payOrderCount = null;
	
	/**
	 * Opens the request page with the shop id and the given code. While mShop is null it does
	 * nothing, so every click handler that calls it is silent before the shop loads.
	 */
	void openPetition(String code){
		if (mShop!=null){
			ServiceInterfaceUtil.openBrowser(ShopDetailActivity.this, app.baseApiUrl()+"iweb/client/petition.html?shopId="+mShop.getId()+"&code="+code);				 
		}
	}
	
	boolean mLoaded = false;
	/**
	 * Set only by handler case 1 when the current Wi-Fi's BSSID matches a shop MAC. It decides
	 * whether the dianc button offers in-shop ordering or takeaway.
	 */
	boolean isInWifi = false;
	long mStartTime = 0;
	boolean flag = true;
	int orderType = 3;
	Integer statusType = 4;
	/**
	 * Filled by getActivityOrders. callService and suiOrderAdd read its first element and assume
	 * it holds exactly one order.
	 */
	List<ShopOrderObj> activityOrders = null;
	List<ShopOrderObj> payOrders = null;
	ShopObj mShop;
	ShopObj shop;
	Double lat;
	Double lng;
	//外卖
	int isTakeaway = 0;
	//预约
	int isReserve = 0;
	//店铺买单
	int isBuyNow = 0;
	//营销活动
	int isOpenBuy = 0;
 
	/**
	 * Requests the first page of comments, starting at position 0 with size 3. A non-null list
	 * replaces shopComments and is drawn at once.
	 */
	public void getShopCommentList(){
		if(shopIdmy!=-1){
			ThreadPoolUtils.execute(new IRunnable<List<ShopCommentObj>>() {	 
				@Override
				public void OnFinished(List<ShopCommentObj> comments) {
					if (comments!=null){
						shopComments = comments;
						setShopCommentView();
					}
				} 
				@Override
				public List<ShopCommentObj> dobackground() { 
					List<ShopCommentObj> list = null;
					// The size of 3 matches the three comment slots that setShopCommentView fills.
					Response result = app.getApi().call(BaseApi.MEMBER_URL,"shopApi", 
							"getShopCommentList",new Argument("pos", 0),new Argument("size", 3),						
							new Argument("shopId", shopIdmy));
					if (result.isSuccess()){
						Type type = new TypeToken<List<ShopCommentObj>>(){}.getType();
						list = JsonUtil.fromJson(result.getResultJson(), type);					
					}
					return list;
				}
			});
			
		}
		 
	}
	List<ShopCommentObj> shopComments = new ArrayList<ShopCommentObj>();
	
	/**
	 * Fills one, two or three comment slots to match the list size and hides the rest. An empty
	 * list hides all slots and shows the no-comment text. Each filled slot gets the member's name,
	 * score, per-person fee, content, star image, avatar and attachment images.
	 */
	void setShopCommentView(){
		if (shopComments!=null && !shopComments.isEmpty() && shopComments.size()>0){
			txt_vlau.setVisibility(View.GONE);
			if (shopComments.size()==3){
				ShopCommentObj shopComment1 = shopComments.get(0);
				ShopCommentObj shopComment2 = shopComments.get(1);
				ShopCommentObj shopComment3 = shopComments.get(2);
				img_com_line1.setVisibility(View.VISIBLE);
				rel_com_cont1.setVisibility(View.VISIBLE);
				img_com_line2.setVisibility(View.VISIBLE);
				rel_com_cont2.setVisibility(View.VISIBLE);
				img_com_line3.setVisibility(View.VISIBLE);
				rel_com_cont3.setVisibility(View.VISIBLE);
				
				txt_member_name1.setText(shopComment1.getMemberName());
				txt_com_pinfen1.setText(HttpUtil.doubleToString(shopComment1.getPoint(),1)+"分");
				txt_com_renjun1.setText("￥"+HttpUtil.doubleToString(shopComment1.getPerFee(),2)+"人");
				txt_com_cont1.setText(shopComment1.getContent());
				
				txt_member_name2.setText(shopComment2.getMemberName());
				txt_com_pinfen2.setText(HttpUtil.doubleToString(shopComment2.getPoint(),1)+"分");
				txt_com_renjun2.setText("￥"+HttpUtil.doubleToString(shopComment2.getPerFee(),2)+"人");
				txt_com_cont2.setText(shopComment2.getContent());
				txt_member_name3.setText(shopComment3.getMemberName());
				txt_com_pinfen3.setText(HttpUtil.doubleToString(shopComment3.getPoint(),1)+"分");
				txt_com_renjun3.setText("￥"+HttpUtil.doubleToString(shopComment3.getPerFee(),2)+"人");
				txt_com_cont3.setText(shopComment3.getContent());
				// The star image for each slot follows these thresholds: 5 and above gives star5,
				// 4 and above star4, 3 and above star3, above 0 and below 3 star1, else star0. For
				// example, a point of 3.5 shows star3.
				if (shopComment1.getPoint()>=5)
			    {
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star5), null, null, null);
				}else if (shopComment1.getPoint()>=4){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star4), null, null, null);
				}else if (shopComment1.getPoint()>=3){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star3), null, null, null);			
				}else if (shopComment1.getPoint()>=2){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else if (shopComment1.getPoint()>0){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else{
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star0), null, null, null);		
				}
				if (shopComment2.getPoint()>=5)
			    {
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star5), null, null, null);
				}else if (shopComment2.getPoint()>=4){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star4), null, null, null);
				}else if (shopComment2.getPoint()>=3){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star3), null, null, null);			
				}else if (shopComment2.getPoint()>=2){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else if (shopComment2.getPoint()>0){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else{
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star0), null, null, null);									
				}
				if (shopComment3.getPoint()>=5)
			    {
					txt_com_pinfen3.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star5), null, null, null);
				}else if (shopComment3.getPoint()>=4){
					txt_com_pinfen3.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star4), null, null, null);
				}else if (shopComment3.getPoint()>=3){
					txt_com_pinfen3.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star3), null, null, null);			
				}else if (shopComment3.getPoint()>=2){
					txt_com_pinfen3.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else if (shopComment3.getPoint()>0){
					txt_com_pinfen3.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else{
					txt_com_pinfen3.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star0), null, null, null);									
				}
				// Slot numbers 1 to 3 are passed to setCommentPhotoView, which uses them to choose
				// that slot's image views and tag.
				setCommentMemberPhoto(img_member_photo1,shopComment1.getPhoto());
				setCommentMemberPhoto(img_member_photo2,shopComment2.getPhoto());
				setCommentMemberPhoto(img_member_photo3,shopComment3.getPhoto());
				setCommentPhotoView(1,shopComment1.getAttachments());
				setCommentPhotoView(2,shopComment2.getAttachments());
				setCommentPhotoView(3,shopComment3.getAttachments());
			}else if (shopComments.size()==2){
				ShopCommentObj shopComment1 = shopComments.get(0);
				ShopCommentObj shopComment2 = shopComments.get(1);
				
				img_com_line1.setVisibility(View.VISIBLE);
				rel_com_cont1.setVisibility(View.VISIBLE);
				img_com_line2.setVisibility(View.VISIBLE);
				rel_com_cont2.setVisibility(View.VISIBLE);
				img_com_line3.setVisibility(View.GONE);
				rel_com_cont3.setVisibility(View.GONE);
				
				txt_member_name1.setText(shopComment1.getMemberName());
				txt_com_pinfen1.setText(HttpUtil.doubleToString(shopComment1.getPoint(),1)+"分");
				txt_com_renjun1.setText("￥"+HttpUtil.doubleToString(shopComment1.getPerFee(),2)+"人");
				txt_com_cont1.setText(shopComment1.getContent());
				
				txt_member_name2.setText(shopComment2.getMemberName());
				txt_com_pinfen2.setText(HttpUtil.doubleToString(shopComment2.getPoint(),1)+"分");
				txt_com_renjun2.setText("￥"+HttpUtil.doubleToString(shopComment2.getPerFee(),2)+"人");
				txt_com_cont2.setText(shopComment2.getContent());
				if (shopComment1.getPoint()>=5)
			    {
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star5), null, null, null);
				}else if (shopComment1.getPoint()>=4){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star4), null, null, null);
				}else if (shopComment1.getPoint()>=3){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star3), null, null, null);			
				}else if (shopComment1.getPoint()>=2){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else if (shopComment1.getPoint()>0){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else{
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star0), null, null, null);		
				}
				if (shopComment2.getPoint()>=5)
			    {
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star5), null, null, null);
				}else if (shopComment2.getPoint()>=4){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star4), null, null, null);
				}else if (shopComment2.getPoint()>=3){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star3), null, null, null);			
				}else if (shopComment2.getPoint()>=2){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else if (shopComment2.getPoint()>0){
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else{
					txt_com_pinfen2.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star0), null, null, null);									
				}
				setCommentMemberPhoto(img_member_photo1,shopComment1.getPhoto());
				setCommentMemberPhoto(img_member_photo2,shopComment2.getPhoto());
				setCommentPhotoView(1,shopComment1.getAttachments());
				setCommentPhotoView(2,shopComment2.getAttachments());
				
			}else if (shopComments.size()==1){
				ShopCommentObj shopComment1 = shopComments.get(0);
				img_com_line1.setVisibility(View.VISIBLE);
				rel_com_cont1.setVisibility(View.VISIBLE);
				img_com_line2.setVisibility(View.GONE);
				rel_com_cont2.setVisibility(View.GONE);
				img_com_line3.setVisibility(View.GONE);
				rel_com_cont3.setVisibility(View.GONE);
				
				txt_member_name1.setText(shopComment1.getMemberName());
				txt_com_pinfen1.setText(HttpUtil.doubleToString(shopComment1.getPoint(),1)+"分");
				txt_com_renjun1.setText("￥"+HttpUtil.doubleToString(shopComment1.getPerFee(),2)+"人");
				txt_com_cont1.setText(shopComment1.getContent());
				
				if (shopComment1.getPoint()>=5)
			    {
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star5), null, null, null);
				}else if (shopComment1.getPoint()>=4){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star4), null, null, null);
				}else if (shopComment1.getPoint()>=3){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star3), null, null, null);			
				}else if (shopComment1.getPoint()>=2){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else if (shopComment1.getPoint()>0){
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star1), null, null, null);		
				}else{
					txt_com_pinfen1.setCompoundDrawablesWithIntrinsicBounds( getResources().getDrawable(R.drawable.star0), null, null, null);		
				}						 		 	
				setCommentMemberPhoto(img_member_photo1,shopComment1.getPhoto());	
				setCommentPhotoView(1,shopComment1.getAttachments());
			}
		}else{
			img_com_line1.setVisibility(View.GONE);
			rel_com_cont1.setVisibility(View.GONE);
			img_com_line2.setVisibility(View.GONE);
			rel_com_cont2.setVisibility(View.GONE);
			img_com_line3.setVisibility(View.GONE);
			rel_com_cont3.setVisibility(View.GONE);
			txt_vlau.setVisibility(View.VISIBLE);	
		}			
	}

	/**
	 * Shows a comment author's avatar. It looks in the app's memory cache first, using the key
	 * getPicUrl() plus the photo, and on a miss downloads a 100 by 100 version. In both cases the
	 * bitmap is drawn with rounded corners.
	 */
	void setCommentMemberPhoto(ImageView imageView, String photo){
		try {
			Bitmap mBitmap = null;
			if (photo != null && photo.length()>1) {
				// Photos of one character or less are not looked up, so they always go to
				// download.
				mBitmap = app.getBitmapCache().getFromMemoryCache(app.getPicUrl()+photo);
			}
			if (mBitmap == null) {				
				BitmapDownloadTask task = new BitmapDownloadTask(
						imageView) {
					@Override
					public void downloadFail(String url) { 
						ImageView iv = getImageView();
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					@Override
					public void downloadOk(String url, Bitmap img) { 
						// A corner radius of half the width gives a 100 by 100 image corners of
						// radius 50, which makes a square bitmap round.
						imageView.setImageBitmap(ImageUtil.roundCorners(img,img.getWidth()/2)); 
							
					}
				};
				AsyncDownloadDrawable asyncDrawable = new AsyncDownloadDrawable(
						getResources(), BitmapFactory
					.decodeResource(
						getResources(),
						R.drawable.tou_03),
						task);
				String iconUrl = app.getPicUrl() + "?url="+photo+"&width=100&height=100";
				
				Log.e("iconUrl=", iconUrl);
				task.execute(iconUrl); 
			}else{
				imageView.setImageBitmap(ImageUtil.roundCorners(mBitmap,mBitmap.getWidth()/2)); 
			} 
		} catch (Exception ex) {
		}
		
	}
	 
	private TextView txt_bind_wifi;
	private String callResult;
  
	/**
	 * Fetches the comment total and shows it in the heading. The comment button is visible only
	 * for a count above 0, and a null count is shown as 0.
	 */
	public void getShopCommentCount(){
		if(shopIdmy!=-1){
			ThreadPoolUtils.execute(new IRunnable<Integer>() { 
				@Override
				public void OnFinished(Integer count) {			
					if (count!=null ){
						txt_comment.setText("网友评论("+count+")");
						// With a count of 0 the comment button is hidden, even though the heading
						// still shows the total.
						if( count > 0 )
						    txt_go.setVisibility(View.VISIBLE);
						else
							txt_go.setVisibility(View.GONE); 
					} else {
						txt_comment.setText("网友评论(0)");
						txt_go.setVisibility(View.GONE);
					}						
				}
				 
				@Override
				public Integer dobackground() { 
					int count = 0;
					Response result = app.getApi().call(BaseApi.MEMBER_URL,"shopApi", 
							"getShopCommentCount",
							new Argument("shopId", shopIdmy));
					if(result.isSuccess()){
						try{ 
							// A reply body that is not an integer keeps count at 0.
							count = Integer.parseInt(result.getResultJson());							
						}catch(Exception ex){							
						}						
					}
					return count;
				}
			});
		}		
	} 

	// 附件以分号分隔，第 h 条评论最多显示前三张，完整列表存入 tag 供点击浏览
	void setCommentPhotoView(int h, String sttachments){
		if (sttachments!=null && !sttachments.equals("")){
			if (h==3){
				llt_img_down3.setTag(-1, sttachments);
			}else if (h==2){
				llt_img_down2.setTag(-1, sttachments);
			}else{
				llt_img_down1.setTag(-1, sttachments);
			}
			String[] paths = sttachments.split(";");
			// For example, "a;b;c;d" fills all three images with a, b and c, and the counter reads
			// 共4张. "a;b" fills two images and hides the third. A single path fills only the first.
			if (paths.length>2){
				if (h==3){
					setCommentPhoto(img3_img1, paths[0]);
					setCommentPhoto(img3_img2, paths[1]);
					setCommentPhoto(img3_img3, paths[2]);
					img3_img1.setVisibility(View.VISIBLE);
					img3_img2.setVisibility(View.VISIBLE);
					img3_img3.setVisibility(View.VISIBLE);
				}else if (h==2){
					setCommentPhoto(img2_img1, paths[0]);
					setCommentPhoto(img2_img2, paths[1]);
					setCommentPhoto(img2_img3, paths[2]);
					img2_img1.setVisibility(View.VISIBLE);
					img2_img2.setVisibility(View.VISIBLE);
					img2_img3.setVisibility(View.VISIBLE);
				}else{
					setCommentPhoto(img1_img1, paths[0]);
					setCommentPhoto(img1_img2, paths[1]);
					setCommentPhoto(img1_img3, paths[2]);
					img1_img1.setVisibility(View.VISIBLE);
					img1_img2.setVisibility(View.VISIBLE);
					img1_img3.setVisibility(View.VISIBLE);
				}
			}else if (paths.length>1){
				if (h==3){
					setCommentPhoto(img3_img1, paths[0]);
					setCommentPhoto(img3_img2, paths[1]);
					img3_img1.setVisibility(View.VISIBLE);
					img3_img2.setVisibility(View.VISIBLE);
					img3_img3.setVisibility(View.GONE);
				}else if (h==2){
					setCommentPhoto(img2_img1, paths[0]);
					setCommentPhoto(img2_img2, paths[1]);
					img2_img1.setVisibility(View.VISIBLE);
					img2_img2.setVisibility(View.VISIBLE);
					img2_img3.setVisibility(View.GONE);
				}else{
					setCommentPhoto(img1_img1, paths[0]);
					setCommentPhoto(img1_img2, paths[1]);
					img1_img1.setVisibility(View.VISIBLE);
					img1_img2.setVisibility(View.VISIBLE);
					img1_img3.setVisibility(View.GONE);
				}
			}else if (h==3){
				setCommentPhoto(img3_img1, paths[0]);
				img3_img1.setVisibility(View.VISIBLE);
				img3_img2.setVisibility(View.GONE);
				img3_img3.setVisibility(View.GONE);
			}else if (h==2){
				setCommentPhoto(img2_img1, paths[0]);
				img2_img1.setVisibility(View.VISIBLE);
				img2_img2.setVisibility(View.GONE);
				img2_img3.setVisibility(View.GONE);
			}else{
				setCommentPhoto(img1_img1, paths[0]);
				img1_img1.setVisibility(View.VISIBLE);
				img1_img2.setVisibility(View.GONE);
				img1_img3.setVisibility(View.GONE);
			}
			// The total counter is shown only with three or more attachments, and the row itself
			// becomes visible whenever there is any attachment.
			if (h==3){
				img3_txt.setText("共"+paths.length+"张");
				if (paths.length>2){
					img3_txt.setVisibility(View.VISIBLE);
				}else{
					img3_txt.setVisibility(View.GONE);
				}
				llt_img_down3.setVisibility(View.VISIBLE);
			}else if (h==2){
				img2_txt.setText("共"+paths.length+"张");
				if (paths.length>2){
					img2_txt.setVisibility(View.VISIBLE);
				}else{
					img2_txt.setVisibility(View.GONE);
				}
				llt_img_down2.setVisibility(View.VISIBLE);
			}else{
				img1_txt.setText("共"+paths.length+"张");
				if (paths.length>2){
					img1_txt.setVisibility(View.VISIBLE);
				}else{
					img1_txt.setVisibility(View.GONE);
				}
				llt_img_down1.setVisibility(View.VISIBLE);
			}
		}else if (h==3){
			// With no attachments the row is hidden and its tag is set to the null or empty
			// string, so the row's click handler opens nothing.
			llt_img_down3.setVisibility(View.GONE);
			llt_img_down3.setTag(-1, sttachments);
		}else if (h==2){
			llt_img_down2.setVisibility(View.GONE);
			llt_img_down2.setTag(-1, sttachments);
		}else{
			llt_img_down1.setVisibility(View.GONE);
			llt_img_down1.setTag(-1, sttachments);
		}
	}

	/**
	 * Loads one comment attachment at 100 by 100 into the given view. It shows no_shop_logo until
	 * the download completes and switches to centre crop if it fails.
	 */
	void setCommentPhoto(ImageView imageView, String photo){
		try {
			BitmapDownloadTask task = new BitmapDownloadTask(
					imageView) {
				@Override
				public void downloadFail(String url) { 
					ImageView iv = getImageView();
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
			};
			AsyncDownloadDrawable asyncDrawable = new AsyncDownloadDrawable(
					getResources(), BitmapFactory
							.decodeResource(
									getResources(),
									R.drawable.no_shop_logo),
					task);
			imageView.setImageDrawable(asyncDrawable);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String iconUrl = app.getPicUrl() + "?url="+photo+"&width=100&height=100";
			task.execute(iconUrl); 
		} catch (Exception ex) {
		}
	}

	LinearLayout txt_maid;
	LinearLayout txt_czp;

	private ComposerView composerView;
	
	/**
	 * Maps each composer button to a service title. The add-seat button also calls suiOrderAdd,
	 * and only the settle-bill button passes true.
	 */
	@Override
	public void onItemClick(View view, int position) {
		switch (view.getId()) {
		case R.id.composer_button_water:
			callService("加水", false);
			break;
		case R.id.composer_button_tissue:
			callService("纸巾", false);
			break;
		case R.id.composer_button_addseat:
			callService("加位", false);
			suiOrderAdd();
			break;
		case R.id.composer_button_reminder:
			callService("催单", false);
			break;
		case R.id.composer_button_money:
			callService("结账", true);
			break;
		case R.id.composer_button_other:
			callService("其他", false);
			break;
		}
	}
	
	/**
	 * Sends a service call for the single active order. The same title is refused if it was sent
	 * less than about four minutes ago. The send time kept in MainActivity.mShopMessgObj is shared
	 * with other screens, and the outcome is reported through handler message 11.
	 */
	public void callService(String title,boolean isSettleOrder){
		
		// Runs only with exactly one active order, the same condition under which handler case 1
		// shows the menu.
		if (activityOrders.size()!=1){
			return;
		}
		if(api!=null&&app!=null&&app.getMember() != null){
			if(MainActivity.mShopMessgObj!=null){				
				Date oldDate = null;
				if (title.equals("加水")){
					oldDate = MainActivity.mShopMessgObj.getWaterTime();
				}else if (title.equals("纸巾")){
					oldDate = MainActivity.mShopMessgObj.getTissueTime();
				}else if (title.equals("催单")){
					oldDate = MainActivity.mShopMessgObj.getReminderTime();
				}else if (title.equals("加位")){
					oldDate = MainActivity.mShopMessgObj.getAddseatTime();
				}else if (title.equals("结账")){
					oldDate = MainActivity.mShopMessgObj.getMoneyTime();
				}else if (title.equals("其他")){
					oldDate = MainActivity.mShopMessgObj.getOtherTime();
				}	
				// Elapsed time is split into whole days, hours and minutes. For example, 150
				// seconds gives 0, 0 and 2, which is blocked with "1分钟后". 200 seconds gives
				// minutes 3, which is still blocked, with "稍后". Because the minutes round down, a
				// call is refused until a full 4 minutes have passed.
				if (oldDate!=null){
					long diff = new Date().getTime() - oldDate.getTime();
					long days = diff / (1000 * 60 * 60 * 24); 					
					long hours = (diff - days *(1000 * 60 * 60 * 24))/(1000* 60 * 60);  
					long minutes = (diff - days *(1000 * 60 * 60 * 24)- hours*(1000* 60 * 60))/(1000* 60);
					if ( days <=0 && hours <=0  && minutes <=3){
						String tagMin = "稍后";
						if (3-minutes>0){
							tagMin =  String.valueOf(3-minutes)+"分钟后";
						}
						Toast.makeText(this, "您呼叫服务太频繁，请"+tagMin +"再试",
								Toast.LENGTH_LONG).show();	
						return ;
					}
				}
			
			}else{
				// The first call creates the shared message object, so it carries no earlier times
				// and is never throttled.
				MainActivity.mShopMessgObj = new ShopMessageObj();
			}			
			// The message is addressed from the first active order's shop id and order id, with
			// type 1 and the title as the request text.
			MainActivity.mShopMessgObj.setMemberId(app.getMember().getId());
			MainActivity.mShopMessgObj.setShopId(activityOrders.get(0).getShopId());
			MainActivity.mShopMessgObj.setOrderId(activityOrders.get(0).getId());
			MainActivity.mShopMessgObj.setTitle(title);
			MainActivity.mShopMessgObj.setType(1);
			
			try {
				ThreadPoolUtils.execute(new Runnable() {	
					@Override
					public void run() { 
						Response result = app.getApi().exec(BaseApi.MEMBER_URL,"shopApi", 
								"addMessage",MainActivity.mShopMessgObj); 
						// The send time is stamped only after a successful call, so a failed
						// attempt does not start the waiting period.
						if(result.isSuccess()){
							callResult = getResources().getString(R.string.call_success);
							handler.sendEmptyMessage(11);
							if (title.equals("加水")){
								MainActivity.mShopMessgObj.setWaterTime(new Date());
							}else if (title.equals("纸巾")){
								MainActivity.mShopMessgObj.setTissueTime(new Date());
							}else if (title.equals("催单")){
								MainActivity.mShopMessgObj.setReminderTime(new Date());
							}else if (title.equals("加位")){
								MainActivity.mShopMessgObj.setAddseatTime(new Date());
							}else if (title.equals("结账")){
								MainActivity.mShopMessgObj.setMoneyTime(new Date());
							}else if (title.equals("其他")){
								MainActivity.mShopMessgObj.setOtherTime(new Date());
							}
							
						}else{
							callResult = "呼叫失败！";
							handler.sendEmptyMessage(11);
						}
						
				
					}
				});
			} catch (Exception e) {
			}
			
			
		}
	}
	
	/**
	 * Tags the first active order with "cui" through addOrderTag. The reply is not used to change
	 * the screen.
	 */
	public void suiOrderAdd(){
		ApiTask task = new ApiTask(ShopDetailActivity.this,BaseApi.MEMBER_URL, "shopApi","addOrderTag"){
			@Override  
			protected void onPostExecute(Response result) {
				result.isSuccess();
				super.onPostExecute(result);
			}
		};
		
		task.addArguments(new Argument("orderId", activityOrders.get(0).getId()),
				new Argument("tag", "cui"));
		task.execute();
	}
	 
}
