// Stand-in for the update SDK (com.baidu.autoupdatesdk): there is no update server, so no update is ever found.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class BDAutoUpdateSDK {
	public static void uiUpdateAction(Context context, UICheckUpdateCallback callback) {
		new Handler(Looper.getMainLooper()).post(callback::onCheckComplete);
	}
}
