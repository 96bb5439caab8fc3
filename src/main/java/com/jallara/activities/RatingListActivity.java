/*
 * Pages through ratings with pull-to-refresh, 20 per page. sendRequest picks the server call by
 * whether a service type was given, always passing the shared pageNum and pageSize. Pulling down
 * resets pageNum to 1 and pulling up raises it before the request. getResult parses the
 * "assessList" array, and handlerMsg merges it into list, the adapter's backing list, and shows
 * the null adapter when list is empty. Tapping a row opens RatingDetailActivity with that rating's
 * JSON.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.Util.NetUtils;
import com.jallara.activities.adapters.RattingAdapter;
import com.jallara.bean.DB;
import com.jallara.bean.Ratting;

import java.util.ArrayList;
import java.util.List;

public class RatingListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	public static final String INTENT_EXTRA_DOC_ID="doc_id";
	public static final String INTENT_EXTRA_SERVICE_TYPE="service_type";
	private PullToRefreshListView mPullToRefreshListView;
	private RattingAdapter mAdapter;
	private long docId=0;
	/**
	 * One-based page index; the error case lowers it again after a failed pull up.
	 */
	private int pageNum = 1;
	private int pageSize = 20;
	private List<Ratting> list=new ArrayList<Ratting>();
	/**
	 * getStringExtra may return null, which TextUtils.isEmpty in sendRequest treats the same as
	 * empty.
	 */
	private String serviceType_="";
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_list_layout);
		setTitle("评价列表");
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list);
		serviceType_=getIntent().getStringExtra(INTENT_EXTRA_SERVICE_TYPE);
		docId=getIntent().getLongExtra(INTENT_EXTRA_DOC_ID, 0);
		mAdapter = new RattingAdapter(this, list);
		mPullToRefreshListView.setAdapter(mAdapter);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(RatingListActivity.this.list!=null&&RatingListActivity.this.list.size()>0){
					Intent intent=new Intent(RatingListActivity.this,RatingDetailActivity.class);
					// The pull-to-refresh list counts its header row, so a tap on the first rating
					// gives position 1 and index 0.
					intent.putExtra(RatingDetailActivity.INTENT_EXTRA_JSON, RatingListActivity.this.list.get(position-1).toString());
					startActivity(intent);
				}
			}
		});
		sendRequest();
	}

	private void sendRequest() {
		// With a service type, ratings are fetched by type and doc id; otherwise by account and
		// doc id.
		if(!TextUtils.isEmpty(serviceType_)){
			NetUtils.getRattingList(getUrl(), this, serviceType_, docId, pageNum, pageSize, mHandler);
		} else{
			NetUtils.getRatingList(getUrl(), mAccount, docId, this, pageNum, pageSize, mHandler);
		}
	}
	
	public void getResult(int code, String json) {
		// Both success codes carry an "assessList" array, handed on to the UI thread, where page 1
		// replaces the list and later pages are appended.
		List<Ratting> page = null;
		if (code == 1001||code==DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID) {
			JSONObject jsonobject = JSON.parseObject(json);
			page = JSON.parseArray(jsonobject.getString("assessList"),Ratting.class);
		}
		mHandler.sendMessage(mHandler.obtainMessage(code, page));
	};

	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1001:
		case DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID:
			// For example, a pull up from page 1 makes pageNum 2 and appends, while a pull down
			// sets it back to 1 and replaces list.
			if(pageNum<=1){
				if(list.size()>0)
					list.clear();
			}
			list.addAll((List<Ratting>) msg.obj);
			if(list.size()>0){
				// Swaps mAdapter back in only when the empty placeholder adapter is showing; an
				// empty result puts the placeholder in its place.
				if(mPullToRefreshListView.getRefreshableView().getAdapter()!=null&&mPullToRefreshListView.getRefreshableView().getAdapter()==getNullAdapter())
					mPullToRefreshListView.setAdapter(mAdapter);
			} else
				mPullToRefreshListView.setAdapter(getNullAdapter());
			mAdapter.notifyDataSetChanged();
			// The first load from onCreate starts no pull, so there is only a spinner to stop when
			// the user pulled.
			if(mPullToRefreshListView.isRefreshing()){
				mPullToRefreshListView.onRefreshComplete();
			}
			break;
		case HANDLER_MESSAGE_ERROR:
			// A failed page ends the pull; only a pull up raised pageNum, so the next one asks
			// for the same page again.
			if (pageNum > 1)
				pageNum--;
			if (mPullToRefreshListView.isRefreshing()) {
				mPullToRefreshListView.onRefreshComplete();
			}
			break;
		}
	};


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		sendRequest();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request, so sendRequest asks for the next page.
		pageNum++;
		sendRequest();
	}
	
}
