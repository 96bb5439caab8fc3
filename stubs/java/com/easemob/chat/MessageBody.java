// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

public abstract class MessageBody {
}
