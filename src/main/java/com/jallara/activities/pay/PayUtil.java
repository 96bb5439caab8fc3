/*
 * PayTask.pay blocks, so it runs on a new thread. The order text is whatever OrderInfoVO.toString
 * returns. The raw result string travels as Message.obj, in the form PayResult parses.
 */
package com.jallara.activities.pay;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;
import com.jallara.bean.OrderInfoVO;

public class PayUtil {
	public static final int SDK_PAY_FLAG = 1000;

	/**
	 * 在子线程调用支付宝，结果文本以消息1000发给handler
	 */
	public static void pay(final Activity activity, OrderInfoVO order, final Handler handler) {
		final String orderInfo = order.toString();
		new Thread() {
			@Override
			public void run() {
				String result = new PayTask(activity).pay(orderInfo, true);
				handler.sendMessage(handler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}.start();
	}
}
