/*
 * Handles events from the chat SDK and turns them into alerts and screens. init stores the
 * context, registers for connection events, and, only while logged in, loads groups and
 * conversations and registers for offline, new and command messages. onEvent sends each command
 * message to DiaLogActivity as JSON. Any other message becomes a notification while the app's
 * process is in the background, and otherwise a vibration and the default notification sound.
 * After each event, the UpdateUI callback set through setUI is called. init must run before any
 * event, because every alert uses the stored context.
 */
package com.jallara.activities.listeners;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.activities.ChatActivity;
import com.jallara.activities.DiaLogActivity;
import com.jallara.bean.HistoryMessage;
import com.jallara.hospital.Hospital;
import com.jallara.hospital.HospitalApplication;

import java.util.Collections;
import java.util.List;

public class MessageListener implements EMEventListener, EMConnectionListener{

	/**
	 * Paired with the message id as the tag in notify, so each message gets its own notification
	 * instead of replacing the previous one.
	 */
	private static int NOTIFICATION_ID = 20151027;
	private AudioManager audioManager;
	private Vibrator vibrator;
	/**
	 * Kept between calls, so the same ringtone is reused and is not restarted while it is playing.
	 */
	Ringtone ringtone = null;
	private UpdateUI updateListener;
	private NotificationManager notificationManager = null;
	private Context mContext;
	
	/**
	 * The services are looked up only once. Any exception stops the setup at that step and is
	 * discarded, so later steps such as event registration may not happen.
	 */
	public void init(Context context) {
		mContext = context;
		if (audioManager == null) {
			audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		}
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		try {
			EMChatManager.getInstance().addConnectionListener(
					this);
			// 判断登陆
			if (EMChat.getInstance().isLoggedIn()) {
				EMGroupManager.getInstance().loadAllGroups();
				EMChatManager.getInstance().loadAllConversations();
				EMChatManager.getInstance().registerEventListener(this,
						new EMNotifierEvent.Event[] {
								EMNotifierEvent.Event.EventOfflineMessage,
								EMNotifierEvent.Event.EventNewMessage,
								EMNotifierEvent.Event.EventNewCMDMessage});
				// This is reached only after the loads and the event registration above have
				// succeeded.
				EMChat.getInstance().setAppInited();
			}
		} catch (Exception e) {
		}
	}
	public void setUI(UpdateUI updateListener){
		this.updateListener = updateListener;
	}
	public void send(EMMessage message) {
		if (isBackground(mContext)) {
			notification(message,mContext);
		} else {
			voice(mContext);
		}
	}

	private void notification(EMMessage message,Context context) {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		Uri defaultSoundUrlUri = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context).setSmallIcon(R.drawable.icon).setSound(
				defaultSoundUrlUri).setWhen(System.currentTimeMillis())
				.setAutoCancel(true);

		// Sender and receiver are upper-cased before the stored conversation is looked up; its
		// text form becomes the JSON extra for ChatActivity.
		HistoryMessage historyMessage = SQLiteUtils.findHistoryMessage(context,
				message.getFrom().toUpperCase(), message.getTo().toUpperCase());
		
		Intent msgIntent = new Intent(context,ChatActivity.class);
		msgIntent.putExtra("intent_extra_json",historyMessage.toString());
		
