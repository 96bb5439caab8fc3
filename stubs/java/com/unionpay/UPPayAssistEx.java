// Stand-in for UnionPay's payment entry (billing): no payment app here, so no order is paid.
package com.unionpay;

import android.content.Context;
import android.text.TextUtils;

public class UPPayAssistEx {

	/** Answers the pay_result text: "fail" without a trade number, else "cancel". */
	public static String startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		return TextUtils.isEmpty(tn) ? "fail" : "cancel";
	}
}
