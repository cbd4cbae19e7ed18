/*
 * Lists the device's image buckets in a grid. onCreate initialises the AlbumHelper singleton with
 * the application context and loads the buckets, then builds the grid from them with a click
 * listener. loadBuckets must run before initGridView because the adapter is built from
 * imageBuckets.
 */
package com.talberio.activity.wifi;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;

import com.talberio.R;
import com.talberio.image.album.AlbumHelper;
import com.talberio.image.album.ImageBucket;
import com.talberio.image.album.ImageBucketAdapter;

import java.util.List;

public class TestPicActivity extends Activity {

    AlbumHelper albumHelper;
    GridView gridView;
    List<ImageBucket> imageBuckets;
    ImageBucketAdapter bucketAdapter;
    /**
     * Static, so other classes read it without a reference to this activity; it is decoded again
     * on every loadBuckets call.
     */
    public static Bitmap addPicBitmap;

    private void loadBuckets() {
        imageBuckets = albumHelper.getBuckets(false);
        addPicBitmap = BitmapFactory.decodeResource( getResources(), R.drawable.icon_addpic_unfocused );
    }

    private void initGridView() {
        gridView = (GridView) findViewById(R.id.gridview);
        bucketAdapter = new ImageBucketAdapter(this, imageBuckets);
        gridView.setAdapter(bucketAdapter);
        gridView.setOnItemClickListener(new PicItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_bucket);
        albumHelper = AlbumHelper.getInstance();
        // init must precede getBuckets in loadBuckets.
        albumHelper.init(getApplicationContext());
        loadBuckets();
        initGridView();


    }
}
