// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob;

public interface EMEventListener {
	void onEvent(EMNotifierEvent event);
}
