/*
 * Shows the member's invite reward summary, with an invited-person count, a total amount and a
 * downloaded benefit image, inside an IO2014HeaderFragment. initControls builds the fragment and
 * postpones view binding to inteView, which runs once the fragment reports that its view is
 * created and fills the fields from values cached on app. loadData requests only what is not
 * cached yet, stores the results on app and the member, and writes them into the same views. Those
 * callbacks therefore depend on inteView having bound the views first.
 */
package com.gallenix.activity.menu;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.WelCome.fragment.IO2014HeaderFragment;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.shop.InviteObj;
import com.gallenix.shop.InviteUserObj;
import com.gallenix.util.Argument;
import com.gallenix.util.BitmapDownloadTask;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.talberio.R;

import java.util.ArrayList;
import java.util.Comparator;

public class CheckInAward  extends IActivity {
	CheckInAwardAdapter checkInAwardAdapter;
	AbsListView.OnScrollListener onScrollListener;
	Bundle savedInstanceState;
	ListView lvcheck ;
	private IO2014HeaderFragment mShopFragmen;
	ImageView imgView;
	TextView txt_amount,txt_count;
	
	@Override
	protected void initControls() {
		setContentView(R.layout.checkinaward_main);
		
		// The scroll listener only logs state changes; it is handed to the header fragment, which
		// is built from the info layout with lvCheck as its list.
		this.onScrollListener = new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("infozxq", " AbsListView onScrollStateChangedscrollState "
						+ scrollState);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		};
		
		 mShopFragmen = new IO2014HeaderFragment(
				R.layout.checkinaward_info, R.id.lvCheck,
				R.id.header, R.dimen.min_height_header_materiallike,
				R.id.header_text_layout, this.onScrollListener);
		// The fragment's views do not exist until the fragment creates them, so the lookups wait
		// for this callback instead of running right after loadFragment.
		mShopFragmen.SetCreateViewOkListener( new IO2014HeaderFragment.InitFragment() {
			
			@Override
			public void initFragmentView() {
				inteView();
			}
		});
		loadFragment(mShopFragmen);
		
		super.initControls();
	}
	private void inteView(){
		lvcheck = (ListView) mShopFragmen.findViewById(R.id.lvCheck);
		imgView = (ImageView) mShopFragmen.findViewById(R.id.imgView);
		txt_amount = (TextView) mShopFragmen.findViewById(R.id.txt_amount);
		txt_count = (TextView) mShopFragmen.findViewById(R.id.txt_count);
		// A cached invite count is shown at once, with person and yuan suffixes; loadData asks the
		// server only when this count is null.
		if(app.getMember().getInviCount() != null){
			txt_count.setText(String.valueOf(app.getMember().getInviCount())+"人");
			txt_amount.setText(String.valueOf(app.getMember().getInviAmount())+"元");
		}
		if(app.getInviteRule2() != null){
			imgView.setImageBitmap(app.getInviteRule2());
		}
		
	}
	 @SuppressLint("NewApi")
		public void loadFragment(Fragment fragment) {
			// The class name serves as both the fragment tag and the back-stack entry name, so
			// pressing Back first reverses this replace before the activity is left.
			getFragmentManager()
					.beginTransaction()
					.replace(R.id.layout_container, fragment,
							fragment.getClass().getName())
					.addToBackStack(fragment.getClass().getName()).commit();
		}

		private String[] arrayNickName = new String[3];
		private String[] arrayInviteState = new String[3];
		private ArrayList<InviteUserObj> list = new ArrayList<InviteUserObj>();
		
		@Override
		protected void loadData() {
			if(app.getMember().getInviCount() == null){
			ApiTask checkTask = new ApiTask(this,BaseApi.MEMBER_URL,
					"activeApi", "getNumMoney"){
				@Override
				protected void onPostExecute(Response result) {
					if(result != null && result.isSuccess()){
						InviteObj obj = JsonUtil.fromJson(
								result.getResultJson(), InviteObj.class);
						if(obj != null){
							// Both setters run before the text updates, so if updating the views
							// throws, the exception is swallowed after the cache has already been
							// written.
							try {
								if(obj.getCount()!=null){
								app.getMember().setInviCount(obj.getCount());
								app.getMember().setInviAmount(obj.getSumMoney());
								txt_count.setText(String.valueOf(app.getMember().getInviCount())+"人");
								txt_amount.setText(String.valueOf(app.getMember().getInviAmount())+"元");
								}
							} catch (Exception e) {
							}
							
						}
					}
				}
			};
			checkTask.addArguments(new Argument("memberId", app.getMember().getId()));
			checkTask.execute();}
			
			if(app.getInviteRule2() == null)
			{
				// The ImageView passed to the task is a throwaway. The bitmap arrives through
				// downloadOk, which caches it on app so later visits skip the download.
				BitmapDownloadTask task = new BitmapDownloadTask(new ImageView(
						CheckInAward.this)) {
					@Override
					public void downloadOk(String url, Bitmap img) {
						app.setInviteRule2(img);
						imgView.setImageBitmap(img);
						
					}
				};
				String iconUrl = BaseApi.BASE + "/upload/active/benefit.png";
				task.execute(
						iconUrl);
			}
			
		}
		//用Comparator进行比较，降序排列
		 public class ComparebyDate implements Comparator<InviteUserObj> {
		        //实现compare方法，返回int
		        @Override
		        public int compare(InviteUserObj lhs, InviteUserObj rhs) {
		            // Orders newest first: with lhs at 2000 ms and rhs at 1000 ms, m1 > m2 gives
		            // -1, so lhs sorts ahead.
		            int result = 0;
		            long m1 = (lhs.getTime()).getTime();
		            long m2 = (rhs.getTime()).getTime();
		            if(m1 > m2)
		                result =  -1 ;
		            else if(m1 < m2)
		                result =  1;
		            else 
		                result =  0 ;
		            return result ;
		        }
		   }
		
		void resizeGrid() {
			// Replaces the list's layout height with the total that ImageUtil.getListAllItemHeight
			// reports for lvcheck; lvcheck must already be bound by inteView.
			ViewGroup.LayoutParams params = lvcheck.getLayoutParams();
			
			params.height = ImageUtil.getListAllItemHeight(lvcheck);
			
			lvcheck.setLayoutParams(params);
		};

}
