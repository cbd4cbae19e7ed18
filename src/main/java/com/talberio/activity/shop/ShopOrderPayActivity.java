/*
 * Lets the member pay a shop order through Alipay. initViews wires the three payment layouts and
 * starts loadOrder, which fetches the order named by the "orderId" extra. While order is still
 * null, a click is ignored. payByAlipay builds and signs the order string and then hands it to
 * AlipayRunnable on a new thread. payOrder records the method, receipt number and time on the
 * order and sends it to the payOrder api.
 */
package com.talberio.activity.shop;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.LogObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.pay.alipay.AlipayUtil;
import com.talberio.util.FormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class ShopOrderPayActivity extends BaseActivity
implements View.OnClickListener{
	@SuppressLint("HandlerLeak")
	Handler handler=new PayHandler(this);
	TextView txtOrderShopName;
	TextView txtOrderNum;
	TextView txtOrderCreateTime;
	TextView txtTotal;
	LinearLayout layoutAlipay;
	LinearLayout layoutWeixinPay;
	LinearLayout layoutYinlinPay;
	ShopOrderObj order=null;
	
	@Override
	protected void initViews() {
		//显示界面
		setContentView(R.layout.shop_order_pay);
		//获取控件
		txtOrderShopName=(TextView)this.findViewById(R.id.txt_order_shop_name);
		txtOrderNum=(TextView)this.findViewById(R.id.txt_order_num);
		txtOrderCreateTime=(TextView)this.findViewById(R.id.txt_order_create_time);
		txtTotal=(TextView)this.findViewById(R.id.txt_total);
		layoutAlipay=(LinearLayout)this.findViewById(R.id.layou_alipay);
		layoutWeixinPay=(LinearLayout)this.findViewById(R.id.layou_weixinpay);
		layoutYinlinPay=(LinearLayout)this.findViewById(R.id.layou_yinlinpay);
		layoutAlipay.setOnClickListener(this);
		layoutWeixinPay.setOnClickListener(this);
		layoutYinlinPay.setOnClickListener(this);
		loadOrder();
		super.initViews();
	}
	
	/**
	 * The class name gets an "android." prefix. Without a logged-in member the user id is 0 and
	 * the name is a fixed anonymous label. The entry is sent through the wifiApi addLog method,
	 * not shopApi.
	 */
	public void addLog(String logLevel,String className,String method,String msg)
	{
	 			LogObj logObj= new LogObj(); 
				logObj.setLogLevel(logLevel);
				logObj.setClass_("android."+className);
				logObj.setMethod(method);
				logObj.setOprTime(new Date());
				if (app.isLoggedIn())
				{
					logObj.setUserId(app.getMember().getId());
					logObj.setUserName(app.getMember().getName());
				}
				else
				{
					logObj.setUserId(0);
					logObj.setUserName("匿名");
				}
				logObj.setMsg(msg); 
				
				
	 			AddLogTask logTask= new AddLogTask(this,this,"wifiApi","addLog",logObj);
	 			logTask.execute();
			
		
	}
	protected void loadOrder()
	{
		// An id of 0 is sent when the extra is absent.
		int orderId=getIntent().getIntExtra("orderId",0);
		LoadOrderTask task= new LoadOrderTask(this,this,"shopApi",
				"getOrderDetail",orderId);
		task.execute();
	}
	
	public void payByAlipay() { 
		// The body includes the shop name only when both shop and name are present, and the amount
		// is formatted to 2 decimals.
		String orderInfo = AlipayUtil.getOrderInfo("示例商城购物",
				order.getShop()!=null&&order.getShop().getName()!=null
				? "订单消费"+":"+order.getShop().getName() : "订单消费",
				FormatUtil.format(order.getAmount(), 2), 
				order.getOrderNo()); 
       
		String sign = AlipayUtil.sign(orderInfo);
        try {
                // Every Java platform supports UTF-8, so the catch is not expected to run.
                sign = URLEncoder.encode(sign, "UTF-8"); 
        } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
        }


        // The result has the shape orderInfo&sign="encoded sign"& followed by the sign type part.
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                        + AlipayUtil.getSignType();
        
        Runnable payRunnable = new AlipayRunnable(this, payInfo);

        // Runs the payment off the UI thread; hideProgress runs right after start without waiting
        // for the result.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        hideProgress();
}
	
	void payOrder(int type,String payNo) {
 
		// Method, receipt and time are set on the shared order object before it is sent.
		order.setPayMethod(type);
		order.setPayReceipts(payNo);
		order.setPayTime(new Date());
		PayOrderTask task= new PayOrderTask(this,this,
				"shopApi","payOrder",order);
		task.execute();
			
		
	}
 
	@Override
	public void onClick(View view) {
		switch (view.getId()) { 
			// Only the Alipay layout has a case, and it needs the loaded order.
			case R.id.layou_alipay:
				if (order == null) break;
				showProgress("");
				payByAlipay();
			 
				break; 
			
		}
	}
	
}
