/*
 * Shows one rating read-only on four bars and a text view. The rating comes either as JSON in the
 * intent or, failing that, is fetched from the server by its "id" and "type" extras; the fetched
 * reply is parsed in getResult, and handlerMsg fills the views.
 */
package com.jallara.activities;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.bean.Ratting;

public class RatingDetailActivity extends BaseActivity {
	public static final String INTENT_EXTRA_JSON="json_";
	private RatingBar all;
	private RatingBar service;
	private RatingBar deep;
	private RatingBar able;
	private TextView content;
	private Ratting mRatting;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_detail);
		setTitle("评价详情");
		all = (RatingBar) findViewById(R.id.score_all);
		service = (RatingBar) findViewById(R.id.score_service);
		deep = (RatingBar) findViewById(R.id.score_speed);
		able = (RatingBar) findViewById(R.id.score_able);
		content = (TextView) findViewById(R.id.input);
		String json = getIntent().getStringExtra(INTENT_EXTRA_JSON);
		// With no JSON, an id of zero or less closes the screen; otherwise a progress dialog shows
		// until the fetch returns.
		if (TextUtils.isEmpty(json)) {
			long id=getIntent().getLongExtra("id", 0);
			String type=getIntent().getStringExtra("type");
			if(id<=0)
				finish();
			else {
				showDiaLog("正在获取 详情");
				NetUtils.getRattingDetail(getUrl(), this, mAccount, type,id, mHandler);
			}
		} else {
			// A rating passed in the intent is shown at once, without any request.
			mRatting=JSON.parseObject(json, Ratting.class);
			initRating();
		}
	}

	/**
	 * Uses the same view ids as the rating entry screen, so the score_speed bar shows
	 * scoreResponse and score_service shows scoreManner.
	 */
	private void initRating() {
		all.setRating(mRatting.getScoreTotal());
		service.setRating(mRatting.getScoreManner());
		deep.setRating(mRatting.getScoreResponse());
		able.setRating(mRatting.getScoreExpertise());
		content.setText(mRatting.getComment());
	}

	@Override
	public void getResult(int code, String json) {
		// Only code 1001 is parsed and forwarded; replies with any other code send no message.
		if(code==1001){
			mRatting=JSON.parseObject(json, Ratting.class);
			mHandler.sendMessage(mHandler.obtainMessage(code));
		}
	}

	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1001:
			// initRating runs only when parsing produced a rating; the progress dialog is
			// dismissed either way.
			if(mRatting!=null)
				initRating();
			dismissDialog();
			break;
		}
	}
}
