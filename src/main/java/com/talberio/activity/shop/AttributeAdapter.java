/*
 * List adapter that shows and edits the product attribute list held by either the add screen or
 * the update screen. Exactly one of add and update is set, and list() reads that screen's
 * attributes, so edits in the rows change the screen's objects directly. Deleting a row removes it
 * from that list and tells the owning screen to redraw.
 */
package com.talberio.activity.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.text.Editable;
import android.text.TextWatcher;

import com.talberio.R;
import com.talberio.obj.ShopProductAttributesObj;
import com.talberio.util.FormatUtil;

import java.util.List;

/**
 * The product's attributes (name and extra price), each with a delete button; a stored attribute
 * removed is remembered in the update form's deleteAttributes ("1,2").
 */
public class AttributeAdapter extends BaseAdapter {
	ShopProductAddActivity add;
	ShopProductUpdateActivity update;
	final LayoutInflater inflater;

	/**
	 * Add-screen constructor: update stays null, so list() and the delete button take the add
	 * path.
	 */
	public AttributeAdapter(ShopProductAddActivity activity, Context context) {
		add = activity;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Update-screen constructor: add stays null, so deleted stored attributes are recorded in
	 * deleteAttributes.
	 */
	public AttributeAdapter(ShopProductUpdateActivity activity, Context context) {
		update = activity;
		inflater = LayoutInflater.from(context);
	}

	List<ShopProductAttributesObj> list() {
		return add != null ? add.attributes : update.attributes;
	}

	@Override
	public int getCount() {
		return list().size();
	}

	@Override
	public Object getItem(int position) {
		return list().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ShopProductAttributesObj attribute = list().get(position);
		// A fresh row is inflated on every call, never convertView, so each EditText carries
		// watchers for this attribute only.
		View view = inflater.inflate(R.layout.item_product_attribute, parent, false);
		EditText name = (EditText) view.findViewById(R.id.edt_att_name);
		EditText price = (EditText) view.findViewById(R.id.edt_att_price);
		name.setText(attribute.getName());
		// A null price shows an empty field rather than a number.
		price.setText(attribute.getPrice() == null ? "" : FormatUtil.format(attribute.getPrice(), 2));
		name.addTextChangedListener(new Watcher() {
			public void afterTextChanged(Editable s) {
				attribute.setName(s.toString());
			}
		});
		price.addTextChangedListener(new Watcher() {
			public void afterTextChanged(Editable s) {
				// Text that fails the pattern is stored as 0.0. For example, "12." becomes 12.0,
				// while "" or ".5" becomes 0.0.
				attribute.setPrice(s.toString().matches("[0-9]+(\\.[0-9]*)?") ? Double.valueOf(s.toString()) : 0.0);
			}
		});
		view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				list().remove(attribute);
				if (add != null) {
					add.updateListHeight();
					return;
				}
				// Only attributes with a stored id are recorded. Starting from "", ids 3 and then
				// 7 give "3" and then "3,7". A new, unsaved attribute just disappears from the
				// list.
				if (attribute.getId() != null)
					update.deleteAttributes += (update.deleteAttributes.isEmpty() ? "" : ",") + attribute.getId();
				update.refreshAttributeList();
			}
		});
		return view;
	}

	/**
	 * Supplies empty before and on-change callbacks, so each anonymous watcher only has to
	 * implement afterTextChanged.
	 */
	abstract static class Watcher implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
