/*
 * Tests the doctor detail and service screens, from showing a doctor to handing an order to the
 * payment screen. Each test first signs in and stores the patients and doctors, then drives the
 * screens through the activities' own views. Follow and order results are checked against the
 * server as well as on screen. A paid order is traced by asking the payment proxy for the summary
 * of the trade that the payment intent carries.
 */
package com.jallara.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.DoctorDetailActivity;
import com.jallara.activities.PayChoiceActivity;
import com.jallara.activities.ServiceActivity;

import org.junit.Test;

public class DoctorServiceTest extends OrderTest {

	/**
	 * Starts the detail screen for one doctor, identified by the "doc_id" extra.
	 */
	private DoctorDetailActivity detail(long id) {
		return start(DoctorDetailActivity.class, new Intent(app, DoctorDetailActivity.class).putExtra("doc_id", id));
	}

	/** The doctor with follow count, ratings and service entries; follow / unfollow change the server's state. */
	@Test
	public void doctorDetailFollowsAndUnfollows() throws Exception {
		signInAndLoad();
		DoctorDetailActivity a = detail(1);
		TextView count = a.findViewById(R.id.count);
		Button follow = a.findViewById(R.id.attention);
		// seed: accounts 1 and 2 follow doctor 1, who has two ratings (5 and 4)
		await(() -> "2人关注".equals(count.getText().toString()));
		// Lets the remaining requests and queued UI work finish before all the text is collected.
		settle();
		// Gathers all the text under the screen's root view, so the checks don't depend on which
		// view holds each value.
		String shown = text(a.findViewById(R.id.name).getRootView());
		// The rating level 4.5 is the mean of the seed ratings 5 and 4. The assertion message is
		// the whole collected text, so a failure shows what was on screen.
		assertTrue(shown, shown.contains("王明") && shown.contains("30.0元/次") && shown.contains("评价等级 : 4.5")
				&& shown.contains("王医生很耐心，解答详细。"));
		// One child view per rating.
		assertEquals(2, ((ViewGroup) a.findViewById(R.id.ratting_content)).getChildCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.click_personal).getVisibility());
		assertEquals("取消关注", follow.getText());
		// the doctor's picture (120 px) from the server that the setting names
		ImageView icon = a.findViewById(R.id.icon);
		// The picture loads asynchronously from the server, so the check waits until a
		// 120-pixel-wide bitmap is set.
		await(() -> icon.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 120);

		// Doctor 1 is already followed, so this tap unfollows: the count drops from 2 to 1.
		tap(follow);
		await(() -> "1人关注".equals(count.getText().toString()));
		assertEquals("已取消关注", toast());
		assertEquals("关注", follow.getText());
		// The server reports the doctor as no longer followed, so the change did not stay local to
		// the screen.
		assertEquals("N", post("/consultation-patient/doctor/detail", "{accountId:1,doctorId:1}").getJSONObject("data").getString("isFollow"));

		// A second tap follows again and brings the count back to 2.
		tap(follow);
		await(() -> "2人关注".equals(count.getText().toString()));
		assertEquals("关注成功", toast());
		assertEquals("取消关注", follow.getText());
	}

	/** The one-time service from the doctor's entry: description, ratings, order, then payment. */
	@Test
	public void serviceOrdersToPayment() throws Exception {
		signInAndLoad();
		DoctorDetailActivity d = detail(1);
		// The one-time service entry starts ServiceActivity, and that started intent is then
		// launched by the test.
		d.findViewById(R.id.click_tuwen).performClick();
		ServiceActivity a = start(ServiceActivity.class, shadowOf(d).getNextStartedActivity());
		ListView ratings = ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
		// seed: doctor 1's two one-time ratings
		await(() -> ratings.getAdapter().getCount() - ratings.getHeaderViewsCount() - ratings.getFooterViewsCount() == 2);
		assertEquals("图文咨询:30.0元/次", ((TextView) a.findViewById(R.id.ser_content)).getText().toString());
		// The one-time service shows entry 1 of the tuwen_text array as its description.
		assertEquals(a.getResources().getStringArray(R.array.tuwen_text)[1], ((TextView) a.findViewById(R.id.ser_descript)).getText().toString());

		tap(a.findViewById(R.id.buy));
		Intent pay = next(a);
		assertEquals(PayChoiceActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(30f, pay.getFloatExtra("fee_price", 0), 0);
		assertEquals(1, pay.getLongExtra("doc_id", 0));
		assertTrue(a.isFinishing());
		// The order body ends in the service type, T for the one-time service.
		assertTrue(order(pay).getString("body").endsWith(" T"));
	}

	/** The server's summary of the order that the payment screen was given. */
	private JSONObject order(Intent pay) throws Exception {
		// The trade number and partner signature from the payment intent identify the order to the
		// payment proxy.
		JSONObject b = new JSONObject();
		b.put("trade_no", pay.getStringExtra("intent_trade_no"));
		b.put("partner_sign", pay.getStringExtra("partner_sign"));
		return post("/pay-proxy/payment/getSummary", b.toJSONString());
	}

	/** A closed service only says so; the weekly/monthly service needs a choice before it orders. */
	@Test
	public void serviceEntriesAndChoice() throws Exception {
		signInAndLoad();
		// Doctor 3's monthly service is closed. Its entry shows a toast and starts no screen.
		DoctorDetailActivity closed = detail(3);
		tap(closed.findViewById(R.id.click_personal));
		assertEquals("医生暂未提供该服务", toast());
		assertNull(shadowOf(closed).getNextStartedActivity());

		DoctorDetailActivity d = detail(1);
		d.findViewById(R.id.click_personal).performClick();
		ServiceActivity a = start(ServiceActivity.class, shadowOf(d).getNextStartedActivity());
		tap(a.findViewById(R.id.buy));
		assertEquals("请选择购买服务", toast());
		// Nothing is chosen at first, so buying shows a toast. Picking row 1 selects the monthly
		// plan.
		pick(a.findViewById(R.id.s_list), 1);
		assertEquals("您已选择：私人医生（月）", ((TextView) a.findViewById(R.id.ser_content)).getText().toString());
		tap(a.findViewById(R.id.buy));
		Intent pay = next(a);
		// The monthly plan's price is 300. The order body ends in M for monthly.
		assertEquals(300f, pay.getFloatExtra("fee_price", 0), 0);
		assertTrue(order(pay).getString("body").endsWith(" M"));

		// 陈刚's one-time service is not open: on its screen the buy button takes no taps
		ServiceActivity once = start(ServiceActivity.class, new Intent(app, ServiceActivity.class)
				.putExtra("doctor_intent", JSON.toJSONString(SQLiteUtils.getDoctor(app, 4))).putExtra("intent_extra_type", 1));
		assertFalse(once.findViewById(R.id.buy).isClickable());
	}
}
