/*
 * Lets the user pay a fee for a trade and then moves on to the resulting session. onCreate reads
 * the trade numbers, partner sign, fee and doc id from the intent and shows a single-choice list
 * of pay types, which holds only ALY_PAY. Each server reply comes into getResult, which parses it
 * into a Message for mHandler, and handlerMsg picks the next step by its code. For Ali pay the
 * chain is: submit, order info under SDK_PAY_ALI, a payBank request, "1" under SDK_PAY_MESSAGE,
 * PayUtil.pay, then the status under SDK_PAY_FLAG. Status "9000" opens payResultDialog, whose bind
 * callback asks for the pay result; code 9999 then fetches service details, and code 1001 opens
 * the patient choice or chat screen.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.activities.custViews.MyRadioButton;
import com.jallara.activities.custViews.PayResultDialog;
import com.jallara.activities.pay.PayResult;
import com.jallara.activities.pay.PayUtil;
import com.jallara.bean.DB;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.OrderInfoVO;
import com.jallara.bean.PayTYpe;
import com.jallara.platform.AndroidUnionPayPluginActivity;

import java.util.LinkedList;
import java.util.List;

public class PayChoiceActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, PayResultDialog.BindSession {
	/** 支付的价格 **/
	private float mFee=0;
	/** 交易流水号 **/
	private String mTradeNo;
	/**
	 * Sent only with the Ali pay request in onClick.
	 */
	private String partner_sign;
	/**
	 * Read from the outtrade_no extra and used only by bind to ask for the pay result, while
	 * mTradeNo starts both pay requests.
	 */
	private String tradeNo;
	public final static String INTENT_EXTRA_TRADE_NO = "intent_trade_no";
	public final static String INTENT_EXTRA_TRADE_RESULT_NO = "outtrade_no";
	public final static String INTENT_EXTRA_PRICE = "fee_price";
	public final static String INTENT_EXTEA_DOC_ID="doc_id";
	/**
	 * Rows of the pay list, indexed directly by the adapter and onItemClick; onCreate adds ALY_PAY
	 * only.
	 */
	private List<PayTYpe> list = new LinkedList<PayTYpe>();
	private ListView mListView = null;
	private MyPayAdapter mAdapter;
	/**
	 * Chosen pay type; every switch in getResult, handlerMsg and onClick uses it to pick the
	 * request or the JSON field to read.
	 */
	private PayTYpe mPayType = null;
	private PayResultDialog payResultDialog = null;
	/**
	 * Passed to getServiceDetail on code 9999; it is 0 when the extra is absent.
	 */
	private long docId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_pay);
		list.add(PayTYpe.ALY_PAY);
		mPayType = list.get(0);
		mListView = (ListView) findViewById(R.id.pay_list);
		mAdapter = new MyPayAdapter();
		// Single choice lets only one row be selected at a time; the type actually used is tracked
		// in mPayType.
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		mTradeNo = getIntent().getStringExtra(INTENT_EXTRA_TRADE_NO);
		partner_sign = getIntent().getStringExtra("partner_sign");
		mFee = getIntent().getFloatExtra(INTENT_EXTRA_PRICE, 0);
		// A missing or zero fee extra reads as 0 and closes the screen, but finish does not
		// return, so the rest of onCreate still runs.
		if (mFee <= 0) {
			finish();
		}
		tradeNo = getIntent().getStringExtra(INTENT_EXTRA_TRADE_RESULT_NO);
		docId=getIntent().getLongExtra(INTENT_EXTEA_DOC_ID, 0l);
		((TextView) findViewById(R.id.pay_price)).setText(mFee + "元");
		// The dialog calls back into bind through BindSession once the user acts on it.
		payResultDialog = new PayResultDialog(this);
		payResultDialog.setBind(this);
	}

	/**
	 * Does no UI work: it only parses, and handlerMsg acts on the result after mHandler delivers
	 * the message.
	 */
	@Override
	public void getResult(int code, String json) {
		Message msg = Message.obtain();
		msg.what = code;
		// SDK_PAY_ALI carries an OrderInfoVO, 9999 carries nothing, and 1001 stores the first array
		// element in hm. Every other code is read by pay type: "data" for Ali, "tn" for bank. Any
		// parse error, including a null mPayType in the switch, leaves msg.obj null.
		if (code == DB.SDK_PAY_ALI) {
			msg.obj = JSON.parseObject(json, OrderInfoVO.class);
		} else if (code != 9999) {
			if(code==1001){
				// The parsed message goes into the field hm rather than msg.obj, and case 1001 in
				// handlerMsg reads it from there; for example a first element with patientId 0
				// leads to PatientChoiceActivity.
				hm=JSON.parseObject(JSON.parseArray(json).getString(0),HistoryMessage.class);
			} else {
				ShowUtils.showLog(json);
				try {
					switch (mPayType) {
					case ALY_PAY:
						msg.obj = JSON.parseObject(json).getString("data");
						break;
					case BANK_PAY:
						msg.obj = JSON.parseObject(json).getString("tn");
						break;
					}
				} catch (Exception e) {
				}
			}
		}
		// The message is sent for every code, even when obj stayed null, so handlerMsg must check
		// obj where it matters.
		mHandler.sendMessage(msg);
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case PayUtil.SDK_PAY_FLAG:
			dismissDialog();
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// Only "9000" opens the result dialog and returns; "8000" and "6001" get their own
			// toasts, and any other status, including null, gets the failure toast.
			if (TextUtils.equals(resultStatus, "9000")) {
				payResultDialog.show();
				return;
			} else if (TextUtils.equals(resultStatus, "8000")) {
				showToast("支付结果确认中……");
			} else if (TextUtils.equals(resultStatus, "6001")) {
				showToast("支付已终止");
			} else {
				showToast("支付失败");
			}
			break;
		case 9999:
			// Asks for the service details of docId for the logged-in account.
			NetUtils.getServiceDetail(getUrl(), mAccount, docId, this, mHandler);
			break;
		case DB.SDK_PAY_ALI:
			dismissDialog();
			// orderInfo is kept here because the ALY_PAY branch of SDK_PAY_MESSAGE passes it to
			// PayUtil.pay.
			if (msg.obj != null) {
				orderInfo = (OrderInfoVO) msg.obj;
				// The Ali pay code is sent through payBank; getResult reads the reply's "data"
				// field, because mPayType is still ALY_PAY.
				NetUtils.payBank(this, mPayType.getCode(), mTradeNo, this,
						mHandler);
			}
			break;
		case 1001:
			Intent intent;
			// A patient id of zero or less sends the message JSON to patient choice; otherwise the
			// chat opens with it. This screen finishes in both cases.
			if(hm.getPatientId()<=0){
				intent=new Intent(this,PatientChoiceActivity.class);
				intent.putExtra("intent_extra_hs", hm.toString());
			} else {
				intent=new Intent(this,ChatActivity.class);
				intent.putExtra("intent_extra_json", hm.toString());
			}
			startActivity(intent);
			finish();
			break;
		case DB.SDK_PAY_MESSAGE:
			dismissDialog();
			switch (mPayType) {
			case ALY_PAY:
				ShowUtils.showLog(String.valueOf(msg.obj));
				// Only "1", in any case, launches the Ali SDK with the saved orderInfo; any other
				// value is just logged.
				if("1".equalsIgnoreCase((String) msg.obj)){
					PayUtil.pay(this, orderInfo, mHandler);
				}
				return;
			case BANK_PAY:
				// A null tn means the "tn" field was missing or did not parse, so no bank plugin
				// screen opens.
				if (msg.obj != null) {
					intent = new Intent(this, AndroidUnionPayPluginActivity.class);
					intent.putExtra("tn", (String) msg.obj);
					startActivity(intent);
				}
				return;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position maps straight into list because this ListView has no header rows.
		mPayType = list.get(position);
	}

	private Button submit;

	@Override
	public void onClick(View v) {
		// Row 0 is drawn checked and is the pay type until another row is tapped.
		if (mPayType == null) {
			showToast("请选择一种支付方式");
		} else {
			showDiaLog("正在启动支付……");
			ShowUtils.showLog(mTradeNo + "--" + mPayType.name());
			switch (mPayType) {
			case ALY_PAY:
				// The progress dialog shown above stays up until handlerMsg dismisses it under
				// SDK_PAY_ALI, SDK_PAY_MESSAGE or SDK_PAY_FLAG.
				NetUtils.payAli(this, mPayType.getCode(), partner_sign,
						mAccount, mTradeNo, this, mHandler);
				break;
			case BANK_PAY:
				NetUtils.payBank(this, mPayType.getCode(), mTradeNo, this,
						mHandler);
				break;
			}

		}
	}

	@Override
	public void bind() {
		// Uses tradeNo, the outtrade_no extra, not mTradeNo; the reply goes back through
		// getResult.
		NetUtils.payResult(getUrl(), mAccount, tradeNo, this, mHandler);
	}

	/**
	 * Draws one MyRadioButton per entry in list, reusing convertView when the ListView supplies
	 * one.
	 */
	class MyPayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public PayTYpe getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyRadioButton mb;
			if (convertView == null) {
				mb = (MyRadioButton) getLayoutInflater().inflate(
						R.layout.pay_item, null);
			} else {
				mb = (MyRadioButton) convertView;
			}
			mb.setPayType(getItem(position));
			// Row 0 is marked checked and every other row unchecked each time a row is bound; taps
			// change mPayType, not this drawn state.
			mb.setChecked(position <= 0);
			return mb;
		}
	}
	
	/** 结果信息 **/
	private HistoryMessage hm=null;
	/** 订单信息 **/
	private OrderInfoVO orderInfo;
	
}
