package com.gallenix.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;

/**
 * Pays the order a page hands over (the "arg" extra, Alipay's order text) through Alipay and gives
 * Alipay's answer back to the page in the "data" extra.
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String order = getIntent().getStringExtra("arg");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				return new PayTask(PayActivity.this).pay(order);
			}

			@Override
			protected void onPostExecute(String result) {
				setResult(RESULT_OK, new Intent().putExtra("data", result));
				finish();
			}
		}.execute();
	}
}
