/*
 * Shows history consultation records as hm_item rows: doctor name, completion time, status text, a
 * service-type label and the doctor's photo. The list is held by reference, so setList only swaps
 * it and the caller must call notifyDataSetChanged to redraw. getView passes null to getLastString
 * and always hides the count view, so every row shows the same default preview and no unread
 * badge. Status color is picked by comparing ServiceStatus values, and the photo load shares
 * DoctorAdapter's URI record.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.Util.NetUtils;
import com.jallara.bean.DB;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.ServiceStatus;

import java.util.List;

public class HMAdapter extends BaseAdapter {

	private Context mContext;
	private List<HistoryMessage> mList = null;
	private LayoutInflater inflater = null;
	/**
	 * Shares DoctorAdapter's static record of loaded image URIs.
	 */
	private ImageLoadingListener animateFirstListener = new DoctorAdapter.AnimateFirstDisplayListener();
	private DisplayImageOptions.Builder builder;
	private DisplayImageOptions option;

	public HMAdapter(Context context, List<HistoryMessage> list) {
		this.mContext = context;
		this.mList = list;
		this.inflater = LayoutInflater.from(context);
		builder = new DisplayImageOptions.Builder();
		// Unlike DoctorAdapter's options, these also cache photos in memory and on disc.
		option = builder.showStubImage(R.drawable.doc_head_icon).showImageForEmptyUri(R.drawable.doc_head_icon)
				.showImageOnFail(R.drawable.doc_head_icon).cacheInMemory(true).cacheOnDisc(true).build();

	}

	public void setList(List<HistoryMessage> list) {
		// Keeps the caller's list itself, not a copy, so any change to it shows after the next
		// notifyDataSetChanged.
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public HistoryMessage getItem(int position) {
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
			convertView = inflater.inflate(R.layout.hm_item, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.date = (TextView) convertView.findViewById(R.id.date);
			holder.status = (TextView) convertView.findViewById(R.id.status);
			holder.last_message = (TextView) convertView.findViewById(R.id.last_message);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			holder.type = (TextView) convertView.findViewById(R.id.service_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HistoryMessage hm = getItem(position);
		// Reset to visible first because a recycled row may have had the date hidden; a null
		// completion time hides it again.
		holder.date.setVisibility(View.VISIBLE);
		if (hm.getCompletionTime() != null)
			holder.date.setText(hm.getCompletionTime());
		else
			holder.date.setVisibility(View.GONE);
		holder.count.setVisibility(View.GONE);
		// The argument is always null here, so getLastString returns its default text.
		holder.last_message.setText(getLastString(null));
		holder.status.setText(ServiceStatus.valueOf(hm.getStatus()).getState());
		// These four statuses get the black_deep color, and every other status gets
		// action_bar_color.
		if (ServiceStatus.valueOf(hm.getStatus()) == ServiceStatus.MSG_PAY_Y
				|| ServiceStatus.valueOf(hm.getStatus()) == ServiceStatus.MSG_FINISH_COMMENT
				|| ServiceStatus.valueOf(hm.getStatus()) == ServiceStatus.MSG_TIMEOUT
				|| ServiceStatus.valueOf(hm.getStatus()) == ServiceStatus.MSG_PROCESSED_REFUND_Y)
			holder.status.setTextColor(mContext.getResources().getColor(R.color.black_deep));
		else
			holder.status.setTextColor(mContext.getResources().getColor(R.color.action_bar_color));
		holder.name.setText(hm.getDoctorName());
		holder.type.setVisibility(View.VISIBLE);
		// A null service type throws here. T hides the label, W and M each show a one-character
		// label, and any other value also hides it.
		if (hm.getServiceType().toUpperCase().equalsIgnoreCase("T")) {
			holder.type.setVisibility(View.GONE);
		} else {
			if (hm.getServiceType().toUpperCase().equalsIgnoreCase("W"))
				holder.type.setText("周");
			else if (hm.getServiceType().toUpperCase().equalsIgnoreCase("M"))
				holder.type.setText("月");
			else
				holder.type.setVisibility(View.GONE);
		}
		// Passes an empty base address, where DoctorAdapter passes the activity's url.
		NetUtils.getDoctorPic("", DB.HOSPITAL_ID, hm.getDoctorId(), holder.icon, option, animateFirstListener);
		return convertView;
	}

	/**
	 * Maps a message to preview text: the text body for TXT, a fixed bracketed label for IMAGE and
	 * VOICE, and the default string for null or any other type.
	 */
	private String getLastString(EMMessage message) {
		String str = "您的咨询已关闭";
		if (message != null)
			switch (message.getType()) {
			case TXT:
				TextMessageBody txt = (TextMessageBody) message.getBody();
				str = txt.getMessage();
				break;
			case IMAGE:
				str = "【图片】";
				break;
			case VOICE:
				str = "【语音】";
				break;
			}
		return str;
	}

	static class ViewHolder {
		TextView count, name, date, status, last_message, type;
		ImageView icon;
	}
}
