/*
 * Shows report entries from a fastjson array. Each row reads its itemName and reportDate fields as
 * strings into the name and unit text views.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;

/**
 * 报告列表，每行显示报告项目名称和报告日期
 */
public class ReportAdapter extends BaseAdapter {
	private JSONArray mArray;
	private LayoutInflater inflater;

	public ReportAdapter(Context context, JSONArray array) {
		mArray = array;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps in a new array and redraws. Every adapter call reads the current array, so no other
	 * state needs resetting.
	 */
	public void setArray(JSONArray array) {
		mArray = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Both the constructor and setArray need a non-null array, since size() is called on it;
		// an empty array gives no rows.
		return mArray.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return mArray.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView : inflater.inflate(R.layout.report_items, parent, false);
		// Each entry must be a JSON object. A missing field reads as null, which the TextView
		// shows as empty.
		JSONObject o = getItem(position);
		((TextView) v.findViewById(R.id.name)).setText(o.getString("itemName"));
		((TextView) v.findViewById(R.id.unit)).setText(o.getString("reportDate"));
		return v;
	}
}
