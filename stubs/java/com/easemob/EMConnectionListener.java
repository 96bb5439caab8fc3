// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob;

public interface EMConnectionListener {
	void onConnected();

	void onDisconnected(int error);
}
