/*
 * Runs an Alipay payment off the main thread, turns Alipay's answer into a Response, returns it as
 * JSON and closes itself.
 */
package com.gallenix.pay.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alipay.sdk.app.PayTask;
import com.gallenix.util.JsonUtil;
import com.gallenix.util.Response;

/**
 * Pays the order a page hands over (the "arg" extra, Alipay's order text) through Alipay and gives
 * the page its answer in the "data" extra: a Response, code 0 when paid, else Alipay's status
 * code, with Alipay's answer as result.
 */
public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final String order = getIntent().getStringExtra("arg");
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// The pay call runs in doInBackground so the main thread is not held while it
				// waits for Alipay's answer.
				return new PayTask(PayActivity.this).pay(order);
			}

			@Override
			protected void onPostExecute(String result) {
				// Takes the text between "resultStatus={" (14 characters long, hence +14) and the
				// first "}"; an answer starting resultStatus={9000};memo={} gives 9000.
				String status = result.substring(result.indexOf("resultStatus={") + 14, result.indexOf("}"));
				// Only status 9000 maps to code 0, and any other status becomes the code itself,
				// so a caller can tell success from failure by code 0 alone.
				Response response = status.equals("9000") ? new Response(0, "成功") : new Response(Integer.parseInt(status), "支付未完成");
				response.setResult(result);
				// The activity always reports RESULT_OK; the outcome travels only in the data
				// extra.
				setResult(RESULT_OK, new Intent().putExtra("data", JsonUtil.toJson(response)));
				finish();
			}
		}.execute();
	}
}
