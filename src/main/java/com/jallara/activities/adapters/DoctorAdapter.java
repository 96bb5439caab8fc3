/*
 * Binds a list of Doctor records to doctor_item rows, each showing the doctor's photo, name,
 * introduction, title and hospital, plus two service buttons styled as open or unavailable.
 * Replacing the list and refreshing both go through a Handler, so setList and notifyDataSetChanged
 * only queue messages. The visible list mList changes later, when that Handler runs on the thread
 * that built the adapter. Both buttons share one Tuwen_ServiceClick listener, and each carries its
 * row's data as a Bundle tag. The nested AnimateFirstDisplayListener keeps a static record of
 * loaded image URIs, which HMAdapter and HistoryMessageAdapter also use.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.jallara.Util.NetUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.Util.SpUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.listeners.Tuwen_ServiceClick;
import com.jallara.bean.DB;
import com.jallara.bean.Doctor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DoctorAdapter extends BaseAdapter {

	private Context mActivity;
	/**
	 * One listener instance serves every button in every row, so the Bundle tag on each button is
	 * the only row-specific data it can reach.
	 */
	private Tuwen_ServiceClick click = new Tuwen_ServiceClick();
	/**
	 * Read by getCount, getItem and getView. It starts empty and is replaced only by the 2001
	 * message, so the adapter reports zero rows until that message has run.
	 */
	private List<Doctor> mList = new ArrayList<Doctor>();
	/**
	 * Staging list, a new one on each setList. The 2001 message makes it the visible list.
	 */
	private List<Doctor> copyList = new ArrayList<Doctor>();
	private LayoutInflater inflater = null;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private String url;
	private DisplayImageOptions option;
	private DisplayImageOptions.Builder builder;

	/**
	 * Loaded once in the constructor and shared by every row; unDrawable styles whichever button
	 * is unavailable.
	 */
	private Drawable tuwen, personal, unDrawable;
	private int blue, red;

	public DoctorAdapter(BaseActivity mActivity, List<Doctor> list) {
		this.mActivity = mActivity;
		// mHandler is set by a field initializer, so it already exists when the constructor body
		// reaches this call; mList is filled only when the queued 2001 message runs.
		setList(list);
		url = mActivity.getUrl();
		inflater = LayoutInflater.from(mActivity);

		// DB.HOSPITAL_ID is shared static state: zero or below counts as unset and is read from
		// preferences, while a positive id set elsewhere is kept.
		if (DB.HOSPITAL_ID <= 0) {
			DB.HOSPITAL_ID = SpUtils.getLong(mActivity, DB.SP_HOSPITAL_ID);
		}
		
		blue = mActivity.getResources().getColor(R.color.blue_limit);
		red = mActivity.getResources().getColor(R.color.red_limit);
		unDrawable = mActivity.getResources().getDrawable(R.drawable.doctor_button_un);
		tuwen = mActivity.getResources().getDrawable(R.drawable.tuwen_button);
		personal = mActivity.getResources().getDrawable(R.drawable.personal_button);
		builder = new DisplayImageOptions.Builder();
		option = builder.showStubImage(R.drawable.doc_head_icon).showImageForEmptyUri(R.drawable.doc_head_icon)
				.showImageOnFail(R.drawable.doc_head_icon).build();
	}

	// Applies list changes and refreshes on the handler's thread
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2001:
				// Swaps in the staged copy. Each setList makes a new copy, so after two quick
				// calls the later list is the one left visible once both messages run.
				mList = copyList;
				// Calls BaseAdapter's version directly, because calling this class's override
				// would post 2002 again and loop forever.
				DoctorAdapter.super.notifyDataSetChanged();
				break;
			case 2002:
				DoctorAdapter.super.notifyDataSetChanged();
				break;
			}
		}

	};

	@Override
	public void notifyDataSetChanged() {
		// The refresh is deferred until the handler processes 2002, after any 2001 already queued
		// on the same Handler.
		mHandler.sendMessage(mHandler.obtainMessage(2002));
	}

	/**
	 * Copies the elements instead of keeping the caller's list, and a null list throws. The
	 * visible list changes only once the handler runs.
	 */
	public void setList(List<Doctor> list) {
		copyList = new ArrayList<Doctor>(list);
		mHandler.sendMessage(mHandler.obtainMessage(2001));
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Doctor getItem(int position) {
		// A position at or beyond the list size throws from mList.get after the log line.
		ShowUtils.showLog(position + "aaaaaa" + mList.size());
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;

		// Inflates only when no recycled row is offered; otherwise the cached views come back from
		// the ViewHolder tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.doctor_item, null);
			holder = new ViewHolder();
			holder.tuwen = (Button) convertView.findViewById(R.id.tuwen);
			holder.personal = (Button) convertView.findViewById(R.id.personal_doc);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.zh_name = (TextView) convertView.findViewById(R.id.dept_name);
			holder.hs_name = (TextView) convertView.findViewById(R.id.hs_name);
			holder.descript = (TextView) convertView.findViewById(R.id.descript);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Doctor d = getItem(position);

		// The photo is requested on every bind by hospital and doctor id, and completion is
		// reported to animateFirstListener.
		NetUtils.getDoctorPic(url, DB.HOSPITAL_ID, d.getId(), holder.icon, option, animateFirstListener);
		holder.name.setText(d.getName());
		holder.descript.setText(d.getIntroduction());
		holder.zh_name.setText(d.getTitle());
		holder.hs_name.setText(d.getHospitalName());

		// Each branch sets background, text color, tag and listener, because a recycled row still
		// carries the previous doctor's button state.
		if (d.getIsOpenTuwen()) {
			holder.tuwen.setTextColor(blue);
			holder.tuwen.setBackgroundDrawable(tuwen);

			Bundle bundle = new Bundle();
			// The doctor travels as its toString text. intent_extra_type is 1 here and -1 on the
			// personal button, so the two open bundles differ by that value.
			bundle.putString("doctor_intent", d.toString());
			bundle.putInt("intent_extra_type", 1);
			bundle.putBoolean("isOpenSer", true);

			holder.tuwen.setTag(bundle);
			holder.tuwen.setOnClickListener(click);
		} else {
			holder.tuwen.setBackgroundDrawable(unDrawable);
			holder.tuwen.setTextColor(Color.GRAY);
			Bundle bundle = new Bundle();
			// A closed service still gets the listener, but its bundle holds only isOpenSer false
			// and no doctor.
			bundle.putBoolean("isOpenSer", false);
			holder.tuwen.setTag(bundle);
			holder.tuwen.setOnClickListener(click);
		}

		if (d.getIsOpenPersonal()) {
			holder.personal.setBackgroundDrawable(personal);
			holder.personal.setTextColor(red);

			Bundle bundle = new Bundle();
			bundle.putBoolean("isOpenSer", true);
			bundle.putString("doctor_intent", d.toString());
			bundle.putInt("intent_extra_type", -1);

			holder.personal.setTag(bundle);
			holder.personal.setOnClickListener(click);
		} else {
			holder.personal.setBackgroundDrawable(unDrawable);
			holder.personal.setTextColor(Color.GRAY);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isOpenSer", false);
			holder.personal.setTag(bundle);
			holder.personal.setOnClickListener(click);
		}

		return convertView;
	}

	/**
	 * Records an image URI the first time a non-null bitmap finishes loading; URIs already
	 * recorded and loads with a null bitmap add nothing.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so one record is shared by every instance in all three adapters; the
		 * synchronized wrapper guards each single call.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Views looked up once at inflation and reused through the row's tag.
	 */
	static class ViewHolder {
		TextView zh_name, name, hs_name, descript;
		ImageView icon;
		Button tuwen;
		Button personal;
	}
}
