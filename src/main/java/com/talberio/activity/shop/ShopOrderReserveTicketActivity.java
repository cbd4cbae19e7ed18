/*
 * Second step of a reservation: attaches a ticket number to an existing order and optionally
 * orders one tea for each guest. The shop, order, person count and ticket number arrive as intent
 * extras. initViews loads the shop's type-1 products into a grid, backed by an LRU bitmap cache
 * that is sized from heap memory. Tapping a grid item records the product id and its unit price.
 * Save validates the ticket number and the tea choice, then starts the order-detail request (only
 * when a tea was picked) and the ticket reservation request one after the other without waiting.
 * The on-screen back button and the hardware back key both open the order detail screen for this
 * order and close this one.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderReserveTicketActivity extends BaseActivity {

    int shopId;
    int orderId;
    /**
     * Defaults to 1 when the extra is missing. It becomes the quantity of the tea order line, so
     * one unit is ordered per guest.
     */
    int personCount;
    ProgressBar progressBar;
    Button saveButton;
    private TextView ticketNoView;
    private GridView teaGrid;
    TextView teaTitleView;
    LinearLayout teaLayout;
    /**
     * Filled with the loaded tea products. The grid click handler indexes it by position, so its
     * order has to match the grid's rows.
     */
    List<ShopProductObj> products = new ArrayList<ShopProductObj>();
    ProductAdapter productAdapter;
    /**
     * Stays 0 until a grid item is tapped. 0 means no tea was chosen, and then submitOrderDetail
     * sends nothing.
     */
    int selectedProductId = 0;
    Double unitPrice; //茶水单价
    private LruCache<String, Bitmap> bitmapCache;
    View backView;

    private void loadProducts() {
        // The save button is hidden and the progress bar shown while the product list request
        // runs, so nothing is submitted mid-load.
        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        ApiTask task = new LoadProductsTask(this, this, "shopApi", "getProductsByType");
        // Type 1 restricts the request to one product category of this shop, the one shown in the
        // tea grid.
        task.setArguments(new Argument("shopId", shopId), new Argument("type", 1));
        task.execute();
    }

    public Bitmap getCachedBitmap(String url) {
        return bitmapCache.get(url);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.shop_order_reserve_ticket);
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", 0);
        orderId = intent.getIntExtra("orderId", 0);
        personCount = intent.getIntExtra("personCount",1);
        progressBar = (ProgressBar) findViewById(R.id.prg_loading);
        saveButton = (Button) findViewById(R.id.btn_save);
        ticketNoView = (TextView) findViewById(R.id.edt_ticketno);
        teaGrid = (GridView) findViewById(R.id.grid_teaes);
        teaTitleView = (TextView) findViewById(R.id.llt_tea_title);
        teaLayout = (LinearLayout) findViewById(R.id.llt_tea_product);

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交点餐信息
                if (!validateTicket()) {
                    // Both requests below are skipped when validation fails.
                    return;
                }
                submitOrderDetail();
                // The detail request and the ticket request are both started here without waiting
                // for each other to finish.
                reserveTicket();
            }
        });
        // Max heap is converted to kilobytes, and one eighth of it becomes the cache budget. For
        // example, 64 MB gives 65536 KB and a cache of 8192 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // 我们重写了sizeOf用来计算我们放入Cache的每一个图片的大小。
                // 计算bitmap的大小并返回结果。
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        productAdapter = new ProductAdapter(this, this);
        teaGrid.setAdapter(productAdapter);
        teaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap replaces the previous choice, so only the last tapped product is
                // ordered.
                unitPrice = products.get(position).getUnitPrice();
                selectedProductId = products.get(position).getId();
            }
        });
        ticketNoView.setText(getIntent().getStringExtra("ticketNo"));

        loadProducts();
        super.initViews();

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShopOrderReserveTicketActivity.this, ShopOrderDetailActivity.class);
                // Reads the order id from the launching intent again rather than from the orderId
                // field. Both hold the same "orderId" extra.
                intent.putExtra("id", getIntent().getIntExtra("orderId", 0));
                startActivity(intent);
                finish();
            }
        });
    }

    public void cacheBitmap(String url, Bitmap bitmap) {
        // Only the first bitmap stored for a URL is kept, and later ones for the same key are
        // ignored.
        if (getCachedBitmap(url) == null) {
            bitmapCache.put(url, bitmap);
        }
    }


    /**
     * 预约小票
     */
    void reserveTicket(){

        saveButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        String ticketNo = ticketNoView.getText().toString();
        ApiTask task = new ReserveTicketTask(this, this, "shopApi", "reserveOrderToTicketNo");
        task.setArguments(new Argument("shopId", shopId), new Argument("ticketNo", ticketNo));
        task.execute();
    }

    /**
     * 点餐
     */
    void submitOrderDetail(){
        // The line is built only when a product was tapped. The price copied from the grid item
        // travels in a product stub that holds just the id and unit price.
        if (selectedProductId > 0){
            ShopOrderDetailObj dtl = new ShopOrderDetailObj();
            dtl.setMemberId(Session.getMember().getId());
            dtl.setOrderId(orderId);
            dtl.setProductId(selectedProductId);
            dtl.setQuanity(personCount);
            dtl.setStatus(0);
            ShopProductObj product = new ShopProductObj();
            product.setId(selectedProductId);
            product.setUnitPrice(unitPrice);
            dtl.setProduct(product);
            new AddOrderDetailTask(this, this, "shopApi", "addOrderDetail", dtl).execute();
        }
    }


    Boolean validateTicket() {
        ticketNoView.setError(null);
        if (TextUtils.isEmpty(ticketNoView.getText().toString())) {
            ticketNoView.setError(getString(R.string.err_empty_shop_reserve_ticketno));
            ticketNoView.requestFocus();
            return false;
        }else if (!products.isEmpty() && products.size() > 0 && selectedProductId == 0) {
            Toast.makeText(this, "请选择茶水", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the order detail screen and finishes this one. The method returns false for
        // every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, ShopOrderDetailActivity.class);
            intent.putExtra("id", getIntent().getIntExtra("orderId", 0));
            startActivity(intent);
            finish();
        }
        return false;
    }
}
