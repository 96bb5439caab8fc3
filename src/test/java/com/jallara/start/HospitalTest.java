/*
 * Checks the start activity that hosts the page in a web view: the splash over the loading page,
 * the user agent and start URL, leaving through back, chat sign-out on resume when the stored
 * account is gone, the signed-in-elsewhere dialog, and the server setting applied to every address
 * type. Each test starts its own Hospital and reaches the page through the static
 * Hospital.app_view.
 */
package com.jallara.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.jallara.AppTest;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.RatingActivity;
import com.jallara.bean.DB;
import com.jallara.hospital.Hospital;

import java.security.Permission;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.cordova.Config;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HospitalTest extends AppTest {

	@Test
	public void startShowsTheStartPageUnderTheSplashUntilLoaded() throws Exception {
		Hospital hospital = start(Hospital.class, null);
		Dialog splash = ShadowDialog.getLatestDialog();
		assertTrue(splash.isShowing());
		WebView page = Hospital.app_view;
		// The web view is the content's first child, so the page fills the activity.
		assertSame(page, ((ViewGroup) hospital.findViewById(android.R.id.content)).getChildAt(0));
		assertTrue(page.getSettings().getUserAgentString().endsWith("ZhiCall/5316"));
		String url = shadowOf(page).getLastLoadedUrl();
		assertEquals(Config.getStartUrl(), url);
		String html = new String(hospital.getAssets().open(url.replace("file:///android_asset/", "")).readAllBytes(), "UTF-8");
		assertTrue(html.contains("logout"));
		// Calling the client's onPageFinished by hand ends the load, and the splash must close
		// with it.
		shadowOf(page).getWebViewClient().onPageFinished(page, url);
		assertFalse(splash.isShowing());
	}

	/** endActivity ends the process on a timer: a security manager catches that exit so that the test JVM lives on. */
	@Test
	public void backEndsTheProcess() throws Exception {
		Hospital hospital = start(Hospital.class, null);
		AtomicInteger exit = new AtomicInteger(-1);
		// Every other permission check is allowed so the test runs on; only exit is refused, with
		// its status recorded.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission perm) { }
			public void checkPermission(Permission perm, Object context) { }
			public void checkExit(int status) {
				exit.set(status);
				throw new SecurityException("exit");
			}
		});
		hospital.onBackPressed();
		try {
			// The exit comes from a timer, so the test waits for status 0; clearing the manager in
			// finally keeps later tests' exits from being blocked.
			await(() -> exit.get() == 0);
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(hospital.isFinishing());
	}

	@Test
	public void resumeWithoutStoredAccountLogsChatOut() {
		signIn();
		// The controller is kept so that the same instance can be paused and resumed.
		ActivityController<Hospital> controller = Robolectric.buildActivity(Hospital.class).setup();
		assertTrue(EMChat.getInstance().isLoggedIn());
		SQLiteUtils.deleteAllAccount(controller.get());
		// A resume that finds no stored account signs chat out and tells the page through
		// Callback.logout.
		controller.pause().resume();
		assertFalse(EMChat.getInstance().isLoggedIn());
		assertEquals("javascript:Callback.logout()", shadowOf(Hospital.app_view).getLastLoadedUrl());
	}

	@Test
	public void signedInElsewhere() {
		signIn();
		Hospital hospital = start(Hospital.class, null);
		// The disconnect arrives while Hospital is in front; idling runs the listener, which shows
		// the dialog, signs out and deletes the stored account.
		EMChatManager.getInstance().disconnect(-1014);
		shadowOf(getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您的账号在另一个设备上登录", shadowOf(dialog).getMessage());
		assertFalse(EMChat.getInstance().isLoggedIn());
		assertNull(SQLiteUtils.findAccount(hospital));
	}

	@Test
	public void serverSettingRedirectsEveryAddress() {
		// All three addresses of every type are cleared, so only the setting applied on start can
		// fill them.
		for (DB.HTTP_URL_TYPE type : DB.HTTP_URL_TYPE.values()) {
			type.setAddress(null);
			type.setDebug_address(null);
			type.setDeveloper_address(null);
		}
		// Starting RatingActivity, even without an intent, must set the test server's address on
		// every type.
		start(RatingActivity.class, null);
		for (DB.HTTP_URL_TYPE type : DB.HTTP_URL_TYPE.values()) {
			assertEquals(server.address(), type.getAddress());
			assertEquals(server.address(), type.getDebug_address());
			assertEquals(server.address(), type.getDeveloper_address());
		}
	}
}
