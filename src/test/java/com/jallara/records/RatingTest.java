/*
 * Covers rating a finished consultation and reading ratings back. RatingActivity submits four bar
 * scores and a comment, RatingDetailActivity shows one rating by session id and service type, and
 * RatingListActivity pages a doctor's ratings. Direct data calls check what the server stored,
 * apart from the screens. Server trouble is staged by pointing the app at another local port: a
 * ServerSocket that stays open but is never read keeps a request loading, one closed before use
 * refuses connections, and pointAt with server.address() restores the real server.
 */
package com.jallara.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.activities.NullAdapter;
import com.jallara.activities.RatingActivity;
import com.jallara.activities.RatingDetailActivity;
import com.jallara.activities.RatingListActivity;
import com.jallara.bean.HistoryMessage;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RatingTest extends RecordsTest {

	/**
	 * The order matches the server fields scoreTotal, scoreManner, scoreResponse and
	 * scoreExpertise checked below, so bar i gets score 5 - i.
	 */
	private static final int[] BARS = { R.id.score_all, R.id.score_service, R.id.score_speed, R.id.score_able };

	/** The four scores and the comment that a rating screen shows. */
	private static String shown(Activity screen) {
		StringBuilder out = new StringBuilder();
		for (int bar : BARS)
			out.append(((RatingBar) screen.findViewById(bar)).getRating()).append(' ');
		// Ratings print as floats, so bars of 5, 4, 3 and 2 with a comment read "5.0 4.0 3.0 2.0 "
		// followed by the comment.
		return out.append(((TextView) screen.findViewById(R.id.input)).getText()).toString();
	}

	/** The server's address with another local port. */
	private String at(ServerSocket other) {
		// Only the ":port" text is swapped, keeping scheme and host: an address ending ":8080"
		// with another socket on 41234 ends ":41234".
		return server.address().replace(":" + server.port(), ":" + other.getLocalPort());
	}

	@Test
	public void finishedSessionIsRatedAndTheRatingShownBack() throws Exception {
		signInWithPatients();
		HistoryMessage hm = null;
		// The last session in the list with status MSG_TO_COMMENT is the one rated.
		for (HistoryMessage h : JSON.parseArray(data("/consultation-patient/im/service/finish_status_list"), HistoryMessage.class))
			if ("MSG_TO_COMMENT".equals(h.getStatus()))
				hm = h;
		// HistoryMessageDetailActivity's intents: rate the session, or show its rating by id and type.
		Intent show = intent(RatingDetailActivity.class).putExtra("id", hm.getSessionId()).putExtra("type", hm.getServiceType());
		// closed while a slow server keeps it loading: its progress dialog goes with it
		try (ServerSocket slow = new ServerSocket(0)) {
			// The socket is bound but never accepts, so the detail request hangs and its progress
			// dialog stays up; destroying the activity must dismiss that dialog.
			pointAt(at(slow));
			ActivityController<RatingDetailActivity> closed = Robolectric.buildActivity(RatingDetailActivity.class, show).setup();
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			closed.pause().stop().destroy();
			assertFalse(loading.isShowing());
		}
		// Settling after restoring the address lets leftover work of the closed screen end before
		// the next screen's request.
		pointAt(server.address());
		settle();
		allowToast();
		start(RatingDetailActivity.class, show);
		settle();
		// Before any rating is submitted, the detail screen finds none and says so in a toast.
		assertEquals("没有该评价", ShadowToast.getTextOfLatestToast());

		RatingActivity rating = start(RatingActivity.class, intent(RatingActivity.class).putExtra("json_intent", hm.toString()));
		// Bars get 5, 4, 3 and 2 in BARS order.
		for (int i = 0; i < BARS.length; i++)
			((RatingBar) rating.findViewById(BARS[i])).setRating(5 - i);
		((EditText) rating.findViewById(R.id.input)).setText("讲解耐心");
		rating.findViewById(R.id.submit).performClick();
		settle();
		assertTrue(rating.isFinishing());
		assertEquals(1005, shadowOf(rating).getResultCode());
		// The stored rating is fetched by refId, the session id, and serviceType, the same pair
		// the detail screen's intent carries.
		JSONObject stored = JSON.parseObject(data("/consultation-patient/im/comment/detail", "refId", hm.getSessionId(), "serviceType", hm.getServiceType()));
		assertEquals(Arrays.asList(5f, 4f, 3f, 2f, "讲解耐心"), Arrays.asList(stored.getFloat("scoreTotal"), stored.getFloat("scoreManner"),
				stored.getFloat("scoreResponse"), stored.getFloat("scoreExpertise"), stored.getString("comment")));

		RatingDetailActivity detail = start(RatingDetailActivity.class, show);
		settle();
		assertEquals("5.0 4.0 3.0 2.0 讲解耐心", shown(detail));
	}

	@Test
	public void doctorRatingsArePagedAndARowOpensItsDetail() throws Exception {
		signIn();
		// Twenty more ratings of session 1003 put the seed's rating of its doctor (3) on a second page.
		for (int i = 0; i < 20; i++)
			data("/consultation-patient/im/comment/submit", "refId", 1003L, "scoreTotal", 3, "comment", "第" + i + "次");
		// DoctorDetailActivity's intent: all of the doctor's ratings, newest first.
		RatingListActivity screen = start(RatingListActivity.class, intent(RatingListActivity.class).putExtra("doc_id", 3L));
		settle();
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.pull_list);
		ListView list = pull.getRefreshableView();
		// The first page holds 20 rows, so the seed's rating is not among them.
		assertEquals(20, rows(list).size());
		// a pull up that can't reach the server asks for the same page the next time
		try (ServerSocket closed = new ServerSocket(0)) {
			// The socket is closed on leaving the try, so by the time of the pull nothing listens
			// on that port.
			pointAt(at(closed));
		}
		// The first pull fails; the second, after the address is restored, must fetch page two
		// rather than skip it, adding exactly one row.
		screen.onPullUpToRefresh(pull);
		settle();
		pointAt(server.address());
		screen.onPullUpToRefresh(pull);
		settle();
		List<String> rows = rows(list);
		assertEquals(21, rows.size());
		// Row 20 is the seed's rating, with the rater's name first and the comment last.
		assertTrue(rows.get(20).startsWith("王梅") && rows.get(20).endsWith("谢谢张医生。"));
		// the seed's time (milliseconds) shows as a date
		assertTrue(rows.get(20), rows.get(20).contains(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1714540000000L))));
		// Position 21 because the header takes position 0, so list entry 20 sits at adapter
		// position 21.
		list.performItemClick(null, 21, 21);
		assertEquals("4.0 4.0 4.0 4.0 谢谢张医生。", shown(start(RatingDetailActivity.class, shadowOf(screen).getNextStartedActivity())));
		// A pull down reloads from the first page, dropping the list back to 20 rows.
		screen.onPullDownToRefresh(pull);
		settle();
		assertEquals(20, rows(list).size());

		// ServiceActivity's intent for personal services: doctor 1 has no such rating.
		screen = start(RatingListActivity.class, intent(RatingListActivity.class).putExtra("doc_id", 1L).putExtra("service_type", "F"));
		settle();
		list = ((PullToRefreshListView) screen.findViewById(R.id.pull_list)).getRefreshableView();
		// With no ratings, the adapter wrapped inside the header adapter is a NullAdapter rather
		// than an empty list.
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() instanceof NullAdapter);
	}
}
