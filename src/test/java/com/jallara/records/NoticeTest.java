/*
 * Checks how incoming chat messages and chat events reach the user once listen has signed in
 * through the start page's login plug-in call. A new message vibrates while the app is in front
 * and posts a notification that opens the chat when it is in the background. A command message
 * opens a notice activity and clears the named conversation, and a forced disconnect signs out
 * through a notice. message builds a received text message from a given sender, and confirm
 * presses the latest alert dialog's positive button.
 */
package com.jallara.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.DiaLogActivity;
import com.jallara.activities.RatingListActivity;
import com.jallara.activities.UpdateActivity;
import com.jallara.bean.HistoryMessage;
import com.jallara.hospital.Hospital;
import com.jallara.hospital.HospitalApplication;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class NoticeTest extends RecordsTest {

	/** Signed in through the page's login on the start activity, which sets up the chat listener. */
	private Application listen() {
		start(Hospital.class, null);
		// The plug-in stores account 1 and signs in to chat; the returned application is where the
		// vibrator, notification and started-activity shadows are read.
		Hospital.app_view.exec("OnlineConsultationPlugin", "action_intent_account_login", "cb", "[{account:{id:1,imUserName:'PAT0001',imPassword:'pw0001'}}]");
		return HospitalApplication.application;
	}

	private static EMMessage message(EMMessage.Type type, String from) {
		// Built as a received message, so receive handles it as incoming; every message made here
		// has the same text body.
		EMMessage message = EMMessage.createReceiveMessage(type);
		message.setFrom(from);
		message.addBody(new TextMessageBody("今天感觉好些了吗？"));
		return message;
	}

	private static void confirm() {
		// Idling after the click runs posted work such as finishing the notice activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void updateCheckRunsThenCloses() {
		// finished_update is static, so it is reset first; a value left by another test would
		// otherwise satisfy the assertion without any check having run.
		UpdateActivity.finished_update = false;
		UpdateActivity update = start(UpdateActivity.class, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(update.isFinishing() && UpdateActivity.finished_update);
	}

	@Test
	public void newMessageVibratesInFrontAndNotifiesInTheBackground() throws Exception {
		Application app = listen();
		// The server's status list is stored as local history before any message, so the
		// notification can name the sender and carry session 1001 as asserted below.
		SQLiteUtils.addHistory(app, JSON.parseArray(post("/consultation-patient/im/service/status_list", "{accountId:1}").getString("data"), HistoryMessage.class));
		EMChatManager.getInstance().receive(message(EMMessage.Type.TXT, "DOC1001"));
		// The app is in front at this point, so the message vibrates and no notification is
		// posted.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(notices).getAllNotifications().isEmpty());

		// A single process entry for this package with background importance makes the app count
		// as not in front for the next message.
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
		EMChatManager.getInstance().receive(message(EMMessage.Type.TXT, "DOC1001"));
		List<Notification> shown = shadowOf(notices).getAllNotifications();
		assertEquals("王明发来的新消息", shadowOf(shown.get(0)).getContentText());
		// The notification's PendingIntent must open ChatActivity with a JSON extra whose
		// sessionId is 1001.
		Intent chat = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(1001, JSON.parseObject(chat.getStringExtra("intent_extra_json")).getLongValue("sessionId"));
	}

	@Test
	public void messageFromWhileSignedOutVibratesAfterSignIn() {
		EMMessage message = message(EMMessage.Type.TXT, "DOC1001");
		// Addressed to PAT0001 and received before listen signs in; the vibration checked after
		// sign-in shows that this earlier message is still handled.
		message.setTo("PAT0001");
		EMChatManager.getInstance().receive(message);
		Application app = listen();
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void commandMessageOpensANoticeThatClearsItsConversation() {
		Application app = listen();
		EMChatManager.getInstance().receive(message(EMMessage.Type.TXT, "DOC1001"));
		// The conversation is looked up in lower case: the message came from DOC1001 but is found
		// under doc1001.
		assertFalse(EMChatManager.getInstance().getConversation("doc1001").getAllMessages().isEmpty());
		EMMessage command = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
		command.setFrom("DOC1001");
		// The command body is JSON naming the chatter whose conversation is cleared and the text
		// the notice shows.
		command.addBody(new CmdMessageBody("{\"chatter\":\"DOC1001\",\"name\":\"王明医生已结束本次咨询\"}"));
		EMChatManager.getInstance().receive(command);
		// The command makes the application start DiaLogActivity; that intent is taken from the
		// application's shadow and started here.
		DiaLogActivity notice = start(DiaLogActivity.class, shadowOf(app).getNextStartedActivity());
		assertTrue(EMChatManager.getInstance().getConversation("doc1001").getAllMessages().isEmpty());
		assertEquals("王明医生已结束本次咨询", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		confirm();
		assertTrue(notice.isFinishing());
	}

	@Test
	public void signingInElsewhereLogsOutThroughTheNotice() throws Exception {
		Application app = listen();
		// A second screen is open so that the forced logout can be seen to finish it as well as
		// the notice.
		RatingListActivity open = start(RatingListActivity.class, intent(RatingListActivity.class).putExtra("doc_id", 1L));
		settle();
		// Disconnect code -1014 is the one the test name ties to signing in elsewhere; idling runs
		// the listener, which signs chat out and starts the notice.
		EMChatManager.getInstance().disconnect(-1014);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(EMChat.getInstance().isLoggedIn());
		DiaLogActivity notice = start(DiaLogActivity.class, shadowOf(app).getNextStartedActivity());
		confirm();
		// Confirming the notice deletes the stored account and finishes both open activities.
		assertNull(SQLiteUtils.findAccount(app));
		assertTrue(open.isFinishing() && notice.isFinishing());
	}
}
