/*
 * Replays one past consultation. The history record arrives as JSON in the intent, its status sets
 * the look and action of the state button, and getHistoryDetail fetches the session's messages.
 * getResult turns each returned MessageModel into an EMMessage and appends it to list, after which
 * handlerMsg binds or refreshes the adapter. URLs passed to playUrl play through one static
 * MediaPlayer that uses this activity as its listener and is released in onDestroy. A rating
 * result from a launched screen switches the status to finished-comment, so the button then opens
 * the rating details.
 */
package com.jallara.activities;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMMessage;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.Util.JSONUtils;
import com.jallara.Util.NetUtils;
import com.jallara.activities.adapters.MessageHistoryAdapter;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.MessageModel;
import com.jallara.bean.ServiceStatus;

import java.util.LinkedList;
import java.util.List;

/**
 * @Title: HistoryMessageDetailActivity.java
 * @Package com.jallara.activities
 * @Description: 历史记录详情界面
 */
public class HistoryMessageDetailActivity extends BaseActivity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener {
	
	/**Activity回调参数 Json*/
	public static final String INTENT_EXTRA_JSON = "intent_json";
	
	private MessageHistoryAdapter mHistoryMessageAdapter;

	private PullToRefreshListView mPullToRefreshListView = null;

	/**
	 * Static, so one player is shared by every instance of this screen; it is created on the first
	 * playUrl call and nulled by destroyMediaPleyer.
	 */
	public static MediaPlayer mediaPlayer = null;

	/**
	 * Messages accumulated across replies. It stays null until a reply holds at least one
	 * convertible message.
	 */
	private List<EMMessage> list = null;

	private HistoryMessage mHistory;

	private Button state = null;

