/*
 * Checks that NetUtils requests reach the test server and that their answers come back to the
 * caller's callbacks, each keyed by an integer. answerReachesCallback fires two requests that
 * share one reply map and one main-looper handler. It waits until both replies have arrived, then
 * reads the session ids out of each reply's JSON. failedRequestToast stops the server before
 * opening the history screen and expects the toast shown when a request fails.
 */
package com.jallara.consult;

import static org.junit.Assert.*;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.jallara.AppTest;
import com.jallara.Util.NetUtils;
import com.jallara.activities.HistoryMessageActivity;
import com.jallara.bean.Account;
import com.jallara.bean.HistoryMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Requests through NetUtils to the replacement server. */
public class NetTest extends AppTest {

	/**
	 * Parses a reply's JSON array as HistoryMessage rows and keeps their session ids in array
	 * order, so the assertions also check ordering.
	 */
	private static List<Long> sessions(String data) {
		List<Long> ids = new ArrayList<Long>();
		for (HistoryMessage hm : JSON.parseArray(data, HistoryMessage.class))
			ids.add(hm.getSessionId());
		return ids;
	}

	@Test
	public void answerReachesCallback() throws Exception {
		Account account = signIn();
		// A concurrent map because the callbacks write to it while the await loop reads it,
		// possibly from different threads.
		Map<Integer, String> replies = new ConcurrentHashMap<Integer, String>();
		Handler handler = new Handler(Looper.getMainLooper());
		NetUtils.getMessageList("", replies::put, account.getId(), handler);
		// the finished consultations, the latest first, in pages of three: the second page
		NetUtils.getHistoryList("", 2, 3, account, replies::put, handler);
		// Both requests are asynchronous, so the size check waits until each callback has put its
		// reply.
		await(() -> replies.size() == 2);
		// The test expects the message list under key 1001 and the history page under key 1002.
		assertEquals(List.of(1002L, 1001L), sessions(replies.get(1001)));
		assertEquals(List.of(1006L), sessions(replies.get(1002)));
	}

	@Test
	public void failedRequestToast() throws Exception {
		signIn();
		// The server is stopped before the screen starts, so the screen's first request fails.
		server.stop();
		start(HistoryMessageActivity.class, null);
		await(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
	}
}
