/*
 * Binds a JSON array of doctor records to list rows that show a photo, name, introduction,
 * hospital name and one action button, whose look depends on the record's "isTimeOut" value.
 * Pressing the button for an "N" record shows a dialog and calls NetUtils.getServiceDetail,
 * passing this adapter as the callback together with mHandler. For any other record it opens
 * ServiceActivity. getResult turns the reply into a HistoryMessage and posts it to mHandler.
 * mHandler then closes the dialog and opens either a patient choice screen or the chat screen. The
 * constructor may fill the shared static DB.HOSPITAL_ID from preferences, and every photo request
 * uses that value.
 */
package com.jallara.activities.adapters;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SpUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.PatientChoiceActivity;
import com.jallara.activities.ServiceActivity;
import com.jallara.bean.DB;
import com.jallara.bean.HistoryMessage;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PersonalDoctorAdapter extends BaseAdapter implements NetUtils.HttpCallBack {
	/**
	 * Backing rows read directly by getCount, getItem and getView; setList swaps them without
	 * refreshing, so callers must call notifyDataSetChanged afterwards.
	 */
	private JSONArray array = null;
	private BaseActivity mContext = null;
	private LayoutInflater inflater = null;
	/**
	 * Shared by every row's photo request; it records each URI the first time an image loads.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private DisplayImageOptions option;
	private DisplayImageOptions.Builder builder;
	private String url;

	public PersonalDoctorAdapter(BaseActivity mActivity, JSONArray array) {
		this.array = array;
		this.mContext = mActivity;
		// Captured once for photo requests, while the click handler reads mContext.getUrl() again
		// on each press.
		this.url = mActivity.getUrl();
		inflater = LayoutInflater.from(mActivity);
		// fall back to the stored hospital id when none is set yet
		if (DB.HOSPITAL_ID <= 0)
			DB.HOSPITAL_ID = SpUtils.getLong(mActivity, DB.SP_HOSPITAL_ID);
		// The doctor head icon is shown while loading, for an empty URI and when loading fails.
		builder = new DisplayImageOptions.Builder();
		option = builder
				.showStubImage(R.drawable.doc_head_icon)
				.showImageForEmptyUri(R.drawable.doc_head_icon)
				.showImageOnFail(R.drawable.doc_head_icon).build();
	}

	public void setList(JSONArray array) {
		this.array = array;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public JSONObject getItem(int position) {
		return array.getJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Rows are inflated once and then reused; the ViewHolder in the tag saves repeated
			// findViewById calls.
			convertView = inflater.inflate(R.layout.doctor_item, null);
			holder = new ViewHolder();
			holder.tuwen = (Button) convertView.findViewById(R.id.tuwen);
			holder.personal = (Button) convertView
					.findViewById(R.id.personal_doc);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.zh_name = (TextView) convertView.findViewById(R.id.dept_name);
			holder.hs_name = (TextView) convertView.findViewById(R.id.hs_name);
			holder.descript = (TextView) convertView.findViewById(R.id.descript);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JSONObject item = getItem(position);
		holder.obj = item;
		// Requested on every bind, keyed by the shared hospital id and the record's "id", which
		// fastjson's getLongValue reads as 0 when absent.
		NetUtils.getDoctorPic(url, DB.HOSPITAL_ID,
				item.getLongValue("id"), holder.icon, option, animateFirstListener);
		holder.name.setText(item.getString("name"));
		holder.descript.setText(item.getString("introduction"));
		// Fallback label used when "hospitalName" is missing or empty.
		String hspt = "示例医疗中心";
		if (!TextUtils.isEmpty(item.getString("hospitalName"))) {
			hspt = item.getString("hospitalName");
		}
		holder.hs_name.setText(hspt);
		// INVISIBLE keeps the button's space in the row while hiding it, and it is made
		// unclickable too.
		holder.tuwen.setVisibility(View.INVISIBLE);
		holder.tuwen.setClickable(false);
		// Only "N", in any case, counts as still valid: the button offers consultation in blue and
		// the dept_name field shows "endTime" followed by the expiry text. Any other value,
		// including a missing one, shows the red buy-again button and an expired label.
		if ("N".equalsIgnoreCase(item
				.getString("isTimeOut"))) {
			holder.personal.setText("前往咨询");
			holder.personal.setBackground(mContext.getResources().getDrawable(
					R.drawable.tuwen_button));
			holder.personal.setTextColor(mContext.getResources().getColor(
					R.color.blue_limit));
			holder.zh_name.setText(item.getString("endTime") + "过期");
			holder.zh_name.setTextColor(Color.BLACK);
		} else {
			holder.personal.setBackground(mContext.getResources().getDrawable(
					R.drawable.personal_button));
			holder.personal.setTextColor(mContext.getResources().getColor(
					R.color.red_limit));
			holder.personal.setText("继续购买");
			holder.zh_name.setText("已过期");
			holder.zh_name.setTextColor(Color.RED);
		}
		// The listener is shared by all rows, so each button carries its own record in its tag.
		holder.personal.setTag(item);
		holder.personal.setOnClickListener(click);
		return convertView;
	}

	static class ViewHolder {
		ImageView icon;
		TextView name, descript, hs_name;
		TextView zh_name;
		Button tuwen, personal;
		JSONObject obj;
	}

	public static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all listener instances share one list; it grows by one entry
		 * per distinct URI and nothing here clears it.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}

	@Override
	public void getResult(int id, String data) {
		// The request id travels as msg.what, but mHandler only reads msg.obj.
		Message msg = Message.obtain();
		msg.what = id;
		HistoryMessage hm = null;
		try {
			// Takes element 0 of the reply array; bad JSON, an empty array or null data all leave
			// hm null, which mHandler reports as a failure.
			JSONArray jsonArray = JSON.parseArray(data);
			hm = JSON.parseObject(jsonArray.getString(0), HistoryMessage.class);
		} catch (Exception e) {

		}
		msg.obj = hm;
		// Posting moves the UI work onto the thread that created the adapter, wherever this
		// callback runs.
		mHandler.sendMessage(msg);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The dialog opened on click is closed first on every path, including failure.
			mContext.dismissDialog();
			HistoryMessage hm = null;
			try {
				hm = (HistoryMessage) msg.obj;
			} catch (Exception e) {

			}
			Intent intent = null;
			// A patient id of 0 or less, for example 0, leads to patient choice; a positive id,
			// for example 12, goes straight to chat.
			if (hm != null && hm.getPatientId() <= 0) {
				intent = new Intent(mContext, PatientChoiceActivity.class);
				intent.putExtra("intent_extra_hs", hm.toString());
			} else if (hm != null && hm.getPatientId() > 0) {
				intent = new Intent(mContext, ChatActivity.class);
				intent.putExtra("intent_extra_json", hm.toString());
			} else {
				Toast.makeText(mContext, "对不起！获取信息失败！", Toast.LENGTH_LONG).show();
				return;
			}
			mContext.startActivity(intent);
		};
	};

	public View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			JSONObject tag = (JSONObject) v.getTag();
			// Uses the same "N" test as getView, so the action matches the button's label.
			if ("N".equalsIgnoreCase(tag.getString("isTimeOut"))) {
				mContext.showDiaLog("正在前往咨询");
				NetUtils.getServiceDetail(mContext.getUrl(),
						BaseActivity.mAccount, tag.getLongValue("id"),
						PersonalDoctorAdapter.this, mHandler);
			} else {
				Intent intent = new Intent(mContext, ServiceActivity.class);
				Bundle bundle = new Bundle();
				// The whole record is passed on as a JSON string, with type 0 added under
				// "intent_extra_type".
				bundle.putString("doctor_intent", tag.toString());
				bundle.putInt("intent_extra_type", 0);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		}
	};
}
