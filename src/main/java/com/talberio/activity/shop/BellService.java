/*
 * Shows a floating call-service panel for a shop order. A show/hide button animates a group of
 * service buttons in and out, and each service button sends a call message for the bound order.
 * bind must supply the API client, application and order before a tap can send anything; until
 * then recordAction only collapses the panel. For each member and order pair, the time of the last
 * call of each service type is kept in the application's shared list of BellServiceObj records. A
 * repeat of the same type within a few minutes is refused with a toast instead of being sent.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.animation.AnimationDirection;
import com.talberio.animation.AnimationHelper;
import com.talberio.config.ApiClient;
import com.talberio.config.ApiTask;
import com.talberio.framework.IApplication;
import com.talberio.obj.BellServiceObj;
import com.talberio.obj.ShopMessageObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 呼叫服务
 * */
public class BellService extends LinearLayout implements View.OnClickListener {
	/**
	 * Set by the constructor; used for the toasts and passed to both API tasks.
	 */
	protected Context context;
	/**
	 * orderListener, order and app stay null until bind is called; recordAction checks all three,
	 * and urgeOrder needs order to be bound.
	 */
	protected ApiClient orderListener;
	protected ShopOrderObj order;
	protected IApplication app;
	//animation
	private boolean expanded;
	private ViewGroup buttonsWrapper;
	private View showHideButton;
	private View showHideIcon;
	private Animation rotateInAnim;
	private Animation rotateOutAnim;
	
	/**
	 * 加水
	 * */
	public static final String BELL_SERVICE_TYPE_WATER = "加水";
	/**
	 * 纸巾
	 * */
	public static final String BELL_SERVICE_TYPE_TISSUE = "纸巾";
	/**
	 * 催单
	 * */
	public static final String BELL_SERVICE_TYPE_ADDSEAT = "催单";
	/**
	 * 加位
	 * */
	public static final String BELL_SERVICE_TYPE_REMINDER = "加位";
	/**
	 * 结账
	 * */
	public static final String BELL_SERVICE_TYPE_MONEY = "结账";
	/**
	 * 其他
	 * */
	public static final String BELL_SERVICE_TYPE_OTHER = "其他";

	/**
	 * Delegates to the two-argument constructor with no attributes, which already stores the
	 * context, inflates the layout and wires the listeners.
	 */
	public BellService(Context context) {
		this(context, null);
		this.context = context;
	}

