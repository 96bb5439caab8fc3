/*
 * getInstance builds the dialog, which loads the stored account's patients from SQLite and shows
 * their names in a grid. The names keep mList's order, so a clicked position maps straight to its
 * Patient. A click closes the dialog first and then hands that Patient to the OnResult callback,
 * which setOnResult can replace.
 */
package com.jallara.activities.custViews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.SQLiteUtils;
import com.jallara.bean.Patient;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出当前账号的成员，点击一个后通过OnResult返回并关闭
 */
public class GridDiaLog extends Dialog implements AdapterView.OnItemClickListener {
	private OnResult mOnResult;
	private List<Patient> mList;

	private GridDiaLog(Context context, OnResult onResult) {
		super(context);
		mOnResult = onResult;
		setTitle("选择成员");
		setContentView(R.layout.dialog_grid);
		// The list is read once here, so database changes made later don't show until a new dialog
		// is built.
		mList = SQLiteUtils.findPatients(context, SQLiteUtils.findAccount(context).getId());
		List<String> names = new ArrayList<String>();
		for (Patient p : mList) {
			names.add(p.getName());
		}
		GridView grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		grid.setOnItemClickListener(this);
	}

	public static GridDiaLog getInstance(Context context, OnResult onResult) {
		return new GridDiaLog(context, onResult);
	}

	public void setOnResult(OnResult onResult) {
		mOnResult = onResult;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		dismiss();
		mOnResult.getItem(mList.get(position));
	}

	public interface OnResult {
		void getItem(Patient p);
	}
}
