/*
 * Common base for the app's screens: on creation it registers the activity with
 * HospitalApplication, loads the stored account into the static mAccount, builds a custom action
 * bar with title, back arrow and one right-hand text or image slot, and restores hospital id and
 * server through SpUtils. Toasts and the progress dialog are requested by posting messages to
 * mHandler, which acts on them on the thread that created the activity and then hands every
 * message to the subclass's handlerMsg. The progress dialog is one static shared by all screens.
 */
package com.jallara.activities;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.Util.SpUtils;
import com.jallara.activities.adapters.DoctorAdapter;
import com.jallara.bean.Account;
import com.jallara.bean.DB;
import com.jallara.hospital.HospitalApplication;

public abstract class BaseActivity extends FragmentActivity implements NetUtils.HttpCallBack,EMConnectionListener{

	/**
	 * Codes the handler acts on before calling handlerMsg; any other code reaches the default
	 * branch, which dismisses the progress dialog.
	 */
	public static final int HANDLER_MESSAGE_TOAST = 0xffffff;			//提示消息
	public static final int HANDLER_MESSAGE_ERROR = 0xff0000;			//显示错误消息
	public static final int HANDLER_MESSAGE_DIALOG_SHOW = 0xffda;	//显示进度条
	public static final int HANDLER_MESSAGE_DIALOG_DISMISS = 0xff00da;	//隐藏进度条

	/**
	 * Static, so at most one progress dialog exists across all screens; its owner activity decides
	 * which screen dismisses it in onDestroy.
	 */
	protected static ProgressDialog mDiaLog = null;									//等待提示框体
	public ImageLoadingListener animateFirstListener = new DoctorAdapter.AnimateFirstDisplayListener(); 		//图片加载监听
	/**
	 * Reloaded from the database by every onCreate, so it holds the account stored when the latest
	 * screen was created.
	 */
	public static Account mAccount = null;				//全局账号
	public String playMsgId = null;

	protected NullAdapter mNullAdapter = null;
	protected NullAdapter getNullAdapter(){
		if(mNullAdapter == null)mNullAdapter = new NullAdapter(this);
		return mNullAdapter;
	}

	protected TextView mTitle;
	protected TextView mRightTitle;
	protected ImageView mRightImageView;
	protected ImageView mLeftImageView;

	public void startNextActivity(Class<?> clazz){
		Intent i = new Intent(this,clazz);
		startActivity(i);
	}

