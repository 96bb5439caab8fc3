/*
 * Cordova plugin that opens UpdateActivity for the action "baidu_update" while
 * UpdateActivity.finished_update is false. Any other action, or an update already finished,
 * answers error 0 and returns false. When the activity opens, the callback is not answered.
 * onCheckComplete shows a toast reading 1001.
 */
package com.jallara.plugins;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.jallara.activities.UpdateActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class BaiduUpdatePlugin extends CordovaPlugin implements UICheckUpdateCallback {

    public static final String UPDATE_ACTION = "baidu_update";

    @Override
    public boolean execute(String action, JSONArray args,
            CallbackContext callbackContext) throws JSONException {

        boolean flag = false;
        if (UPDATE_ACTION.equals(action) && !UpdateActivity.finished_update) {
            cordova.getActivity().startActivity(new Intent(cordova.getActivity(), UpdateActivity.class));
            flag = true;
        } else {
           
            callbackContext.error(0);
        }
        return flag;
    }

    @Override
    public void onCheckComplete() {
        Toast.makeText(cordova.getActivity(), "1001", Toast.LENGTH_LONG).show();
    }
}
