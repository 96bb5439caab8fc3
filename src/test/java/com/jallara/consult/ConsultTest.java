/*
 * Drives the consultation screens under Robolectric against the server that AppTest starts, and
 * reads stubs/seed.json for the counts and values it expects. Each test signs in and starts a
 * screen. It then uses await or settle to let requests on NetUtils' pool finish and their replies
 * run on the main looper, before checking rows, stored records, toasts and started intents. The
 * helpers find a list row by the text it shows and turn it into an adapter position that counts
 * header rows, so clicks and getView reach the row meant.
 */
package com.jallara.consult;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.AppTest;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.DoctorDetailActivity;
import com.jallara.activities.HistoryMessageActivity;
import com.jallara.activities.HistoryMessageDetailActivity;
import com.jallara.activities.ImageLargeActivity;
import com.jallara.activities.MessageMainActivity;
import com.jallara.activities.PatientChoiceActivity;
import com.jallara.activities.RatingActivity;
import com.jallara.activities.RatingDetailActivity;
import com.jallara.activities.ServiceActivity;
import com.jallara.activities.adapters.DoctorAdapter;
import com.jallara.activities.fragments.PersonalDoctorListFragment;
import com.jallara.bean.Doctor;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;
import com.jallara.hospital.HospitalApplication;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.HospitalServer;

