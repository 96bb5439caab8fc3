// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

/** The body of a command message: its action text. */
public class CmdMessageBody extends MessageBody {

	public String action;

	public CmdMessageBody(String action) {
		this.action = action;
	}
}
