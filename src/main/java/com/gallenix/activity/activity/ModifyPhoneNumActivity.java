/*
 * Changes the user's phone number in two steps held in a CannotDragViewpager. When the first step
 * reports success, its callback checks both step indicators and moves the pager to the second
 * step. On failure it shows a toast. The header's left button closes the screen.
 */
package com.gallenix.activity.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.gallenix.adapt.CommentPagerAdapter;
import com.gallenix.framework.IActivity;
import com.gallenix.util.CommonCallBack;
import com.gallenix.util.CommonHeader;
import com.gallenix.views.CannotDragViewpager;
import com.gallenix.views.ModifyPhoneNumStep1View;
import com.gallenix.views.ModifyPhoneNumStep2View;
import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改手机号码的界面
 */
public class ModifyPhoneNumActivity extends IActivity{
	
	/** 公用头部View */
	private CommonHeader cHeader;
	/** 包含的2个view: 验证原手机号码 和 绑定新手机号 */
	private List<View> mList;
	/** viewpager */
	private CannotDragViewpager mViewPager;
	/** 指示标志 (箭头) */
	private RadioButton arrow;
	private RadioButton mTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView looks up its views by id in this layout, so the layout must be set first.
		setContentView(R.layout.activity_modifyphonenum);
		initView();
		dealHeader();
	}
	
	/**
	 * 初始化view
	 */
	private void initView() {
		mList = new ArrayList<View>();
		// The callback reads arrow, mTab and mViewPager, which are assigned at the end of
		// initView. It must not fire while the view is being built.
		ModifyPhoneNumStep1View tab1View = new ModifyPhoneNumStep1View(this, new CommonCallBack<Boolean>() {
			@Override
			public void callback(Boolean result) {
				if(result){
					arrow.setChecked(true);
					mTab.setChecked(true);
					mViewPager.setCurrentItem(1);
				}else{
					toast("验证失败");
				}
			}
		});
		ModifyPhoneNumStep2View tab2View = new ModifyPhoneNumStep2View(this);
		// The order of the adds fixes the page indices: step one is page 0 and step two is page 1,
		// which setCurrentItem(1) relies on.
		mList.add(tab1View.getView());
		mList.add(tab2View.getView());
		mViewPager = (CannotDragViewpager) getView(R.id.modify_phone_viewpager);
		mViewPager.setAdapter(new CommentPagerAdapter(mList));
		mTab = (RadioButton) getView(R.id.modify_phone_verify_new_phonenum_rb);
		arrow= (RadioButton) getView(R.id.modify_phone_verify_arrow_rb);
	}
	
	/**
	 * 初始化头部
	 */
	private void dealHeader() {
		cHeader = new CommonHeader(this, new CommonHeader.HeaderOnClick() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.header_left_ib:
					finish();
					break;

				}
			}
		});
		cHeader.h_center_tv.setText("修改手机号码");
		// This screen has no use for the right button, so it is hidden. INVISIBLE keeps the header
		// layout unchanged.
		cHeader.h_right_ib.setVisibility(View.INVISIBLE);
	}
}
