/*
 * Supplies product views to three screens: the product list, the reservation ticket screen and the
 * category menu. Each constructor keeps its screen, and products() reads that screen's list on
 * every call, so the adapter always follows the screen's current data. Used as a plain list
 * adapter, it gives one grid cell per product, plus a trailing add cell in manage mode. Used as an
 * expandable adapter on the menu, each product is a group row with its ordered quantity,
 * plus/minus buttons and attribute boxes, and its packs are the children. Pictures go through
 * photo(), which checks the screen's bitmap cache before downloading and fills it after.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.talberio.R;
import com.talberio.config.ApiConfig;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopProductAttributesObj;
import com.talberio.obj.ShopProductObj;
import com.talberio.obj.ShopProductPackObj;
import com.talberio.util.FormatUtil;
import com.talberio.util.ImageLoadTask;

import java.util.List;

/**
 * Products of a screen: a grid of photo, name and price (the product list, with an add cell last
 * in manage mode; the tea choice of a reservation ticket), or on the ordering menu a list with
 * minus/plus, attribute boxes and the packs of a product as its children.
 */
public class ProductAdapter extends BaseExpandableListAdapter implements ListAdapter {
	/**
	 * The screen that owns the data; its concrete type chooses the product list, the cache methods
	 * and whether the add cell shows.
	 */
	final Activity activity;
	final LayoutInflater inflater;

