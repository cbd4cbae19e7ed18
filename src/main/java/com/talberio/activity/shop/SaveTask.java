/*
 * Saves an owner form's record through the shop API, with an optional name check first. On success
 * it shows a toast and closes the form; on failure it restores the save button.
 */
package com.talberio.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talberio.config.ModelApi;
import com.talberio.image.album.PhotoFileUtil;
import com.talberio.obj.ShopProductObj;

/**
 * Saves what an owner's form filled in (a category, product or table) and closes the form; on
 * failure the save button comes back. A product's new photo is uploaded first.
 */
class SaveTask extends ScreenTask<Activity> {
	/**
	 * The views swapped while saving: the button is hidden and the progress shown, and on failure
	 * they are swapped back.
	 */
	final View saveButton, progress;
	/**
	 * Set only for product saves, because the upload below casts the record to ShopProductObj.
	 */
	Bitmap photo;

	SaveTask(Activity activity, Context context, String service, String method, Object obj, View saveButton, View progress) {
		super(activity, context, service, method, obj);
		this.saveButton = saveButton;
		this.progress = progress;
	}

	/**
	 * After the name check (shopApi.getValid*): saves when the name is free or own (the edited record's
	 * own name); else the save button comes back and the name field tells it is taken. False when not saved.
	 */
	boolean saveIfFree(ModelApi check, boolean own, EditText name, String takenText) {
		// own lets an edited record keep its current name even though the check finds it in use.
		if (free(check) || own) {
			execute();
			return true;
		}
		saveButton.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		// When the check succeeded, the name is taken and takenText is shown. When the check
		// failed, the server's message is shown on the field instead.
		name.setError(ok(check) ? takenText : check.getResponse().getMessage());
		name.requestFocus();
		return false;
	}

	@Override
	protected ModelApi doInBackground(Void... params) {
		// The upload runs on the background thread before the save call, so the saved product
		// already carries the uploaded photo.
		if (photo != null)
			((ShopProductObj) obj).setPhoto(PhotoFileUtil.upload(photo));
		return super.doInBackground(params);
	}

	@Override
	protected void onPostExecute(ModelApi result) {
		// Only success closes the form. Failure reports the error and shows the save button again.
		if (ok(result)) {
			Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
			screen.finish();
			return;
		}
		fail(result);
		saveButton.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
	}
}