	/** 显示Toast */
	protected void showToast(String msg) {
		// Posting rather than calling Toast directly lets IM callbacks running off the main thread
		// use this; the toast branch also dismisses any progress dialog.
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_MESSAGE_TOAST, msg));
	}

	/** 显示提示框 */
	public void showDiaLog(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mHandler.sendMessage(mHandler.obtainMessage(HANDLER_MESSAGE_DIALOG_SHOW, msg));
		}
	}
	
	public String getUrl(){
		String url ;
		// A stored mode of "debug", in any case, picks the debug root address and sets
		// DB.HTTP_MODE to -1; anything else, including no stored value, picks the other address
		// and 0, so each call also resets the global mode.
		String debug = SpUtils.getString(this, DB.SP_MODE_HTTP);
		if("debug".equalsIgnoreCase(debug)){
			url = getString(R.string.root_address_zixun);
			DB.HTTP_MODE = -1 ;
		}else{
			DB.HTTP_MODE = 0 ;
			url = getString(R.string.root_address_zixun_n);
		}
		return url;
	}
	
	public View getNullView(){
		return getLayoutInflater().inflate(R.layout.no_data_base, null);
	}

	/** 隐藏提示框 */
	public void dismissDialog() {
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_MESSAGE_DIALOG_DISMISS));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//添加到管理容器里面
		HospitalApplication.addActivity(this);
		// May be null when no account is stored; loginChat checks for that.
		mAccount = SQLiteUtils.findAccount(this);
		// Must run before a subclass touches the title or right-slot views, which stay null until
		// it has found them.
		initActionBar();
		// A hospital id already set in memory is kept; only zero or negative values are replaced
		// from preferences.
		if(DB.HOSPITAL_ID <= 0)DB.HOSPITAL_ID = SpUtils.getLong(this, DB.SP_HOSPITAL_ID);
		DB.setServer(SpUtils.getString(this, DB.SP_SERVER));
	}
	
	
	
	public void setLeftVisibility(boolean b){
		mLeftImageView.setVisibility(b?View.VISIBLE:View.GONE);
	}

	public int getRightId(){
		// Whichever right view is in use: the image when visible, otherwise the text view, even if
		// that is hidden too.
		return mRightImageView.getVisibility() == View.VISIBLE ? mRightImageView.getId() : mRightTitle.getId();
	}

	protected void onDestroy() {
		super.onDestroy();
		// A progress dialog of this screen goes with it.
		if (mDiaLog != null && mDiaLog.getOwnerActivity() == this) {
			mDiaLog.dismiss();
			mDiaLog = null;
		}
		//从管理器里面删除
		HospitalApplication.deleteActivity(this);
	}

	/** 设置右侧按钮点击事件 */
	public void setRightOnclick(View.OnClickListener click){
		// The listener goes only to the view visible now, so call this after setRightTitle or
		// setRightImage; switching afterwards leaves the newly shown view without it.
		if(mRightImageView.getVisibility() == View.VISIBLE){
			mRightImageView.setOnClickListener(click);
		}else{
			mRightTitle.setOnClickListener(click);
		}
	}

	public void setRightColor(int resId){
		mRightTitle.setTextColor(getResources().getColor(resId));
	}

	public void setRightTitle(String str){
		if(!TextUtils.isEmpty(str)){
			mRightTitle.setText(str);
			mRightImageView.setVisibility(View.GONE);
			mRightTitle.setVisibility(View.VISIBLE);
		}
	}

	public void setRightImage(int resId){
		if(mRightImageView.getVisibility() == View.GONE){
			mRightImageView.setVisibility(View.VISIBLE);
		}
		mRightImageView.setImageResource(resId);
		mRightTitle.setVisibility(View.GONE);
	}

	public void hideRight(){
		mRightImageView.setVisibility(View.GONE);
		mRightTitle.setVisibility(View.GONE);
	}

	View.OnClickListener back_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			//隐藏输入法
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {  
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);  
			}
			finish();
		}
	};

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// mTitle is null until initActionBar has run, so this works only after
		// BaseActivity.onCreate.
		if(!TextUtils.isEmpty(title))mTitle.setText(title);
	}

	private void initActionBar(){
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getActionBar().setDisplayShowCustomEnabled(true);
		getActionBar().setCustomView(R.layout.message_action_bar);
		View v = getActionBar().getCustomView();
		((View)v.getParent()).setBackgroundColor(getResources().getColor(R.color.action_bar_color));
		mTitle = (TextView) v.findViewById(R.id.title);
		mRightTitle = (TextView) v.findViewById(R.id.right_text);
		mRightImageView = (ImageView) v.findViewById(R.id.right_image);
		mLeftImageView = (ImageView) v.findViewById(R.id.back);
		mLeftImageView.setOnClickListener(back_click);
		mRightImageView.setVisibility(View.GONE);
		mRightTitle.setVisibility(View.GONE);
	}

	protected void loginChat(){
		// When already logged in, only the stored conversations and groups are loaded; otherwise
		// login runs with the stored IM credentials, and only when both are present.
		if(EMChat.getInstance().isLoggedIn()){
			//加载会话和群组
			EMChatManager.getInstance().loadAllConversations();
			EMGroupManager.getInstance().loadAllGroups();
		}else{
			if(mAccount != null && !TextUtils.isEmpty(mAccount.getImUserName()) && !TextUtils.isEmpty(mAccount.getImPassword())){
				showDiaLog("正在初始化");
				EMChatManager.getInstance().login(mAccount.getImUserName(), mAccount.getImPassword(), new EMCallBack() {
					public void onSuccess() {
						dismissDialog();
					}
					public void onProgress(int i, String arg1) { }
					public void onError(int i, String s) {
						dismissDialog();
						showToast("对不起！初始化错误"+s);
					}
				});
			}
		}
	}

	private void showDiaLogs(String msg){
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		// Without text a default network-error message is used; the dialog cannot be cancelled and
		// OK closes this screen.
		if(TextUtils.isEmpty(msg)){
			builder.setMessage("对不起！您的网络出现异常！请检查您的网络");
		}else{
			builder.setMessage(msg);
		}
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setCancelable(false);
		android.app.AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	@Override
	public void onConnected() { }
	/**
	 * 强制退出
	 */
	@Override
	public void onDisconnected(int error) {
		//帐号在其他设备登录
		if(error == -1014){
			// DiaLogActivity shows its forced-logout dialog when this extra is 1.
			Intent intent = new Intent(this,DiaLogActivity.class);
			intent.putExtra(DiaLogActivity.INTENT_EXTRA_LOGOUT, 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish(); 
		}
	}

	protected Handler mHandler = new Handler(){		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_TOAST:
				// dismissDialog posts a further message, so the dialog closes after this toast and
				// handlerMsg later sees that dismiss message too.
				BaseActivity.this.dismissDialog();
				ShowUtils.showToast(BaseActivity.this, (String)msg.obj);
				break;
			case HANDLER_MESSAGE_DIALOG_SHOW://显示等待对话框
				// A dialog still showing is replaced, not left on screen.
				if(mDiaLog != null){
					if(mDiaLog.isShowing())mDiaLog.dismiss();
					mDiaLog = null;
				}
				mDiaLog = new ProgressDialog(BaseActivity.this);
				// onDestroy compares against this owner to decide whether the closing screen may
				// dismiss the shared dialog.
				mDiaLog.setOwnerActivity(BaseActivity.this);
				mDiaLog.setMessage((String)msg.obj);
				mDiaLog.show();
				break;
			case HANDLER_MESSAGE_DIALOG_DISMISS://隐藏对话框
				if(mDiaLog != null){
					if(mDiaLog.isShowing())mDiaLog.dismiss();
				}
				if(mDiaLog != null){
					mDiaLog = null;
				}
				break;
			case HANDLER_MESSAGE_ERROR:
				BaseActivity.this.dismissDialog();
				ShowUtils.showToast(BaseActivity.this, (String)msg.obj);
				break;
			default:
				BaseActivity.this.dismissDialog();
				break;
			}
			// Runs for every message, including the base codes handled above.
			handlerMsg(msg);
		};
	};


	protected abstract void handlerMsg(Message msg);

}
