/*
 * Lists patients with one row_patient row per entry, whose root is a PatientRadioButton that is
 * given its Patient on each bind. The list is kept as passed, so changes to it show after
 * notifyDataSetChanged.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.custViews.PatientRadioButton;
import com.jallara.bean.Patient;

import java.util.List;

/**
 * 成员单选列表，选中状态由单选模式的ListView设置
 */
public class PatientAdapter extends BaseAdapter {
	private List<Patient> mList;
	private LayoutInflater inflater;

	public PatientAdapter(Context context, List<Patient> list) {
		mList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Patient getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and rebound. The cast needs row_patient's root view to be a
		// PatientRadioButton.
		PatientRadioButton pb = (PatientRadioButton) (convertView != null ? convertView
				: inflater.inflate(R.layout.row_patient, parent, false));
		pb.setPatient(getItem(position));
		return pb;
	}
}
