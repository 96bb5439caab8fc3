/*
 * Keeps process-wide state in static fields: the running application, the chat listener and the
 * live BaseActivity screens. onCreate records the instance and starts the image loader. initEMChat
 * passes that instance on, so it needs onCreate to have run.
 */
package com.jallara.hospital;

import android.app.Application;

import com.easemob.chat.EMChat;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.listeners.MessageListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

public class HospitalApplication extends Application {

	public static HospitalApplication application = null;
	public static MessageListener mMessage = null;
	/** 存活的页面，键为页面的toString */
	private static Map<String, BaseActivity> activities = new HashMap<String, BaseActivity>();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static HospitalApplication getInstance() {
		return application;
	}

	/**
	 * 初始化聊天框架只执行一次；监听每次都初始化，登录后的调用才注册消息监听
	 */
	public static void initEMChat() {
		// A null mMessage marks the first call; setting it back to null makes the next call
		// initialise the chat SDK again.
		if (mMessage == null) {
			EMChat.getInstance().init(application);
			mMessage = new MessageListener();
		}
		mMessage.init(application);
	}

	public static void addActivity(BaseActivity activity) {
		// Keyed by toString, so adding the same screen twice keeps one entry.
		activities.put(activity.toString(), activity);
	}

	public static void deleteActivity(BaseActivity activity) {
		activities.remove(activity.toString());
	}

	public static Map<String, BaseActivity> getMap() {
		return activities;
	}
}
