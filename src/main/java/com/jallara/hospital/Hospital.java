/*
 * Main Cordova activity. It shows a full-screen splash dialog, appends a marker to the WebView
 * user agent, loads the configured start page and publishes its WebView in a static field for
 * other classes. The splash is dismissed when Cordova reports onPageFinished. It also follows the
 * Easemob chat connection: on resume it logs out of chat when the stored account lacks IM
 * credentials, and a disconnect with code -1014 deletes stored accounts, shows a notice and logs
 * out through a handler.
 */
package com.jallara.hospital;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.bean.Account;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.cordova.Config;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;

public class Hospital extends CordovaActivity implements EMConnectionListener {
	
	/**
	 * 供其他类使用的WebView
	 */
	public static CordovaWebView app_view = null;
	
	private Dialog ss;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate already runs on the UI thread, so the runnable runs at once and the splash
		// covers the screen before init builds the WebView.
		showCustomSplah();
		super.init();
		WebSettings webSettings = appView.getSettings();
		String orignalUserAgent = webSettings.getUserAgentString(); 
		// Appended with no separator, so the marker joins the last token of the default agent
		// string.
		orignalUserAgent += "ZhiCall/5316";
		webSettings.setUserAgentString(orignalUserAgent);	
		//启动页面显示时间
		splashscreenTime = 0;
		//activity初始加载的页面值
		splashscreen = 0;
		super.loadUrl(Config.getStartUrl());
		EMChatManager.getInstance().addConnectionListener(this);
		app_view = appView;
	}

	private void showCustomSplah() {
		final Hospital hospital = Hospital.this;  
        runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	//使用无标题样式，确保高度能覆盖全屏
            	ss = new Dialog(hospital, android.R.style.Theme_Translucent_NoTitleBar);  
                ss.setContentView(R.layout.splashscreen);  
                // Not cancelable, so Back cannot dismiss it; only hideCustomSplash removes it.
                ss.setCancelable(false);  
                ss.show();  
            }  
        });  
	}
	
    public void hideCustomSplash(){
    	// Nulling ss makes onMessage skip later onPageFinished events, which arrive for each page
    	// load.
    	ss.dismiss();
    	ss=null;
    	
    }

	@Override
	public Object onMessage(String id, Object data) {
		if ("onPageFinished".equals(id) && ss != null)
			hideCustomSplash();
		return super.onMessage(id, data);
	}

	/**
	 * 延时退出
	 */
	@Override
	public void endActivity() {
		super.endActivity();
		Timer timer = new Timer();
		// super.endActivity finishes the activity first; after a 300 ms wait, System.exit ends the
		// whole process.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				System.exit(0);
			}
		}, 300);
	}
	

	// 检查聊天账户
	@Override
	protected void onResume() {
		super.onResume();
		// 安全起见，如果账户名不存在，退出聊天
		Account account = SQLiteUtils.findAccount(this);
		// Any missing piece counts as no chat account: no account row, an empty IM user name or an
		// empty password.
		if (account == null || TextUtils.isEmpty(account.getImUserName())
				|| TextUtils.isEmpty(account.getImPassword())) {
			try {
				if(EMChat.getInstance().isLoggedIn()){	
					EMChatManager.getInstance().logout();
					// Tells the page through its JS Callback.logout function, and only when a chat
					// session was open.
					appView.loadUrl("javascript:Callback.logout()");
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onConnected() {
	}

	/**
	 * Built in a field initializer on the main thread, so handleMessage runs there and the dialog
	 * can be shown even when onDisconnected is called from another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0x3E9: { // 1001
				showDiaLog((String) msg.obj);
				//强制退出环信
				EMChatManager.getInstance().logout();
				break;
			}
			}
		}
	};

	// 账户在别处登录
	@Override
	public void onDisconnected(int error) {
		ShowUtils.showLog("1111111111---" + error);
		ShowUtils.showLog("-1014");
		// -1014 is the only code acted on. The accounts are deleted at once on the calling thread,
		// while the dialog and logout wait for the handler.
		if (error == -1014) {
			mHandler.sendMessage(mHandler.obtainMessage(0x3E9,
					"您的账号在另一个设备上登录"));
			// 删除聊天账号
			SQLiteUtils.deleteAllAccount(this);
		}
	}

	private void showDiaLog(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Empty or null text falls back to a network-error message.
		if (TextUtils.isEmpty(txt))
			builder.setMessage("对不起！您的网络出现异常！请检查您的网络");
		else
			builder.setMessage(txt);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
