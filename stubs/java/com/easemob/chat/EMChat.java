// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	public static EMChat getInstance() {
		return instance;
	}

	// Nothing to start: the chat service lives in this process.
	public void init(Context context) {
	}

	/** The app is ready for messages: those that came while the user was signed out arrive now. */
	public void setAppInited() {
		EMChatManager.getInstance().deliverOffline();
	}

	public boolean isLoggedIn() {
		return EMChatManager.getInstance().getCurrentUser() != null;
	}
}
