/*
 * Works on the session's order lines, which ShopCategoryDoubleActivity reads when totalling. The
 * constructor builds the tick state, show() opens the choice, and OK rebuilds the material list of
 * every matching line and refreshes the activity's total.
 */
package com.talberio.activity.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talberio.obj.ShopOrderDetailMaterialObj;
import com.talberio.obj.ShopOrderDetailObj;
import com.talberio.obj.ShopProductMaterialObj;
import com.talberio.obj.ShopProductObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers the product's materials for the dish just added, those already on its line checked; OK
 * puts the checked ones on the line (one each at the material's price). A product without
 * materials shows nothing.
 */
public class MaterialsDialog implements DialogInterface.OnClickListener {
	final ShopCategoryDoubleActivity activity;
	final Context context;
	final ShopProductObj product;
	/**
	 * One tick per product material, in the product's order. The dialog shares this array.
	 */
	final boolean[] checked;

	public MaterialsDialog(ShopCategoryDoubleActivity activity, Context context, ShopProductObj product, List<ShopOrderDetailMaterialObj> materials) {
		this.activity = activity;
		this.context = context;
		this.product = product;
		// A null or empty material list gives length 0, so show() returns at once.
		checked = new boolean[product.getMaterials() == null ? 0 : product.getMaterials().size()];
		// Ticks a material when any line material has the same id. For example, product materials
		// A, B and C with line material B give false, true, false.
		for (int i = 0; i < checked.length; i++)
			if (materials != null)
				for (ShopOrderDetailMaterialObj m : materials)
					checked[i] |= product.getMaterials().get(i).getId().equals(m.getMaterialId());
	}

	public void show() {
		if (checked.length == 0)
			return;
		String[] names = new String[checked.length];
		for (int i = 0; i < names.length; i++)
			names[i] = product.getMaterials().get(i).getName();
		// checked is the dialog's starting state and the listener writes back into it, so OK reads
		// what the user left ticked.
		new AlertDialog.Builder(context).setTitle(product.getName()).setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checked[which] = isChecked;
			}
		}).setPositiveButton("确定", this).setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Built from scratch on each OK, so unticking a material removes it.
		List<ShopOrderDetailMaterialObj> chosen = new ArrayList<ShopOrderDetailMaterialObj>();
		for (int i = 0; i < checked.length; i++)
			if (checked[i]) {
				ShopProductMaterialObj m = product.getMaterials().get(i);
				// The first and fourth constructor values are passed as null.
				ShopOrderDetailMaterialObj line = new ShopOrderDetailMaterialObj(null, m.getId(), 1.0, null, m.getUnitPrice());
				line.setMaterialName(m.getName());
				chosen.add(line);
			}
		// Every session line for this product and this order gets the same list object. With
		// nothing ticked, it gets an empty list.
		for (ShopOrderDetailObj d : OrderSession.getOrderDetails())
			if (d.getProductId().equals(product.getId()) && d.getOrderId().equals(activity.orderId))
				d.setMaterials(chosen);
		// Recomputed because the material lines changed.
		activity.refreshTotal();
	}
}
