/*
 * Shows one patient's report list of the kind given by the int type extra, with the patient passed
 * as JSON in intent_extra_json; with no JSON the screen just finishes. onCreate maps the type to a
 * ReportType, fills the patient header and calls sendRequest. The reply arrives in getResult,
 * which flattens it into the shared array field and posts to mHandler, where handlerMsg feeds the
 * adapter. Tapping a row opens ReportDetailActivity with that row's JSON, and picking another
 * patient in the grid dialog reloads the list for that patient.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.Util.JSONUtils;
import com.jallara.Util.NetUtils;
import com.jallara.activities.adapters.ReportAdapter;
import com.jallara.activities.custViews.GridDiaLog;
import com.jallara.bean.Patient;
import com.jallara.bean.ReportType;
import com.jallara.bean.SexType;

public class ReportActivity extends BaseActivity implements GridDiaLog.OnResult,
		View.OnClickListener, AdapterView.OnItemClickListener {
	public static final String INTENT_EXTRA_TYPE = "type";
	public static final String INTENT_EXTRA_JSON = "intent_extra_json";
	private Patient mPatient;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Raw intent value. getType maps 0 to record, 1 to check up and any other value to check down.
	 */
	private int type = 0;
	private ReportType mReportType = null;
	private ReportAdapter mAdapter;
	private ImageView icon;
	private TextView name;
	/**
	 * Rows from the latest reply. onItemClick indexes into this array, so it must match what the
	 * adapter shows.
	 */
	private JSONArray array = new JSONArray();
	private int pid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_report);
		String json = getIntent().getStringExtra(INTENT_EXTRA_JSON);
		type = getIntent().getIntExtra(INTENT_EXTRA_TYPE, 0);
		if (TextUtils.isEmpty(json)) {
			finish();
		} else {
			mPatient = (Patient) JSONUtils.parseObject(json, Patient.class);
			icon = (ImageView) findViewById(R.id.icon);
			name = (TextView) findViewById(R.id.name);
			// SexType.valueOf throws if the patient's sex string is not one of its constant names.
			icon.setImageResource(SexType.valueOf(mPatient.getSex()).getIcon());
			name.setText(mPatient.getName());
			// getType must run before setTitle and sendRequest, because both read mReportType.
			getType(type);
			setTitle(mReportType.getName());
			initViews();
			sendRequest();
		}
	}

	/**
	 * 拉取内容
	 */
	private void sendRequest() {
		// The record type sends no request and shows the empty adapter. Both check types show a
		// progress dialog, which getResult dismisses.
		switch (mReportType) {
		case TYPE_RECORD:
			mPullToRefreshListView.setAdapter(getNullAdapter());
			break;
		case TYPE_CHECK_UP:
			showDiaLog("正在获取信息");
			NetUtils.getCheckDownList(this, mAccount, mPatient, this, null,
					mHandler);
			break;
		case TYPE_CHECK_DOWN:
			showDiaLog("正在获取信息");
			NetUtils.getCheckUpList(this, mAccount, mPatient, this, null,
					mHandler);
			break;
		}
	}

	/**
	 * 初始化页面组件
	 */
	private void initViews() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list);
		// Pulling is off because the list loads once per patient and is not paged.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefreshListView.setOnItemClickListener(this);
	}

	/**
	 * Example: type 1 gives TYPE_CHECK_UP, while 2, 5 or -1 all fall through to TYPE_CHECK_DOWN.
	 */
	private void getType(int type) {
		switch (type) {
		case 0:
			mReportType = ReportType.TYPE_RECORD;
			break;
		case 1:
			mReportType = ReportType.TYPE_CHECK_UP;
			break;
		case 2:
		default:
			mReportType = ReportType.TYPE_CHECK_DOWN;
			break;
		}
	}

	@Override
	public void getResult(int id, String data) {
		dismissDialog();
		pid = id;
		// Each group carries its own reportList. All of them are flattened into a new array in group
		// order, which handlerMsg hands to the adapter.
		array = new JSONArray();
		JSONArray groups = JSON.parseArray(data);
		for (int i = 0; i < groups.size(); i++) {
			JSONObject group = groups.getJSONObject(i);
			array.addAll(group.getJSONArray("reportList"));
		}
		// The reply id becomes msg.what, so only ids 1001 to 1003 reach the adapter in handlerMsg.
		mHandler.sendMessage(mHandler.obtainMessage(id));
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1001:
		case 1002:
		case 1003:
			dismissDialog();
			// The adapter is created once and refreshed with each new array on later results.
			if (mAdapter == null) {
				mAdapter = new ReportAdapter(this, array);
				mPullToRefreshListView.setAdapter(mAdapter);
			}
			mAdapter.setArray(array);
			break;
		}
	}

	@Override
	public void getItem(Patient patient) {
		// Receives the patient picked in GridDiaLog, updates the header and reloads that patient's
		// reports of the same type.
		mPatient = patient;
		icon.setImageResource(SexType.valueOf(patient.getSex()).getIcon());
		name.setText(patient.getName());
		sendRequest();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item:
			GridDiaLog diaLog = GridDiaLog.getInstance(this, this);
			diaLog.show();
			diaLog.setOnResult(this);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ReportDetailActivity.class);
		// The click position is one past the array index, so row 1 reads array[0]. The row object
		// is changed in place to add the type's constant name, which ReportDetailActivity reads
		// back with ReportType.valueOf.
		JSONObject o = array.getJSONObject(position - 1);
		o.put(ReportDetailActivity.REPORT_TYPE, mReportType.name());
		String str = o.toJSONString();
		intent.putExtra(ReportDetailActivity.INTENT_EXTEA_BASE_ID, str);
		startActivity(intent);
	}
}
