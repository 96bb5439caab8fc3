/*
 * Shows the payment result dialog. setCancelable(false) means back and outside taps don't close
 * it; the bind button dismisses it and then calls the BindSession from setBind, if one was set.
 */
package com.jallara.activities.custViews;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.ewell.guahao.shiyantaihe.R;

/**
 * 支付成功提示，按钮通过BindSession开启会话
 */
public class PayResultDialog extends Dialog implements View.OnClickListener {
	private BindSession mBind;

	public PayResultDialog(Context context) {
		super(context);
		setTitle("支付结果");
		setContentView(R.layout.dialog_pay_result);
		setCancelable(false);
		findViewById(R.id.bind).setOnClickListener(this);
	}

	public void setBind(BindSession bind) {
		mBind = bind;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (mBind != null) mBind.bind();
	}

	public interface BindSession {
		void bind();
	}
}
