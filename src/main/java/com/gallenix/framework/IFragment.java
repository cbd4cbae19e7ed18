/*
 * Base fragment that caches the application and its API client in onCreate. It offers toasts and
 * platform AlertDialog prompts on the host activity.
 */
package com.gallenix.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.gallenix.api.GenericApi;

public abstract class IFragment extends Fragment{
	protected IApplication app;
	protected GenericApi api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be attached, since getActivity() supplies the application; app and api
		// stay null until this runs.
		app = (IApplication) getActivity().getApplication();
		api = app.getApi();
	}
	protected void showErr(String message) {
		// Same as showToast but shown for the long duration.
		Toast.makeText(this.getActivity(), message, Toast.LENGTH_LONG).show();
	}
	protected void showToast(String message) {
		Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
	}
	protected void alert(String message, DialogInterface.OnClickListener okListener) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setTitle("提示！");
		builder1.setMessage(message);
		builder1.setPositiveButton("确定", okListener);
		AlertDialog dialog1 = builder1.create();
		dialog1.show();
	}

	protected void confirm(String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
		builder1.setTitle("确认！");
		builder1.setMessage(message);
		// Either listener may be null; the platform dialog still closes when that button is
		// pressed.
		builder1.setPositiveButton("确定", okListener);
		builder1.setNegativeButton("取消", cancelListener);
		AlertDialog dialog1 = builder1.create();
		dialog1.show();
	}
}
