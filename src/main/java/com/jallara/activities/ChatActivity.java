/*
 * Runs one consultation chat over the Easemob SDK. The consultation JSON from the intent gives the
 * doctor's name and IM number, and the IM number in lower case names the conversation. Every
 * redraw goes through refresh, which reloads all of that conversation's messages into the list
 * shared with MessageHistoryAdapter. refresh runs on resume, after each send, and on new messages
 * from that doctor while the screen is resumed. The title button closes the consultation through
 * NetUtils; an id passed to getResult is posted to mHandler, and id 1001 finishes the screen.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.activities.adapters.MessageHistoryAdapter;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;
import com.jallara.bean.SexType;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the doctor of the consultation in "intent_extra_json". With "send_bingli" it first
 * lets the user pick a patient in BingliActivity and sends that record.
 */
public class ChatActivity extends BaseActivity implements EMEventListener, View.OnClickListener {

	/** This screen while it lives; DiaLogActivity finishes it. */
	public static ChatActivity activity = null;

	/**
	 * The consultation parsed from the intent. It supplies the title and the chat partner, and it
	 * is handed to closeChat and to the adapter.
	 */
	private HistoryMessage mHistory;
	/**
	 * Conversation id used to load, to address sent messages and to filter incoming events.
	 */
	private String chatter;
	/**
	 * The adapter holds this same list, so refresh refills it in place rather than replacing it.
	 */
	private List<EMMessage> list = new ArrayList<EMMessage>();
	private MessageHistoryAdapter mAdapter;
	private EditText mEdit;
	private Button send;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		activity = this;
		mHistory = JSON.parseObject(getIntent().getStringExtra("intent_extra_json"), HistoryMessage.class);
		setTitle(mHistory.getDoctorName());
		setRightTitle("结束咨询");
		setRightOnclick(this);
		// The chat user name is the doctor's IM number in lower case.
		chatter = mHistory.getDoctorImNo().toLowerCase();
		mAdapter = new MessageHistoryAdapter(this, list, mAccount.getImUserName().toLowerCase(), mHistory);
		((ListView) findViewById(R.id.chat_list)).setAdapter(mAdapter);
		mEdit = (EditText) findViewById(R.id.chat_edit);
		send = (Button) findViewById(R.id.chat_send);
		send.setOnClickListener(this);
		// Patient picking uses request code 0, and the choice comes back in onActivityResult.
		if (getIntent().getBooleanExtra("send_bingli", false))
			startActivityForResult(new Intent(this, BingliActivity.class), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Events are only received between onResume and onPause. Messages that arrive while paused
		// are picked up by the refresh that runs here.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage });
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so a newer ChatActivity created before
		// this one is destroyed keeps its reference.
		if (activity == this)
			activity = null;
		super.onDestroy();
	}

	/** Shows the whole conversation, marked read. */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(chatter);
		// Messages are marked read before loading, so whatever this screen shows no longer counts
		// as unread.
		conversation.markAllMessagesAsRead();
		list.clear();
		list.addAll(conversation.getAllMessages());
		mAdapter.notifyDataSetChanged();
	}

	private void sendText(String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		message.setTo(chatter);
		// Success and progress are ignored, and an error shows a toast with the SDK's text. The
		// refresh below redraws from the conversation right after sendMessage returns.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			public void onSuccess() { }
			public void onProgress(int i, String s) { }
			public void onError(int i, String s) {
				showToast("发送失败" + s);
			}
		});
		refresh();
	}

	@Override
	public void onClick(View v) {
		if (v == send) {
			// Trimming makes whitespace-only input count as empty, so it is never sent.
			String text = mEdit.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				showToast("请输入内容");
				return;
			}
			sendText(text);
			// The input is cleared only after a send, so rejected empty input leaves nothing to
			// clear.
			mEdit.setText("");
		} else {
			// Any view other than send is taken to be the title button registered in onCreate.
			showDiaLog("正在结束咨询");
			NetUtils.closeChat(getUrl(), mAccount, this, mHistory, mHandler);
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		EMMessage message = (EMMessage) event.getData();
		// Only messages from this doctor trigger a redraw. refresh touches the adapter, so it is
		// posted to the UI thread.
		if (chatter.equalsIgnoreCase(message.getFrom())) {
			runOnUiThread(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 500 carries the chosen patient; 100000 (back) sends nothing.
		if (resultCode == 500) {
			// The chosen Patient is sent as one text message: the name, the sex name looked up in
			// SexType, and the age, separated by two spaces.
			Patient p = (Patient) data.getSerializableExtra("mpatient");
			sendText("姓名：" + p.getName() + "  性别：" + SexType.valueOf(p.getSex()).getName() + "  年龄：" + p.getAge());
		}
	}

	@Override
	public void getResult(int id, String data) {
		// The result text is dropped; only the id reaches handlerMsg, on the handler's thread.
		mHandler.sendMessage(mHandler.obtainMessage(id));
	}

	@Override
	protected void handlerMsg(Message msg) {
		// 1001: the consultation is closed.
		if (msg.what == 1001)
			finish();
	}
}