	private ServiceStatus mSS = null;
	private TextView textstate = null;
	/**
	 * Set from the rating screen's result; when true, the status becomes finished-comment.
	 */
	private boolean isRated = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_message);

		String json = getIntent().getStringExtra(INTENT_EXTRA_JSON);
		// An empty extra closes the screen, and the else keeps the rest of setup from running
		// without a record.
		if (TextUtils.isEmpty(json))
			finish();
		else {
			mHistory = (HistoryMessage) JSONUtils
					.parseObject(json, HistoryMessage.class);

			setTitle(mHistory.getDoctorName());
			mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
			NetUtils.getHistoryDetail(getUrl(), mAccount,
					mHistory.getSessionId(), this, mHandler);
			state = (Button) findViewById(R.id.state);
			textstate = (TextView) findViewById(R.id.state_back_money);
			// The status string is matched by constant name; valueOf throws
			// IllegalArgumentException if it names no ServiceStatus.
			mSS = ServiceStatus.valueOf(mHistory.getStatus());
			// Refund and timeout states hide the button with INVISIBLE, which keeps its space, and
			// show the status label in the text view instead.
			if (ServiceStatus.MSG_TO_REFUND == mSS
					|| ServiceStatus.MSG_TIMEOUT == mSS) {
				state.setVisibility(View.INVISIBLE);
				textstate.setVisibility(View.VISIBLE);
				textstate.setText(mSS.getState());
			} else {
				state.setText(mSS.getState());
			}
			// Finished-comment replaces its status label with the rating-details text.
			if (ServiceStatus.MSG_FINISH_COMMENT == mSS)
				state.setText("评价详情");
			// Both comment states get the blue button with white text; every other status gets a
			// white background and black text.
			switch (mSS) {
			case MSG_FINISH_COMMENT:
				state.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_bg_blue));
				state.setTextColor(getResources().getColor(
						R.color.bg_color_ffffff));
				break;
			case MSG_TO_COMMENT:
				state.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_bg_blue));
				state.setTextColor(getResources().getColor(
						R.color.bg_color_ffffff));
				break;
			default:
				state.setBackgroundColor(getResources().getColor(
						R.color.bg_color_ffffff));
				state.setTextColor(getResources().getColor(
						R.color.text_black));
			}
		}
	}

	/**
	 * Acts only for the two comment states. For a finished rating, service type "T" (trimmed, any
	 * case) sends the session id and any other type sends the family-doctor relation id, so "t "
	 * picks the session id. An unrated session opens RatingActivity with the record's toString.
	 */
	public void click(View v) {
		switch (mSS) {
		case MSG_FINISH_COMMENT:
			Intent i = new Intent(this, RatingDetailActivity.class);
			i.putExtra("id", "T".equalsIgnoreCase(mHistory.getServiceType().trim())?mHistory.getSessionId():mHistory.getFamilyDoctorRelId());
			i.putExtra("type", mHistory.getServiceType());
			startActivityForResult(i, 200);
			break;
		case MSG_TO_COMMENT:
			Intent intent = new Intent(this, RatingActivity.class);
			intent.putExtra("json_intent", mHistory.toString());
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	private void initPlayer() {
		try {
			// If construction throws, the catch leaves mediaPlayer null, and the reset in playUrl
			// then fails inside its own catch.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void getResult(int id, String data) {
		// Every reply id is parsed as a message array; a null or empty result adds nothing, but
		// the handler message is still sent.
		List<MessageModel> messages = JSON
				.parseArray(data, MessageModel.class);
		if (messages != null && messages.size() > 0) {
			if (list == null)
				list = new LinkedList<EMMessage>();
			for (int i = 0; i < messages.size(); i++) {
				// Conversion uses the user's IM name, and null results are skipped, so the list
				// can hold fewer items than the reply.
				EMMessage message = messages.get(i).createEMMessage(
						mAccount.getImUserName());
				if (message != null)
					list.add(message);
			}
		}
		mHandler.sendMessage(mHandler.obtainMessage(id));
	}

	@Override
	protected void handlerMsg(Message msg) {
		if (list != null) {
			// The first non-null list creates the adapter with the lowercased IM name and the
			// history record; later replies only notify it, since list is appended in place.
			if (mHistoryMessageAdapter == null) {
				mHistoryMessageAdapter = new MessageHistoryAdapter(this, list,
						mAccount.getImUserName().toLowerCase(), mHistory);
				mPullToRefreshListView.setAdapter(mHistoryMessageAdapter);
			} else
				mHistoryMessageAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 媒体数据准备就绪
	 */
	public void onPrepared(MediaPlayer mp) {
		// Starts only if not already playing, because onBufferingUpdate may have started it first.
		if (!mp.isPlaying()) {
			mp.start();
		}
	}

	/**
	 * 播放URL
	 * 
	 * @param url
	 */
	public void playUrl(String url) {
		try {
			if (mediaPlayer == null) {
				initPlayer();
			}
			// reset returns a reused player to idle so setDataSource can be called again,
			// including after the stop in onCompletion.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);// 网络资源
			// Prepared off the UI thread; onPrepared starts it.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 缓冲更新
	 */
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Buffering progress also starts a player that is not playing, whatever the percent.
		if (!mp.isPlaying()) {
			mp.start();
		}
	}

	/**
	 * 销毁媒体播放器
	 */
	private void destroyMediaPleyer() {
		try {
			// If no clip was ever played, mediaPlayer is null; the resulting exception is
			// swallowed and the field is still cleared below.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		} catch (Exception e) {

		}
		mediaPlayer = null;
	}

	@Override
	protected void onDestroy() {
		destroyMediaPleyer();
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A stopped player needs reset and prepare again, which playUrl does for the next URL.
		mp.stop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on the result code, not the request code, so 1005 is handled from either the
		// rating screen (request 0) or the detail screen (request 200).
		switch (resultCode) {
		case 1005:
			isRated = data.getBooleanExtra("isRating", false);
			if (isRated) {
				state.setText("评价详情");
				// Only the text and status change, because both comment states already share the
				// blue style; the next click now opens the rating details.
				mSS = ServiceStatus.MSG_FINISH_COMMENT;
			}
			break;
		}
	}
}
