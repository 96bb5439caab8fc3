/*
 * Throttled toast display, plus debug logging through the Bugly crash log.
 */
package com.jallara.Util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.bugly.crashreport.BuglyLog;

public class ShowUtils {
    /** Toast最后显示时间 */
    private static long toastLastTime = 0;
    /**
     * 显示Toast
     * @param context
     * @param msg
     */
    public static void showToast(Context context,String msg){
        // A null context or empty text is ignored and leaves the throttle time untouched.
        if (context != null && !TextUtils.isEmpty(msg)) {
            //显示间隔超过2秒才显示新提示
            if (System.currentTimeMillis()-toastLastTime >= 2000){
                // The time is static and shared by all callers, and a message inside the window is
                // dropped, not queued: a toast at 0 ms shows, one at 1500 ms is dropped, one at
                // 2000 ms shows.
                toastLastTime = System.currentTimeMillis();
                //默认Toast有为2秒显示时间的常量,所以这里直接使用
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    public static void showLog(String msg){
        if (!TextUtils.isEmpty(msg)){
            // The one-argument form logs under the fixed tag "test".
            BuglyLog.d("test", msg);
        }
    }
    public static void showLog(String tag,String msg){
        // Nothing is logged if either the tag or the message is empty.
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(tag)){
            BuglyLog.d(tag, msg);
        }
    }
}