	public BellService(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with attachToRoot true makes the panel's views children of this layout, which
		// is why the findViewById calls below find them on this.
		LayoutInflater.from(context).inflate(R.layout.bell_service, this,true);

		buttonsWrapper = (ViewGroup) findViewById(R.id.composer_buttons_wrapper);
		showHideButton = findViewById(R.id.composer_buttons_show_hide_button);
		showHideIcon = findViewById(R.id.composer_buttons_show_hide_button_icon);
		rotateInAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_story_add_button_in);
		rotateOutAnim = AnimationUtils.loadAnimation(context,
				R.anim.rotate_story_add_button_out);
		showHideButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View startCameraButton) {
				toggle();
			}
		});
		// Every child of the wrapper gets this view as its click listener, so onClick dispatches
		// on the child's id; a child whose id is not listed there does nothing when tapped.
		for (int i = 0; i < buttonsWrapper.getChildCount(); i++) {
			buttonsWrapper.getChildAt(i).setOnClickListener(this);
		}
	}

	final void toggle() {
		if (!expanded) {
			expand();
		} else {
			collapse();
		}
	}

	/**
	 * Plays the OUT animation and the icon rotation even when the panel is already collapsed,
	 * because recordAction calls it on every tap.
	 */
	public void collapse() {
		AnimationHelper.startAnimations(buttonsWrapper, AnimationDirection.OUT);
		showHideIcon.startAnimation(rotateOutAnim);
		expanded = false;
	}

	public void bind(ApiClient listener,IApplication app, ShopOrderObj order) {
		this.orderListener = listener;
		this.app = app;
		this.order = order;
	}

	/**
	 * 呼叫记录
	 * */
	public void recordAction(String title, boolean flag) {
		// Collapsing first closes the panel whatever happens below, including when nothing is sent
		// because bind was not called.
		collapse();

		// Becomes true only when the client, order, application and member are all present;
		// otherwise no message is sent and no time is recorded.
		boolean isSend = false;
		if (orderListener != null && order != null 
				&& app != null && app.getMember() != null) {
			// Picks the first record whose member id and order id both equal the current ones,
			// comparing the int values of the boxed ids.
			BellServiceObj bellService = null;
			if (app.getBellServices() != null) {
				for (BellServiceObj bs : app.getBellServices()) {
					if (bs.getMemberId().intValue() == app.getMember().getId()
							.intValue()
							&& bs.getOrderId().intValue() == order.getId()
									.intValue()) {
						bellService = bs;
						break;
					}
				}
			}
			isSend = true;
			// An existing record is throttled per service type; when there is none, the else
			// branch creates one and sends without any time check.
			if (bellService != null) {
				Date lastTime = null;
				// A title equal to none of the six constants leaves lastTime null, so it is sent
				// unthrottled and no time is stored for it.
				if (title.equals(BELL_SERVICE_TYPE_WATER)) {
					lastTime = bellService.getWaterTime();
				} else if (title.equals(BELL_SERVICE_TYPE_TISSUE)) {
					lastTime = bellService.getTissueTime();
				} else if (title.equals(BELL_SERVICE_TYPE_ADDSEAT)) {
					lastTime = bellService.getAddseatTime();
				} else if (title.equals(BELL_SERVICE_TYPE_REMINDER)) {
					lastTime = bellService.getReminderTime();
				} else if (title.equals(BELL_SERVICE_TYPE_MONEY)) {
					lastTime = bellService.getMoneyTime();
				} else if (title.equals(BELL_SERVICE_TYPE_OTHER)) {
					lastTime = bellService.getOtherTime();
				}
				if (lastTime != null) {
					// diff is in milliseconds and is split into whole days, then hours and minutes
					// of the remainder; a call 2 min 30 s ago gives diff 150000, days 0, hours 0,
					// minutes 2.
					long diff = new Date().getTime() - lastTime.getTime();
					long days = diff / (1000 * 60 * 60 * 24);
					long hours = (diff - days * (1000 * 60 * 60 * 24))
							/ (1000 * 60 * 60);
					long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours
							* (1000 * 60 * 60))
							/ (1000 * 60);
					// Refuses while the whole-minute count is at most 3, i.e. for any gap under 4
					// minutes. From 2 min 30 s, 3 - 2 = 1 gives "1分钟后"; at 3 min 40 s, 3 - 3 = 0,
					// so the toast says "稍后" and the call is still refused. A last time in the
					// future gives negative minutes and is refused too.
					if (days <= 0 && hours <= 0 && minutes <= 3) {
						String time = "";
						if ((3 - minutes) > 0) {time = String.valueOf(3 - minutes)+ "分钟后";} 
						else {time = "稍后";}
						Toast.makeText(context,"您呼叫服务太频繁，请" + time + "再试",Toast.LENGTH_LONG).show();
						isSend = false;
					}
				}
				// The new time is stored before the message task runs, so the throttle window
				// starts at the tap whatever the task's outcome.
				if (isSend) {
					if (title.equals(BELL_SERVICE_TYPE_WATER)) {
						bellService.setWaterTime(new Date());
					} else if (title.equals(BELL_SERVICE_TYPE_TISSUE)) {
						bellService.setTissueTime(new Date());
					} else if (title.equals(BELL_SERVICE_TYPE_ADDSEAT)) {
						bellService.setAddseatTime(new Date());
					} else if (title.equals(BELL_SERVICE_TYPE_REMINDER)) {
						bellService.setReminderTime(new Date());
					} else if (title.equals(BELL_SERVICE_TYPE_MONEY)) {
						bellService.setMoneyTime(new Date());
					} else if (title.equals(BELL_SERVICE_TYPE_OTHER)) {
						bellService.setOtherTime(new Date());
					}
				}
			} else {
				bellService = new BellServiceObj();
				bellService.setOrderId(order.getId());
				bellService.setMemberId(app.getMember().getId());
				if (title.equals(BELL_SERVICE_TYPE_WATER)) {
					bellService.setWaterTime(new Date());
				} else if (title.equals(BELL_SERVICE_TYPE_TISSUE)) {
					bellService.setTissueTime(new Date());
				} else if (title.equals(BELL_SERVICE_TYPE_ADDSEAT)) {
					bellService.setAddseatTime(new Date());
				} else if (title.equals(BELL_SERVICE_TYPE_REMINDER)) {
					bellService.setReminderTime(new Date());
				} else if (title.equals(BELL_SERVICE_TYPE_MONEY)) {
					bellService.setMoneyTime(new Date());
				} else if (title.equals(BELL_SERVICE_TYPE_OTHER)) {
					bellService.setOtherTime(new Date());
				}
				// The first record creates the application's list and later ones are appended to
				// it, so the lookup above finds them on the next tap.
				if (app.getBellServices() == null) {
					List<BellServiceObj> bellServices = new ArrayList<BellServiceObj>();
					bellServices.add(bellService);
					app.setBellServices(bellServices);
				} else {
					app.getBellServices().add(bellService);
				}
			}
		}
		// The title itself becomes the message title and the type is fixed at 1. flag goes to
		// AddMessageTask unchanged; onClick passes true only for the MONEY button.
		if (isSend) {
			//设置要发送数据
			ShopMessageObj message=new ShopMessageObj();
			message.setMemberId(app.getMember().getId());
			message.setShopId(order.getShopId());
			message.setOrderId(order.getId());
			message.setTitle(title);
			message.setType(1);
			
			new AddMessageTask(this,context,"shopApi","addMessage",message,flag).execute();
		}
		
	}

	public void expand() {
		AnimationHelper.startAnimations(buttonsWrapper, AnimationDirection.IN);
		showHideIcon.startAnimation(rotateInAnim);
		expanded = true;
	}
	
	/**
	 * 催单时给订单加标签
	 * */
	public void urgeOrder(){
		// Tags the bound order with "cui" through addOrderTag; onClick calls it after recordAction
		// for ADDSEAT even when that call was throttled.
		ApiTask task = new AddOrderTagTask(this,context,"shopApi","addOrderTag");
		task.setArguments(new Argument("orderId",order.getId()),
				new Argument("tag","cui"));
		task.execute();
	}

	@Override
	public void onClick(View v) {
		// Each case maps a button id to one title constant; only MONEY passes true, and only
		// ADDSEAT also calls urgeOrder.
		switch (v.getId()) {
		case R.id.composer_button_water://加水
			recordAction(BELL_SERVICE_TYPE_WATER, false);
			break;
		case R.id.composer_button_tissue://纸巾
			recordAction(BELL_SERVICE_TYPE_TISSUE, false);
			break;
		case R.id.composer_button_addseat://催单
			recordAction(BELL_SERVICE_TYPE_ADDSEAT, false);
			urgeOrder();
			break;
		case R.id.composer_button_reminder://加位
			recordAction(BELL_SERVICE_TYPE_REMINDER, false);
			break;
		case R.id.composer_button_money://结账
			recordAction(BELL_SERVICE_TYPE_MONEY, true);
			break;
		case R.id.composer_button_other://其他
			recordAction(BELL_SERVICE_TYPE_OTHER, false);
			break;
		}

	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Only the show/hide button changes state, with its background swapped to match. super is
		// not called, so the layout's own enabled flag and the service buttons keep their state.
		showHideButton.setEnabled(enabled);
		if(enabled)
			showHideButton.setBackgroundResource(R.drawable.composer_button_center);
		else showHideButton.setBackgroundResource(R.drawable.composer_button_center_f);
	}
}