/** The consultation screen's tabs, the history and its detail. */
public class ConsultTest extends AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Signed in as the page's login leaves it, opened as the plug-in opens it. */
	private MessageMainActivity main() {
		// Signs in first, so the stored account and BaseActivity.mAccount exist before the chat
		// listener and the screen start.
		signIn();
		HospitalApplication.initEMChat();
		return start(MessageMainActivity.class, null);
	}

	/**
	 * The relative path resolves against the working directory, and the file is read again on each
	 * call.
	 */
	static JSONObject seed() throws Exception {
		return JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), "UTF-8"));
	}

	private static ListView list(View root, int id) {
		View v = root.findViewById(id);
		// A pull-to-refresh view wraps the ListView that holds the adapter; any other view must
		// itself be a ListView or the cast throws.
		return v instanceof PullToRefreshListView ? ((PullToRefreshListView) v).getRefreshableView() : (ListView) v;
	}

	/** The list position of the first row that shows the text. */
	private static int row(ListView list, String shows) {
		// rows leaves headers out, so the index found is shifted by the header count: with one
		// header, the third data row is position 3.
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++)
			if (rows.get(i).contains(shows))
				return i + list.getHeaderViewsCount();
		throw new AssertionError(shows + " not in " + rows);
	}

	private static String shown(ListView list, String shows) {
		return rows(list).get(row(list, shows) - list.getHeaderViewsCount());
	}

	/**
	 * Builds the row's view anew through the adapter, so a child found here carries the listeners
	 * getView set on it.
	 */
	private static View view(ListView list, String shows, int id) {
		return list.getAdapter().getView(row(list, shows), null, list).findViewById(id);
	}

	private static void click(ListView list, String shows) {
		int i = row(list, shows);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	private static Intent next(Activity a, Class<?> type) {
		// Takes the next started intent out of the queue and checks its class; a call with nothing
		// started fails on the null intent.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static EMMessage fromDoctor(String imNo, String text) {
		// A received text message from the given chat id, to be fed to EMChatManager.receive as
		// one from a doctor.
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom(imNo);
		m.addBody(new TextMessageBody(text));
		return m;
	}

	/**
	 * Checks what the main screen downloads and stores, the page and title each radio button
	 * selects, the history link, and the reaction to a new message.
	 */
	@Test
	public void mainScreen() throws Exception {
		MessageMainActivity main = main();
		JSONObject seed = seed();
		JSONArray depts = seed.getJSONArray("depts"), patients = seed.getJSONArray("accounts").getJSONObject(0).getJSONArray("patients");
		// Waits for the three downloads together, as their replies come back on the pool's threads
		// in no fixed order.
		await(() -> SQLiteUtils.findPatients(app, 1).size() == patients.size() && SQLiteUtils.getDeptList(app).size() == depts.size()
				&& !SQLiteUtils.findHistoryMessageList(app).isEmpty());
		assertEquals(patients.getJSONObject(1).getString("name"), SQLiteUtils.findPatient(app, patients.getJSONObject(1).getLongValue("id")).getName());
		assertEquals(depts.getJSONObject(3).getString("name"), SQLiteUtils.getDeptList(app).get(3).getName());
		ViewPager pager = (ViewPager) main.findViewById(R.id.main_content);
		main.findViewById(R.id.radio_find_doctors).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("找医生", main.getTitle());
		main.findViewById(R.id.radio_my_doctors).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertEquals("我的医生", main.getTitle());
		main.findViewById(R.id.radio_message).performClick();
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.right_text).performClick();
		next(main, HistoryMessageActivity.class);
		// the tab's refresh after a new message stores the current consultations again
		SQLiteUtils.addHistory(app, new ArrayList<HistoryMessage>());
		// The stored consultations were just emptied, so a count of 2 shows that the message made
		// the tab fetch and store them again.
		EMChatManager.getInstance().receive(fromDoctor("doc1001", "体温38度"));
		await(() -> "来了新消息".equals(ShadowToast.getTextOfLatestToast()) && SQLiteUtils.findHistoryMessageList(app).size() == 2);
	}

	@Test
	public void messagesTab() throws Exception {
		signIn();
		// Both arrive before the screen starts, so the tab must show messages that were already
		// received.
		EMChatManager.getInstance().receive(fromDoctor("doc1001", "多喝水"));
		EMChatManager.getInstance().receive(fromDoctor("doc1001", "明天复诊"));
		MessageMainActivity main = main();
		ListView list = list(main.list_fragment.get(0).getView(), R.id.pull_list);
		await(() -> rows(list).size() == 2);
		assertEquals(2, SQLiteUtils.findHistoryMessageList(app).size());
		// session 1001 (王明, 进行中) has two unread, the last one shown; 李华's paid one has none
		String wang = shown(list, "王明");
		// text puts each visible TextView on a line of its own, so an unread count of 2 appears as
		// a line holding only 2.
		assertTrue(wang, wang.contains("\n2\n") && wang.contains("明天复诊") && wang.contains("进行中"));
		String li = shown(list, "李华");
		assertTrue(li, li.contains("您已购买咨询服务") && li.contains("已支付") && li.contains("周"));
		// 李华's row, with no message and so no time, reused for 王明's shows his time
		View reused = list.getAdapter().getView(row(list, "李华"), null, list);
		// Passing the earlier row as convertView makes the adapter reuse it, so a visibility set
		// for that row stays unless getView sets it again.
		reused = list.getAdapter().getView(row(list, "王明"), reused, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.date).getVisibility());
		click(list, "王明");
		// The chat screen gets the whole consultation as JSON under intent_extra_json.
		assertEquals(1001, JSON.parseObject(next(main, ChatActivity.class).getStringExtra("intent_extra_json"), HistoryMessage.class).getSessionId());
	}

	@Test
	public void messagesTabCacheAndPatientChoice() throws Exception {
		MessageMainActivity main = main();
		await(() -> SQLiteUtils.findHistoryMessageList(app).size() == 2);
		// no patient bound yet: patient choice, and the consultation screen closes
		ListView list = list(main.list_fragment.get(0).getView(), R.id.pull_list);
		await(() -> rows(list).size() == 2);
		click(list, "李华");
		assertEquals(1002, JSON.parseObject(next(main, PatientChoiceActivity.class).getStringExtra("intent_extra_hs"), HistoryMessage.class).getSessionId());
		// isFinishing is true only once finish has been called, so the click closed the screen as
		// well as starting the choice.
		assertTrue(main.isFinishing());
		// the cached consultations show while the server can't be reached
		server.stop();
		// Rows are read straight after start, with no await and the server stopped, so they can
		// only come from the stored consultations.
		MessageMainActivity again = start(MessageMainActivity.class, null);
		List<String> rows = rows(list(again.list_fragment.get(0).getView(), R.id.pull_list));
		assertEquals(2, rows.size());
		assertTrue(rows.toString(), rows.toString().contains("王明"));
	}

	private ListView history(HistoryMessageActivity h) throws Exception {
		ListView list = list(h.findViewById(android.R.id.content), R.id.pull_list);
		await(() -> rows(list).size() > 1);
		return list;
	}

	/** The intent that the history's row of that doctor sends. */
	private Intent historyRow(String doctor) throws Exception {
		// A new history screen per call, so the intent is taken from the screen that sent it.
		HistoryMessageActivity h = start(HistoryMessageActivity.class, null);
		click(history(h), doctor);
		return next(h, HistoryMessageDetailActivity.class);
	}

	@Test
	public void history() throws Exception {
		signIn();
		HistoryMessageActivity h = start(HistoryMessageActivity.class, null);
		List<String> rows = rows(history(h));
		// account 1's finished sessions, the latest first: 1003 张丽, 1004 王明, 1005 陈刚, 1006 刘芳
		assertEquals(4, rows.size());
		String[] names = { "张丽", "王明", "陈刚", "刘芳" };
		for (int i = 0; i < names.length; i++)
			assertTrue(rows.get(i), rows.get(i).contains(names[i]));
		assertTrue(rows.get(0).contains("2024-05-20 10:30") && rows.get(0).contains("待评价"));
		click(history(h), "陈刚");
		Intent detail = next(h, HistoryMessageDetailActivity.class);
		// The detail screen takes the consultation under intent_json, not the chat screen's
		// intent_extra_json.
		assertEquals(1005, JSON.parseObject(detail.getStringExtra("intent_json"), HistoryMessage.class).getSessionId());
	}

	/** A one-time consultation with 王明 bought, paid and closed. */
	private void finishedSession() throws Exception {
		// The posts order a one-time service, report its payment by the order's outTradeNo, and
		// close the session id that report returns. AppTest's setup sets paid back to false for
		// the next test.
		HospitalServer.paid = true;
		JSONObject order = post("/consultation-patient/pay-interact/to/pay", "{accountId:1,doctorId:1,type:'T',fee:30}").getJSONObject("data");
		JSONObject s = post("/consultation-patient/pay-interact/pay_result", "{tradeNo:'" + order.getString("outTradeNo") + "'}").getJSONObject("data");
		post("/consultation-patient/im/service/close", "{sessionId:" + s.getLongValue("sessionId") + "}");
	}

	@Test
	public void historyPages() throws Exception {
		signIn();
		HospitalApplication.initEMChat();
		// With 24 finished sessions the list can reach 24 rows only by asking for the page after
		// the first.
		for (int i = 0; i < 20; i++)
			finishedSession();
		ActivityController<HistoryMessageActivity> c = Robolectric.buildActivity(HistoryMessageActivity.class,
				new Intent(app, HistoryMessageActivity.class)).setup();
		ListView list = history(c.get());
		// two pages of 20: the 20 new ones, then the seed's four
		await(() -> rows(list).size() == 24);
		// The last row is the oldest seeded session, so the two pages were joined in order.
		assertTrue(rows(list).get(23).contains("刘芳"));
		// a new message reloads the history from its first page
		EMChatManager.getInstance().receive(fromDoctor("doc1001", "检查结果出来了"));
		// settle rather than an await on the count, which is already 24 and would pass before the
		// reload had run.
		settle();
		// The reload ends at 24 rows again, so it replaces the list rather than appending a page.
		assertEquals(24, rows(list).size());
		// coming back loads again from the first page
		finishedSession();
		c.pause().resume();
		await(() -> rows(list).size() == 25);
	}

	@Test
	public void historyDetail() throws Exception {
		signIn();
		// Every media source reports 1000 ms of length and no preparation delay, so the shadow
		// player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		HistoryMessageDetailActivity d = start(HistoryMessageDetailActivity.class, historyRow("王明"));
		ListView list = list(d.getWindow().getDecorView(), R.id.list);
		// session 1004: text, image, voice, text
		JSONArray chat = seed().getJSONArray("sessions").getJSONObject(3).getJSONArray("chat");
		// One row per chat entry of the fourth seeded session, the one this detail opened.
		await(() -> rows(list).size() == chat.size());
		assertTrue(rows(list).get(3).contains(chat.getJSONObject(3).getString("msg")));
		// Header count plus 1 is the second entry, the image; its click opens the large view at
		// the server address joined to the entry's path.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.chat_image).performClick();
		assertEquals(server.address() + chat.getJSONObject(1).getString("url"), next(d, ImageLargeActivity.class).getStringExtra("url"));
		view(list, "【语音】", R.id.chat_text).performClick();
		// The click only starts preparing; the player is playing once the looper has run, which
		// await does.
		assertEquals(ShadowMediaPlayer.State.PREPARING, shadowOf(HistoryMessageDetailActivity.mediaPlayer).getState());
		await(() -> HistoryMessageDetailActivity.mediaPlayer.isPlaying());
		assertEquals(DataSource.toDataSource(server.address() + chat.getJSONObject(2).getString("url")),
				shadowOf(HistoryMessageDetailActivity.mediaPlayer).getDataSource());
		assertTrue(rows(list).get(2).contains("【语音】播放中"));
		// rated already: the button shows the rating
		assertEquals("评价详情", ((Button) d.findViewById(R.id.state)).getText());
		d.findViewById(R.id.state).performClick();
		Intent rating = next(d, RatingDetailActivity.class);
		assertEquals(1004, rating.getLongExtra("id", 0));
		assertEquals("T", rating.getStringExtra("type"));
	}

	@Test
	public void historyDetailStates() throws Exception {
		signIn();
		// to be rated: the button rates it; once rated it shows the rating
		HistoryMessageDetailActivity d = start(HistoryMessageDetailActivity.class, historyRow("张丽"));
		d.findViewById(R.id.state).performClick();
		Intent rate = next(d, RatingActivity.class);
		assertEquals(1003, JSON.parseObject(rate.getStringExtra("json_intent"), HistoryMessage.class).getSessionId());
		// receiveResult finds the request code from the intent the screen started and hands back
		// result code 1005 with isRating true.
		shadowOf(d).receiveResult(rate, 1005, new Intent().putExtra("isRating", true));
		d.findViewById(R.id.state).performClick();
		assertEquals(1003, next(d, RatingDetailActivity.class).getLongExtra("id", 0));
		// a monthly service's rating goes by its family doctor relation
		d = start(HistoryMessageDetailActivity.class, historyRow("陈刚"));
		d.findViewById(R.id.state).performClick();
		assertEquals(5002, next(d, RatingDetailActivity.class).getLongExtra("id", 0));
		// a refunded one shows its state instead of the button
		d = start(HistoryMessageDetailActivity.class, historyRow("刘芳"));
		// INVISIBLE rather than GONE, so the button keeps its space while the refund text shows.
		assertEquals(View.INVISIBLE, d.findViewById(R.id.state).getVisibility());
		assertEquals("已退款", ((TextView) d.findViewById(R.id.state_back_money)).getText());
	}

	@Test
	public void findDoctors() throws Exception {
		MessageMainActivity main = main();
		main.findViewById(R.id.radio_find_doctors).performClick();
		View tab = main.list_fragment.get(1).getView();
		ListView list = list(tab, R.id.pull_list);
		// doctors with an open service: all but 赵强
		await(() -> rows(list).size() == 5 && !SQLiteUtils.getDeptList(app).isEmpty());
		assertFalse(rows(list).toString().contains("赵强"));
		((EditText) tab.findViewById(R.id.query)).setText("张");
		// Typing into the query narrows the list to one match.
		await(() -> rows(list).size() == 1 && rows(list).get(0).contains("张丽"));
		// settle first, so the task count taken below leaves out the search's requests.
		settle();
		tab.findViewById(R.id.dept_list).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ThreadPoolExecutor pool = (ThreadPoolExecutor) NetUtils.getInstance();
		// getTaskCount counts every task handed to the pool, so the difference is the number of
		// requests the department choice started.
		long requests = pool.getTaskCount();
		shadowOf(dialog).clickOnItem(3);
		// 儿科: 陈刚, in one chain of pages (his page, then the empty one)
		await(() -> rows(list).size() == 1 && rows(list).get(0).contains("陈刚"));
		settle();
		assertEquals(2, pool.getTaskCount() - requests);
		click(list, "陈刚");
		assertEquals(4, next(main, DoctorDetailActivity.class).getLongExtra("doc_id", 0));
		// his one-time service is closed, his personal one open
		view(list, "陈刚", R.id.tuwen).performClick();
		assertEquals("医生暂未提供该服务", ShadowToast.getTextOfLatestToast());
		// The closed service only toasts: nothing was started, so no intent is waiting.
		assertNull(shadowOf(main).getNextStartedActivity());
		view(list, "陈刚", R.id.personal_doc).performClick();
		Intent service = next(main, ServiceActivity.class);
		// The find tab passes -1 as intent_extra_type, where the my-doctors tab passes 0 for
		// buying again.
		assertEquals(-1, service.getIntExtra("intent_extra_type", 0));
		assertEquals(4, JSON.parseObject(service.getStringExtra("doctor_intent")).getLongValue("id"));
		// a new result is staged: the shown rows stay until the adapter's notice
		DoctorAdapter shownDoctors = (DoctorAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		shownDoctors.setList(new ArrayList<Doctor>());
		assertEquals(1, shownDoctors.getCount());
	}

	@Test
	public void myDoctors() throws Exception {
		MessageMainActivity main = main();
		main.findViewById(R.id.radio_my_doctors).performClick();
		View tab = main.list_fragment.get(2).getView();
		ViewPager pager = (ViewPager) tab.findViewById(R.id.content);
		FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
		ListView personal = list(pages.getItem(0).getView(), R.id.pull_list);
		ListView followed = list(pages.getItem(1).getView(), R.id.pull_list);
		// personal: 陈刚's month ended, 李华's week runs; followed: 王明, 张丽
		await(() -> rows(personal).size() == 2 && rows(followed).size() == 2 && !SQLiteUtils.findPatients(app, 1).isEmpty());
		assertTrue(shown(personal, "陈刚").contains("继续购买"));
		assertTrue(shown(personal, "李华").contains("前往咨询"));
		assertTrue(rows(followed).toString().contains("张丽"));
		// The attention button switches the inner pager to the followed page.
		tab.findViewById(R.id.attention).performClick();
		assertEquals(1, pager.getCurrentItem());
		view(personal, "陈刚", R.id.personal_doc).performClick();
		Intent buy = next(main, ServiceActivity.class);
		assertEquals(0, buy.getIntExtra("intent_extra_type", -1));
		assertEquals(4, JSON.parseObject(buy.getStringExtra("doctor_intent")).getLongValue("id"));
		// 李华's session has no patient yet: patient choice; once one is bound: the chat
		view(personal, "李华", R.id.personal_doc).performClick();
		// The next screen starts only after work the click started, so the test waits with peek,
		// which leaves the intent for next to take.
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		HistoryMessage hm = JSON.parseObject(next(main, PatientChoiceActivity.class).getStringExtra("intent_extra_hs"), HistoryMessage.class);
		assertEquals(1002, hm.getSessionId());
		Patient p = SQLiteUtils.findPatients(app, 1).get(0);
		// Binds the first stored patient to the session on the server, so the same button now
		// opens the chat with that patient.
		post("/consultation-patient/im/service/after", "{sessionId:1002,patientId:" + p.getId() + "}");
		view(personal, "李华", R.id.personal_doc).performClick();
		await(() -> shadowOf(main).peekNextStartedActivity() != null);
		hm = JSON.parseObject(next(main, ChatActivity.class).getStringExtra("intent_extra_json"), HistoryMessage.class);
		assertEquals(p.getId(), (long) hm.getPatientId());

		// the system restores the pages after the process was killed
		ActivityController<MessageMainActivity> restored = Robolectric.buildActivity(MessageMainActivity.class).setup();
		restored.recreate();
		// settle lets the restored page's requests finish before its rows are read.
		settle();
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>, so the tag
		// ending in :1 is the restored followed page.
		Fragment page = restored.get().getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof PersonalDoctorListFragment && f.getTag().endsWith(":1")).findFirst().get();
		assertEquals(rows(followed), rows(list(page.getView(), R.id.pull_list)));
	}
}
