// Stand-in for the chat SDK (com.easemob): in-process, no server.
package com.easemob.chat;

import android.os.Parcel;

public class ImageMessageBody extends FileMessageBody {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(remoteUrl);
	}
}
