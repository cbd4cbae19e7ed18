/*
 * Album picker. onCreate loads image buckets through the AlbumHelper singleton, flattens them into
 * one list and puts a combined all-pictures bucket at the front before building the views. The
 * grid shows the images, and a drop-down popup under the title lists the folders. The done button
 * merges the pending picks in PhotoStore into its chosen photos, while cancel finishes without
 * merging. Any touch that reaches the activity closes the folder popup.
 */
package com.talberio.activity.wifi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.image.album.AlbumHelper;
import com.talberio.image.album.ImageBucket;
import com.talberio.image.album.ImageItem;
import com.talberio.image.album.ImageSelection;
import com.talberio.image.album.PhotoStore;

import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity implements View.OnClickListener {

	private AlbumHelper imageManager;
	private GridView imageGrid;
	private TextView cancelText;
	private TextView contentText;
	private RelativeLayout titleLayout;
	Button doneButton;
	ImageGridAdapter gridAdapter; // 主界面图片的adapter
	/**
	 * Index 0 is the combined bucket added in onCreate; the rest come from AlbumHelper.
	 */
	List<ImageBucket> folders; // 相册文件夹
	/**
	 * Every image from every bucket, used as the contents of the combined bucket.
	 */
	List<ImageItem> allImages; // 全部图片
	ImageSelection selection = new ImageSelection();
	private int selectedCount;

	PopupWindow folderPopup = null; // 相册文件夹弹出窗口
	private ListView folderList = null; // 相册列表

	@SuppressLint("HandlerLeak")
	Handler handler = new ImageGridHandler(this);

	private void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.title);
		imageGrid = (GridView) findViewById(R.id.gridview);
		imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridAdapter = new ImageGridAdapter(
				ImageGridActivity.this);
		imageGrid.setAdapter(gridAdapter);
		imageGrid
				.setOnItemClickListener(new ImageGridItemClickListener(
						this));
		doneButton = (Button) findViewById(R.id.bt);
		// When photos are already chosen, the done button shows their count in parentheses after
		// its label, for example (3) for three photos.
		if (PhotoStore.photos.size() != 0) {
			selectedCount = PhotoStore.photos.size();
			doneButton.setText("完成" + "(" + selectedCount + ")");
		}
		doneButton.setOnClickListener(this);
		cancelText = (TextView) findViewById(R.id.tv_cancel);
		cancelText.setOnClickListener(this);
		contentText = (TextView) findViewById(R.id.tv_content);
		contentText.setOnClickListener(this);

		View view = getLayoutInflater().inflate(R.layout.poplayout, null);

		// Wrap-content popup; the empty BitmapDrawable background with outside touch enabled lets
		// a tap outside close it.
		folderPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		folderPopup.setBackgroundDrawable(new BitmapDrawable());
		folderPopup.setFocusable(true);
		folderPopup.setOutsideTouchable(true);
		folderPopup.setAnimationStyle(R.style.PopupAnimation1);

		folderList = (ListView) view.findViewById(R.id.lv_content);
		folderList.setAdapter(new FolderListAdapter(
				ImageGridActivity.this));
		folderList
				.setOnItemClickListener(new FolderItemClickListener(
						this));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.tv_content:
			// Opens the folder list just below the title bar.
			folderPopup.showAsDropDown(titleLayout);
			break;

		// Cancel leaves PhotoStore untouched, including any pending picks.
		case R.id.tv_cancel:
			ImageGridActivity.this.finish();
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			break;

		case R.id.bt:
			// 将本次选中的图片并入已选图片
			PhotoStore.photos.addAll(PhotoStore.pendingPhotos);
			PhotoStore.pendingPhotos.clear();
			ImageGridActivity.this.finish();
			overridePendingTransition(R.anim.activity_translate_in,
					R.anim.activity_translate_out);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_grid);
		imageManager = AlbumHelper.getInstance();
		// Initialised with the application context rather than with this activity.
		imageManager.init(getApplicationContext());

		folders = imageManager.getBuckets(false);
		allImages = new ArrayList<ImageItem>();
		for (int i = 0; i < folders.size(); i++) {
			allImages.addAll(folders.get(i).imageList);
		}

		ImageBucket imageBucket = new ImageBucket();
		imageBucket.bucketName = "所有图片";
		imageBucket.imageList = allImages;
		imageBucket.count = imageBucket.imageList.size();
		// The combined bucket's count is the total image count. It takes index 0 before initViews
		// builds the folder list, so it heads that list.
		folders.add(0, imageBucket);

		initViews();

	}

	@Override
	protected void onResume() {

		super.onResume();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	
		// Dismisses an open folder popup on any touch that reaches the activity, then lets default
		// handling proceed.
		if (folderPopup.isShowing()) {
			folderPopup.dismiss();
		}
		return super.onTouchEvent(event);
	}
}
