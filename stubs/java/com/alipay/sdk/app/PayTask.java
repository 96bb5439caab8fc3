// Stand-in for Alipay's payment SDK (billing): no payment is made, so an order ends unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

	/** Set only by test code: the order counts as paid. */
	public static boolean paid = false;

	public PayTask(Activity activity) {
	}

	public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
		if (TextUtils.isEmpty(orderInfo)) {
			return "resultStatus={4000};memo={订单支付失败};result={}";
		}
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
