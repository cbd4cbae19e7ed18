/*
 * Lists the signed-in member's shop orders, switched by three order-type buttons and a status
 * filter. orderType starts from the intent's "orderType" extra, with 0 treated as 1. Each type
 * button or status change stores the new choice and calls loadOrders again. refreshAll shows
 * progress, reloads, and checks the radio button that matches orderType. The filter icon rebuilds
 * the status list for the current type and shows it as a single-choice dialog, while order images
 * go through a memory cache.
 */
package com.talberio.activity.shop;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopOrderObj;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderListActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	 
	ShopOrderListAdapter adapter;  
	List<ShopOrderObj> orders=new ArrayList<ShopOrderObj>();
	EditText edtSearch;
 
	RadioGroup orderTypeGroup;
	ListView listOrders;
	RadioButton btnOrderInbuy;
	RadioButton btnOrderReserve;
	RadioButton btnOrderTakeaway;
	RadioButton rdoType2;
	
 	TextView txtNoData;
	/**
	 * Holds a status id; 0 is also the id of the "all" entry in the filter list.
	 */
	Integer statusFilter=0;
	ImageView imgFilter;
	LruCache<String, Bitmap> imageCache; 
 
	/**
	 * Kept between dialogs, so it stays at its last value when no status id matches statusFilter.
	 */
	int selectedIndex=0;
	int shopId=0;
	String keyword="";
	List<DicObj> statusList=new ArrayList<DicObj>();
 
	
	@Override
	protected void initViews() {
		//显示界面
		setContentView(R.layout.shop_order_list);
		shopId=this.getIntent().getIntExtra("shopId", 0);
		orderType=this.getIntent().getIntExtra("orderType",0);
		// A missing or zero extra falls back to type 1.
		if (orderType==0)
		{
			orderType=1;
		}
		 
		
		//获取控件 
		listOrders=(ListView)this.findViewById(R.id.lst_data);
		orderTypeGroup=(RadioGroup)this.findViewById(R.id.rdog_1);
		
		 //按照分配的最大值作为高速缓存的大小 
		int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024); 
		int mCacheSize = maxMemory /8; //取1/8做缓存，单位是KB 
		// One eighth of the heap limit in KB, e.g. 32768 KB for a 256 MB limit.
		imageCache = new OrderImageCache(this,mCacheSize); 
		
		//事件
		 
		this.findViewById(R.id.btn_back).setOnClickListener(this); 
		orderTypeGroup.setOnCheckedChangeListener(this);
		btnOrderInbuy=(RadioButton)findViewById(R.id.btn_order_inbuy);
		btnOrderReserve=(RadioButton)findViewById(R.id.btn_order_reserve);
		btnOrderTakeaway=(RadioButton)findViewById(R.id.btn_order_takeaway);
		
		btnOrderInbuy.setOnClickListener(this);
		btnOrderReserve.setOnClickListener(this);
		btnOrderTakeaway.setOnClickListener(this);
		txtNoData=(TextView)findViewById(R.id.txt_no_data);
		imgFilter=(ImageView)findViewById(R.id.img_filter);
		imgFilter.setOnClickListener(this);
		edtSearch=(EditText)findViewById(R.id.edt_search);
		edtSearch.setOnEditorActionListener(new SearchEditorActionListener(this));
		rdoType2=(RadioButton) this.findViewById(R.id.rdo_type2);
		//数据
		adapter=new ShopOrderListAdapter(this,this);
		
		listOrders.setAdapter(adapter); 
		listOrders.setOnItemClickListener(new OrderItemClickListener(this));
 
		super.initViews(); 
		
	 
	}

	/**
	 * Returns null for an image not cached yet.
	 */
	public Bitmap getBitmap(String url){ 
	    return  imageCache.get(url); 
	}
	
	public void cacheBitmap(String key,Bitmap bitmap ){ 
			if(getBitmap(key)==null){ 
			    imageCache.put(key, bitmap); 
		}
	}
	 
	int orderType=1;//1:店内消费 2:外卖  3:订台

	/** The member's orders, loaded again; without a signed-in member nothing is asked. */
	void loadOrders() {
		// Without a signed-in member nothing is requested; otherwise the member id is the only
		// value handed to the task.
		if (app.isLoggedIn())
			new LoadOrdersTask(this).execute(new Integer[]{app.getMember().getId()});
	}

	 @Override
	 protected void refreshAll()
	 { 
		showProgress("");
		loadOrders();

		super.refreshAll();
		
		// An orderType outside 1 to 3 leaves the three buttons as they are.
		switch (orderType) {
		case 1:
			btnOrderInbuy.setChecked(true);
			btnOrderTakeaway.setChecked(false);
			btnOrderReserve.setChecked(false);
			break;
		case 2:
			btnOrderInbuy.setChecked(false);
			btnOrderTakeaway.setChecked(true);
			btnOrderReserve.setChecked(false);
			break;
		case 3:
			btnOrderInbuy.setChecked(false);
			btnOrderTakeaway.setChecked(false);
			btnOrderReserve.setChecked(true);
			break; 
		}
	}
	
	 
	
	 
	 void showStatusDialog()
	 {
		  
			 
		     String[] items = new String[statusList.size()]; 
			 
		     // Names follow statusList order, and the index whose id equals statusFilter becomes
		     // the preselected choice.
		     for (int i=0;i<items.length;i++)
		     {
		    	 items[i]=statusList.get(i).getName();
		    	 if (statusFilter.equals(statusList.get(i).getId()))
		    	 {
		    		 selectedIndex=i;
		    	 }
		     } 
		     new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setTitle("选择状态")
		    
		    .setSingleChoiceItems(items, selectedIndex, new StatusChoiceListener(ShopOrderListActivity.this)) 

		    .show(); 
	 }
	 
	 
	@Override
	public void onCheckedChanged(RadioGroup group, int id)   
	{
		// rdo_type1 sets filter 1 and any other checked button sets 0, followed by a reload.
		if (id==R.id.rdo_type1)
		{
			statusFilter=1; 
			loadOrders();
		}
		else
		{
			statusFilter=0; 
			loadOrders();
		} 
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back: 
			this.finish();
 			break;  
		 
		case R.id.img_filter:
			// The list is rebuilt on every click to match the current orderType.
			statusList=new ArrayList<DicObj>();
			DicObj obj=new DicObj();
			// Both lists run in the order id 1, 3, 4, then 2 (omitted for type 3), 99 and finally
			// 0.
			if (orderType!=3)
			{
				obj=new DicObj();
				obj.setId(1);
				obj.setName("未完成");
				statusList.add(obj);
				 
	        	obj=new DicObj();
				obj.setId(3);
				obj.setName("待确认");
				statusList.add(obj);
	        	obj=new DicObj();
				obj.setId(4);
				obj.setName("已确认");
				statusList.add(obj);
				
				obj=new DicObj();
				obj.setId(2);
				obj.setName("已完成");
				statusList.add(obj);
				
				
				obj=new DicObj();
				obj.setId(99);
				obj.setName("已取消");
				statusList.add(obj);
				 
				
				obj=new DicObj();
				obj.setId(0);
				obj.setName("全部");
				statusList.add(obj);
			}
			else
			{
				obj=new DicObj();
				obj.setId(1);
				obj.setName("未完成");
				statusList.add(obj);
				
				
				obj=new DicObj();
				obj.setId(3);
				obj.setName("待确认");
				statusList.add(obj);
				 
				obj=new DicObj();
				obj.setId(4);
				obj.setName("已确认");
				statusList.add(obj);
			
				
				obj=new DicObj();
				obj.setId(99);
				obj.setName("已取消");
				statusList.add(obj);
				 
				
				obj=new DicObj();
				obj.setId(0);
				obj.setName("全部");
				statusList.add(obj);
			}
			
			
			
			showStatusDialog();
			break;  
			
		case R.id.btn_order_inbuy:
			orderType=1;//1:店内消费 2:外卖  3:订台
			loadOrders();
			break; 

		case R.id.btn_order_takeaway:
		 
			orderType=2;//1:店内消费 2:外卖  3:订台
			loadOrders();
			break; 

		case R.id.btn_order_reserve:
			
			orderType=3;//1:店内消费 2:外卖  3:订台
 			// Choosing the reserve type also hides the radio group.
 			orderTypeGroup.setVisibility(View.GONE);
 			loadOrders();
			break;  
		}
	}
	
	
		 
}