		// The sender is the request code, so FLAG_UPDATE_CURRENT rewrites only the extras of that
		// doctor's PendingIntent, and each notification opens its own conversation.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,message.getFrom().toUpperCase().hashCode(),msgIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentTitle("来了一条新消息");
		mBuilder.setContentText(historyMessage.getDoctorName() + "发来的新消息");
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.build();
		// The message id is the tag, so an id like "a1" and another like "b2" give two separate
		// notifications under the same numeric id.
		notificationManager.notify(message.getMsgId(), NOTIFICATION_ID, notification);
	}
	
	private void voice(Context context) {
		if (audioManager == null) {
			audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
		}
		if (vibrator == null) {
			vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		}
		// Waits 0 ms, vibrates 180 ms, pauses 80 ms, then vibrates 120 ms; -1 means the pattern
		// plays once. The vibration happens even in silent mode, while the sound below does not.
		long[] pattern = new long[] { 0, 180, 80, 120 };
		vibrator.vibrate(pattern, -1);
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
			if (ringtone == null) {
				Uri notificationUri = RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(context, notificationUri);
				if (ringtone == null) {
					// If no default notification sound can be loaded, the alert ends after the
					// vibration.
					return;
				}
			}
			 
			if (!ringtone.isPlaying()) {
				  
				String vendor = Build.MANUFACTURER;

				ringtone.play();
				// 为了兼容三星，每次需要创建线程来停止音乐
				if (vendor != null && vendor.toLowerCase().contains("samsung")) {
					// Three seconds after playback starts, this thread stops the ringtone if it is
					// still playing; an interruption during the sleep is ignored.
					Thread ctlThread = new Thread() {
									@Override
									public void run() {
												try {
													Thread.sleep(3000);
													if (ringtone.isPlaying()) {
														ringtone.stop();
													}
												} catch (Exception e) {
												}
											}
								};
							ctlThread.start();
						}
				
			}
		}
	}

	/**
	 * 判断程序是否在后台运行
	 */
	public boolean isBackground(Context context) {
		// Finds this app's process by package name and reports background only when its importance
		// is exactly IMPORTANCE_BACKGROUND. If no process matches, the app is treated as in the
		// foreground, so the sound is played.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return false;
				} else {
					return true;
				}
			}
		}
		return false;
	}
	
	private void cmdMessage(EMMessage message) {
		// The command body's action is parsed as JSON and passed on re-serialized.
		JSONObject obj = JSON.parseObject(((CmdMessageBody) message.getBody()).action);
		Intent intent = new Intent(mContext,DiaLogActivity.class);
		intent.putExtra("action_intent", obj.toJSONString());
		// A new task is needed because mContext may not be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
	
	@Override
	public void onEvent(EMNotifierEvent event) {
		// An offline event brings a list of messages, the others one message.
		for (EMMessage message : event.getData() instanceof List ? (List<EMMessage>) event.getData()
				: Collections.singletonList((EMMessage) event.getData())) {
			if (message.getType() == EMMessage.Type.CMD) {
				cmdMessage(message);
			}else{
				// 发送通知栏消息
				send(message);
			}
		}
		// Called once per event, after all of that event's messages have been handled.
		if (updateListener != null) {
			updateListener.updateUI();
		}
	}

	@Override
	public void onConnected() {
	}
	
	/**
	 * Bound to the thread that built this listener, so the activity start from a disconnect is
	 * posted to that thread's looper.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				Intent intent = new Intent(HospitalApplication.getInstance(),
						DiaLogActivity.class);
				// Opens DiaLogActivity with the logout extra set to 1.
				intent.putExtra("logout", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				HospitalApplication.getInstance().startActivity(intent);
				break;
			default:
				break;
			}
		}
		
	};
	@Override
	public void onDisconnected(final int error) {
		ShowUtils.showLog(error + "连接");
		// Only error -1014 logs out and opens the logout dialog; any other code is just logged.
		if (error == -1014) {
			EMChatManager.getInstance().logout();
			handler.sendMessage(handler.obtainMessage(1001));
			//直接退出
			return;
		}
	}
	/**
	 * Shows a dialog that cannot be dismissed by tapping outside. Empty or null text falls back to
	 * a network error message, and confirming calls the JavaScript Callback.logout() when the web
	 * view exists.
	 */
	private void showDiaLog(String txt){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if (TextUtils.isEmpty(txt)) {
			builder.setMessage("对不起！您的网络出现异常！请检查您的网络");
		}else{
			builder.setMessage(txt);
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (Hospital.app_view != null) {
					Hospital.app_view.loadUrl("javascript:Callback.logout()");
				}
			}
		});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	public interface UpdateUI{
		public void updateUI();
	}
}
