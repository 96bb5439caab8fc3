// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	final List<EMMessage> messages = new ArrayList<EMMessage>();
	int unread;

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void markAllMessagesAsRead() {
		unread = 0;
	}
}
