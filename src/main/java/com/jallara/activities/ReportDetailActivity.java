/*
 * Shows one report's detail. It receives the JSON of a list row with a report_type field holding a
 * ReportType constant name, and finishes when that extra is empty. onCreate sets the title from
 * the type, binds the views and requests the detail by the row's id. getResult parses the reply
 * and posts it as message 1920, so handlerMsg can fill the header fields and append the item
 * views.
 */
package com.jallara.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.activities.custViews.ReportUtils;
import com.jallara.bean.ReportType;

import java.util.List;

public class ReportDetailActivity extends BaseActivity {
	private TextView date;
	private LinearLayout content;
	private TextView cardNo;
	private TextView name;
	private TextView date_after;
	private TextView result;
	private TextView title_name;
	private ReportType mType = null;
	public static final String INTENT_EXTEA_BASE_ID = "base_id";
	public static final String REPORT_TYPE = "report_type";
	private JSONObject obj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_detail);
		String json = getIntent().getStringExtra(INTENT_EXTEA_BASE_ID);
		if (TextUtils.isEmpty(json)) {
			finish();
		} else {
			obj = JSON.parseObject(json);
			// valueOf throws when report_type is missing or is not a ReportType name.
			mType = ReportType.valueOf(obj.getString(REPORT_TYPE));
			setTitle(mType.getName());
			initViews();
			sendRequest();
		}
	}

	private void initViews() {
		date = (TextView) findViewById(R.id.date);
		date_after = (TextView) findViewById(R.id.date_after);
		name = (TextView) findViewById(R.id.name);
		content = (LinearLayout) findViewById(R.id.content);
		cardNo = (TextView) findViewById(R.id.cardNo);
		result = (TextView) findViewById(R.id.result);
		title_name = (TextView) findViewById(R.id.title_name);
	}

	private void sendRequest() {
		// TYPE_RECORD sends no request, so that screen shows only its title.
		switch (mType) {
		case TYPE_CHECK_UP:
			NetUtils.getCheckDownDetail(this, mAccount,
					obj.getLongValue("id"), this, mHandler);
			break;
		case TYPE_CHECK_DOWN:
			// For check down, the result label is set before the request goes out.
			result.setText("检验子项");
			NetUtils.getCheckUpDetail(this, mAccount, obj.getLongValue("id"),
					this, mHandler);
			break;
		}
	}

	@Override
	public void getResult(int id, String data) {
		JSONObject detail = JSON.parseObject(data);
		mHandler.sendMessage(mHandler.obtainMessage(1920, detail));
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1920:
			addView((JSONObject) msg.obj);
			break;
		}
	}

	private void addView(JSONObject o) {
		cardNo.setText(o.getString("cardNO"));
		name.setText(o.getString("patientName"));
		date_after.setText(o.getString("reportDate"));
		date.setText(o.getString("itemName"));
		switch (mType) {
		case TYPE_CHECK_UP:
			title_name.setText("检查项目");
			// Only the first entry of items is shown, as checkPosition followed directly by
			// checkResult with no separator. An empty items array makes getJSONObject(0) throw.
			JSONObject item = o.getJSONArray("items").getJSONObject(0);
			TextView txt = (TextView) getLayoutInflater().inflate(R.layout.txt,
					null);
			txt.setTextColor(getResources().getColor(R.color.text_black));
			txt.setText(item.getString("checkPosition")
					+ item.getString("checkResult"));
			// Views are appended to content rather than replaced, so each reply adds to what is
			// already there.
			content.addView(txt);
			break;
		case TYPE_CHECK_DOWN:
			// Each item is turned into the views ReportUtils builds, and they are added in the
			// order returned.
			List<View> list = ReportUtils.getViews(this,
					o.getJSONArray("items"));
			for (int i = 0; i < list.size(); i++) {
				content.addView(list.get(i));
			}
			title_name.setText("检验项目");
			break;
		}
	}
}
