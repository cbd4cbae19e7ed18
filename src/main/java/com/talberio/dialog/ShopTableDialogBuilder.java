/*
 * The constructor builds a single-choice list above a number field. setShopId starts an
 * asynchronous load that fills tables and names in the same order, so the checked list position
 * indexes tables. The getters are meant to be read after the user has chosen, in the dialog's
 * button handlers.
 */
package com.talberio.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.talberio.config.ApiTask;
import com.talberio.config.ModelApi;
import com.talberio.obj.ShopTableObj;
import com.talberio.util.Argument;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dialog that starts an order: the shop's open tables (shopApi.getTablesByIsValid) to
 * choose one from, and the number of persons (1 when left empty).
 */
public class ShopTableDialogBuilder extends AlertDialog.Builder {
	/**
	 * Parallel to names: position i in the list is tables.get(i).
	 */
	final List<ShopTableObj> tables = new ArrayList<ShopTableObj>();
	final ArrayAdapter<String> names;
	final ListView list;
	final EditText persons;

	public ShopTableDialogBuilder(Context context) {
		super(context);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		names = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice);
		list = new ListView(context);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(names);
		persons = new EditText(context);
		persons.setHint("人数");
		persons.setInputType(InputType.TYPE_CLASS_NUMBER);
		view.addView(list);
		view.addView(persons);
		setTitle("选择餐台");
		setView(view);
	}

	public ShopTableDialogBuilder setShopId(int shopId) {
		ApiTask task = new ApiTask(getContext(), "shopApi", "getTablesByIsValid") {
			@Override
			protected void onPostExecute(ModelApi result) {
				// On failure the list simply stays empty and nothing is shown.
				if (!ok(result))
					return;
				// Appends without clearing, so calling setShopId twice lists both loads.
				tables.addAll(ApiTask.<List<ShopTableObj>>read(result, new TypeToken<List<ShopTableObj>>() {}.getType()));
				for (ShopTableObj t : tables)
					names.add(t.getName());
			}
		};
		// The shop's id and isValid 1 are sent as a JSON object {"id":..,"isValid":1}.
		task.setArguments(new Argument("id", shopId), new Argument("isValid", 1));
		task.execute();
		return this;
	}

	public ShopTableObj getTable() {
		// With nothing checked the position is -1, which gives null.
		return getTableIndex() < 0 ? null : tables.get(getTableIndex());
	}

	public int getTableIndex() {
		return list.getCheckedItemPosition();
	}

	public int getPersonCount() {
		// An empty field counts as 1 person, while "4" gives 4.
		return persons.length() == 0 ? 1 : Integer.parseInt(persons.getText().toString());
	}
}
