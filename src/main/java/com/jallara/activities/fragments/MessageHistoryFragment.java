/*
 * Lists either the current messages (type 0) or the paged message history (any other type), and
 * reloads whenever it resumes or the application's message listener calls updateUI. For type 0,
 * the list first shows what SQLite holds, then a reply with what 1001 replaces list and is saved
 * back to SQLite. For other types, pages are appended to list on the handler's thread, and
 * handlerMsg asks for the next page while the last one was full. Clicking a row opens a detail,
 * chat or patient choice screen, depending on type and the message's patient id.
 */
package com.jallara.activities.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.HistoryMessageActivity;
import com.jallara.activities.HistoryMessageDetailActivity;
import com.jallara.activities.PatientChoiceActivity;
import com.jallara.activities.adapters.HMAdapter;
import com.jallara.activities.adapters.HistoryMessageAdapter;
import com.jallara.activities.listeners.MessageListener;
import com.jallara.bean.HistoryMessage;
import com.jallara.hospital.HospitalApplication;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MessageHistoryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, MessageListener.UpdateUI {

	private HistoryMessageAdapter mAdapter;

	public HMAdapter mAdapter_hm;
	
	private PullToRefreshListView mPullToRefreshListView = null;
	/**
	 * Shared by getResult, both adapters and onItemClick. A 1001 reply replaces the object, while
	 * history pages add to it.
	 */
	private List<HistoryMessage> list = null;

	private int type = 0;
	private int pageNum = 1;
	private int pageSize = 20;

	public MessageHistoryFragment() {
		super();
	}

	/**
	 * type 0 selects the message list, and any other value selects history.
	 */
	public MessageHistoryFragment(int type) {
		this.type = type;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unhooked here after being set in onCreateView, so updateUI no longer reaches this
		// fragment once it is destroyed.
		if(HospitalApplication.mMessage != null){
			HospitalApplication.mMessage.setUI(null);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.message_history_list, null);
		
		if(HospitalApplication.mMessage != null){
			HospitalApplication.mMessage.setUI(this);
		}
		
		mPullToRefreshListView = ((PullToRefreshListView) v
				.findViewById(R.id.pull_list));
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Only type 0 starts from the locally stored messages, while history starts empty and
		// shows nothing until its first page arrives.
		list = type == 0 ? SQLiteUtils.findHistoryMessageList(mActivity) : null;
		
		mPullToRefreshListView.setOnItemClickListener(this);
		
		if (list != null && list.size() > 0) {
			mAdapter = new HistoryMessageAdapter(mActivity, list);
			mPullToRefreshListView.setAdapter(mAdapter);
		}
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						sendRequest();
					}
				});

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume redraws the current rows and then reloads from page 1.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		sendRequest();
	}

	private void sendRequest() {
		// Every call starts from page 1, so the page handler in getResult clears list before
		// adding new rows.
		pageNum = 1;
		if (type != 0) {
			NetUtils.getHistoryList(mActivity.getUrl(),
					pageNum, pageSize, BaseActivity.mAccount, this, mHandler);
		} else {
			NetUtils.getMessageList(mActivity.getUrl(),
					MessageHistoryFragment.this,
					BaseActivity.mAccount.getId(), mHandler);
		}
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		// A 1001 reply has already replaced list, so the adapter is created once and afterwards
		// just handed the new list.
		case 1001:
			if (list == null) {
				list = new ArrayList<HistoryMessage>();
			}
			if (mAdapter == null) {
				mAdapter = new HistoryMessageAdapter(mActivity, list);
				mAdapter.setList(list);
				mPullToRefreshListView.setAdapter(mAdapter);
			} else {
				mAdapter.setList(list);
			}
			mAdapter.notifyDataSetChanged();
			break;
		case 1002:
			dismissDialog();
			// The first page builds the HMAdapter, and later pages only notify it.
			if (mAdapter_hm == null) {
				mAdapter_hm = new HMAdapter(mActivity, list);
				mPullToRefreshListView.setAdapter(mAdapter_hm);
			} else {
				mAdapter_hm.notifyDataSetChanged();
			}
			// arg1 is 1 when the last page was full, so another page is requested with the pageNum
			// that getResult already advanced.
			if(msg.arg1 == 1){
				NetUtils.getHistoryList(mActivity.getUrl(),
						pageNum, pageSize, BaseActivity.mAccount, this, mHandler);
			}
		default:
			break;
		}
		if (mPullToRefreshListView.isRefreshing()) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void getResult(final int msgID, final String msg) {
		// Pages change the list that HMAdapter shows, so they are applied on the handler's thread.
		if (msgID != 1001 && Looper.myLooper() != mHandler.getLooper()) {
			mHandler.post(new Runnable() {
				public void run() {
					getResult(msgID, msg);
				}
			});
			return;
		}
		Message message = Message.obtain();
		message.what = msgID;
		// A 1001 reply replaces list outright and is stored through addHistory.
		if (msgID == 1001) {
			list = JSON.parseArray(msg, HistoryMessage.class);
			if (msgID == 1001) {
				SQLiteUtils.addHistory(mActivity, list);
			}
		} else {
			if (list == null) {
				list = new LinkedList<HistoryMessage>();
			}
			// Page 1 clears rows left from a previous load, while later pages keep them.
			if (pageNum <= 1 && list.size() > 0) {
				list.clear();
			}
			List<HistoryMessage> array = JSON.parseArray(msg,
					HistoryMessage.class);
			// A page counts as full when it holds at least pageSize rows. With pageSize 20, 20
			// rows move pageNum to 2 and set arg1 to 1, while 7 rows set arg1 to -1 and end
			// paging.
			if (array != null && array.size() >= pageSize) {
				pageNum++;
				message.arg1 = 1;
			} else {
				message.arg1 = -1;
			}
			// A null parse adds nothing but still sends the message, so the adapter and spinner
			// are still updated.
			if (array != null) {
				list.addAll(array);
			}
		}
		mHandler.sendMessage(message);
	}

	public void refresh() {
		// The history starts again from page 1, as in sendRequest.
		pageNum = 1;
		if (type != 0) {
			NetUtils.getHistoryList(mActivity.getUrl(),
					pageNum, pageSize, BaseActivity.mAccount, this, mHandler);
		} else {
			NetUtils.getMessageList(mActivity.getUrl(),
					MessageHistoryFragment.this,
					BaseActivity.mAccount.getId(), mHandler);
		}		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clicks do nothing while the placeholder NullAdapter is the list's adapter, and calling
		// getAdapter here creates that placeholder if it does not exist yet.
		if (getAdapter() != mPullToRefreshListView.getRefreshableView()
				.getAdapter()) {
			// Positions are one past list's indexes.
			HistoryMessage hm = list.get(position - 1);
			if (type != 0) {
				Intent intent = new Intent(mActivity,
						HistoryMessageDetailActivity.class);
				intent.putExtra("intent_json", hm.toString());
				startActivity(intent);
			} else {
				Intent intent;
				// A message with a patient id of zero or less goes to patient selection and
				// finishes the hosting activity; otherwise it opens the chat.
				if(hm.getPatientId() <= 0){
					intent = new Intent(mActivity,
							PatientChoiceActivity.class);
					intent.putExtra("intent_extra_hs", hm.toString());
					MessageHistoryFragment.this.getActivity().finish();
				}else{
					intent = new Intent(mActivity,
							ChatActivity.class);
					intent.putExtra("intent_extra_json", hm.toString());
				}
				startActivity(intent);
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void updateMessage() {
		// Only the type 0 list sets the title and the right-hand button that opens the history
		// screen.
		if (type == 0) {
			setTitle("消息");
			mActivity.setRightColor(R.color.bg_color_ffffff);
			mActivity.setRightTitle("历史记录");
			mActivity.setRightOnclick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.startNextActivity(HistoryMessageActivity.class);
				}
			});
		}
	}

	@Override
	public void updateUI() {
		// Reached through the listener registered in onCreateView.
		refresh();
	}

}
