/*
 * Builds one inflated report_items view per JSON object, in array order, and returns them as a
 * list; an empty array gives an empty list. Each view gets its name from "itemName", the value and
 * unit joined from "itemValue" and "unit", and its range from "rangAll". Views are inflated
 * without a parent, so the caller adds them to a container.
 */
package com.jallara.activities.custViews;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;

import java.util.ArrayList;
import java.util.List;

public class ReportUtils {
	public static List<View> getViews(Context context, JSONArray array) {
		List<View> list = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(context);
		JSONObject jObject = null;
		for (int i = 0; i < array.size(); i++) {
			jObject = array.getJSONObject(i);
			View view = getView(inflater, jObject);
			list.add(view);
		}

		return list;
	}

	private static View getView(LayoutInflater inflater, JSONObject jObject) {
		View view = inflater.inflate(R.layout.report_items, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		setText(name, jObject, "itemName");

		TextView unit = (TextView) view.findViewById(R.id.unit);
		setText(unit, jObject, "itemValue", "unit");

		TextView rangeAll = (TextView) view.findViewById(R.id.rangeAll);
		setText(rangeAll, jObject, "rangAll");

		return view;
	}

	/**
	 * Joins the values of the given keys in order, skipping keys that are missing or empty; the
	 * text is empty when none have a value. For example, itemValue "5.6" with unit "mmol/L" gives
	 * "5.6mmol/L", and with unit missing gives "5.6".
	 */
	private static void setText(TextView txt, JSONObject jObject, String...strings) {
		String str = "";

		for(int i=0;i<strings.length;i++){
			if(jObject.containsKey(strings[i])&&!TextUtils.isEmpty(jObject.getString(strings[i]))){
				str = str + jObject.getString(strings[i]);
			}
		}
		
		txt.setText(str);
	}
}
