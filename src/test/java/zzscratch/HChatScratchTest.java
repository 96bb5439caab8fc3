package zzscratch;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.BingliActivity;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.DiaLogActivity;
import com.jallara.activities.HistoryMessageDetailActivity;
import com.jallara.bean.Account;
import com.jallara.bean.DB;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;
import com.jallara.hospital.HospitalApplication;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.HospitalServer;

@RunWith(RobolectricTestRunner.class)
public class HChatScratchTest {

	static final EMCallBack NOP = new EMCallBack() {
		public void onSuccess() {}
		public void onError(int c, String m) { throw new AssertionError(m); }
		public void onProgress(int p, String s) {}
	};

	@Test
	public void chat() throws Exception {
		HospitalServer server = HospitalServer.start(0);
		DB.setServer(server.address());
		Account a = new Account();
		a.setId(1L); a.setImUserName("PAT0001"); a.setImPassword("pw0001");
		SQLiteUtils.addAccount(RuntimeEnvironment.getApplication(), a);
		SQLiteUtils.addPatient(RuntimeEnvironment.getApplication(), Arrays.asList(new Patient(11, 1L, "张三", "male", 35, "1")));
		final int[] err = {0};
		EMChatManager.getInstance().login("", "x", new EMCallBack() {
			public void onSuccess() {}
			public void onError(int c, String m) { err[0] = c; }
			public void onProgress(int p, String s) {}
		});
		assertTrue(err[0] != 0);
		assertFalse(EMChat.getInstance().isLoggedIn());
		HospitalApplication.initEMChat();
		EMChatManager.getInstance().login("PAT0001", "pw0001", NOP);
		assertTrue(EMChat.getInstance().isLoggedIn());

		HistoryMessage hm = new HistoryMessage(1001L, "DOC1001", "王明", null, 35, 11L, "PAT0001", null, "T", "MSG_ING", null, 1L);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("intent_extra_json", hm.toString());
		intent.putExtra("send_bingli", true);
		ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
		ChatActivity act = c.get();
		assertSame(act, ChatActivity.activity);
		Intent next = Shadows.shadowOf(act).getNextStartedActivity();
		assertEquals(BingliActivity.class.getName(), next.getComponent().getClassName());
		Intent res = new Intent();
		Bundle b = new Bundle();
		b.putSerializable("mpatient", new Patient(11, 1L, "张三", "male", 35, "1"));
		res.putExtras(b);
		Shadows.shadowOf(act).receiveResult(next, 500, res);
		ListView lv = (ListView) act.findViewById(R.id.chat_list);
		assertEquals(1, lv.getAdapter().getCount());
		String t = ((TextMessageBody) EMChatManager.getInstance().getConversation("doc1001").getLastMessage().getBody()).getMessage();
		System.out.println("bingli: " + t);
		assertTrue(t.contains("张三"));

		((Button) act.findViewById(R.id.chat_send)).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(R.id.chat_edit)).setText("你好");
		((Button) act.findViewById(R.id.chat_send)).performClick();
		assertEquals(2, EMChatManager.getInstance().getConversation("doc1001").getAllMessages().size());
		assertEquals(2, lv.getAdapter().getCount());

		EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		in.setFrom("doc1001");
		in.addBody(new TextMessageBody("请说"));
		EMChatManager.getInstance().receive(in);
		ShadowLooper.idleMainLooper();
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(0, EMChatManager.getInstance().getConversation("doc1001").getUnreadMsgCount());
		lv.measure(0, 0); lv.layout(0, 0, 480, 2000);
		TextView row = (TextView) lv.getAdapter().getView(2, null, lv).findViewById(R.id.chat_text);
		assertEquals("请说", row.getText().toString());

		// a message from another doctor while screen open: unread
		EMMessage in2 = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		in2.setFrom("DOC1002");
		in2.addBody(new TextMessageBody("x"));
		EMChatManager.getInstance().receive(in2);
		assertEquals(1, EMChatManager.getInstance().getConversation("doc1002").getUnreadMsgCount());
		assertEquals(3, lv.getAdapter().getCount());

		// end consultation
		act.findViewById(R.id.right_text).performClick();
		for (int i = 0; i < 50 && !act.isFinishing(); i++) { Thread.sleep(100); ShadowLooper.idleMainLooper(); }
		assertTrue(act.isFinishing());
		c.pause().stop().destroy();
		assertNull(ChatActivity.activity);

		// history detail
		hm.setStatus("MSG_TO_COMMENT");
		Intent h = new Intent(RuntimeEnvironment.getApplication(), HistoryMessageDetailActivity.class);
		h.putExtra("intent_json", hm.toString());
		HistoryMessageDetailActivity d = Robolectric.buildActivity(HistoryMessageDetailActivity.class, h).setup().get();
		ListView hl = null;
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100); ShadowLooper.idleMainLooper();
			com.handmark.pulltorefresh.library.PullToRefreshListView p = (com.handmark.pulltorefresh.library.PullToRefreshListView) d.findViewById(R.id.list);
			hl = p.getRefreshableView();
			if (hl.getAdapter() != null && hl.getAdapter().getCount() > 0) break;
		}
		System.out.println("history count " + hl.getAdapter().getCount());
		assertTrue(hl.getAdapter().getCount() >= 4);
		// voice row click
		android.widget.ListAdapter ad = hl.getAdapter();
		for (int i = 0; i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			if (o instanceof EMMessage && ((EMMessage) o).getType() == EMMessage.Type.VOICE) {
				android.view.View v = ad.getView(i, null, hl);
				v.findViewById(R.id.chat_text).performClick();
				System.out.println("playMsgId " + d.playMsgId);
				assertEquals(((EMMessage) o).getMsgId(), d.playMsgId);
			}
			if (o instanceof EMMessage && ((EMMessage) o).getType() == EMMessage.Type.IMAGE) {
				android.view.View v = ad.getView(i, null, hl);
				v.findViewById(R.id.chat_image).performClick();
				Intent im = Shadows.shadowOf(d).getNextStartedActivity();
				System.out.println("image " + im.getStringExtra("url"));
			}
		}

		// disconnect -1014
		EMChatManager.getInstance().disconnect(-1014);
		ShadowLooper.idleMainLooper();
		assertFalse(EMChat.getInstance().isLoggedIn());
		Intent dl = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("after disconnect: " + dl);
		server.stop();
	}
}
