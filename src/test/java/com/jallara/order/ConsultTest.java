package com.jallara.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.BingliActivity;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.PatientChoiceActivity;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Drives the chat, patient-choice and medical-record screens against the test server and the
 * Easemob chat manager. Each session extra is built from the server's current-session list, the
 * way PayChoiceActivity builds it.
 */
public class ConsultTest extends OrderTest {

	/** The account's current session with the doctor, as PayChoiceActivity reads it. */
	private String session(long doctorId) throws Exception {
		// Takes the first entry of the server's current-session list for account 1 and this
		// doctor. It passes the entry through HistoryMessage and toString, so the extra has the
		// form the screens are given; the tests parse it back as JSON.
		return JSON.parseObject(post("/consultation-patient/im/service/status_list/private", "{accountId:1,doctorId:" + doctorId + "}")
				.getJSONArray("data").getString(0), HistoryMessage.class).toString();
	}

	/**
	 * Opens the chat for session 1001. sendRecord sets "send_bingli", which makes the chat ask for
	 * a medical record as soon as it opens.
	 */
	private ChatActivity chat(boolean sendRecord) throws Exception {
		// seed: session 1001 with doctor 1 (DOC1001), patient 11 bound
		return start(ChatActivity.class, new Intent(app, ChatActivity.class).putExtra("intent_extra_json", session(1))
				.putExtra("send_bingli", sendRecord));
	}

	/**
	 * Reads the text of the conversation's latest message. The cast assumes a text body.
	 */
	private static String last(EMConversation c) {
		return ((TextMessageBody) c.getLastMessage().getBody()).getMessage();
	}

	/** A paid session without a patient (seed 1002, doctor 2) is bound to the chosen patient, then the chat opens. */
	@Test
	public void patientChoiceBindsThenChats() throws Exception {
		signInAndLoad();
		PatientChoiceActivity a = start(PatientChoiceActivity.class,
				new Intent(app, PatientChoiceActivity.class).putExtra("intent_extra_hs", session(2)));
		// Submitting before any row is chosen must only show a toast and start nothing.
		tap(a.findViewById(R.id.submit));
		assertEquals("请选择一个成员信息！", toast());
		// Picks row 1, which the later assertions expect to be patient 12.
		pick(a.findViewById(R.id.list), 1);
		tap(a.findViewById(R.id.submit));
		Intent chat = next(a);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getBooleanExtra("send_bingli", false));
		JSONObject bound = JSON.parseObject(chat.getStringExtra("intent_extra_json"));
		assertEquals(1002, bound.getLongValue("sessionId"));
		assertEquals(12, bound.getLongValue("patientId"));
		// The server must also have stored the binding, not only the intent passed to the chat.
		assertEquals(12, JSON.parseObject(session(2)).getLongValue("patientId"));
	}

	/** Read what came, send, receive while open, then end the consultation on the server. */
	@Test
	public void chatSendsReceivesAndEnds() throws Exception {
		signIn();
		// The conversation is keyed by the doctor's lowercase IM name, matching the sender set
		// below.
		EMConversation c = EMChatManager.getInstance().getConversation("doc1001");
		EMMessage in = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		in.setFrom("doc1001");
		in.addBody(new TextMessageBody("请描述症状"));
		// The message is received before the chat opens, so it counts as unread until the screen
		// shows it.
		EMChatManager.getInstance().receive(in);
		int before = c.getAllMessages().size();
		ChatActivity a = chat(false);
		ListView list = a.findViewById(R.id.chat_list);
		// Opening the chat lists every message already in the conversation and marks them read.
		assertEquals(before, list.getAdapter().getCount());
		assertEquals(0, c.getUnreadMsgCount());

		// An empty input must not send and shows a toast instead.
		tap(a.findViewById(R.id.chat_send));
		assertEquals("请输入内容", toast());
		((EditText) a.findViewById(R.id.chat_edit)).setText("咳嗽三天");
		tap(a.findViewById(R.id.chat_send));
		assertEquals("咳嗽三天", last(c));
		assertEquals(before + 1, list.getAdapter().getCount());
		// The same message is received again while the chat is open. The list grows through the
		// receive path, which is asynchronous, hence the wait.
		EMChatManager.getInstance().receive(in);
		await(() -> list.getAdapter().getCount() == before + 2);

		// The action bar's right-hand text ends the consultation. The screen finishes, and session
		// 1001 then appears in the server's finished list.
		a.getActionBar().getCustomView().findViewById(R.id.right_text).performClick();
		await(a::isFinishing);
		assertTrue(post("/consultation-patient/im/service/finish_status_list", "{accountId:1}").getString("data")
				.contains("\"sessionId\":1001"));
	}

	/** The chat opened with "send_bingli" asks BingliActivity for a patient and sends its record. */
	@Test
	public void bingliReturnsPatientToChat() throws Exception {
		signInAndLoad();
		ChatActivity chat = chat(true);
		// A chat opened with "send_bingli" starts BingliActivity for a result right away. That
		// request's intent is reused to start the record screen.
		ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
		BingliActivity a = start(BingliActivity.class, asked.intent);
		tap(a.findViewById(R.id.submit));
		assertEquals("请选择一个病历", toast());
		pick(a.findViewById(R.id.bingli_list), 1);
		tap(a.findViewById(R.id.submit));
		assertTrue(a.isFinishing());
		// 500 is the result code the chat expects from the record screen.
		assertEquals(500, shadowOf(a).getResultCode());
		Intent result = shadowOf(a).getResultIntent();
		Patient p = (Patient) result.getSerializableExtra("mpatient");
		assertEquals(12, p.getId());
		// Hands the record screen's result back to the chat, which sends the patient's details as
		// a text message.
		shadowOf(chat).receiveResult(asked.intent, 500, result);
		// seed: patient 12 is 张小雨, female, 8
		assertEquals("姓名：张小雨  性别：女  年龄：8", last(EMChatManager.getInstance().getConversation("doc1001")));
	}
}
