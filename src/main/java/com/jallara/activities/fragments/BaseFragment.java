/*
 * Gives the app's fragments one Handler that shows toasts and a progress dialog, and passes any
 * other message to the subclass's handlerMsg. showToast, showDiaLog and dismissDialog only post
 * messages, so the UI work happens later in handleMessage on the handler's thread. onCreate must
 * run before any of them, since it sets mActivity, which the toasts, dialogs, title and
 * placeholder adapter all use.
 */
package com.jallara.activities.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jallara.Util.NetUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.NullAdapter;

public abstract class BaseFragment extends Fragment implements NetUtils.HttpCallBack {

	private NullAdapter mNullAdapter = null;

	protected BaseActivity mActivity;

	private static final int HANDLER_MESSAGE_DIALOG_SHOW = 0xffda;
	private static final int HANDLER_MESSAGE_DIALOG_DISMISS = 0xff00da;
	private static final int HANDLER_MESSAGE_ERROR = 0xff0000;
	private static final int HANDLER_MESSAGE_TOAST = 0xffffff;

	/**
	 * Static, so every BaseFragment shares this one dialog reference, and a dismiss sent from any
	 * fragment closes a dialog that another fragment showed.
	 */
	protected static ProgressDialog mDiaLog = null;

	/**
	 * Created with the field, so it is bound to the looper of the thread that builds the fragment.
	 * Message codes not matched below go to handlerMsg, so subclasses must use other what values
	 * for their own messages.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_MESSAGE_TOAST:
				ShowUtils.showToast(mActivity, (String) msg.obj);
				break;
			case HANDLER_MESSAGE_DIALOG_SHOW:
				// A dialog still showing is replaced, not left on screen.
				if (mDiaLog != null) {
					if (mDiaLog.isShowing())
						mDiaLog.dismiss();
					mDiaLog = null;
				}
				mDiaLog = new ProgressDialog(mActivity);
				mDiaLog.setMessage((String) msg.obj);
				mDiaLog.show();
				break;
			case HANDLER_MESSAGE_DIALOG_DISMISS:
				if (mDiaLog != null && mDiaLog.isShowing()) {
					mDiaLog.dismiss();
				}
				if (mDiaLog != null) {
					mDiaLog = null;
				}
				break;
			case HANDLER_MESSAGE_ERROR:
				ShowUtils.showToast(mActivity, (String) msg.obj);
				break;
			default:
				handlerMsg(msg);
				break;
			}
		}
	};

	protected void showToast(String msg) {
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_MESSAGE_TOAST, msg));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (BaseActivity) getActivity();
	}

	/**
	 * Built on first use and then reused, so callers can compare the list's adapter with it by
	 * identity to tell whether the placeholder is showing.
	 */
	protected NullAdapter getAdapter() {
		if (mNullAdapter == null) {
			mNullAdapter = new NullAdapter(mActivity);
		}
		return mNullAdapter;
	}

	protected abstract void handlerMsg(Message msg);

	public abstract void updateMessage();

	protected void setTitle(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mActivity.setTitle(msg);
		}
	}

	protected void showDiaLog(String msg) {
		// Null or empty text shows no dialog at all.
		if (!TextUtils.isEmpty(msg)) {
			mHandler.sendMessage(mHandler.obtainMessage(
					HANDLER_MESSAGE_DIALOG_SHOW, msg));
		}
	}

	protected void dismissDialog() {
		mHandler.sendMessage(mHandler.obtainMessage(HANDLER_MESSAGE_DIALOG_DISMISS));
	}

}
