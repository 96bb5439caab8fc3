/*
 * Binds chat messages from a caller-owned list to rows holding a time line, a text bubble and an
 * image. Each row's views are tagged with their current message, so one shared click listener
 * serves every row. An image click opens ImageLargeActivity with the remote URL. A voice click
 * inside HistoryMessageDetailActivity plays the file there and records playMsgId, which makes the
 * redraw show that row as playing. Side, colours and the doctor-name prefix all follow from
 * comparing the sender with the own IM name, ignoring case.
 */
package com.jallara.activities.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.Util.DateUtils;
import com.jallara.Util.NetUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.HistoryMessageDetailActivity;
import com.jallara.activities.ImageLargeActivity;
import com.jallara.bean.HistoryMessage;

import java.util.List;

/**
 * One row per chat message: mine on the right, the doctor's on the left. An image opens large;
 * a voice message plays only inside HistoryMessageDetailActivity.
 */
public class MessageHistoryAdapter extends BaseAdapter {

	private Context mContext;
	private List<EMMessage> mList = null;
	private String myImName;
	private HistoryMessage mHistory;
	private LayoutInflater inflater = null;
	private ImageLoadingListener animateFirstListener = new DoctorAdapter.AnimateFirstDisplayListener();
	/**
	 * Built once: the default image stands in while loading, for an empty URL and on failure, and
	 * loaded images are cached in memory and on disk.
	 */
	private DisplayImageOptions option;

	private View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// getView resets the tag on every bind, so it always names the message the recycled
			// row shows now.
			EMMessage message = (EMMessage) v.getTag();
			// The image is visible only for image messages, and the text has this listener only
			// for voice messages, so the body here is a file body.
			String url = ((FileMessageBody) message.getBody()).getRemoteUrl();
			if (message.getType() == EMMessage.Type.IMAGE) {
				Intent intent = new Intent(mContext, ImageLargeActivity.class);
				intent.putExtra("url", url);
				mContext.startActivity(intent);
			} else if (mContext instanceof HistoryMessageDetailActivity) {
				// Reached only for voice messages, inside that activity. The id is stored before
				// playing so that the redraw below marks this row.
				HistoryMessageDetailActivity activity = (HistoryMessageDetailActivity) mContext;
				activity.playMsgId = message.getMsgId();
				activity.playUrl(url);
				// Redraws every row, so the previous row loses its playing label and the new one
				// gains it.
				notifyDataSetChanged();
			}
		}
	};

	public MessageHistoryAdapter(Context context, List<EMMessage> list, String myImName, HistoryMessage history) {
		this.mContext = context;
		// Keeps the caller's list; callers add to it and notify.
		this.mList = list;
		this.myImName = myImName;
		this.mHistory = history;
		this.inflater = LayoutInflater.from(context);
		option = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_image)
				.showImageForEmptyUri(R.drawable.default_image).showImageOnFail(R.drawable.default_image)
				.cacheInMemory(true).cacheOnDisc(true).build();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public EMMessage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The holder and the image listener are set up once per new row; everything below is
		// rebound on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_item, null);
			holder = new ViewHolder();
			holder.row = (LinearLayout) convertView.findViewById(R.id.chat_row);
			holder.time = (TextView) convertView.findViewById(R.id.chat_time);
			holder.text = (TextView) convertView.findViewById(R.id.chat_text);
			holder.image = (ImageView) convertView.findViewById(R.id.chat_image);
			holder.image.setOnClickListener(click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMMessage message = getItem(position);
		holder.text.setTag(message);
		// The listener is reset on each bind, so a recycled row that last showed a voice message
		// stops responding once it shows text.
		holder.text.setOnClickListener(message.getType() == EMMessage.Type.VOICE ? click : null);
		holder.image.setTag(message);
		// Anyone other than the own IM name, the doctor included, is drawn on the left.
		boolean mine = myImName.equalsIgnoreCase(message.getFrom());
		holder.row.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
		String time = DateUtils.getFormatTime(message.getMsgTime());
		// Rows from the other side prefix the time with the doctor's name and two spaces, giving
		// "name  yyyy-MM-dd HH:mm".
		holder.time.setText(mine ? time : mHistory.getDoctorName() + "  " + time);
		holder.text.setBackgroundResource(mine ? R.color.action_bar_color : android.R.drawable.editbox_background);
		holder.text.setTextColor(mContext.getResources().getColor(mine ? R.color.white : R.color.text_black));
		// Image messages hide the text bubble and show the picture; every other type shows only
		// the text.
		holder.text.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.GONE : View.VISIBLE);
		holder.image.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.VISIBLE : View.GONE);
		switch (message.getType()) {
		case TXT:
			holder.text.setText(((TextMessageBody) message.getBody()).getMessage());
			break;
		case IMAGE:
			// The image loads by its remote URL with the shared options and first-display
			// listener.
			NetUtils.connectToGetPhoto(((FileMessageBody) message.getBody()).getRemoteUrl(), holder.image, option, animateFirstListener);
			break;
		case VOICE:
			// BaseActivity.playMsgId marks the message last started.
			boolean playing = TextUtils.equals(message.getMsgId(), ((BaseActivity) mContext).playMsgId);
			holder.text.setText(playing ? "【语音】播放中" : "【语音】");
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * The cached child views of one row, stored as the row's tag.
	 */
	static class ViewHolder {
		LinearLayout row;
		TextView time, text;
		ImageView image;
	}
}
