// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

import android.os.Parcelable;

public abstract class FileMessageBody extends MessageBody implements Parcelable {

	protected String remoteUrl;

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
}
