/*
 * Runs an ordering screen with a list of a shop's product categories beside an expandable list of
 * the selected category's products, and keeps a running cart for the current order. initView takes
 * the current order from OrderSession, or from OrderCache if the session has none, and loads the
 * product catalogue into OrderSession when none is held. It then wires the list and button
 * listeners and shows the totals, and loadData requests the categories. Quantity and attribute
 * edits change the order-detail list held in OrderSession, matching rows by product id and the
 * current orderId, and call refreshTotal directly or through updateCartCount so the count and
 * price labels follow that list. getBitmapFromCache and putBitmapToCache expose a bitmap LruCache
 * sized to an eighth of the heap.
 */
package com.talberio.activity.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiTask;
import com.talberio.framework.BaseActivity;
import com.talberio.obj.DicObj;
import com.talberio.obj.ShopCategoryObj;
import com.talberio.obj.ShopOrderDetailMaterialObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopOrderObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.shopOrderDetailAttributesObj;
import com.talberio.util.Argument;
import com.talberio.util.FormatUtil;
import com.talberio.util.OrderCache;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShopCategoryDoubleActivity extends BaseActivity {

    TextView txtTitle;

    TextView txtNum;

    TextView txtJiage;

    TextView txtTotal;

    RelativeLayout rlTotal;

    CategoryAdapter categoryAdapter;

    ListView lvCategory;

    ExpandableListView lvProduct;

    ProductAdapter productAdapter;

    // 产品分类列表
    List<ShopCategoryObj> lstData = new ArrayList<ShopCategoryObj>();

    // 选中分类索引
    int selectedIndex = -1;

    // 产品列表
    List<ShopProductObj> productLstData = new ArrayList<ShopProductObj>();

    ProgressBar pbLoading;

    /**
     * Shop id from the intent extra "id", 0 when absent; used to look up the cached order and to
     * load the catalogue.
     */
    int shopId = 0;

    // 商品分类
    String categoryTypes = "2,4";

    /**
     * Current order, shared through OrderSession so this screen and others work on the same
     * object; may stay null when neither the session nor the cache has one.
     */
    ShopOrderObj shopOrder;

    /**
     * Stays 0 when the order has no id; every detail lookup, total and new detail is keyed on this
     * value.
     */
    int orderId = 0;

    /**
     * When positive, new order details take this as their category id instead of the product's own
     * category.
     */
    int styleId = 0;

    /**
     * Set to 1 when OrderSession marks an add-on order; it turns off the takeaway minimum and
     * changes what handleBack removes.
     */
    int isNewMember = 0;

    /**
     * May be null; updateCartCount then skips the badge and only refreshes the totals.
     */
    View imgViewCartBadge;

    TextView txtOrderDetailCount;

    /**
     * Defaults to 1; type 2 restricts products to takeaway items and enables the minimum amount,
     * type 3 skips order deletion on back.
     */
    int orderType = 1;
    int memberId = 0;

    /**
     * Last product total computed by refreshTotal, without the takeaway shortfall applied.
     */
    Double totalAmount = 0.0;
    /**
     * 起送金额
     */
    Double takeawayAmount = 0.0;
    /**
     * 字典列表
     */
    List<DicObj> dicList = new ArrayList<DicObj>();

    int pendingTotal = 0;

    //缓存图片的LruCache
    LruCache<String, Bitmap> bitmapCache;

    /**
     * bitmapCache is created in initView, so this must only be called after initView has run.
     */
    public Bitmap getBitmapFromCache(String url) {
        return bitmapCache.get(url);
    }

    /**
     * Stores only when the url has no entry, so an already cached bitmap is kept rather than
     * replaced.
     */
    public void putBitmapToCache(String url, Bitmap bitmap) {
        if (getBitmapFromCache(url) == null) {
            bitmapCache.put(url, bitmap);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.shop_category_doublestyle);

        shopId = getIntent().getIntExtra("id", 0);
        //添加点餐标识
        if (OrderSession.getIsNewAdd() != null && OrderSession.getIsNewAdd() == 1) {
            this.isNewMember = 1;
        }
        //设置会员参数
        if (OrderSession.getMember() != null) {
            memberId = OrderSession.getMember().getId();
        }

        // Reuses the session order when present; otherwise loads it from OrderCache by shop and
        // member and puts it in the session so later reads share it.
        if (OrderSession.getShopOrder() == null) {
            this.shopOrder = OrderCache.getOrder(this, shopId, memberId);
            //设置当前订单
            OrderSession.setShopOrder(this.shopOrder);
        } else {
            this.shopOrder = OrderSession.getShopOrder();
        }

        if (shopOrder != null) {
            if (shopOrder.getId() != null) {
                orderId = shopOrder.getId();
            }
            if (shopOrder.getOrderType() != null) {
                orderType = shopOrder.getOrderType();
            }
            // The minimum applies only to takeaway orders outside add-on mode and only when the
            // shop sets a positive amount; otherwise it stays 0 and refreshTotal shows the plain
            // total.
            if (isNewMember == 0 && orderType == 2
                    && shopOrder.getShop() != null && shopOrder.getShop().getTakeawayAmount() != null && shopOrder.getShop().getTakeawayAmount() > 0) {
                this.takeawayAmount = shopOrder.getShop().getTakeawayAmount();
            }
        }
        // increaseQuantity adds new details straight to this list, so it must exist before any
        // product is tapped.
        if (OrderSession.getOrderDetails() == null) {
            OrderSession.setOrderDetails(new ArrayList<ShopOrderDetailObj>());
        }

        // The catalogue is fetched once per session; a non-empty list already in OrderSession is
        // reused as is.
        if (OrderSession.getProducts() == null || OrderSession.getProducts().size() == 0) {
            loadProducts(shopId);
        }

        txtTitle = (TextView) findViewById(R.id.txt_page_title);
        txtNum = (TextView) findViewById(R.id.txt_num);
        txtJiage = (TextView) findViewById(R.id.txt_jiage);
        txtTotal = (TextView) findViewById(R.id.to_total);
        rlTotal = (RelativeLayout) findViewById(R.id.total);

        //progress
        pbLoading = (ProgressBar) findViewById(R.id.prg_loading);

        lvCategory = (ListView) findViewById(R.id.lst_category_data);
        categoryAdapter = new CategoryAdapter(this, this);
        lvCategory.setAdapter(categoryAdapter);
        //分页 Tab
        lvCategory.setOnItemClickListener(new CategoryItemClickListener(this));

        // 图片缓存大小为最大可用内存的八分之一（KB）
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap gives 262144 KB, so the cache holds 32768 KB of bitmaps.
        int catchSize = maxMemory / 8;
        bitmapCache = new BitmapCache(this, catchSize);

        lvProduct = (ExpandableListView) findViewById(R.id.lst_product_data);
        //设置适配器
        productAdapter = new ProductAdapter(this, this);
        lvProduct.setAdapter((android.widget.ExpandableListAdapter) productAdapter);

        txtTotal.setOnClickListener(new TotalClickListener(this));

        // Order types 1, 3 and 2 each get their own title; any other value keeps the layout's
        // title.
        switch (orderType) {
            case 1:
                txtTitle.setText("自助点餐");
                break;
            case 3:
                txtTitle.setText("预约点餐");
                break;
            case 2:
                txtTitle.setText("外卖点餐");
                break;
            default:
                break;
        }

        this.txtOrderDetailCount = (TextView) findViewById(R.id.txt_order_detail_count);

        txtOrderDetailCount.setOnClickListener(new OrderCountClickListener(this));

        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));

        // Must follow the findViewById calls, since refreshTotal writes to txtNum and txtJiage.
        refreshTotal();
    }

    @Override
    protected void loadData() {

        // The category request sends the shop id, the fixed type list in categoryTypes and the
        // npHide flag.
        pbLoading.setVisibility(View.VISIBLE);

        //商品类型
        ApiTask task = new CategoriesTask(this, this, "shopApi", "getCategories");
        task.setArguments(
                new Argument("id", getIntent().getIntExtra("id", 0)),
                new Argument("types", categoryTypes),
                new Argument("npHide", 1)
        );
        task.execute();
        refreshTotal();
    }

    /**
     * Returning false leaves every key, back included, unconsumed, so the default handling still
     * runs after handleBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBack();
                break;
            default:
                break;
        }
        return false;
    }

    void handleBack() {
        // For dine-in and takeaway orders outside add-on mode, an order with no cached details is
        // deleted on the server and dropped from the cache, while one with details is kept; in
        // every other case the cached order is dropped.
        if (shopOrder != null && orderType != 3 && isNewMember != 1) {
            List<ShopOrderDetailObj> lstDetail = OrderCache.getOrderDetails(this, orderId);
            if (lstDetail == null || lstDetail.isEmpty() || lstDetail.size() == 0) {
                this.deleteOrder(orderId);
                OrderCache.removeOrder(this, orderId);
            }
            finish();
        } else {
            OrderCache.removeOrder(this, orderId);
            finish();
        }
    }

    /**
     * Filters the session catalogue to one category, and in takeaway mode also to products whose
     * isTakeaway is 1. Example: for category 5 in takeaway mode, a category-5 product with
     * isTakeaway 0 is left out. The list is replaced with a new object, and the view scrolls to
     * the top only when something matched.
     */
    void refreshProducts(int categoryId) {
        showLoading("");

        int isTakeaway = -1;
        if (orderType == 2) {
            isTakeaway = 1;
        }
        this.productLstData = new ArrayList<ShopProductObj>();
        if (OrderSession.getProducts() != null && OrderSession.getProducts().isEmpty() == false) {
            for (ShopProductObj product : OrderSession.getProducts()) {
                if (product.getCategoryId().equals(categoryId)) {
                    if (isTakeaway == 1) {
                        if (product.getIsTakeaway().equals(isTakeaway)) {
                            productLstData.add(product);
                        }
                    } else {
                        productLstData.add(product);
                    }
                }
            }

            productAdapter.notifyDataSetChanged();
            if (productLstData.size() > 0) {
                this.lvProduct.setSelectionFromTop(0, 0);
            }
        }
        hideLoading();
    }


    void openProductDetail(int id) {
        Intent intent = new Intent(this, ShopProductDetailActivity.class);
        intent.putExtra("id", id);
        // The current orderId is passed under the extra key "shopId".
        intent.putExtra("shopId", orderId);
        startActivity(intent);
    }


    void loadOtherMemberOrders() {
        showLoading("");

        // -1 requests orders of every kind and 1 requests takeaway orders only, matching the
        // filter in refreshProducts.
        int isTakeaway = -1;
        if (orderType == 2) {
            isTakeaway = 1;
        }

        int shopId = getIntent().getIntExtra("id", 0);
        ApiTask task = new OtherMemberOrderTask(this, this, "shopApi", "getOtherMemberOrder");
        task.setArguments(
                new Argument("shopId", shopId),
                new Argument("isTakeaway", isTakeaway)
        );
        task.execute();
    }

    void deleteOrder(int orderId) {
        new DeleteOrderTask(this, this, "shopApi", "deleteOrder", orderId).execute();
    }

    void loadProducts(int shopId) {
        // Clears the session catalogue first, so refreshProducts finds nothing until the task has
        // filled it again.
        OrderSession.setProducts(null);
        ApiTask task = new ProductsSearchTask(this, this, "shopApi", "getProductsBySearch");
        task.setArguments(
                new Argument("shopId", shopId)
        );
        task.execute();
    }

    /**
     * Sums quantity times (unit price plus make price plus each attribute price) over this order's
     * details, where attributes are stored as "id|price|name" joined by commas. Example: quantity
     * 2, unit 10, make 1, attributes "7|2.5|L,9|1.0|S" gives 2*10 + 2*1 + 2*2.5 + 2*1.0 = 29. With
     * a takeaway minimum of 30 the label shows the shortfall of 1.00 instead of the total.
     */
    void refreshTotal() {

        int productCount = 0;
        Double productPrice = 0.0;
        if (OrderSession.getOrderDetails() != null) {
            for (ShopOrderDetailObj shopOrderDetailObj : OrderSession.getOrderDetails()) {
                if (shopOrderDetailObj.getOrderId().equals(orderId)) {
                    productCount = productCount + shopOrderDetailObj.getQuanity();

                    //正餐
                    productPrice = productPrice + (shopOrderDetailObj.getQuanity() * shopOrderDetailObj.getUnitPrice());
                    if (shopOrderDetailObj.getMakePrice() != null) {
                        productPrice = productPrice + (shopOrderDetailObj.getMakePrice() * shopOrderDetailObj.getQuanity());
                    }

                    //属性
                    if (shopOrderDetailObj.getProductAttributes() != null && !shopOrderDetailObj.getProductAttributes().isEmpty()) {
                        // A string without a comma holds a single attribute, so its price is the
                        // second field of that one entry.
                        if (shopOrderDetailObj.getProductAttributes().indexOf(",") < 0) {
                            String[] arr = shopOrderDetailObj.getProductAttributes().toString().split("\\|");
                            productPrice += (shopOrderDetailObj.getQuanity() * Double.parseDouble(arr[1]));
                        } else {
                            String[] attributeArr = shopOrderDetailObj.getProductAttributes().toString().split(",");
                            for (String attribute : attributeArr) {
                                String[] arr = attribute.split("\\|");
                                if (arr.length > 1) {
                                    productPrice += (shopOrderDetailObj.getQuanity() * Double.parseDouble(arr[1]));
                                }
                            }
                        }
                    }
                }
            }
        }

        this.txtNum.setText("已选" + String.valueOf(productCount) + "份，");

        totalAmount = productPrice;
        if (takeawayAmount > 0 && takeawayAmount > productPrice) {
            Double diff = takeawayAmount - productPrice;
            this.txtJiage.setText("还差￥" + FormatUtil.format(diff, 2) + "起送");
        } else {
            this.txtJiage.setText("￥" + FormatUtil.format(productPrice, 2));
        }
    }

    /**
     * Adds one of a product to the current order: a matching detail gets quantity + 1 and the new
     * remark, otherwise a detail with quantity 1 is created. A new detail takes its price and unit
     * from the dicList entry whose id equals the product id, falling back to the product's own
     * values. The materials dialog opens only when the line has just reached quantity 1.
     */
    void increaseQuantity(int id, ShopProductObj product, String remark) {

        boolean exists = false;
        int quantity = 1;
        if (OrderSession.getOrderDetails() != null) {
            for (ShopOrderDetailObj shopOrderDetailObj : OrderSession.getOrderDetails()) {
                if (shopOrderDetailObj.getProductId().equals(id) && shopOrderDetailObj.getOrderId().equals(orderId)) {

                    quantity = shopOrderDetailObj.getQuanity() + 1;
                    shopOrderDetailObj.setQuanity(quantity);
                    shopOrderDetailObj.setRemark(remark);
                    exists = true;
                    break;
                }
            }
        }
        if (!exists) {
            ShopOrderDetailObj shopOrderDetailObj = new ShopOrderDetailObj();
            shopOrderDetailObj.setMemberId(memberId);
            shopOrderDetailObj.setOrderId(orderId);
            if (this.styleId > 0) {
                shopOrderDetailObj.setCategoryId(this.styleId);
            } else {
                shopOrderDetailObj.setCategoryId(product.getCategoryId());
            }

            shopOrderDetailObj.setProductId(id);
            shopOrderDetailObj.setProduct(product);
            shopOrderDetailObj.setQuanity(quantity);
            shopOrderDetailObj.setRemark(remark);
            shopOrderDetailObj.setType(product.getType());
            shopOrderDetailObj.setIsNewAdd(isNewMember);
            //如果订单状态是等待接单状态，则订单明细默认为“等待”状态 修改订单如果之前状态为等待状态后续添加菜品等待接单
            if (shopOrder != null && shopOrder.getStatus() == -1) {
                shopOrderDetailObj.setStatus(-1);
            } else {
                shopOrderDetailObj.setStatus(0);
            }
            //字典中的价格和单位优先
            boolean hasProduct = false;

            for (DicObj dicObj : dicList) {
                if (dicObj.getId().equals(shopOrderDetailObj.getProductId())) {
                    shopOrderDetailObj.setUnitPrice(dicObj.getPrice());
                    shopOrderDetailObj.setUnit(dicObj.getCode());
                    hasProduct = true;
                    break;
                }
            }

            if (!hasProduct) {
                shopOrderDetailObj.setUnitPrice(product.getUnitPrice());
                shopOrderDetailObj.setUnit(product.getUnit());
            }

            OrderSession.getOrderDetails().add(shopOrderDetailObj);

            Log.d("setQuantityAdd", "+1");
        }

        if (quantity == 1) {
            showMaterials(product);
        }

        updateCartCount(1);
    }


    /**
     * Removes one of a product from the current order: quantity above 1 is decremented, otherwise
     * the detail is removed and each attribute checkbox in itemView whose view id equals the
     * attribute id is unchecked and given the gray border. The break right after the removal stops
     * the for-each loop from moving on over the changed list.
     */
    void decreaseQuantity(int id, View itemView) {
        boolean exists = false;
        if (OrderSession.getOrderDetails() != null) {
            int index = 0;
            for (ShopOrderDetailObj shopOrderDetailObj : OrderSession.getOrderDetails()) {
                if (shopOrderDetailObj.getProductId().equals(id) && shopOrderDetailObj.getOrderId().equals(orderId)) {
                    if (shopOrderDetailObj.getQuanity() > 1) {
                        shopOrderDetailObj.setQuanity(shopOrderDetailObj.getQuanity() - 1);
                    } else {
                        OrderSession.getOrderDetails().remove(index);
                        if (shopOrderDetailObj.getProductAttributes() != null && shopOrderDetailObj.getProductAttributes() != "") {
                            String[] attributes = shopOrderDetailObj.getProductAttributes().toString().split(",");
                            for (String attribute : attributes) {
                                String[] attrArr = attribute.split("\\|");
                                if (attrArr.length > 1) {
                                    CheckBox cb = (CheckBox) itemView.findViewById(Integer.parseInt(attrArr[0]));
                                    if (cb != null) {
                                        cb.setBackgroundResource(R.drawable.border_corner_gray);
                                        cb.setChecked(false);
                                    }
                                }
                            }
                        }
                    }
                    exists = true;
                    break;
                }
                index++;
            }
        }

        // The badge changes only when a detail matched, so a tap on a product not in the order
        // changes nothing.
        if (exists) {
            updateCartCount(-1);
        }
    }

    /**
     * Reads the badge number as a double so that both "3" and "3.0" parse, adds count, and hides
     * the badge once the result is 0 or less. Example: "1" with -1 gives 0, so the text becomes
     * "0" and the badge is hidden.
     */
    void updateCartCount(int count) {
        if (imgViewCartBadge != null) {
            TextView txtInNum = (TextView) imgViewCartBadge.findViewById(R.id.txt_in_num);
            String tmp = txtInNum.getText().toString();
            int intTmp = 0;
            if (!tmp.isEmpty() && tmp.length() > 0) {
                double tempVal = Double.parseDouble(tmp);
                intTmp = (int) tempVal;
            }
            intTmp = intTmp + count;
            if (intTmp > 0) {
                txtInNum.setText(String.valueOf(intTmp));
                txtInNum.setVisibility(View.VISIBLE);
            } else {
                txtInNum.setText("0");
                txtInNum.setVisibility(View.GONE);
            }
        }
        refreshTotal();
    }

    void removeAttribute(int productId, int id, Double price, String name) {
        if (OrderSession.getOrderDetails() != null) {
            for (ShopOrderDetailObj shopOrderDetailObj : OrderSession.getOrderDetails()) {
                if (shopOrderDetailObj.getProductId().equals(productId)
                        && shopOrderDetailObj.getOrderId().equals(orderId)) {
                    String value = shopOrderDetailObj.getProductAttributes();
                    // The key must match the text addAttribute built, including the Double's
                    // string form such as "2.5" or "2.0".
                    String removeKey = id + "|" + price + "|" + name;
                    value = value.replace(removeKey, "");
                    // Example: removing "7|2.5|L" from "7|2.5|L,9|1.0|S" leaves ",9|1.0|S", and
                    // the leading comma is cut to give "9|1.0|S"; a trailing comma left by
                    // removing the last entry is cut the same way.
                    if (value.indexOf(",") == 0 && value.length() > 1) {
                        value = value.substring(1);
                    }

                    int lastIndex = value.lastIndexOf(",");
                    if ((lastIndex + 1 == value.length()) && value.length() > 1) {
                        value = value.substring(0, lastIndex);
                    }
                    shopOrderDetailObj.setProductAttributes(value);
                    // Also drops the structured attribute rows with the same order, product and
                    // attribute id, so both forms stay in step.
                    Iterator<shopOrderDetailAttributesObj> iterator = shopOrderDetailObj.getAttributes().iterator();
                    while (iterator.hasNext()) {
                        shopOrderDetailAttributesObj obj = iterator.next();
                        if ((obj.getOrderId().equals(orderId) && obj.getProductId().equals(productId) && obj.getAttributesId().equals(id))) {
                            iterator.remove();
                        }
                    }
                    refreshTotal();
                    break;
                }
            }
        }
    }

    /**
     * Appends ",id|price|name" to the first matching detail's attribute string, or starts the
     * string when it is empty, and adds a matching structured row. A product with no detail in the
     * current order gets nothing.
     */
    void addAttribute(int productId, int id, Double price, String name, ShopProductObj product) {
        if (OrderSession.getOrderDetails() != null) {
            for (ShopOrderDetailObj shopOrderDetailObj : OrderSession.getOrderDetails()) {
                if (shopOrderDetailObj.getProductId().equals(productId)
                        && shopOrderDetailObj.getOrderId().equals(orderId)) {
                    if (shopOrderDetailObj.getProductAttributes() != null && shopOrderDetailObj.getProductAttributes() != "") {
                        String value = shopOrderDetailObj.getProductAttributes();
                        String incValue = "," + id + "|" + price + "|" + name;
                        value += incValue;
                        shopOrderDetailObj.setProductAttributes(value);
                    } else {
                        String value = id + "|" + price + "|" + name;
                        shopOrderDetailObj.setProductAttributes(value);
                    }

                    if (shopOrderDetailObj.getAttributes() == null) {
                        shopOrderDetailObj.setAttributes(new ArrayList<shopOrderDetailAttributesObj>());
                    }
                    final shopOrderDetailAttributesObj obj = new shopOrderDetailAttributesObj();
                    obj.setAttributesId(id);
                    obj.setAttributesName(name);
                    obj.setAttributesPrice(price);
                    obj.setOrderId(orderId);
                    obj.setProductId(productId);
                    shopOrderDetailObj.getAttributes().add(obj);
                    refreshTotal();
                    break;
                }
            }
        }
    }

    void expandProductPacks(int position, ShopProductObj product, TextView txtPackTitle) {
        // Packs not yet loaded are fetched by ProductPacksTask, which receives the group position
        // and the title view; loaded packs expand at once and the title gets the collapse arrow on
        // its left.
        if (product.getProductPacks() == null || product.getProductPacks().size() == 0) {
            ProductPacksTask task = new ProductPacksTask(this, this, "shopApi", "getProductPacks", product.getId(), product, position, txtPackTitle);
            task.execute();
        } else {
            lvProduct.expandGroup(position);
            Drawable collapse = getResources().getDrawable(R.drawable.msp_up_coll);
            txtPackTitle.setCompoundDrawablesWithIntrinsicBounds(collapse, null, null, null);
        }
    }

    /**
     * Takes the materials of the last detail matching the product in this order, or null when none
     * matches. It relies on initView having created the order-detail list.
     */
    void showMaterials(ShopProductObj product) {
        List<ShopOrderDetailMaterialObj> materials = null;
        for (ShopOrderDetailObj shopOrderDetailObj : OrderSession.getOrderDetails()) {
            if (shopOrderDetailObj.getProductId().equals(product.getId()) && shopOrderDetailObj.getOrderId().equals(orderId)) {
                materials = shopOrderDetailObj.getMaterials();
            }
        }
        new MaterialsDialog(this, this, product, materials).show();
    }

}
