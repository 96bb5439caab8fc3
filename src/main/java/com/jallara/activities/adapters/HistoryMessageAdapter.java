/*
 * Binds HistoryMessage records into hm_item rows, filling the preview, unread badge and date from
 * the chat SDK's conversation for the doctor's IM number. The conversation is looked up through
 * EMChatManager on every bind, so each row reflects chat state at draw time. Each ViewHolder keeps
 * the record it currently shows. The static click listener reads that record and opens
 * HistoryMessageDetailActivity with its toString text as intent_json. setList keeps the caller's
 * list and does not refresh the view itself.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.Util.DateUtils;
import com.jallara.Util.NetUtils;
import com.jallara.activities.HistoryMessageDetailActivity;
import com.jallara.bean.DB;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.ServiceStatus;

import java.util.List;

public class HistoryMessageAdapter extends BaseAdapter {

	private List<HistoryMessage> mList = null;
	private LayoutInflater inflater = null;
	private ImageLoadingListener animateFirstListener = new DoctorAdapter.AnimateFirstDisplayListener();
	private boolean isClick = false;
	private DisplayImageOptions.Builder builder;
	private DisplayImageOptions option;

	/**
	 * Static and holds no state: it reads the record from the clicked view's tag, so it works only
	 * on a view whose tag is a bound ViewHolder.
	 */
	private static View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			ViewHolder h = (ViewHolder) v.getTag();
			Intent intent = new Intent(v.getContext(), HistoryMessageDetailActivity.class);
			intent.putExtra("intent_json", h.hm.toString());
			v.getContext().startActivity(intent);
		}
	};

	public HistoryMessageAdapter(Context context, List<HistoryMessage> list) {
		this.mList = list;
		this.inflater = LayoutInflater.from(context);
		builder = new DisplayImageOptions.Builder();
		option = builder.showStubImage(R.drawable.doc_head_icon).showImageForEmptyUri(R.drawable.doc_head_icon)
				.showImageOnFail(R.drawable.doc_head_icon).cacheInMemory(true).cacheOnDisc(true).build();
	}

	public void isClick() {
		this.isClick = true;
	}

	public void setList(List<HistoryMessage> list) {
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
		// Set on every bind, so a recycled row's holder points at the record now shown, and the
		// click listener opens the right one.
		holder.hm = hm;
		// Conversations are looked up by the lowercased IM number; a null getDoctorImNo throws.
		EMConversation conversation = EMChatManager.getInstance().getConversation(hm.getDoctorImNo().toLowerCase());
		// With no conversation the badge is hidden, the default preview is shown and the date is
		// blanked.
		if (conversation == null) {
			holder.count.setVisibility(View.GONE);
			holder.last_message.setText(getLastString(null));
			holder.date.setText("");
		} else {
			holder.count.setVisibility(conversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
			int count = conversation.getUnreadMsgCount();
			// Caps the badge text: 5 shows "5", 99 shows "99", 150 shows "99+".
			holder.count.setText((count < 100 ? "" + count : "99+"));
			EMMessage lastMessage = conversation.getLastMessage();
			holder.last_message.setText(getLastString(lastMessage));
			// Shown again first because a recycled row may have hidden it; it is hidden when the
			// conversation has no last message.
			holder.date.setVisibility(View.VISIBLE);
			if (lastMessage == null) {
				holder.date.setVisibility(View.GONE);
			} else {
				holder.date.setText(DateUtils.getFormatTime(lastMessage.getMsgTime()));
			}
		}
		holder.status.setText(ServiceStatus.valueOf(hm.getStatus()).getState());
		holder.name.setText(hm.getDoctorName());
		holder.type.setVisibility(View.VISIBLE);
		// Same service-type rule as HMAdapter: T or any unknown value hides the label, W and M set
		// one character, and null throws.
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
		// Empty base address, sharing DoctorAdapter's static URI record.
		NetUtils.getDoctorPic("", DB.HOSPITAL_ID, hm.getDoctorId(), holder.icon, option, animateFirstListener);
		return convertView;
	}

	/**
	 * Same mapping as HMAdapter's getLastString, but with a different default text for a
	 * conversation without messages.
	 */
	private String getLastString(EMMessage message) {
		String str = "您已购买咨询服务，可以进行咨询了";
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
		/**
		 * Links the row to its record for the click listener.
		 */
		HistoryMessage hm;
	}
}
