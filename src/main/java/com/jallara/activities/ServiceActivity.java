/*
 * Lets the user buy a consultation service from the doctor passed as JSON in doctor_intent, and
 * lists that doctor's ratings. A positive intent_extra_type selects the per-use service, which is
 * read from SQLite and preselected, with rating type T. Otherwise the weekly and monthly services
 * are listed for the user to pick, with rating type F. Ratings load in pages of pageSize through
 * getResult, which stores them and posts to mHandler. handlerMsg then refreshes the list and
 * decides whether pulling up loads the next page. The buy button requests a pay order, and its
 * reply opens PayChoiceActivity.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.adapters.RattingAdapter;
import com.jallara.activities.custViews.ServiceRadioButton;
import com.jallara.bean.DB;
import com.jallara.bean.Doctor;
import com.jallara.bean.Ratting;
import com.jallara.bean.Service;
import com.jallara.bean.TypeList;

import java.util.LinkedList;
import java.util.List;

/**
 * 服务选择页面
 * 
 */
public class ServiceActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener,
		AdapterView.OnItemClickListener {
	public final static String INTENT_EXTRA_TYPE = "intent_extra_type";
	public final static String INTENT_EXTRA_DOCTOR = "doctor_intent";
	private Doctor mDoctor;
	private Service mService;
	private String[] service_descript;
	/**
	 * Above zero means the per-use service. Zero, or a missing extra, means the weekly and monthly
	 * list.
	 */
	private int serviceType = 0;
	private ImageView mImageView = null;
	private TextView ser_descript;
	private TextView ser_title;
	private TextView ser_content;
	private Button buy;
	/**
	 * Next ratings page to request, starting at 1. getResult advances it after each non-empty
	 * page, and a pull down resets it.
	 */
	private int pageNum = 1;
	private int pageSize = 5;
	/**
	 * Rating type sent with each ratings request and passed to RatingListActivity: T for per-use,
	 * F for the list.
	 */
	private String serviceType_ = "T";
	/**
	 * Backing list handed to each RattingAdapter built here. handlerMsg checks it to choose
	 * between the ratings adapter and the empty one.
	 */
	private List<Ratting> list = new LinkedList<Ratting>();

	private PullToRefreshListView mPullToRefreshListView = null;
	private RattingAdapter mAdapter = null;
	private List<Service> mServices = null;
	private ListView mListView = null;
	private MyServiceAdapter mSerAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_descript);
		initViews();
	}

	private void initViews() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mDoctor = JSON.parseObject(
					bundle.getString(ServiceActivity.INTENT_EXTRA_DOCTOR),
					Doctor.class);
			// getInt gives 0 when the extra is missing, which selects the weekly and monthly
			// branch.
			serviceType = bundle.getInt(INTENT_EXTRA_TYPE);
		}
		if (mDoctor == null) {
			finish();
		} else {
			mImageView = (ImageView) findViewById(R.id.ser_image);
			ser_content = (TextView) findViewById(R.id.ser_content);
			if (serviceType > 0) {

				service_descript = getResources().getStringArray(
						R.array.tuwen_text);
				mImageView.setImageResource(R.drawable.tuwen);
				mServices = SQLiteUtils.findServices(this, mDoctor.getId(),
						TypeList.TUWEN_ONCE);
				// The first per-use service is preselected, so buying needs no pick.
				mService = mServices.get(0);
				ser_content.setText(mService.getTypeName() + ":"
						+ mService.getPrice() + "元/次");
			} else {
				serviceType_ = "F";
				mServices = SQLiteUtils.findServices(this, mDoctor.getId(),
						TypeList.TUWEN_WEEKLY, TypeList.TUWEN_MONTHLY);
				mImageView.setImageResource(R.drawable.personal_doc);
				service_descript = getResources().getStringArray(
						R.array.personal_text);
				mListView = (ListView) findViewById(R.id.s_list);
				ser_content.setText("请选择您的购买类型");
				// With no services, the choice list is not shown as visible and mService stays
				// null.
				if (mServices != null && mServices.size() > 0) {
					mSerAdapter = new MyServiceAdapter();
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(mSerAdapter);
					mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					mListView.setSelection(0);
					mListView.setOnItemClickListener(this);
				}
			}
			ser_descript = (TextView) findViewById(R.id.ser_descript);
			ser_title = (TextView) findViewById(R.id.ser_title);
			// The string array must hold exactly a title and a description. Any other length shows
			// a toast and closes the screen.
			if (service_descript.length == 2) {
				setTitle(service_descript[0]);
				buy = (Button) findViewById(R.id.buy);
				buy.setOnClickListener(this);
				ser_title.setText(service_descript[0]);
				ser_descript.setText(service_descript[1]);
				
				mAdapter = new RattingAdapter(this, list);
				mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_list);
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				mPullToRefreshListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mPullToRefreshListView.setOnRefreshListener(this);
				mPullToRefreshListView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								if (list != null && list.size() > 0) {
									Intent intent = new Intent(
											ServiceActivity.this,
											RatingDetailActivity.class);
									// Row positions are one past the list index, so row 1 opens
									// list item 0.
									intent.putExtra("json_", list
											.get(position - 1).toString());
									startActivity(intent);
								}
							}
						});
				// The buy button looks enabled only when a service is set and its trimmed open
				// flag is not DISABLE; a service that is not open can't be bought. valueOf throws
				// on an unknown flag.
				if (mService != null
						&& Service.OpenFlagType.valueOf(mService.getOpenFlag().trim()) != Service.OpenFlagType.DISABLE) {
					buy.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.pay_button));
				} else {
					// With no service the button stays clickable, so onClick can ask the user to
					// choose one. A service that is set but disabled makes the button unclickable.
					buy.setClickable(mService == null);
					buy.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.pay_button_un));
				}
				// Loads the first ratings page. Because pageNum is 1, getResult clears the cached
				// ratings first.
				NetUtils.getRattingList(getUrl(), this, serviceType_,
						mDoctor.getId(), pageNum, pageSize, mHandler);
				findViewById(R.id.more_rating).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
								Intent intent = new Intent(ServiceActivity.this, RatingListActivity.class);
								intent.putExtra("doc_id", mDoctor.getId());
								intent.putExtra("service_type", serviceType_);
								startActivity(intent);
							}
						});
			} else {
				showToast("对不起！系统文件缺失");
				finish();
			}
		}
	}

	// 服务选择列表适配器
	class MyServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mServices.size();
		}

		@Override
		public Service getItem(int position) {
			return mServices.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.ser_choice, null);
			}
			ServiceRadioButton sb = (ServiceRadioButton) convertView;
			sb.setMyService(getItem(position));
			return convertView;
		}

	}

	@Override
	public void getResult(int id, String data) {
		Message msg = Message.obtain();
		msg.what = id;
		switch (id) {
		case DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID:
			JSONObject json = JSON.parseObject(data);
			List<Ratting> array = JSON.parseArray(
					json.getString("assessList"), Ratting.class);
			// A first page replaces everything: the stored ratings table and the adapter are
			// cleared before the new rows are added.
			if (pageNum <= 1) {
				SQLiteUtils.getDaoSession(this).getRattingDao().deleteAll();
				if (mAdapter != null) {
					mAdapter.clearAll();
				}
			}
			if (array != null && array.size() > 0) {
				mAdapter.setList(array);
				SQLiteUtils.addRattings(this, array);				
			}
			// 如果大于数量 才可向上拉动刷新
			if (array == null || array.size() <= 0) {
				msg.arg1 = -1;
			} else {
				// Example: page 1 returns 5 rows, so pageNum becomes 2 and arg1 becomes 1, which
				// enables pull-up. A later empty page sets arg1 to -1, and pull-up is turned off.
				pageNum++;
				msg.arg1 = 1;
			}
			break;
		case 9999:
			// Parsed here so handlerMsg can read tradeNo, outTradeNo and partner_sign from it.
			msg.obj = JSON.parseObject(data);
			break;
		}
		mHandler.sendMessage(msg);
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 9999:
			if (msg.obj != null) {
				JSONObject o = (JSONObject) msg.obj;
				Intent intent = new Intent(this, PayChoiceActivity.class);
				intent.putExtra("intent_trade_no",
						o.getString("tradeNo"));
				// The price comes from the selected mService, not from the reply.
				intent.putExtra("fee_price", mService.getPrice());
				intent.putExtra("outtrade_no",
						o.getString("outTradeNo"));
				intent.putExtra("doc_id", mDoctor.getId());
				intent.putExtra("partner_sign",
						o.getString("partner_sign"));
				startActivity(intent);
				// This screen closes once the payment screen starts.
				finish();
			}
			break;
		case DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID:
			mPullToRefreshListView
					.setMode(msg.arg1 > 0 ? PullToRefreshBase.Mode.PULL_FROM_END
							: PullToRefreshBase.Mode.DISABLED);

			if (list != null && list.size() > 0) {
				// A new adapter is also built when the list currently shows the empty adapter
				// instead of mAdapter.
				if (mAdapter == null
						|| mPullToRefreshListView.getRefreshableView()
								.getAdapter() != mAdapter) {
					mAdapter = new RattingAdapter(this, list);
					mPullToRefreshListView.setAdapter(mAdapter);
				}
				mAdapter.notifyDataSetChanged();
			} else {
				mPullToRefreshListView.setAdapter(getNullAdapter());
			}
			break;
		}
		// Ends any running pull so the list can be pulled again.
		if (mPullToRefreshListView.isRefreshing()) {
			mPullToRefreshListView.onRefreshComplete();
		}
		// A ratings reply has set the mode for the next page.
		if (msg.what != DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		NetUtils.getRattingList(getUrl(), this, serviceType_, mDoctor.getId(),
				pageNum, pageSize, mHandler);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page that pageNum already points to, since getResult advanced it after the
		// last non-empty page.
		NetUtils.getRattingList(getUrl(), this, serviceType_, mDoctor.getId(),
				pageNum, pageSize, mHandler);
	}

	@Override
	public void onClick(View v) {
		if (mService == null) {
			showToast("请选择购买服务");
		} else {
			// TypeList.valueOf throws if the service type is not a TypeList name. The order reply
			// comes back through mHandler.
			NetUtils.getPayOrder(getUrl(), this, mDoctor.getId(), mAccount,
					mDoctor.getName(), mDoctor.getDoctorImNo(),
					mAccount.getImUserName(), TypeList.valueOf(mService.getType()).getType(),
					mService.getPrice(), mHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mService = mServices.get(position);
		ser_content.setText("您已选择：" + mService.getTypeName());
		// valueOf throws on an unknown flag. A DISABLE service is still selected, but it cannot be
		// bought.
		if (Service.OpenFlagType.valueOf(mService.getOpenFlag().trim()) == Service.OpenFlagType.DISABLE) {
			showToast("对不起！您选择的服务该医生暂未开通");
			buy.setClickable(false);
			buy.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pay_button_un));
		} else {
			buy.setClickable(true);
			buy.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pay_button));
		}
	}
}
