/*
 * Hands the tn extra to UPPayAssistEx.startPay, returns its result as pay_result and finishes at
 * once; only a result equal to success, ignoring case, gives RESULT_OK.
 */
package com.jallara.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

/**
 * 把交易流水号tn交给银联支付，结果以"pay_result"返回
 */
public class AndroidUnionPayPluginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = UPPayAssistEx.startPay(this, null, null, getIntent().getStringExtra("tn"), "00");
		Intent data = new Intent();
		data.putExtra("pay_result", result);
		setResult("success".equalsIgnoreCase(result) ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
