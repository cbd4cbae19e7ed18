/*
 * onCreate casts the application, then runs empty hook steps in a fixed order, views first and
 * then data. onResume runs the refresh steps each time. One lazily made progress dialog serves
 * every show and hide alias, and the dialog helpers wrap AlertDialog.Builder.
 */
package com.talberio.framework;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.talberio.activity.Session;

/**
 * Base of the app's screens: onCreate runs the steps a screen overrides, views first, then its
 * data; onResume refreshes. app and session reach the application's state; one progress dialog
 * serves the show/hide calls.
 */
public class BaseActivity extends FragmentActivity {
	protected IApplication app;
	/**
	 * A new Session per activity instance.
	 */
	protected Session session = new Session();
	ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application must be an IApplication, or this cast throws.
		app = (IApplication) getApplication();
		// All hooks are empty here. A subclass overrides the ones it needs, and each runs once per
		// creation in this order.
		init();
		initView();
		initViews();
		initContent();
		initActivity();
		loadContract();
		loadData();
		loadOrderDetail();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after the first onCreate, so the refresh steps follow the load steps at
		// start.
		refreshAll();
	}

	protected void init() {
	}

	protected void initView() {
	}

	protected void initViews() {
	}

	protected void initContent() {
	}

	protected void initActivity() {
	}

	protected void loadContract() {
	}

	protected void loadData() {
	}

	protected void loadOrderDetail() {
	}

	protected void refreshAll() {
		// The view refresh runs before onRefresh.
		refreshView();
		onRefresh();
	}

	protected void refreshView() {
	}

	protected void onRefresh() {
	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public void showProgress(String message) {
		// Created once and reused; each call only replaces the message.
		if (progress == null)
			progress = new ProgressDialog(this);
		// A null or empty message falls back to the default text.
		progress.setMessage(message == null || message.isEmpty() ? "请稍候..." : message);
		progress.show();
	}

	public void hideProgress() {
		// Before any show, this does nothing.
		if (progress != null)
			progress.dismiss();
	}

	/**
	 * These aliases all lead to showProgress or hideProgress, so they share the one dialog.
	 */
	public void dismissProgress() {
		hideProgress();
	}

	public void showProgressDialog(String message) {
		showProgress(message);
	}

	public void hideProgressDialog() {
		hideProgress();
	}

	public void showLoading(String message) {
		showProgress(message);
	}

	/**
	 * Passing "" shows the default text.
	 */
	public void showLoading() {
		showProgress("");
	}

	public void startLoading() {
		showProgress("");
	}

	public void hideLoading() {
		hideProgress();
	}

	/** A question with 确定 (ok) and 取消 (cancel); a null listener just closes the dialog. */
	public void showConfirmDialog(String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	public void showConfirm(String message, DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		showConfirmDialog(message, ok, cancel);
	}

	/**
	 * A single button; a null listener just closes the dialog.
	 */
	public void showMessageDialog(String message, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确定", ok).show();
	}

	public void showAlert(String message, DialogInterface.OnClickListener ok) {
		showMessageDialog(message, ok);
	}

	/**
	 * Same dialog with no listener, so its button only closes it.
	 */
	public void showError(String message) {
		showMessageDialog(message, null);
	}

	public void showMessage(String message, DialogInterface.OnClickListener ok) {
		showMessageDialog(message, ok);
	}
}
