/*
 * Shows one shop's review screen: a block of summary scores and a paged list of individual
 * comments that grows when the user pulls up at the end. InitView reads the shop id and name from
 * the launching intent, binds the views, sets up the pull-to-refresh list with its adapter and
 * starts both loads, and onResume resets paging and loads both again. Each load hands an IRunnable
 * to ThreadPoolUtils, where dobackground calls the shop API and OnFinished writes the result into
 * views or state. The shopComments field is shared: the list loader replaces it for the first page
 * and appends to it for later pages, and LiAdapter reads it on every getCount and getView.
 * mStartPos and mIsEndPage carry the paging position and the end-of-data flag between pulls.
 */
package com.gallenix.shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.framework.IRunnable;
import com.gallenix.util.Argument;
import com.gallenix.util.AsyncDownloadDrawable;
import com.gallenix.util.BitmapDownloadTask;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.gallenix.util.ThreadPoolUtils;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends IActivity{
	
	Button btn_add;
	
	/**
	 * Each numbered text/progress pair shows one of the three sub-scores; the two total views show
	 * the overall score and the recommendation percentage.
	 */
	TextView txtPoint1;
	ProgressBar pbPoint1;
	TextView txtPoint2;
	ProgressBar pbPoint2;
	TextView txtPoint3;
	ProgressBar pbPoint3;
	TextView txtPointTotal;
	TextView txtPointZJ;
	
	RatingBar room_ratingbar;
	RatingBar room_ratingbar2;
	RatingBar room_ratingbar3;
	
	TextView txt_ratingCount;
	TextView txt_ratingCount2;
	TextView txt_ratingCount3;
	TextView txt_fen;
	TextView txt_desc;
	/**
	 * Backing list for LiAdapter; it is replaced, not cleared, when page zero loads, so the
	 * adapter must always read this field rather than keep its own reference.
	 */
	private List<ShopCommentObj> shopComments = new ArrayList<ShopCommentObj>();

	private PullToRefreshListView listcom;
	private LiAdapter liAd;
	/**
	 * Sent to the server as the "pos" argument; it goes up by one on each pull-up and goes back to
	 * zero in onResume.
	 */
	private Integer mStartPos = 0;
	/**
	 * Page size sent to the server, also used as the end test: a page shorter than this marks the
	 * list as finished.
	 */
	private Integer mSize = 15;
	/**
	 * Once true, getShopCommentList skips the request and only dismisses the refresh indicator.
	 */
	private boolean mIsEndPage = false;
	private int shopId = 0;
	private String shopName = null;
	
	/**页面标题*/
	TextView txt_page_title;
	@Override
	protected void initControls() {
		setContentView(R.layout.comment_main);
		InitView();
		super.initControls();
	}
	
	private void InitView(){
		// A missing "id" extra leaves shopId at 0, and both loaders then do nothing because they
		// require shopId > 0.
		shopId = getIntent().getIntExtra("id", 0);
		shopName = getIntent().getStringExtra("name");
		txt_page_title = (TextView)findViewById(R.id.txt_page_title);
		btn_add = (Button)findViewById(R.id.btn_add);
		
		txtPoint1 = (TextView)findViewById(R.id.txtPoint1);
		pbPoint1 = (ProgressBar)findViewById(R.id.pbPoint1);
		
		txtPoint2 = (TextView)findViewById(R.id.txtPoint2);
		pbPoint2 = (ProgressBar)findViewById(R.id.pbPoint2);
		
		txtPoint3 = (TextView)findViewById(R.id.txtPoint3);
		pbPoint3 = (ProgressBar)findViewById(R.id.pbPoint3);
		
		txtPointTotal = (TextView)findViewById(R.id.txtPointTotal);
		txtPointZJ = (TextView)findViewById(R.id.txtPointZJ);
		
		room_ratingbar = (RatingBar)findViewById(R.id.room_ratingbar);
		room_ratingbar2 = (RatingBar)findViewById(R.id.room_ratingbar2);
		room_ratingbar3 = (RatingBar)findViewById(R.id.room_ratingbar3);
		txt_ratingCount = (TextView)findViewById(R.id.txt_ratingCount);
		txt_ratingCount2 = (TextView)findViewById(R.id.txt_ratingCount2);
		txt_ratingCount3 = (TextView)findViewById(R.id.txt_ratingCount3);
		txt_fen = (TextView)findViewById(R.id.txt_fen);
		txt_desc = (TextView)findViewById(R.id.txt_desc);
		
		listcom = (PullToRefreshListView) findViewById(R.id.listcom);
		// Only the end of the list can be pulled, so the pull-down callback below is left empty.
		listcom.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listcom.getLoadingLayoutProxy().setLoadingDrawable(
				getResources().getDrawable(R.drawable.rotate));
		// The (false, true) proxy changes labels for the end indicator only; the same label is
		// swapped to the "no more" text once the last page arrives.
		ILoadingLayout endLabels = listcom.getLoadingLayoutProxy(false,
				true);
		endLabels.setReleaseLabel("松开显示更多...");// 松开手
		listcom.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			//下拉列表刷新
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			//上滑加载更多
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Advance the page before loading so the request asks for the next page, and the
				// result is appended instead of replacing the list.
				mStartPos++;
				refreshData();
			}
		});
		liAd = new LiAdapter(this);
		listcom.setAdapter(liAd);
		
		if(shopName != null){
			txt_page_title.setText(shopName);
		}
		
		// Opens the comment-writing screen for the same shop; when the user comes back, onResume
		// reloads the scores and the first page.
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(CommentActivity.this,
						ShopCommentActivity.class);
				intent.putExtra("id", shopId);
				intent.putExtra("name", shopName);
				startActivity(intent);
			}

		});
		getShopCommentCount();
		getShopCommentList();
	}
	
	@Override
	protected void onResume() {
		// Paging state and the release label are reset here because a previous end-of-data result
		// may have set mIsEndPage and replaced the label.
		mStartPos = 0;
		mIsEndPage = false;
		listcom.getLoadingLayoutProxy(false, true).setReleaseLabel("松开显示更多...");
		getShopCommentCount();
		getShopCommentList();
		super.onResume();
	}
	
	/**
	 * 加载评论列表
	 */
	public void refreshData() {
		getShopCommentList();
	}
	
	/**
	 * Fetches the aggregate scores for the shop and fills every summary view; null fields in the
	 * response are treated as 0.0, and a failed call returns null so OnFinished leaves the views
	 * untouched.
	 */
	public void getShopCommentCount(){
		if(shopId>0){
			 ThreadPoolUtils.execute(new IRunnable<ShopCommentObj>() {
						
						@Override
						@SuppressWarnings("unchecked")
						public ShopCommentObj dobackground() {
							Response result = app.getApi().exec(
									BaseApi.MEMBER_URL, "shopApi",
									"getShopCommentCounts", shopId);
							ShopCommentObj shopC = null;
							if (result.isSuccess()) {
								shopC = JsonUtil.fromJson(result.getResultJson(), ShopCommentObj.class);
							}
							return shopC;
						}

						@Override
						public void OnFinished(ShopCommentObj arg) {
							if (arg != null) {
								Integer sizeC = 0;
								if (arg.getSizeCount() != null) {
									sizeC = arg.getSizeCount();
								}
								
								Double points = 0.0;
								if (arg.getPoint() != null) {
									points = arg.getPoint();
								}
								
								Double points1 = 0.0;
								if (arg.getAveragePoint1() != null) {
									points1 = arg.getAveragePoint1();
								}
								Double points2 = 0.0;
								if (arg.getAveragePoint2() != null) {
									points2 = arg.getAveragePoint2();
								}
								Double points3 = 0.0;
								if (arg.getAveragePoint3() != null) {
									points3= arg.getAveragePoint3();
								}
								// Scores appear on a ten-point scale and are halved for display;
								// for example averagePoint1 7.0 gives "3.5分" here, a progress of
								// 70 below and 3.5 stars on the rating bar.
								txtPoint1.setText(HttpUtil.doubleToString(points1 / 2, 1)+"分");
			                    // intValue truncates before scaling, so 7.9 also gives a progress
			                    // of 70, not 79.
			                    pbPoint1.setProgress(points1.intValue()*10);
			                    
			                    txtPoint2.setText(HttpUtil.doubleToString(points2 / 2, 1)+"分");
			                    pbPoint2.setProgress(points2.intValue()*10);

			                    txtPoint3.setText(HttpUtil.doubleToString(points3 / 2, 1)+"分");
			                    pbPoint3.setProgress(points3.intValue()*10);

			                    txtPointTotal.setText(HttpUtil.doubleToString(points / 2, 1));
			                    
			                    // Uses the unhalved overall point times ten, truncated, so a point
			                    // of 8.6 shows "80%推荐".
			                    txtPointZJ.setText((points.intValue()*10)+"%推荐");

								room_ratingbar.setRating(points1.floatValue()/2);
								room_ratingbar2.setRating(points2.floatValue()/2);
								room_ratingbar3.setRating(points3.floatValue()/2);
								
								txt_ratingCount.setText(HttpUtil.doubleToString(points1/ 2, 1)+"分");
								txt_ratingCount2.setText(HttpUtil.doubleToString(points2 / 2, 1)+"分");
								txt_ratingCount3.setText(HttpUtil.doubleToString(points3/ 2, 1)+"分");
															
								// Star icon is chosen from the halved overall score: 4.3 picks
								// star4, anything from 5 up picks star5, values above 0 but below
								// 3 both pick star1, and 0 or less picks star0.
								Double tempM = points/2;
								if(tempM>=5){
									txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star5), null, null, null);
								}else if(tempM>=4){
									txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star4), null, null, null);
								}else if(tempM>=3){
									txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star3), null, null, null);
								}else if(tempM>=2){
									txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star1), null, null, null);
								}else if(tempM>0){
									txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star1), null, null, null);
								}else{
									txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star0), null, null, null);
								}
								txt_fen.setText(HttpUtil.doubleToString(tempM, 1)+"分");
								txt_desc.setText(sizeC+"条评论");
							}
						}
			 });
		}
	}
	
	
	/**
	 * Loads one page of comments for the current mStartPos and merges it into shopComments; every
	 * path that makes a request ends by calling onRefreshComplete so the pull indicator is
	 * released.
	 */
	public void getShopCommentList(){
		if (mIsEndPage) {
			// No request is made past the last page, but a trivial task is still posted so that
			// onRefreshComplete runs through the same OnFinished path as a real load.
			ThreadPoolUtils.execute(new IRunnable<Boolean>() {

				@Override
				public Boolean dobackground() {
					return true;
				}

				public void OnFinished(Boolean arg) {
					listcom.onRefreshComplete();
				}
			});
			return;
		}
		if(shopId>0){
			ThreadPoolUtils.execute(new IRunnable<List<ShopCommentObj>>() {
				// 耗时操作在这里执行
				@Override
				@SuppressWarnings("unchecked")
				public List<ShopCommentObj> dobackground() {
					Response result = app.getApi().call(BaseApi.MEMBER_URL,
							"shopApi", "getShopCommentList",
							new Argument("pos", mStartPos),
							new Argument("size", mSize),
							new Argument("shopId", shopId));
					// This local shadows the field; the shared list changes only in OnFinished,
					// never on the background side.
					List<ShopCommentObj> shopComments = null;
					if (result.isSuccess()) {
						Type type = new TypeToken<List<ShopCommentObj>>() {
						}.getType();// 指定集合对象属性
						shopComments = JsonUtil
								.fromJson(result.getResultJson(), type);
					}
					return shopComments;
				}

				public void OnFinished(List<ShopCommentObj> arg) {
					if (arg != null) {
						// Page zero swaps in the new list, which also drops anything loaded before
						// a resume; later pages are appended.
						if (mStartPos == 0) {
							shopComments = arg;
						} else {
							shopComments.addAll(arg);
						}

						liAd.notifyDataSetChanged();

						// A short page ends paging; for example, with mSize 15 a page of 9
						// comments sets mIsEndPage and changes the label, while a null result from
						// a failed call changes nothing.
						if (arg.isEmpty() || arg.size() == 0
								|| arg.size() < mSize) {
							mIsEndPage = true;
							ILoadingLayout endLabels = listcom
									.getLoadingLayoutProxy(false, true);
							endLabels.setReleaseLabel("没有更多啦.");
						}
					}// 处理返回值
					listcom.onRefreshComplete();
				}
			});
		}
	}
	
	
	/**
	 * View-holder kept in each row's tag so that recycled rows skip the findViewById lookups.
	 */
	public class ItemHolder {
		LinearLayout llt_img_down;
		
		ImageView imggt;
		ImageView img_down;
		TextView txt_content;
		TextView txt_name;
		TextView txt_fen;

		TextView txt_renjun;

		ImageView img1;
		ImageView img2;
		ImageView img3;
		TextView txt_img1;		
	}
	
	class LiAdapter extends BaseAdapter {

		private Context context;

		public LiAdapter(Context context) {
			this.context = context;
		}

		// 决定ListView有几行可见
		@Override
		public int getCount() {
			return shopComments != null ? shopComments.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the comment object; the rows read
			// shopComments directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder holderTop = null;
			// A new row is inflated and its views are looked up once; a recycled row reuses the
			// holder stored in its tag.
			if (convertView == null) {
				holderTop = new ItemHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_shopcomment_list, null);
				holderTop.txt_name = (TextView) convertView
						.findViewById(R.id.txt_name);
				holderTop.imggt = (ImageView) convertView
						.findViewById(R.id.imggt);
				convertView.setTag(holderTop);
				holderTop.txt_content = (TextView) convertView
						.findViewById(R.id.txt_content);
				holderTop.txt_fen = (TextView) convertView
						.findViewById(R.id.txt_fen);

				holderTop.txt_renjun = (TextView) convertView
						.findViewById(R.id.txt_renjun);

				holderTop.img_down = (ImageView) convertView
						.findViewById(R.id.Img_down);
				
				holderTop.llt_img_down = (LinearLayout) convertView.findViewById(R.id.llt_img_down);
				
				holderTop.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holderTop.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holderTop.img3 = (ImageView) convertView.findViewById(R.id.img3);
				holderTop.txt_img1 = (TextView) convertView.findViewById(R.id.txt_img1);

			} else {
				holderTop = (ItemHolder) convertView.getTag();
			}
			final ShopCommentObj item = shopComments.get(position);
			if (item != null) {		
				holderTop.txt_name.setText(item.getMemberName().toString());
				
				holderTop.txt_content.setText(item.getContent().toString());

				// Per-comment scores are shown as they are, unlike the summary, and the star
				// thresholds below apply to that raw value.
				holderTop.txt_fen.setText(HttpUtil.doubleToString( item.getPoint(), 1)+ "分");
                holderTop.txt_renjun.setText("￥"+HttpUtil.doubleToString( item.getPerFee(), 2)+"人");
                if(item.getPoint()>=5){
                    holderTop.txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star5), null, null, null);
                }else if(item.getPoint()>=4){
                    holderTop.txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star4), null, null, null);
                }else if(item.getPoint()>=3){
                    holderTop.txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star3), null, null, null);
                }else if(item.getPoint()>=2){
                    holderTop.txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star1), null, null, null);
                }else if(item.getPoint()>0){
                    holderTop.txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star1), null, null, null);
                }else{
                    holderTop.txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star0), null, null, null);
                }
                
                String temStr=null;
            	try{
            		// Keeps MEMBER_URL up to and including the first "8080/"; if the substring
            		// call throws, temStr stays null.
            		temStr=BaseApi.MEMBER_URL.substring(0, BaseApi.MEMBER_URL.indexOf("8080/")+5);
            	}catch(Exception ex){
            	}
            	Bitmap mBitmap=null;
            	// The memory cache is only consulted for a photo longer than one character, using
            	// the same base-plus-photo string as the key; otherwise mBitmap stays null and a
            	// download is started.
            	if(item.getPhoto()!=null&&item.getPhoto().length()>1){
            		mBitmap=app.getBitmapCache().getFromMemoryCache(temStr+item.getPhoto());
            	}
            	if(mBitmap==null){
            		setCommentMemberPhoto(holderTop.imggt, item.getPhoto());
            	}else{
            		// Corner radius is half the width, so a square bitmap is drawn as a circle.
            		holderTop.imggt.setImageBitmap(ImageUtil.roundCorners(mBitmap, mBitmap.getWidth()/2));
            	}            	
				if(item.getAttachments()!=null && !item.getAttachments().equals("")){
					// Attachments are a ";"-separated path list; up to three thumbnails are filled
					// and the unused image views are hidden.
					String[] paths =  item.getAttachments().split(";");
					if(paths.length>2){
						setCommentPhoto(holderTop.img1, paths[0]);
						setCommentPhoto(holderTop.img2, paths[1]);
						setCommentPhoto(holderTop.img3, paths[2]);
						holderTop.img1.setVisibility(View.VISIBLE);
						holderTop.img2.setVisibility(View.VISIBLE);
						holderTop.img3.setVisibility(View.VISIBLE);
					}else if(paths.length>1){
						setCommentPhoto(holderTop.img1, paths[0]);
						setCommentPhoto(holderTop.img2, paths[1]);
						holderTop.img1.setVisibility(View.VISIBLE);
						holderTop.img2.setVisibility(View.VISIBLE);
						holderTop.img3.setVisibility(View.GONE);
					}else{
						setCommentPhoto(holderTop.img1, paths[0]);
						holderTop.img1.setVisibility(View.VISIBLE);
						holderTop.img2.setVisibility(View.GONE);
						holderTop.img3.setVisibility(View.GONE);
					}
					holderTop.txt_img1.setText("共"+paths.length+"张");
					// The total count label appears only when there are more thumbnails than
					// slots; for example "a;b;c;d" fills three images and shows "共4张".
					if(paths.length>3){
						holderTop.txt_img1.setVisibility(View.VISIBLE);
					}else{
						holderTop.txt_img1.setVisibility(View.GONE);
					}
					holderTop.llt_img_down.setVisibility(View.VISIBLE);
				}else{
					holderTop.llt_img_down.setVisibility(View.GONE);
				}
				// Only the first thumbnail opens the viewer, and it passes the whole attachment
				// string so the viewer can show every path.
				holderTop.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CommentActivity.this,
								PhotoActivity.class);
						intent.putExtra("attachments", item.getAttachments());
						startActivity(intent);
					}
				});
			}

			return convertView;
		}
	}
	
	/**
	 * Downloads a member's avatar as a 100x100 image from the server's "ipic/" endpoint and shows
	 * it rounded; a failed download only changes the scale type, so whatever image the view
	 * already had stays.
	 */
	void setCommentMemberPhoto(ImageView imageView,String photo){
		String path = null;
		try {
			// Same "8080/" prefix rule as in getView; if it throws, String.valueOf below puts the
			// text "null" at the front of the URL.
			path = BaseApi.MEMBER_URL.substring(0,BaseApi.MEMBER_URL.indexOf("8080/") + 5);
		} catch (Exception e) {
		}
		BitmapDownloadTask task = new BitmapDownloadTask(imageView) {
			@Override
			public void downloadFail(String url) {
				ImageView imageView = getImageView();
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			};

			@Override
			public void downloadOk(String url, Bitmap img) {
				// Uses the captured imageView parameter, while the failure path asks the task for
				// its view.
				imageView.setImageBitmap(ImageUtil.roundCorners(img, img.getWidth()/2));
			}
		};
		String pic = new StringBuilder(String.valueOf(path))
		.append("ipic/?url=").append(photo)
		.append("&width=100&height=100").toString();
		task.execute(pic);
	}
	
	/**
	 * Loads an attachment thumbnail from the app's picture URL, with the no_shop_logo bitmap shown
	 * as a placeholder until the task completes.
	 */
	void setCommentPhoto(ImageView imageView,String photo){
		BitmapDownloadTask task = new BitmapDownloadTask(imageView) {
			@Override
			public void downloadFail(String url) {
				ImageView imageView = getImageView();
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			};
		};
		// The placeholder drawable wraps the task and is set on the view before execute is called.
		AsyncDownloadDrawable drawable = new AsyncDownloadDrawable(
				getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.no_shop_logo),
				task);
		imageView.setImageDrawable(drawable);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		String picUrl = app.getPicUrl();
		String pic = new StringBuilder(String.valueOf(picUrl))
				.append("?url=").append(photo)
				.append("&width=100&height=100").toString();
		task.execute(pic);
	}
}
