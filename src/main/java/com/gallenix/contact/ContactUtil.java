/*
 * Reads phone numbers from the device contacts on a background task and keeps the result in a
 * static cache. The result goes to the one registered callback on the main thread. getContact
 * returns null until the first load finishes, and ContactActivity uses that to decide whether to
 * start a load. clearCheckedCount resets the selection flags on the cached models so a later
 * screen starts unticked.
 */
package com.gallenix.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.gallenix.util.CheckFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public class ContactUtil {

	public static ContactUtil mContactUtil;
	private static List<SortModel> contacts;

	public static ContactUtil getInstance() {
		if (mContactUtil == null) {
			mContactUtil = new ContactUtil();
		}
		return mContactUtil;
	}

	private ContactCallBack mCCallback;

	public void getContactBackground(Context context, ContactCallBack cCallback) {
		// Only one callback is kept; a later call replaces the earlier one.
		mCCallback = cCallback;
		new ContactTask(context).executeOnExecutor(Executors
				.newSingleThreadExecutor());
	}

	class ContactTask extends AsyncTask<Void, Integer, List<SortModel>> {
		Context mContext;

		public ContactTask(Context context) {
			mContext = context;
		}

		@Override
		protected List<SortModel> doInBackground(Void... params) {
			List<SortModel> list = getContacts(mContext);
			return list;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(List<SortModel> result) {
			// The cache is filled before the callback runs, so getContact already returns this
			// list inside the callback.
			contacts = result;
			if (mCCallback != null) {
				mCCallback.onGetContactSuccess(result);
			}
		}

		@Override
		protected void onPreExecute() {

		}
	}

	public interface ContactCallBack {
		void onGetContactSuccess(List<SortModel> list);
	}

	public List<SortModel> getContact() {
		return contacts;
	}

	public void clearCheckedCount() {
		if (contacts != null) {
			for (SortModel m : contacts) {
				m.setChecked(false);
			}
		}
	}

	/**
	 * Builds one SortModel per usable number, so a contact with two valid numbers appears twice
	 * under the same name.
	 */
	private List<SortModel> getContacts(Context context) {
		List<SortModel> contactList = new ArrayList<SortModel>();
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null,
				null, null, null);
		while (cursor.moveToNext()) {
			StringBuilder sbLog = new StringBuilder();
			int nameFieldColumnIndex = cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			String name = cursor.getString(nameFieldColumnIndex);
			sbLog.append("name=" + name + ";");
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phones = cr
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
							new String[] { contactId }, null);
			while (phones.moveToNext()) {
				String strPhoneNumber = phones
						.getString(phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				sbLog.append("Phone=" + strPhoneNumber + ";");
				if (!TextUtils.isEmpty(strPhoneNumber)) {
					// Removes all whitespace, so "1 2 3" becomes "123", before the format check.
					strPhoneNumber = strPhoneNumber.replaceAll("\\s*", "");
					// Numbers that fail CheckFormatUtil are dropped.
					if (CheckFormatUtil.checkPhoneNumber(strPhoneNumber)) {
						SortModel cModel = new SortModel();
						cModel.setName(name);
						cModel.setPhone(strPhoneNumber);
						contactList.add(cModel);
					}
				}
			}
			phones.close();
			Log.v("sbLog", sbLog.toString());
		}
		cursor.close();
		return contactList;
	}

}
