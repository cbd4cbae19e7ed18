/*
 * Lets a signed-in user rate a shop on three star bars, write a review, enter the spend per person
 * and attach up to eight photos, then posts it all as one comment. Init reads the shop id, order
 * id and name from the launching intent and wires every widget. Photos come from the camera or an
 * album picker through onActivityResult and go into the static list Bimp.selectBitmap, which the
 * grid adapter reads for its cells. After a change to that list, GridAdapter.update counts on a
 * worker thread and posts to a handler that resizes and redraws the grid. On send, addShopComment
 * uploads each photo in the background, stores the joined paths on the comment, runs the base task
 * built with that comment, and clears the shared selection afterwards.
 */
package com.gallenix.shop;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.gallenix.api.ApiTask;
import com.gallenix.api.BaseApi;
import com.gallenix.framework.IActivity;
import com.gallenix.photo.util.Bimp;
import com.gallenix.photo.util.FileUtils;
import com.gallenix.photo.util.ImageGridActivity;
import com.gallenix.photo.util.ImageItem;
import com.gallenix.util.HttpUtil;
import com.gallenix.util.ImageUtil;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;
import com.talberio.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ShopCommentActivity extends IActivity {

	private PopupWindow pop = null;
	private LinearLayout ll_popup;
	public List<ImageItem> selectBitmap = new ArrayList<ImageItem>();
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private float ratingValue1;
	private float ratingValue2;
	private float ratingValue3;
	private float averageRating;
	private TextView txt_fen;
	private EditText edtxt_writh;
	private EditText edtxt_renjun;
	private int shopId = 0;
	private int orderId = 0;
	private String shopName=null;
	private TextView txt;
	TextView txt_send;
	private RatingBar ratingbar;
	private RatingBar ratingbar2;
	private RatingBar ratingbar3;
	private String attachments;//评论的图片 多个用;隔开
	private final static int TAKE_PICTURE = 1;
	@Override
	protected void initControls() {
		// The layout is set first because Init looks up every view by id in it.
		setContentView(R.layout.shopcomment_main);
		 adapter = new GridAdapter(this);
		super.initControls();
		Init();
	}

	/**
	 * 根据图片个数调整网格高度
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	void resizeGrid() {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noScrollgridview
				.getLayoutParams();

		// Height is rows times 80dp, where the cell count is the photo count plus one add cell,
		// capped at 8, divided by the grid's column count and rounded up; for example 4 photos on
		// a 4-column grid give 5 cells, so 2 rows and 160dp.
		int numColumns = Bimp.selectBitmap.size() + 1;

		if (numColumns > 8)
			numColumns = 8;
		int nu = noScrollgridview.getNumColumns();

		int addLine = 0;
		int i = numColumns / nu;
		if (numColumns % nu > 0)
			addLine = 1;
		i += addLine;

		i = ImageUtil.dip2px(this.getApplicationContext(), i * 80);
		
		// Layout params are reassigned only when the height actually changes, so repeated handler
		// messages do not relayout the grid each time.
		if (params.height != i) {
			params.height = i;
			noScrollgridview.setLayoutParams(params);

		}
	}

	public void Init() {
		// Both ids default to 0 when the extra is missing; addShopComment attaches orderId only
		// when it is above 0, while shopId goes into the comment as it is.
		shopId = this.getIntent().getIntExtra("id", 0);
		orderId = this.getIntent().getIntExtra("orderId", 0);
		shopName = this.getIntent().getStringExtra("name");
		Log.d("shopComment", "shopId:"+shopId);
		Log.d("shopComment", "orderId:"+orderId);
		pop = new PopupWindow(ShopCommentActivity.this);
		View view = this.getLayoutInflater().inflate(R.layout.shopdetail_dialog,
				null);
		ll_popup = (LinearLayout) view.findViewById(R.id.pop_layout);
		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		// A PopupWindow needs a background drawable for outside touches to dismiss it on older
		// platform versions; together with setOutsideTouchable(true), a tap outside then closes
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view.findViewById(R.id.btn_take_picture);
		Button bt2 = (Button) view.findViewById(R.id.btn_Album_selection);
		Button bt3 = (Button) view.findViewById(R.id.btn_qx);
		txt =(TextView) findViewById(R.id.txt);
		ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		ratingbar2 = (RatingBar) findViewById(R.id.room_ratingbar2);
		ratingbar3 = (RatingBar) findViewById(R.id.room_ratingbar3);
		edtxt_writh = (EditText) findViewById(R.id.edtxt_writh);
		edtxt_renjun = (EditText) findViewById(R.id.edtxt_renjun);
		txt_fen = (TextView) findViewById(R.id.txt_fen);
		if(shopName!=null&&txt!=null){
			txt.setText(shopName);
		}
		ratingbar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingValue1 = rating;
				// Each bar keeps its own value and the plain mean of all three is recomputed, so
				// an untouched bar counts as 0: ratings 4, 3 and 0 give 2.333, which setPointCount
				// then shows.
				averageRating=(ratingValue1+ratingValue2+ratingValue3)/3;
				setPointCount();
				Log.d("lzb", "等级：" + rating + "星星：" + ratingBar.getNumStars()+averageRating);

			}
		});
		ratingbar2.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingValue2 = rating;
				averageRating=(ratingValue1+ratingValue2+ratingValue3)/3;
				setPointCount();
				Log.d("lzb2", "等级：" + rating + "星星：" + ratingBar.getNumStars()+averageRating);
			}
		});
		ratingbar3.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				ratingValue3 = rating;
				averageRating=(ratingValue1+ratingValue2+ratingValue3)/3;
				setPointCount();
				Log.d("lzb3", "等级：" + rating + "星星：" + ratingBar.getNumStars()+averageRating);
			}
		});
		
		// 点击外部关闭弹出窗口
		parent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				// Dismissing also clears the slide-in animation started on ll_popup when the popup
				// was opened.
				ll_popup.clearAnimation();
			}
		});
		// 拍照
		bt1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// photo() only starts the camera; the captured image arrives later in
				// onActivityResult under request code TAKE_PICTURE.
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
				
				
			}
		});
		// 相册选取图片
		bt2.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 返回图片地址
				Intent intent = new Intent(ShopCommentActivity.this, ImageGridActivity.class);
				intent.putExtra("activity", "chat");//传递消息到显示图片的页面
				// Request code 2 routes the result to the album branch of onActivityResult, which
				// expects a JSON array of file paths in the "filepath" extra.
				startActivityForResult(intent, 2);
				overridePendingTransition(R.anim.activity_translate_in,R.anim.activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// 取消
		bt3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, // The
																	// AdapterView
																	// where the
																	// click
																	// happened.
							View arg1, // The view within the AdapterView that
										// was clicked (this will be a view
										// provided by the adapter)
							int arg2, // The position of the view in the
										// adapter.
							long arg3 // The row id of the item that was clicked.
					) {

						// A position equal to the photo count is the trailing add cell from
						// GridAdapter.getCount; once 8 photos are chosen there is no such cell, so
						// every tap opens the preview.
						if (arg2 == Bimp.selectBitmap.size()) {
							// 点击添加按钮时以动画显示popwindow
							ll_popup.startAnimation(AnimationUtils.loadAnimation(
									ShopCommentActivity.this, R.anim.activity_translate_in));
							// The soft keyboard from the two text fields is hidden first so it
							// does not cover the popup shown at the bottom.
							InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
							pop.showAtLocation(arg1, Gravity.BOTTOM, 0, 0);
						} else {
							Intent intent1 = new Intent(ShopCommentActivity.this,
									PhotoActivity.class);
							intent1.putExtra("position", "1");
							// The preview gets the tapped index as "ID"; positions below the photo
							// count match indexes in Bimp.selectBitmap.
							intent1.putExtra("ID", arg2);
							startActivity(intent1);
						}
					}
				});
		txt_send = (TextView) findViewById(R.id.txt_send);
		txt_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in the order login, review text, spend, and the first failure shows a
				// toast and returns before anything is sent.
				if(!app.isLogin()){
					Toast.makeText(getApplicationContext(),
							"亲！暂不支持匿名评论.", Toast.LENGTH_SHORT).show();
					return;
				}
				int memberId = app.getMember().getId();
				String createFrom=HttpUtil.getLocAddress();
				String content = edtxt_writh.getText().toString();
				String perFeeStr = edtxt_renjun.getText().toString();
				if(content==null||content.equals("")){
					Toast.makeText(getApplicationContext(),
							"亲！请您评论一下.", Toast.LENGTH_SHORT).show();
					return;
				}
				if(perFeeStr==null||perFeeStr.equals("")){
					Toast.makeText(getApplicationContext(),
							"亲！请输入消费金额.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Stars are doubled into whole points, so 3.5 stars become 7 and 0 stars stay 0;
				// the cast drops any fraction.
				int point1= (int) (ratingbar.getRating()*2);
				int point2= (int) (ratingbar2.getRating()*2);
				int point3= (int) (ratingbar3.getRating()*2);
				Double perFee;
				try{
					// Input that does not parse, such as "12a", gets the same toast as an empty
					// field.
					perFee=Double.parseDouble(perFeeStr);
				}catch(NumberFormatException e){
					Toast.makeText(getApplicationContext(),
							"亲！请输入消费金额.", Toast.LENGTH_SHORT).show();
					return;
				}
				ShopCommentObj commentObj=new ShopCommentObj();
				commentObj.setContent(content);
				commentObj.setPerFee(perFee);
				commentObj.setPoint1(point1);
				commentObj.setPoint2(point2);
				commentObj.setPoint3(point3);
				commentObj.setMemberId(memberId);
				commentObj.setObjId(shopId);
				commentObj.setObjType(1);
				commentObj.setCreateFrom(createFrom);
				// This value is replaced in addShopComment's background step whenever at least one
				// photo is selected.
				commentObj.setAttachments(attachments);
				addShopComment(commentObj);
				
			}
		});

	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i++) {
			s.charAt(i);
		}
		return path;
	}

	protected void onRestart() {
		// Refreshes the grid from the shared selection when the activity restarts after another
		// one covered it.
		adapter.update();
		super.onRestart();
	}

	/**
	 * Shows one cell per photo in the static Bimp.selectBitmap plus a trailing add-photo cell; it
	 * keeps no list of its own, so a change to that list appears on screen only after update or a
	 * data-change notification.
	 */
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// At the limit of 8 photos the add cell is dropped, so the count stays 8 instead of 9.
			if (Bimp.selectBitmap.size() == 8) {
				return 8;
			}
			return (Bimp.selectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {

			return null;
		}

		public long getItemId(int arg0) {

			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A recycled cell view keeps its ViewHolder in the tag, so the ImageView is looked up
			// only once per view.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The add cell shows the camera icon; every other position shows the stored bitmap at
			// that index.
			if (position == Bimp.selectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.phon));
				if (position == 8) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.selectBitmap.get(position)
						.getBitmap());
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		@SuppressLint("HandlerLeak")
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					resizeGrid();
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					// The worker raises Bimp.max by one per posted message until it reaches the
					// photo count, then posts one last message and stops; with 3 photos and max 0
					// that is 3 increments and 4 redraws, and max is reset to 0 after a send.
					while (true) {
						if (Bimp.max < Bimp.selectBitmap.size()) {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {

							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						}
					}
				}
			}).start();
		}
	}
	
	public void photo() {
        // Without an output URI the camera returns only a small bitmap under the "data" extra,
        // which the camera branch of onActivityResult reads.
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    switch (requestCode) {
	    //相机
	    case 1:
	    	// -1 is Activity.RESULT_OK; a cancelled capture or an already full selection of 8 adds
	    	// nothing.
	    	if (Bimp.selectBitmap.size() < 8 && resultCode == -1) {
	    		// The current time in milliseconds serves as the name of the saved file.
	    		String filename = String.valueOf(System.currentTimeMillis());
	    		
	    		Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileUtils.saveBitmap(bm, filename);
				ImageItem fileObj=new ImageItem();
				fileObj.setBitmap(bm);
				Bimp.selectBitmap.add(fileObj);
			}
	    	
	    	break;
	    //相册
	    case 2:
	    	// The album may return more paths than there are free slots; the loop stops as soon as
	    	// 8 photos are selected and ignores the rest.
	    	if (data != null&&Bimp.selectBitmap.size() < 8) {
	    		try{
	    			data.getData();
	    			String filePath = data.getStringExtra("filepath");			
	    			
	    			Log.d("zxq","相册    "  + filePath);
	    			Type type = new TypeToken<List<String>>() {}.getType(); 
					List<String> fileList = JsonUtil.fromJson(filePath, type); 
	    			for (int i = 0; i < fileList.size() && Bimp.selectBitmap.size() < 8; i++) {
	    				// Each file is decoded at a reduced size, with 600 by 600 as the requested
	    				// bounds, before it joins the selection.
	    				Bitmap bm = ImageUtil.decodeSampledBitmapFromFile(fileList.get(i), 600, 600);
	    				
	    				ImageItem takePhoto = new ImageItem();
	    				takePhoto.setBitmap(bm);
	    				Bimp.selectBitmap.add(takePhoto);
					}
	    			
	    		} catch (Exception e) {
	    			// Any failure in this block, such as unparsable JSON or a failed decode, shows
	    			// one toast; photos added before the failure stay in the list.
	    			Toast.makeText(getApplicationContext(), "读取文件失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
	    	break;
	        default:
	            break;
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置评分显示
	 */
	void setPointCount(){
		//一位小数方式
    	Double tempM = Double.parseDouble(averageRating+"");
    	txt_fen.setText(HttpUtil.doubleToString(tempM,1)+"分");
    	
    	// The chain picks the star image from the first threshold the mean reaches, so 4.7 shows
    	// star4 and exactly 0 shows star0.
    	if(averageRating>=5){
			txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star5), null,null,null);
		}else if(averageRating>=4){
			txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star4), null,null,null);
		}else if(averageRating>=3){
			txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star3), null,null,null);
		}else if(averageRating>=2){
			txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star1), null,null,null);
		}else if(averageRating>0){
			txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star1), null,null,null);
		}else{
			txt_fen.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.star0), null,null,null);
		}
	}
	
	
	/**
	 * 添加商家评论
	 */
	void addShopComment(final ShopCommentObj commentObj){
		// The progress dialog opened here is closed in onPostExecute.
		app.showDialog(this);
		// 0, the default when the intent had no orderId, leaves the order unset on the comment.
		if(orderId>0){
			commentObj.setOrderId(orderId);
		}
		ApiTask task = new ApiTask(ShopCommentActivity.this,
				BaseApi.MEMBER_URL, "shopApi",
				"addShopComment", commentObj) {

			@Override
			protected Response doInBackground(Void... params) {
				//上传图片
				StringBuffer paths = new StringBuffer();
				// Uploads run one after another on the background thread before the base
				// doInBackground, so commentObj already holds the attachment list when that step
				// runs.
				for (int i = 0; i < Bimp.selectBitmap.size(); i++) {
					
					String path = HttpUtil.uploadImage(Bimp.selectBitmap.get(i)
							.getBitmap(), "upFile", "a.png", app.getUploadPicUrl(),null);
					// When the upload response contains "|", only the part between the first and
					// last "|" is kept; for example "a|b|c" yields "b".
					if(path.contains("|")){
						path=path.substring(path.indexOf("|")+1, path.lastIndexOf("|"));
					}
					paths.append(path);
					paths.append(";");
				}
				// The trailing ";" is removed, so two uploads give "p1;p2"; with no photos the
				// attachments set on the send click stay as they are.
				if(paths.length()>0){
					paths.deleteCharAt(paths.length()-1);
					commentObj.setAttachments(paths.toString());
				}
				return super.doInBackground(params);
			}

			@Override
			protected void onPostExecute(Response result) {
				// The shared selection is reset once the comment has been sent, whatever the result,
				// so the next screen starts empty.
				Bimp.selectBitmap.clear();
				Bimp.tempSelectBitmap.clear();
				Bimp.max = 0;
				adapter.update();
				// Only a successful response whose body is exactly "true" closes the screen;
				// "false" shows an error toast, and any other outcome just dismisses the dialog.
				if(result.isSuccess()){
					if(result.getResultJson().equals("true")){
						Toast.makeText(getApplicationContext(),
								"评论成功.", Toast.LENGTH_SHORT).show();
						ShopCommentActivity.this.finish();
					}else if(result.getResultJson().equals("false")){
						Toast.makeText(getApplicationContext(),
								"保存数据失败！", Toast.LENGTH_SHORT).show();
					}
				}
				app.dismissDialog();
				super.onPostExecute(result);
			}

		};
		task.execute();
	}


}
