/*
 * Dialog-only screen with its action bar hidden, run in one of two modes chosen by its extras.
 * With logout set to 1 it signs out of IM and shows a notice whose OK wipes local account data and
 * closes every other registered screen. Otherwise it parses a JSON string from action_intent,
 * clears the IM conversation named by its chatter field and shows its name field in a dialog whose
 * OK closes the open ChatActivity and then this screen.
 */
package com.jallara.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.jallara.Util.SQLiteUtils;
import com.jallara.hospital.Hospital;
import com.jallara.hospital.HospitalApplication;

import java.util.ArrayList;
import java.util.List;

public class DiaLogActivity extends BaseActivity{
	public static final String INTENT_EXTRA_ACTION = "action_intent";
	public static final String INTENT_EXTRA_LOGOUT = "logout";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		if(getIntent().getIntExtra(INTENT_EXTRA_LOGOUT, 0) == 1){
			showDiaLog();
		}else{
			String action = getIntent().getStringExtra(INTENT_EXTRA_ACTION);
			JSONObject json = JSON.parseObject(action);
			android.app.AlertDialog dialog = getDiaLog(this, json);
			dialog.show();
		}
	}
	
	/**
	 * The chatter value is lowercased and trimmed before it is used as the conversation key.
	 */
	private android.app.AlertDialog getDiaLog(Context context,JSONObject json){
		//清除该会话
		EMChatManager.getInstance().clearConversation(json.getString("chatter").toLowerCase().trim());
		//弹出窗体
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setMessage(json.getString("name"));
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(ChatActivity.activity != null){
					ChatActivity.activity.finish();
				}
				DiaLogActivity.this.finish();
			}
		});
		// Neither back nor a touch outside closes it, so OK is the only way out.
		builder.setCancelable(false);
		android.app.AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		return alert;
	}
	
	private void showDiaLog(){
		//退出聊天登录
		EMChatManager.getInstance().logout();
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		builder.setMessage("你的帐号已在另一设备登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(Hospital.app_view != null){
					// Calls the page's Callback.logout() in the shared web view, when one exists.
					Hospital.app_view.loadUrl("javascript:Callback.logout()");
				}
				// Local account data is wiped before the screens close.
				SQLiteUtils.deleteAllAccount(DiaLogActivity.this);
				// The values are copied first because deleteActivity changes the map while the
				// loop walks over it.
				List<BaseActivity> activities = new ArrayList<BaseActivity>();
				activities.addAll(HospitalApplication.getMap().values());
				for(BaseActivity act  : activities){
					// Screens are told apart by toString; this one is skipped so it can finish
					// last.
					if(!act.toString().equals(DiaLogActivity.this.toString())){
						HospitalApplication.deleteActivity(act);
						act.finish();
					}
				}
				DiaLogActivity.this.finish();
			}
		});
		builder.setCancelable(false);
		android.app.AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}
	
	@Override
	protected void handlerMsg(Message msg) { }

	@Override
	public void getResult(int requestCode, String result) { }
}
