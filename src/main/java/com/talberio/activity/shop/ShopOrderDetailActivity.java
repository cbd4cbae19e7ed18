/*
 * Shows one shop order with its line items in an expandable list, and lets the member refresh,
 * submit, cancel, delete items, ask the shop to cancel, or open a reserve ticket. Each server call
 * is started by a task object that receives this activity, an api name and a method name. The
 * order id always comes from the launching intent's "id" extra. openProductDetail, submitOrder,
 * callWaiter, updateDinnerTime and openReserveTicket all read the order field, so they must only
 * run after it has been set. onResume calls refreshOrder, so the order is fetched again each time
 * the screen returns.
 */
package com.talberio.activity.shop;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.BellServiceObj;
import com.talberio.obj.ShopMessageObj;
import com.talberio.obj.ShopObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ShopOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	ShopOrderDetailAdapter adapter;  
	/**
	 * Group data of the list; onContextItemSelected indexes it by group position, so its order
	 * must match the list's groups.
	 */
	List<ShopOrderDetailObj> details=new ArrayList<ShopOrderDetailObj>();
	LruCache<String, Bitmap> imageCache; 
	int count=0;
	/**
	 * Null until a loaded order is stored here.
	 */
	ShopOrderObj order=null;
 	
	ExpandableListView listData;
	LinearLayout layoutOrderRemark;
	LinearLayout layoutBt2;
	LinearLayout layoutBt3;
	LinearLayout layoutBt22;
	LinearLayout layoutBt4;
	LinearLayout layoutPersonCount;
	LinearLayout layoutTakeaway;
	LinearLayout  layoutBt8;
	Button btnRefresh;
	Button btnSubmitOrder;
	Button btnCancelOrder;
	Button btnUpdateOrder;
	Button btnAddDetailOrder;
	Button btnSubmitSd;
	Button btnSubmitBd;
	Button btnSubmitJs;
	
	BellService bellService;
	ImageView btnTopArrow;
	ImageView btnBottomArrow;
	
	TextView txtOrderCreateTime;
	TextView txtOrderTable;
	TextView txtOrderTableText;
	TextView txtNoData;
	TextView txtOrderPersonCount;
	TextView txtRemark;
	TextView txtTotal;
	TextView txtAmount;
	TextView txtReceiver;
	TextView txtTel;
	TextView txtAddress;
	TextView txtDinnerTime;
	TextView txtTicketNo;
	TextView txtInvoiceTitle1;
	TextView txtInTime1;
	TextView txtDiscountAmount;
	TextView txtOrderNum;
	
	@Override
	protected void initViews() { 
		//显示界面
		setContentView(R.layout.shop_order_detail);
		//获取控件
		listData=(ExpandableListView)this.findViewById(R.id.lst_data);
		btnSubmitOrder=(Button)this.findViewById(R.id.btn_submit_order);
		btnCancelOrder=(Button)this.findViewById(R.id.btn_cancel_order);
		btnRefresh=(Button)this.findViewById(R.id.btn_refresh);
		txtOrderCreateTime=(TextView)this.findViewById(R.id.txt_order_create_time);
		txtOrderTable=(TextView)this.findViewById(R.id.txt_order_table);
		txtOrderPersonCount=(TextView)this.findViewById(R.id.txt_order_personcount);	
		layoutPersonCount=(LinearLayout)this.findViewById(R.id.lly_order_personcount);	
		txtOrderTableText=(TextView)this.findViewById(R.id.txt_order_table_text);	
		layoutTakeaway =(LinearLayout)this.findViewById(R.id.layout_takeaway);  
		
		txtReceiver =(TextView)this.findViewById(R.id.txt_receiver);   
		txtTel =(TextView)this.findViewById(R.id.txt_tel);   
		txtAddress =(TextView)this.findViewById(R.id.txt_address);  
		txtOrderNum =(TextView)this.findViewById(R.id.txt_order_num);  
		layoutBt4 =(LinearLayout)this.findViewById(R.id.layout_bt4); 
		txtRemark=(TextView) this.findViewById(R.id.txt_remark);
		txtNoData=(TextView) this.findViewById(R.id.txt_no_data);
		txtTotal=(TextView) this.findViewById(R.id.txt_total);
		txtAmount=(TextView) this.findViewById(R.id.txt_amount);
		txtDiscountAmount=(TextView) this.findViewById(R.id.txt_discountAmount);
		
		layoutBt2	 =(LinearLayout)this.findViewById(R.id.layout_bt2);
		
		layoutBt3	 =(LinearLayout)this.findViewById(R.id.layout_bt3);
		layoutBt22	 =(LinearLayout)this.findViewById(R.id.layout_bt22);
		layoutBt8	 =(LinearLayout)this.findViewById(R.id.layout_bt8);
		txtTicketNo=(TextView) this.findViewById(R.id.txt_ticketno);
		txtDinnerTime=(TextView) this.findViewById(R.id.txt_dinnertime);
		txtInvoiceTitle1=(TextView) this.findViewById(R.id.txt_invoicetitle1);
		txtInTime1=(TextView) this.findViewById(R.id.txt_in_time1);
	 
		   //按照分配的最大值作为高速缓存的大小 
		int maxMemory = (int)(Runtime.getRuntime().maxMemory()/1024); 
		int mCacheSize = maxMemory /8; //取1/8做缓存，单位是KB 
		// ImageCache receives the size in KB; for example, a 256 MB heap limit gives maxMemory
		// 262144 and a 32768 KB cache.
		imageCache = new ImageCache(this,mCacheSize); 	
		
		btnSubmitOrder.setOnClickListener(this);
		btnCancelOrder.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		
		adapter=new ShopOrderDetailAdapter(this,this); 
		listData.setAdapter(adapter); 
		
		bellService=(BellService)this.findViewById(R.id.lly_bellservice);
		
		btnUpdateOrder=(Button)this.findViewById(R.id.btn_update_order);
		btnUpdateOrder.setOnClickListener(new UpdateOrderListener(this));
		
		btnAddDetailOrder=(Button)this.findViewById(R.id.btn_add_detail_order);
		btnAddDetailOrder.setOnClickListener(new AddDetailOrderListener(this));
		
		btnSubmitSd=(Button)this.findViewById(R.id.btn_submit_sd);
		btnSubmitSd.setOnClickListener(new SubmitSdListener(this));
		
		btnSubmitBd=(Button)this.findViewById(R.id.btn_submit_bd);
		btnSubmitBd.setOnClickListener(new SubmitBdListener(this));
		
		btnSubmitJs=(Button)this.findViewById(R.id.btn_submit_js);
		btnSubmitJs.setOnClickListener(new SubmitJsListener(this));
		
		layoutOrderRemark=(LinearLayout)this.findViewById(R.id.layout_orderremark);
		btnTopArrow=(ImageView)this.findViewById(R.id.btn_top_arrow);
		btnBottomArrow=(ImageView)this.findViewById(R.id.btn_bottom_arrow);
		
		btnTopArrow.setOnClickListener(new TopArrowListener(this));
		btnBottomArrow.setOnClickListener(new BottomArrowListener(this));
		
		super.initViews();
	}

	/**
	 * Returns null when the url is not cached yet.
	 */
	public Bitmap getBitmap(String url){ 
	    return  imageCache.get(url); 
	} 
	
	int position=0;
	/**
	 * The shop id is read from order, so this needs the order loaded; product id and shop id
	 * travel as the "id" and "shopId" extras.
	 */
	void openProductDetail(int productId)
	{
		Intent t= new Intent(this,ShopProductDetailActivity.class);
		t.putExtra("id", productId);
		t.putExtra("shopId", order.getShopId());

		startActivity(t);
	}
	int expandedCount=0;
	/**
	 * Grows by the number of sub-items each time a detail that already holds them is expanded.
	 */
	int addedCount=0;
	/**
	 * Sub-items are fetched only once. When the detail has none, SubOrderDetailTask loads them by
	 * packId and is handed the detail, position and txtExpand. Otherwise the group is expanded at
	 * once, the indicator switches to the up drawable, and addedCount grows by the sub-item count
	 * (3 sub-items add 3).
	 */
	void expandSubDetail(int packId,int position,ShopOrderDetailObj detail,TextView txtExpand)
	{
		if (detail.getSubDetail()==null||detail.getSubDetail().size()==0)
		{
			SubOrderDetailTask task= new SubOrderDetailTask(this,this,"shopApi",
					"getSubShopOrderDetails",detail,position,txtExpand);
			task.addArgument(new Argument("packId",packId));
			task.execute();
		}
		else
		{
			listData.expandGroup(position);
			txtExpand.setCompoundDrawablesWithIntrinsicBounds(this.getResources().getDrawable(R.drawable.msp_up_coll),null,null,null);
			addedCount+=detail.getSubDetail().size();
			applyTransition(1);
		}
	}
	
	/**
	 * Disables btn before the request so further presses start no second load. The order id is the
	 * "id" extra, or 0 if absent, and status is passed through to OrderDetailLoadTask.
	 */
	void reloadOrder(int status,Button btn)
	{
		btn.setEnabled(false);
		OrderDetailLoadTask task= new OrderDetailLoadTask(this,this,"shopApi",
				"getOrderDetail",getIntent().getIntExtra("id",0),status);
		task.execute();
	}
	
	  /**
	   * Sends the detail's id and also gives the task the detail object itself.
	   */
	  void deleteDetail(ShopOrderDetailObj info)
	{
			DeleteOrderDetailTask task= new DeleteOrderDetailTask(this,this,"shopApi",
					"deleteOrderDetail",info.getId(),info);
			task.execute();
	} 
	/**
	 * An existing entry is kept: a bitmap is stored only when its key is not cached, so a second
	 * put for the same url is ignored.
	 */
	public void cacheBitmap(String key,Bitmap bitmap ){ 
			if(getBitmap(key)==null){ 
			    imageCache.put(key, bitmap); 
		}
	}
	
	@TargetApi(14)
	void applyTransition(int type )
	{
	}
	
	 /**
	  * Unlike reloadOrder, passes no status and disables no button. It is called from onResume and
	  * from the refresh button.
	  */
	 protected void refreshOrder()
	{
		OrderDetailRefreshTask task= new OrderDetailRefreshTask(this,this,
				"shopApi","getOrderDetail",getIntent().getIntExtra("id",0));
		task.execute();
		 
		
	}
	 
	 /**
	  * An order of type 2 with no details is refused with a toast saying nothing was chosen. Any
	  * other order first asks for confirmation and hands the intent's order id to
	  * SubmitOrderAction.
	  */
	 void submitOrder()
	{

		 if (order.getOrderType()==2&&(order.getDetails().isEmpty()||order.getDetails().size()==0))
		 {
			 	 Toast.makeText(this,"您未选择任何商品，无法提交",Toast.LENGTH_LONG).show();
		 }
		 else{ 
		 
		   Integer orderId = getIntent().getIntExtra("id",0); 
		   
		   showConfirmDialog("您确定提交订单吗?", new SubmitOrderAction(this,orderId), null);
		 }    
		
	}
	/**
	 * If the order status is 0 or less and no cancel is pending, calls the
	 * cancel order api; otherwise sends a cancel request message to the shop,
	 * at most once every three minutes per order.
	 */
	void callWaiter()
	{
		// The shop id goes to the cancel api along with the intent's order id.
		if (order.getStatus()<=0&&!cancelPending)
		{ int shopId=order.getShopId() ;
			CancelOrderTask task= new CancelOrderTask(this,this,
					"shopApi","cancelOrder",getIntent().getIntExtra("id",0)
					,shopId);
			
			task.execute();
		}
		else
		{
			// Stays false unless session, order, app and member all exist and the rate check below
			// lets the call through.
			boolean sendMsg=false;
			if (session!=null&&order!=null&&app!=null&&app.getMember()!=null)
			{
				boolean addBell=false;
				BellServiceObj bo=null;
				if (app.getBellServices()!=null)
				{
					// Looks for the record matching this member and this order in the app-wide
					// list; the first match wins.
					for (BellServiceObj serviceObj:app.getBellServices())
					{
						if (serviceObj.getMemberId().intValue()==app.getMember().getId().intValue()&&serviceObj.getOrderId().intValue()==order.getId().intValue())
						{
							bo=serviceObj;
							break;
						} 
					}
				}
					
				if (bo!=null)
				{
					addBell=true;
					
					Date last=bo.getCancelOrderTime();
					// A record with no stored time lets the call through.
					if (last!=null)
					{
						Date curDate= new   Date();  
						long diff=curDate.getTime()-last.getTime();
						// Elapsed time is split into whole days, hours and minutes by integer
						// division. Both 2 min 30 s (minutes 2) and 3 min 59 s (minutes 3) are
						// refused; a call passes once minutes reaches 4 or an hour or day part is
						// nonzero. A stored time in the future makes every part 0 or less, so the
						// call is refused.
						long days = diff / (1000 * 60 * 60 * 24);
						
						long hours = (diff-days* (1000 * 60 * 60 * 24))/(1000* 60 * 60);
						
						long minutes = (diff-days * (1000 * 60 * 60 * 24)-hours* (1000*  60 * 60))/(1000* 60);
						 
						 
						if (days>0||hours>0||minutes>3)
						{
							addBell=true;
						}
						else
						{
							addBell=false;

							// With minutes 1 the toast says to retry in 2 minutes; with minutes 3,
							// wait is 0 and the toast just says to try later.
							long wait=3-minutes;
							
							Toast.makeText(this,"您呼叫服务太频繁，请"+(wait>0?wait+"分钟后":"稍后")+"再试",   Toast.LENGTH_LONG).show();
						}
					}
					// The time is renewed only on an accepted call, so a refused attempt does not
					// restart the wait.
					if (addBell)
					{
						bo.setCancelOrderTime(new Date());
					}
				}
				else
				{
					// The first call for this member and order is always allowed. A record holding
					// the current time is added, and the app list is created if none exists.
					addBell=true;
					
					bo=new BellServiceObj();
					bo.setOrderId(order.getId());
					bo.setMemberId( app.getMember().getId());
					bo.setCancelOrderTime (new Date());
					
					if (app.getBellServices()==null)
					{
						List<BellServiceObj> list=new ArrayList<BellServiceObj>();
						list.add(bo);
						app.setBellServices(list);
					}
					else
					{
						app.getBellServices().add(bo);
					} 
				}
				
				if (addBell==true)
				{
					sendMsg=true;
				} 
			}   			

			if (sendMsg==true)
			{
				
    			// The message is addressed to the order's shop with member id, order id, the
    			// cancel-order title and type 1, and is sent through the addMessage api.
    			ShopMessageObj smo= new ShopMessageObj();
    			smo.setMemberId(app.getMember().getId());
    			smo.setShopId(this.order.getShopId() );
    			smo.setOrderId(this.order.getId());
    			smo.setTitle("取消订单");
    			smo.setType(1);
    			  
	 			AddCancelMessageTask mtask = new AddCancelMessageTask(this,this,"shopApi", "addMessage",smo);
	 			 mtask.execute();
				
			}
		}
	}
	
	void updateDinnerTime()
	{
    	  // Reads the order id, so order must already be loaded.
    	  UpdateDinnerTimeTask task= new UpdateDinnerTimeTask(this, this,  "shopApi", "updateOrderDinnerTime",order.getId());
    	  task.execute(); 
	}
	
	 void openReserveTicket()
	{
		 
		// Opens the ticket screen only for status 1, a non-null shop free wifi value, allowReserve
		// true, and a dinner time within 15 minutes of now. It then finishes this activity, so
		// back does not return here.
		if (order.getStatus()==1) 
		{
			if ( (order.getShopFreewifi()!=null))
			{
				// The default of 100 minutes lies outside the window, so an order without a dinner
				// time never opens the ticket.
				long diff=100;
				if (order.getDinnerTime()!=null)
				{
					Calendar cDinner = Calendar.getInstance();
					cDinner.setTime(order.getDinnerTime());
					// Minutes until dinner, truncated toward zero: dinner 10 minutes ahead gives
					// 10, and 15 min 59 s past gives -15, which still passes.
					diff= (cDinner.getTimeInMillis()-(new Date().getTime()))/(1000 * 60);
				}
				 
				if (allowReserve&&(diff>=-15&&diff<=15))
				{
					
					
					Intent t= new Intent(this,ShopOrderReserveTicketActivity.class);
					t.putExtra("shopId", order.getShopId());
					t.putExtra("orderId",order.getId()); 
					t.putExtra("personCount",order.getPersonCount());
					t.putExtra("ticketNo",order.getTicketNo());
					 
					
					startActivity(t);
					finish();
				}
			}
		}
	}
	
	
	
	/**
	 * Starts false; openReserveTicket proceeds only when it is true.
	 */
	boolean allowReserve=false; 
	ShopObj shop=new ShopObj();
	int pageNo = 1;
	int pageSize = 1; 
	/**
	 * While true, callWaiter sends a cancel message instead of calling the cancel api, whatever
	 * the status.
	 */
	boolean cancelPending = false;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_refresh:
			   refreshOrder();
			break;
		case R.id.btn_cancel_order:
			this.showConfirmDialog("您确定要取消该订单吗？", new CancelOrderConfirmListener(this), null);
			  
			break; 
		case R.id.btn_submit_order: 
			// Submit does not call submitOrder here; it disables the button and reloads the order
			// with status 2.
			reloadOrder(2, btnSubmitOrder);
			break; 
		}

	}

 

	@Override
	public boolean onContextItemSelected(MenuItem item) {
	  ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item
			  .getMenuInfo();
	  
	  // Only the group part of the packed position is used, so a long press on a sub-item acts on
	  // its parent detail.
	  int position=ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition);
	  
	  ShopOrderDetailObj info= details.get(position);
	  if (info!=null)
	  {
		  
	 // Menu id 1 asks for confirmation before deleting; other ids do nothing here.
	 switch (item.getItemId()) { 
	    case 1: 
 
	    	this.showConfirmDialog("您确定要删除吗？", new DeleteDetailConfirmListener(this,info), null);
			  
	    	break;
           default: 
	     break; 
		   }
	}
	  // super runs for every item, including after id 1 is handled.
	  return super.onContextItemSelected(item);
	} 
	@Override
	protected void onResume() {
		super.onResume(); 
		// The order is fetched again each time the screen comes back to the foreground.
		refreshOrder();
	}

	 
 
 }
