/*
 * Two-page first-run guide shown in a ViewPager with a row of dot indicators. onCreate inflates
 * both pages, sets the adapter and this page listener, finds the agreement and start controls on
 * the second page, and then maps the dots. A true setting_show extra hides the second page's
 * settings layout and changes the start button's text. Each page change reaches selectPage, which
 * moves the disabled, selected look from the old dot to the new one.
 */
package com.talberio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talberio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首次进入
 */
public class WelcomeActivity extends Activity implements ViewPager.OnPageChangeListener {

	ViewPager pager;
	ImageView[] dots;
	/**
	 * Index of the page whose dot is disabled; selectPage keeps it in step with the pager.
	 */
	int currentPage;
	
	CheckBox agreeCheckBox;
	TextView agreementText;
	LinearLayout layoutWelcome;
	Button startButton;
	
	List<View> pages = new ArrayList<View>();
	
	/**
     * 初始化底部小点
     */
	private void initDots() {
		LinearLayout lst_dots = (LinearLayout) findViewById(R.id.lst_dot);
		// The dots are the first pages.size() children of lst_dot, taken in order. The layout must
		// have at least that many ImageView children, and pages must already be filled, which is
		// why initDots runs last in onCreate.
		dots = new ImageView[pages.size()];
		
		for (int i = 0; i < pages.size(); i++) {
			dots[i] = (ImageView) lst_dots.getChildAt(i);
			dots[i].setEnabled(true);
		}

		currentPage = 0;
		// A disabled dot marks the current page; every other dot stays enabled.
		dots[currentPage].setEnabled(false);
	}
	
	/**
	 * 设置当前的引导页
	 */
	private void selectPage(int page) {
		// 改变当前的页面
		if (page < 0 || page > pages.size() - 1 || currentPage == page) {
			// Reached for an index outside the page list or the page already shown, and the dots
			// stay unchanged.
			return;
		}
		//将上一个点设置为未选中状态，将当前点设置为选中状态
		dots[page].setEnabled(false);
		dots[currentPage].setEnabled(true);
		// currentPage is updated last because the line above still needs the old index. For
		// example, moving from page 0 to 1 disables dot 1, re-enables dot 0, then sets currentPage
		// to 1.
		currentPage = page;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		selectPage(position);
	}

	@Override
	public void onPageScrollStateChanged(int status) {

	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.welcome);
		
		pager = (ViewPager) findViewById(R.id.pager);
		// 初始化引导图片列表
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View welcome1 = inflater.inflate(R.layout.welcome1, null);
		View welcome2 = inflater.inflate(R.layout.welcome2, null);
		
		pages.add(welcome1);
		pages.add(welcome2);
		
		pager.setAdapter(new WelcomePagerAdapter(this, pages));
		pager.setOnPageChangeListener(this);

		
		agreeCheckBox = (CheckBox) welcome2.findViewById(R.id.chk_xieyi);
		agreementText = (TextView) welcome2.findViewById(R.id.txt_xieyi);
		startButton = (Button) welcome2.findViewById(R.id.btn_start);
		layoutWelcome = (LinearLayout) welcome2.findViewById(R.id.layout_welcome_set);
		
		boolean setting_show = this.getIntent().getBooleanExtra("setting_show", false);
		if(setting_show){
			layoutWelcome.setVisibility(View.INVISIBLE);
			startButton.setText("返回爱WiFi");
		}
		
		agreementText.setOnClickListener(new AgreementClickListener(this));
		startButton.setOnClickListener(new StartClickListener(this));
		
		// 设置底部小点
		initDots();
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.welcome, menu);
		return true;
	}

}
