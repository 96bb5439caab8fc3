// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every user's conversations (by the other side's user name, lower case) for the process.
 * Listeners are called on the thread that logs in, sends, receives or disconnects.
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private String user;
	private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMConnectionListener> connectionListeners = new ArrayList<EMConnectionListener>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
	// messages received by each user while signed out
	private final Map<String, List<EMMessage>> offline = new HashMap<String, List<EMMessage>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public synchronized void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.trim().length() == 0 || password == null || password.length() == 0) {
			callback.onError(-1005, "user name or password is empty");
			return;
		}
		user = userName.trim().toLowerCase();
		callback.onSuccess();
	}

	public synchronized void logout() {
		user = null;
	}

	public String getCurrentUser() {
		return user;
	}

	public void loadAllConversations() {
	}

	public synchronized EMConversation getConversation(String userName) {
		return conversation(user, userName);
	}

	public synchronized boolean clearConversation(String userName) {
		EMConversation conversation = getConversation(userName);
		conversation.messages.clear();
		conversation.unread = 0;
		return true;
	}

	/** Stores the message in the conversation with its receiver; refused when nobody is signed in. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		boolean online;
		synchronized (this) {
			online = user != null;
			if (online)
				getConversation(message.getTo()).messages.add(message);
		}
		if (online)
			callback.onSuccess();
		else
			callback.onError(-1001, "not logged in");
	}

	/**
	 * What the chat server pushes: a message to getTo() (the signed-in user when unset). It is kept
	 * unread in the receiver's conversation with its sender (command messages are not kept) and,
	 * when the receiver is signed in, reaches the listeners of EventNewMessage / EventNewCMDMessage;
	 * else it waits for the receiver's EMChat.setAppInited().
	 */
	public void receive(EMMessage message) {
		boolean cmd = message.getType() == EMMessage.Type.CMD;
		boolean online;
		synchronized (this) {
			if (message.getTo() == null)
				message.setTo(user);
			String to = message.getTo().toLowerCase();
			if (!cmd) {
				EMConversation conversation = conversation(to, message.getFrom());
				conversation.messages.add(message);
				conversation.unread++;
			}
			online = to.equals(user);
			if (!online) {
				if (!offline.containsKey(to))
					offline.put(to, new ArrayList<EMMessage>());
				offline.get(to).add(message);
			}
		}
		if (online)
			post(new EMNotifierEvent(cmd ? EMNotifierEvent.Event.EventNewCMDMessage
					: EMNotifierEvent.Event.EventNewMessage, message));
	}

	/** The signed-in user's messages from while signed out, as one EventOfflineMessage list. */
	void deliverOffline() {
		List<EMMessage> messages;
		synchronized (this) {
			messages = user == null ? null : offline.remove(user);
		}
		if (messages != null)
			post(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, messages));
	}

	/** A lost connection, e.g. -1014 when the account signs in elsewhere. */
	public void disconnect(int error) {
		List<EMConnectionListener> listeners;
		synchronized (this) {
			listeners = new ArrayList<EMConnectionListener>(connectionListeners);
		}
		for (EMConnectionListener listener : listeners)
			listener.onDisconnected(error);
	}

	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (!connectionListeners.contains(listener))
			connectionListeners.add(listener);
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		eventListeners.put(listener, Arrays.asList(events));
	}

	public synchronized void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	private EMConversation conversation(String owner, String userName) {
		Map<String, EMConversation> conversations = store.get(owner);
		if (conversations == null)
			store.put(owner, conversations = new HashMap<String, EMConversation>());
		String name = userName.toLowerCase();
		EMConversation conversation = conversations.get(name);
		if (conversation == null)
			conversations.put(name, conversation = new EMConversation());
		return conversation;
	}

	private void post(EMNotifierEvent event) {
		List<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>> listeners;
		synchronized (this) {
			listeners = new ArrayList<Map.Entry<EMEventListener, List<EMNotifierEvent.Event>>>(eventListeners.entrySet());
		}
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners)
			if (entry.getValue().contains(event.getEvent()))
				entry.getKey().onEvent(event);
	}
}
