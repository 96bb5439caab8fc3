package com.jallara.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.jallara.AppTest;
import com.jallara.Util.SQLiteUtils;
import com.jallara.bean.Doctor;
import com.jallara.bean.Patient;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens of ordering and consulting, with what the earlier screens store. */
abstract class OrderTest extends AppTest {

	protected final Context app = RuntimeEnvironment.getApplication();

	@After
	public void unpaid() {
		PayTask.paid = false;
	}

	/** Signs in and stores the account's patients and the doctors, as MessageMainActivity and FindDoctorsFragment do. */
	protected void signInAndLoad() throws Exception {
		signIn();
		SQLiteUtils.addPatient(app, JSON.parseArray(post("/mobile-web/mobile/patient/list/gain", "{accountId:1}").getString("data"), Patient.class));
		SQLiteUtils.addDoctor(app, JSON.parseArray(post("/doctor-web/doctor/setting/findDoctor", "{}")
				.getJSONObject("data").getString("result"), Doctor.class));
	}

	protected static void tap(View view) throws Exception {
		allowToast();
		view.performClick();
	}

	protected static void pick(ListView list, int position) {
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	protected static String toast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the next screen that the activity starts. */
	protected static Intent next(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
