package com.jallara.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.PatientChoiceActivity;
import com.jallara.activities.PayChoiceActivity;
import com.jallara.activities.custViews.PayResultDialog;
import com.jallara.activities.pay.PayUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.HospitalServer;

public class PayTest extends OrderTest {

	/** PayChoiceActivity as ServiceActivity starts it, for a one-time order of doctor 2 (seed price 20). */
	private PayChoiceActivity payChoice() throws Exception {
		signIn();
		JSONObject t = post("/consultation-patient/pay-interact/to/pay",
				"{accountId:1,doctorId:2,doctorName:'李华',doctorImNo:'DOC1002',patientImNo:'PAT0001',type:'T',fee:20}").getJSONObject("data");
		return start(PayChoiceActivity.class, new Intent(app, PayChoiceActivity.class)
				.putExtra("intent_trade_no", t.getString("tradeNo")).putExtra("fee_price", 20f)
				.putExtra("outtrade_no", t.getString("outTradeNo")).putExtra("doc_id", 2L)
				.putExtra("partner_sign", t.getString("partner_sign")));
	}

	private static Dialog shownDialog() throws Exception {
		Dialog[] d = new Dialog[1];
		await(() -> (d[0] = ShadowDialog.getLatestDialog()) instanceof PayResultDialog && d[0].isShowing());
		return d[0];
	}

	/** Alipay answers unpaid (the stand-in), then paid: the paid session opens in patient choice. */
	@Test
	public void payOpensSession() throws Exception {
		PayChoiceActivity a = payChoice();
		// the drawn-checked Alipay row is the choice; a quick second tap leaves no progress dialog behind
		tap(a.findViewById(R.id.submit));
		tap(a.findViewById(R.id.submit));
		await(() -> "支付已终止".equals(toast()));
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

		HospitalServer.paid = PayTask.paid = true;
		tap(a.findViewById(R.id.submit));
		shownDialog().findViewById(R.id.bind).performClick();
		Intent next = next(a);
		assertEquals(PatientChoiceActivity.class.getName(), next.getComponent().getClassName());
		JSONObject session = JSONObject.parseObject(next.getStringExtra("intent_extra_hs"));
		assertEquals(2, session.getLongValue("doctorId"));
		assertEquals("T", session.getString("serviceType"));
		assertEquals(0, session.getLongValue("patientId"));
		assertTrue(a.isFinishing());
	}

	/** Alipay's result statuses 9000 / 8000 / 6001 / other and what the screen does with each. */
	@Test
	public void payResultStatuses() throws Exception {
		PayChoiceActivity a = payChoice();
		Field f = BaseActivity.class.getDeclaredField("mHandler");
		f.setAccessible(true);
		Handler handler = (Handler) f.get(a);
		String[][] cases = { { "8000", "支付结果确认中……" }, { "6001", "支付已终止" }, { "4000", "支付失败" } };
		for (String[] c : cases) {
			allowToast();
			handler.obtainMessage(PayUtil.SDK_PAY_FLAG, "resultStatus={" + c[0] + "};memo={};result={}").sendToTarget();
			assertEquals(c[0], c[1], toast());
			assertNull(ShadowDialog.getLatestDialog());
		}
		handler.obtainMessage(PayUtil.SDK_PAY_FLAG, "resultStatus={9000};memo={};result={}").sendToTarget();
		// paid by Alipay but not by the billing server: the dialog's button asks it and says so
		tap(shownDialog().findViewById(R.id.bind));
		await(() -> "订单尚未支付".equals(toast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
