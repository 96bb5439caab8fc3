/*
 * Gives a list exactly one disabled placeholder row, inflated from the no-data layout, for when
 * there is nothing to show.
 */
package com.jallara.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ewell.guahao.shiyantaihe.R;

/**
 * 列表无数据时显示的一行
 */
public class NullAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public NullAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 无数据的一行不响应点击 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is returned as it is, because the row binds no data. Inflating against
		// the parent without attaching applies the list's layout params.
		return convertView != null ? convertView : inflater.inflate(R.layout.no_data_base, parent, false);
	}
}
