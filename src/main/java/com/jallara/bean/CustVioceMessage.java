/*
 * Extends the chat library's file message body, reporting no special Parcelable contents.
 */
package com.jallara.bean;

import android.os.Parcel;

import com.easemob.chat.FileMessageBody;

public class CustVioceMessage extends FileMessageBody{

	@Override
	public int describeContents() {
		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		
	}
	
}
