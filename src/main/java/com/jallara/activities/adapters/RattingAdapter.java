/*
 * Shows ratings as rows with the patient name, the total score on a RatingBar, the comment and the
 * creation time. setList, clearAll and notifyDataSetChanged only post messages to a Handler. The
 * list changes and the real refresh therefore run on that handler's thread, one message at a time
 * in posting order. setList appends to the current rows and does not replace them.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.bean.Ratting;

import java.util.ArrayList;
import java.util.List;

public class RattingAdapter extends BaseAdapter {
	private List<Ratting> mList;
	private LayoutInflater inflater = null;

	public RattingAdapter(Context context, List<Ratting> list) {
		// The caller's list is kept by reference, so later appends and clears change that same
		// list.
		this.mList = list;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<Ratting> list) {
		// A null list is ignored; otherwise it is appended, not substituted.
		if (list != null)
			this.handler.sendMessage(this.handler.obtainMessage(2001, list));
	}

	public void notifyDataSetChanged() {
		// Overridden so that direct refresh requests also go through the handler; code 1 only
		// refreshes.
		this.handler.sendMessage(this.handler.obtainMessage(1));
	}

	public void clearAll() {
		this.handler.sendMessage(this.handler.obtainMessage(2002));
	}

	@Override
	public int getCount() {
		// Built with a null list, it has no rows until some are added.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Ratting getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rating_item, null);
			holder = new ViewHolder();
			holder.p_name = (TextView) convertView.findViewById(R.id.p_name);
			holder.p_score = (RatingBar) convertView.findViewById(R.id.p_score);
			holder.p_time = (TextView) convertView.findViewById(R.id.p_date);
			holder.content = (TextView) convertView.findViewById(R.id.p_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ratting ratting = getItem(position);
		holder.p_name.setText(ratting.getPatientName());
		holder.p_score.setRating(ratting.getScoreTotal());
		holder.content.setText(ratting.getComment());
		holder.p_time.setText(ratting.getCreateTime());
		return convertView;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				break;
			case 2001:
				if (msg.obj != null) {
					if (mList == null)
						mList = new ArrayList<>();
					// Code 2001 creates the list when the adapter was built with null, then
					// appends.
					mList.addAll((List<Ratting>)msg.obj);
				}
				break;
			case 2002:
				if (mList != null && mList.size() > 0)
					mList.clear();
				break;
			default:
				break;
			}
			// Every message, unknown codes included, ends in a refresh. Calling the overridden
			// notifyDataSetChanged here would post message 1 again and loop without end.
			RattingAdapter.super.notifyDataSetChanged();
		};
	};

	public static class ViewHolder {
		public TextView p_name;
		public RatingBar p_score;
		public TextView p_time;
		public TextView content;
	}

}
