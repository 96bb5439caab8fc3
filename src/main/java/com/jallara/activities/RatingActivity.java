/*
 * Collects a user's rating of a session and posts it to the server. onCreate parses the
 * HistoryMessage JSON from the intent and looks up its patient in local SQLite. Tapping submit
 * builds parameters from the four rating bars, the comment, the patient and the session, then
 * posts them. getResult passes only the reply code to mHandler; on 1001 handlerMsg returns result
 * 1005 with isRating true to the caller and finishes.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;

public class RatingActivity extends BaseActivity implements View.OnClickListener {
	public static final String INTENT_EXTRA_JSON = "json_intent";
	private RatingBar all;
	private RatingBar service;
	private RatingBar deep;
	private RatingBar able;
	private EditText content;
	/**
	 * Looked up by the session's patient id; submit reads only its sex.
	 */
	private Patient mPatient;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_layout);
		setTitle("提交评价");
		all = (RatingBar) findViewById(R.id.score_all);
		service = (RatingBar) findViewById(R.id.score_service);
		// The bar on the score_speed view is kept in deep and sent as scoreResponse.
		deep = (RatingBar) findViewById(R.id.score_speed);
		able = (RatingBar) findViewById(R.id.score_able);
		content = (EditText) findViewById(R.id.input);
		String json = getIntent().getStringExtra(INTENT_EXTRA_JSON);
		// With empty JSON the submit listener is never set, so submit cannot run with hm still
		// null.
		if (TextUtils.isEmpty(json)) {
			finish();
		} else {
			hm = JSON.parseObject(json, HistoryMessage.class);
			mPatient = SQLiteUtils.findPatient(this, hm.getPatientId());
			findViewById(R.id.submit).setOnClickListener(this);
		}
	}

	public void submit() {
		String comment = content.getText().toString();
		JSONObject params = NetUtils.getParams(mAccount);
		params.put("comment", comment);
		// Rating bars give floats, so half stars such as 3.5 are sent as they are.
		params.put("scoreTotal", all.getRating());
		params.put("patientAge", hm.getPatientAge());
		params.put("patientSex", mPatient.getSex());
		// The rating is tied to the session through its session id.
		params.put("refId", hm.getSessionId());
		params.put("scoreExpertise", able.getRating());
		params.put("scoreResponse", deep.getRating());
		params.put("scoreManner", service.getRating());
		params.put("serviceType", hm.getServiceType());
		showDiaLog("正在提交您的评价信息");
		NetUtils.postRating(getUrl(), this, params, mHandler);
	}

	/** 用于获取任何返回数据全部都返回 code 值，成功与失败与数据由 handler handlerMsg 处理 **/
	public void getResult(int code, String json) {
		// The reply body is dropped; only the code decides what happens next.
		mHandler.sendMessage(mHandler.obtainMessage(code));
	};

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1001:
			ShowUtils.showToast(this, "评价成功！");
			dismissDialog();
			Intent intent = new Intent(this, HistoryMessageDetailActivity.class);
			intent.putExtra("isRating", true);
			// Result code 1005 carries isRating true; the intent names
			// HistoryMessageDetailActivity but is only returned to the caller, not started.
			setResult(1005, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			submit();
			break;
		}
	}

	/** 结果信息 **/
	private HistoryMessage hm = null;

}
