/*
 * Calls the plug-ins through Hospital.app_view.exec as the page would, then reads the
 * CallbackContext each call returns. exec runs the call on the test thread and idles the main
 * looper; execOnBridge runs it on a thread of its own and joins it first, which the edit dialog
 * tests use. answer takes the last result as a JSON object and requires code 0, and click presses
 * a dialog button and idles so the callback is filled before it is read. launch starts a new
 * Hospital before every test.
 */
package com.jallara.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.widget.DatePicker;
import android.widget.EditText;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.AppTest;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.MessageMainActivity;
import com.jallara.activities.UpdateActivity;
import com.jallara.activities.map.MapActivity;
import com.jallara.bean.Account;
import com.jallara.hospital.Hospital;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The page's calls to the plug-ins that config.xml registers, on a started Hospital. */
public class PluginTest extends AppTest {

	/**
	 * Set by launch before every test; its shadow reports the activities the plug-ins start.
	 */
	private Hospital hospital;

	@Before
	public void launch() {
		hospital = start(Hospital.class, null);
	}

	private static CallbackContext exec(String service, String action, String args) {
		// "cb" is the callback id passed on every call.
		CallbackContext callback = Hospital.app_view.exec(service, action, "cb", args);
		shadowOf(getMainLooper()).idle();
		return callback;
	}

	/** As the page's bridge calls a plug-in: on a thread of its own. */
	private static CallbackContext execOnBridge(String service, String action, String args) throws Exception {
		CallbackContext[] callback = new CallbackContext[1];
		// The one-slot array carries the returned callback out of the lambda, which can assign to
		// an array element but not to a local variable.
		Thread bridge = new Thread(() -> callback[0] = Hospital.app_view.exec(service, action, "cb", args));
		bridge.start();
		bridge.join();
		// Idling after join runs what the bridge thread posted to the main looper, such as showing
		// the dialog.
		shadowOf(getMainLooper()).idle();
		return callback[0];
	}

