/*
 * Lets the user pick which family member a consultation concerns and binds that member to the chat
 * session. It reads a HistoryMessage as JSON from the intent, lists the account's patients from
 * SQLite and remembers the tapped row; submit sends the bind request through NetUtils. A reply
 * with flag 1003 replaces the HistoryMessage with the server's version, saves it to history and,
 * through the handler, opens ChatActivity. The title back button and the back key both return to
 * MessageMainActivity carrying the current HistoryMessage.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.adapters.PatientAdapter;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;

import java.util.List;

public class PatientChoiceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	public static final String	INTENT_EXTRA_HISTORY_MESSAGE	= "intent_extra_hs";
	private List<Patient>		mList				= null;
	private PatientAdapter mPatientAdapter			= null;
	private ListView			mListView			= null;
	private HistoryMessage mHistoryMessage;
	private Button				submit				= null;
	private Patient mPatient;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_item);
		setTitle("选择咨询人");
		mListView = (ListView) findViewById(R.id.list);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Loaded before the intent check, so it is fetched even when the screen then closes.
		mList = SQLiteUtils.findPatients(this, mAccount.getId());
		String json = getIntent().getStringExtra(
				PatientChoiceActivity.INTENT_EXTRA_HISTORY_MESSAGE);
		// Without a HistoryMessage there is no session to bind, so the screen closes before any
		// list or button is wired.
		if (TextUtils.isEmpty(json)) {
			showToast("系统出现异常");
			finish();
			return;
		}
		mHistoryMessage = JSON.parseObject(json, HistoryMessage.class);
		// A null list leaves the ListView without an adapter, so no row can be tapped and submit
		// keeps refusing.
		if (mList != null) {
			mPatientAdapter = new PatientAdapter(this, mList);
			mListView.setAdapter(mPatientAdapter);
		}
		mListView.setOnItemClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		mLeftImageView.setOnClickListener(myback);
	}

	/**
	 * Reopens MessageMainActivity with the current HistoryMessage instead of only finishing.
	 */
	View.OnClickListener	myback = new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										Intent intent = new Intent(
												PatientChoiceActivity.this,
												MessageMainActivity.class);
										intent.putExtra(
												"intent_extra_json",
												mHistoryMessage.toString());
										startActivity(intent);
										finish();
									}
								};

	@Override
	public void getResult(int flag, String str) {
		// Every flag is forwarded to mHandler. Only 1003 is parsed and stored here, before
		// sending, so handlerMsg sees the updated mHistoryMessage.
		Message msg = Message.obtain();
		msg.what = flag;
		if (flag == 1003) {
			mHistoryMessage = JSON.parseObject(str, HistoryMessage.class);
			SQLiteUtils.addHistory(this, mHistoryMessage);
		}
		mHandler.sendMessage(msg);
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1003:
			// Closes the progress dialog opened in onClick, then hands the bound session to
			// ChatActivity and leaves this screen.
			dismissDialog();
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("intent_extra_json", mHistoryMessage.toString());
			intent.putExtra("send_bingli",true);
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// mPatient stays null until a row is tapped, so submit needs a selection.
		if(mPatient == null){
			showToast("请选择一个成员信息！");
			return;
		}
		showDiaLog("正在绑定成员信息");
		// Sends the session id, the doctor's IM number and the doctor's name from the
		// HistoryMessage with the chosen patient; the reply returns through getResult.
		NetUtils.bindPatient(getUrl(), mHistoryMessage.getSessionId(), mAccount, this, mHistoryMessage.getDoctorImNo(), mHistoryMessage.getDoctorName(), mPatient, mHandler);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is valid because the adapter shows this same mList.
		mPatient = mList.get(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted, and the call still falls through to super.onKeyDown
		// after this screen finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MessageMainActivity.class);
			intent.putExtra("intent_extra_json",
					mHistoryMessage.toString());
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