	public ProductAdapter(ShopProductListActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	public ProductAdapter(ShopOrderReserveTicketActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	public ProductAdapter(ShopCategoryDoubleActivity activity, Context context) {
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The product list is re-read from the screen on each call, so a list the screen replaces is
	 * picked up by the next refresh. Any screen other than the first two is treated as the menu
	 * screen.
	 */
	List<ShopProductObj> products() {
		if (activity instanceof ShopProductListActivity)
			return ((ShopProductListActivity) activity).products;
		if (activity instanceof ShopOrderReserveTicketActivity)
			return ((ShopOrderReserveTicketActivity) activity).products;
		return ((ShopCategoryDoubleActivity) activity).productLstData;
	}

	/**
	 * The add cell shows only on the product list screen with shopManage equal to 1.
	 */
	boolean addCell() {
		return activity instanceof ShopProductListActivity && ((ShopProductListActivity) activity).shopManage == 1;
	}

	@Override
	public int getCount() {
		// With 5 products in manage mode the count is 6, and position 5 is the add cell.
		return products().size() + (addCell() ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		// The add cell has no product, so its item is null.
		return position < products().size() ? products().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.item_shop_product, parent, false);
		TextView name = (TextView) view.findViewById(R.id.txt_name);
		TextView price = (TextView) view.findViewById(R.id.txt_price);
		// The position one past the last product can only be reached when addCell() added it, so
		// it becomes the add cell with a "+" in the price slot.
		if (position == products().size()) {
			name.setText("添加商品");
			price.setText("+");
			return view;
		}
		ShopProductObj product = products().get(position);
		name.setText(product.getName());
		// The price is shown with two decimals after the currency sign.
		price.setText("￥" + FormatUtil.format(product.getUnitPrice(), 2));
		photo((ImageView) view.findViewById(R.id.img_photo), product.getPhoto());
		return view;
	}

	/** The product's picture from the server, kept in the screen's cache. */
	void photo(final ImageView view, String path) {
		// A product without a picture path keeps the layout's default image and starts no
		// download.
		if (path == null || path.isEmpty())
			return;
		// The same URL serves as both the cache key and the download address, so a picture fetched
		// once is found in the cache afterwards.
		final String url = ApiConfig.serverUrl + "?type=image&url=" + path;
		// Each screen names its cache methods differently, so the lookup is chosen by screen type,
		// in the same order as products().
		Bitmap cached = activity instanceof ShopProductListActivity ? ((ShopProductListActivity) activity).getCachedBitmap(url)
				: activity instanceof ShopOrderReserveTicketActivity ? ((ShopOrderReserveTicketActivity) activity).getCachedBitmap(url)
				: ((ShopCategoryDoubleActivity) activity).getBitmapFromCache(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		new ImageLoadTask(view) {
			@Override
			protected void onPostExecute(Bitmap result) {
				// A failed download stores nothing in the cache and skips the base handling, so
				// the view keeps its current image.
				if (result == null)
					return;
				// The bitmap is cached on the same screen type that the lookup used, so later rows
				// with this URL take the cached path.
				if (activity instanceof ShopProductListActivity)
					((ShopProductListActivity) activity).cacheBitmap(url, result);
				else if (activity instanceof ShopOrderReserveTicketActivity)
					((ShopOrderReserveTicketActivity) activity).cacheBitmap(url, result);
				else
					((ShopCategoryDoubleActivity) activity).putBitmapToCache(url, result);
				super.onPostExecute(result);
			}
		}.execute(url);
	}

	@Override
	public int getGroupCount() {
		// Groups are the products only; the add cell never appears in the expandable list.
		return products().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A product whose packs are not loaded yet has no children, so expanding it shows nothing.
		List<ShopProductPackObj> packs = products().get(groupPosition).getProductPacks();
		return packs == null ? 0 : packs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return products().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return products().get(groupPosition).getProductPacks().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows need the menu screen for the order id and the quantity and attribute actions,
		// so this adapter is expanded only on ShopCategoryDoubleActivity.
		final ShopCategoryDoubleActivity menu = (ShopCategoryDoubleActivity) activity;
		final ShopProductObj product = products().get(groupPosition);
		final View view = inflater.inflate(R.layout.item_shop_product_order, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(product.getName());
		((TextView) view.findViewById(R.id.txt_price)).setText("￥" + FormatUtil.format(product.getUnitPrice(), 2));
		photo((ImageView) view.findViewById(R.id.img_photo), product.getPhoto());
		// The quantity comes from the session's order lines that match both this product and the
		// menu's order. If several lines match, the last one wins, and that line also supplies the
		// checked attributes below.
		int quantity = 0;
		ShopOrderDetailObj line = null;
		if (OrderSession.getOrderDetails() != null)
			for (ShopOrderDetailObj d : OrderSession.getOrderDetails())
				if (d.getProductId().equals(product.getId()) && d.getOrderId().equals(menu.orderId)) {
					quantity = d.getQuanity();
					line = d;
				}
		TextView count = (TextView) view.findViewById(R.id.txt_in_num);
		count.setText(String.valueOf(quantity));
		// At zero the count badge is hidden rather than showing 0.
		count.setVisibility(quantity > 0 ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.btn_jia).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The row is recorded on the screen before each change, so the screen knows which
				// row the tap came from.
				menu.imgViewCartBadge = view;
				menu.increaseQuantity(product.getId(), product, "");
			}
		});
		view.findViewById(R.id.btn_jian).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.imgViewCartBadge = view;
				menu.decreaseQuantity(product.getId(), view);
			}
		});
		LinearLayout boxes = (LinearLayout) view.findViewById(R.id.lly_attributes);
		if (product.getAttributes() != null)
			for (final ShopProductAttributesObj a : product.getAttributes()) {
				CheckBox box = new CheckBox(activity);
				box.setId(a.getId());
				box.setText(a.getName() + " +" + FormatUtil.format(a.getPrice(), 2));
				// The box is checked when the matching line's attribute text contains this
				// attribute as id|price|name. The check is set before the listener is attached, so
				// restoring the state does not call addAttribute again.
				box.setChecked(line != null && line.getProductAttributes() != null && line.getProductAttributes().contains(a.getId() + "|" + a.getPrice() + "|" + a.getName()));
				box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton b, boolean checked) {
						// Checking adds the attribute to the product's order line, and unchecking
						// removes it by the same id, price and name.
						if (checked)
							menu.addAttribute(product.getId(), a.getId(), a.getPrice(), a.getName(), product);
						else
							menu.removeAttribute(product.getId(), a.getId(), a.getPrice(), a.getName());
					}
				});
				boxes.addView(box);
			}
		final TextView packTitle = (TextView) view.findViewById(R.id.txt_pack_title);
		packTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The title is passed along so the screen can change it once the packs are open.
				menu.expandProductPacks(groupPosition, product, packTitle);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.openProductDetail(product.getId());
			}
		});
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ShopProductPackObj pack = (ShopProductPackObj) getChild(groupPosition, childPosition);
		// A pack row reuses the grid cell layout: the name goes in the name field and the pack
		// quantity goes in the price field, shown as x2 for a quantity of 2.
		View view = inflater.inflate(R.layout.item_shop_product, parent, false);
		((TextView) view.findViewById(R.id.txt_name)).setText(pack.getName());
		((TextView) view.findViewById(R.id.txt_price)).setText("x" + pack.getQuantity());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