	private static JSONObject answer(CallbackContext callback) throws Exception {
		JSONObject answer = (JSONObject) callback.getLastResult();
		// A successful answer carries code 0, with its result beside it under "value".
		assertEquals(0, answer.getInt("code"));
		return answer;
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void loginStoresTheAccountAndSignsIn() {
		// The account JSON has an id, a chat user name and a password; the plug-in stores it and
		// signs in to chat.
		exec("OnlineConsultationPlugin", "action_intent_account_login", "[{account:{id:1,imUserName:'PAT0001',imPassword:'pw0001'}}]");
		Account account = SQLiteUtils.findAccount(hospital);
		assertEquals(1, account.getId());
		assertEquals("pw0001", account.getImPassword());
		assertTrue(account.getImUserName().equalsIgnoreCase(EMChatManager.getInstance().getCurrentUser()));
	}

	@Test
	public void loginThatChatRefusesIsReported() {
		// Without imPassword chat refuses the sign-in, and the callback finishes with a String
		// result instead of a JSON answer.
		CallbackContext callback = exec("OnlineConsultationPlugin", "action_intent_account_login", "[{account:{id:1,imUserName:'PAT0001'}}]");
		assertTrue(callback.isFinished() && callback.getLastResult() instanceof String);
		assertFalse(EMChat.getInstance().isLoggedIn());
	}

	@Test
	public void consultationOpensOnlyWithAStoredAccount() {
		CallbackContext callback = exec("OnlineConsultationPlugin", "showOnlineConsultation", "[]");
		// With no stored account the call answers 0 and starts nothing; once an account is stored
		// the same call signs in and opens MessageMainActivity.
		assertEquals(0, callback.getLastResult());
		assertNull(shadowOf(hospital).getNextStartedActivity());
		SQLiteUtils.addAccount(hospital, new Account(1, "PAT0001", "pw0001"));
		exec("OnlineConsultationPlugin", "showOnlineConsultation", "[]");
		assertTrue(EMChat.getInstance().isLoggedIn());
		assertEquals(MessageMainActivity.class.getName(), shadowOf(hospital).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logoutDeletesTheAccountAndSignsOut() {
		signIn();
		exec("OnlineConsultationPlugin", "action_intent_account_logout", "[]");
		assertNull(SQLiteUtils.findAccount(hospital));
		assertFalse(EMChat.getInstance().isLoggedIn());
	}

	/** The date text goes to the picker and back in the asked pattern; text that doesn't fit it gives today and yyyy-MM-dd. */
	@Test
	public void datePickerAnswersInTheAskedPattern() throws Exception {
		// The arguments are the pattern and the current date text; 2015/10/27 fits yyyy/MM/dd, so
		// the picker shows day 27 and the neutral button answers it back in that pattern.
		CallbackContext callback = exec("DialogPlugin", "showDatePicker", "['yyyy/MM/dd','2015/10/27']");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		DatePicker picker = dialog.findViewById(R.id.datepicker);
		assertEquals(27, picker.getDayOfMonth());
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("2015/10/27", answer(callback).getString("value"));
		assertFalse(dialog.isShowing());

		// 27.10.2015 does not fit yyyy/MM/dd, so the picker starts on today and the answer uses
		// yyyy-MM-dd: year 2014, month 0 and day 5 give 2014-01-05.
		callback = exec("DialogPlugin", "showDatePicker", "['yyyy/MM/dd','27.10.2015']");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		picker = dialog.findViewById(R.id.datepicker);
		// DatePicker months start at 0, hence the + 1 to compare with the formatted today.
		assertEquals(new SimpleDateFormat("yyyy-M-d").format(new Date()), picker.getYear() + "-" + (picker.getMonth() + 1) + "-" + picker.getDayOfMonth());
		picker.updateDate(2014, 0, 5);
		click(dialog, DialogInterface.BUTTON_NEUTRAL);
		assertEquals("2014-01-05", answer(callback).getString("value"));

		callback = exec("DialogPlugin", "showDatePicker", "['yyyy/MM/dd','2015/10/27']");
		// The negative button answers the plain string cancel! instead of a JSON object.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals("cancel!", callback.getLastResult());
	}

	/** The page's items, or for "sex" without items the built-in pair. */
	@Test
	public void selectPickerAnswersTheChosenItem() throws Exception {
		// The arguments are the field name, a starting index and the items; clicking item 1
		// answers that item's id and value along with index 1.
		CallbackContext callback = exec("DialogPlugin", "showSelectPicker", "['dept',-1,[{id:'7',value:'内科'},{id:'9',value:'外科'}]]");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		JSONObject value = answer(callback).getJSONObject("value");
		assertEquals("9", value.getString("id"));
		assertEquals("外科", value.getString("value"));
		assertEquals(1, value.getInt("index"));

		// For sex with no items the built-in pair is used, whose item 1 has id female.
		callback = exec("DialogPlugin", "showSelectPicker", "['sex',0]");
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("female", answer(callback).getJSONObject("value").getString("id"));
	}

	@Test
	public void editDialogAnswersTheTextAndCloses() throws Exception {
		// The arguments are title, input kind and start text; phone gives the field
		// TYPE_CLASS_PHONE input.
		CallbackContext callback = execOnBridge("DialogPlugin", "showEditDialog", "['电话','phone','123']");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText edit = dialog.findViewById(R.id.dialog_editText);
		assertEquals("123", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_PHONE, edit.getInputType());
		edit.setText("456");
		// No idle follows the click, so save must answer the edited text and close the dialog
		// within the click itself.
		dialog.findViewById(R.id.save).performClick();
		assertEquals("456", answer(callback).getString("value"));
		assertFalse(dialog.isShowing());

		execOnBridge("DialogPlugin", "showEditDialog", "['电话','phone','123']");
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A second showEditDialog leaves its dialog open until closeEditDialog dismisses it.
		execOnBridge("DialogPlugin", "closeEditDialog", "[]");
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mapOpensAtTheHospital() {
		// lat and lon are numbers here, and they arrive as double extras on the MapActivity
		// intent, which is started for a result.
		exec("BaiduMapPlugin", "showMap", "[{hospital:'医院',lat:30.25,lon:120.17}]");
		Intent intent = shadowOf(hospital).getNextStartedActivityForResult().intent;
		assertEquals(MapActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(30.25, intent.getDoubleExtra("hospitalLatitude", 0), 0);
		assertEquals(120.17, intent.getDoubleExtra("hospitalLongitude", 0), 0);
	}

	@Test
	public void updateRunsOncePerProcess() {
		// The flag is static and outlives other tests, so it is cleared first.
		UpdateActivity.finished_update = false;
		exec("BaiduUpdatePlugin", "baidu_update", "[]");
		UpdateActivity update = start(UpdateActivity.class, shadowOf(hospital).getNextStartedActivity());
		shadowOf(getMainLooper()).idle();
		assertTrue(update.isFinishing());
		// Once the first update has finished, a second call answers 0 and starts no activity.
		assertEquals(0, exec("BaiduUpdatePlugin", "baidu_update", "[]").getLastResult());
		assertNull(shadowOf(hospital).getNextStartedActivity());
	}
}
