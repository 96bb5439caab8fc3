package com.jallara;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallara.Util.HttpUtils;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.bean.Account;
import com.jallara.bean.DB;
import com.jallara.hospital.HospitalApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HospitalServer;

/** Runs each test against a fresh replacement server that the app's server setting points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected HospitalServer server;

	@Before
	public void startServer() throws Exception {
		// Each test is a new process: the chat SDK and the application's chat listener start anew.
		HospitalApplication.mMessage = null;
		for (String state : new String[] { "store", "connectionListeners", "eventListeners", "offline" }) {
			Field field = EMChatManager.class.getDeclaredField(state);
			field.setAccessible(true);
			Object value = field.get(EMChatManager.getInstance());
			if (value instanceof Map)
				((Map<?, ?>) value).clear();
			else
				((Collection<?>) value).clear();
		}
		Field helper = SQLiteUtils.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		Field pool = NetUtils.class.getDeclaredField("pool");
		pool.setAccessible(true);
		pool.set(null, new CountingPool());
		HospitalServer.paid = false;
		server = HospitalServer.start(0);
		pointAt(server.address());
	}

	/** Sets the app's server setting, as the app reads it at a screen's start and at each request. */
	protected static void pointAt(String address) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(DB.SP_SERVER, address).commit();
		DB.setServer(address);
	}

	/** As in a fresh process, no toast was shown yet (ShowUtils drops one within 2 s of the last). */
	@Before
	public void resetToasts() throws Exception {
		allowToast();
	}

	/** Clears the app's toast throttle, so that the next toast shows. */
	protected static void allowToast() throws Exception {
		Field last = ShowUtils.class.getDeclaredField("toastLastTime");
		last.setAccessible(true);
		last.setLong(null, 0);
	}

	/**
	 * NetUtils' fixed pool of 5, which also counts each request from its hand-over until it has
	 * run. ThreadPoolExecutor's own counts leave out a task that a worker has taken but not started.
	 */
	static class CountingPool extends ThreadPoolExecutor {
		final AtomicInteger unfinished = new AtomicInteger();

		CountingPool() {
			super(5, 5, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
		}

		@Override
		public void execute(Runnable task) {
			unfinished.incrementAndGet();
			super.execute(task);
		}

		@Override
		protected void afterExecute(Runnable task, Throwable thrown) {
			unfinished.decrementAndGet();
		}
	}

	@After
	public void stopServer() {
		NetUtils.getInstance().shutdown();
		server.stop();
		if (EMChat.getInstance().isLoggedIn())
			EMChatManager.getInstance().logout();
	}

	/** Stores the seed's account 1, as the page's login would, and signs in to chat. */
	protected Account signIn() {
		Account account = new Account();
		account.setId(1);
		account.setImUserName("PAT0001");
		account.setImPassword("pw0001");
		SQLiteUtils.addAccount(RuntimeEnvironment.getApplication(), account);
		BaseActivity.mAccount = account;
		EMChatManager.getInstance().login("PAT0001", "pw0001", new EMCallBack() {
			public void onSuccess() { }
			public void onProgress(int progress, String status) { }
			public void onError(int code, String message) { }
		});
		return account;
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		if (intent == null)
			intent = new Intent(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds: replies come on the pool's threads. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call()))
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("condition not met in time");
	}

	/**
	 * Waits until every request on NetUtils' pool has run and its reply has been handled: a
	 * request posts its reply before it counts as run, and a handled reply may hand over another.
	 */
	protected static void settle() throws Exception {
		CountingPool pool = (CountingPool) NetUtils.getInstance();
		await(() -> pool.unfinished.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	/** The replacement server's whole reply to a JSON body, sent straight to it. */
	protected JSONObject post(String path, String body) throws Exception {
		return JSON.parseObject(EntityUtils.toString(HttpUtils.getJSONStringForPost(server.address() + path, JSON.parseObject(body)).getEntity(), "UTF-8"));
	}

	/** The text of each data row of a list (header and footer rows left out). */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		if (list.getAdapter() == null)
			return rows;
		shadowOf(list).populateItems();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)).trim());
		return rows;
	}

	/** All the text that a view tree shows. */
	protected static String text(View view) {
		StringBuilder out = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.append(text(((ViewGroup) view).getChildAt(i)));
		return out.toString();
	}
}
