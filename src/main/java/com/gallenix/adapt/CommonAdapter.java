package com.gallenix.adapt;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over mDatas; subclasses build the rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected List<T> mDatas = new ArrayList<T>();
	protected LayoutInflater mInflater;

	public CommonAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/** Replaces the rows with the given data. */
	public void replayDatas(List<T> datas) {
		mDatas.clear();
		if (datas != null)
			mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void removeAllData() {
		replayDatas(null);
	}

	public int getCount() {
		return mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
}
