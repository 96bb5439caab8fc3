/*
 * Cordova plugin linking the web page to the Easemob chat account stored in SQLite. The view
 * action opens MessageMainActivity, first logging in with the stored credentials if no chat
 * session exists. The login action saves an account sent from JS and logs in with it, and the
 * logout action deletes stored accounts and ends the session. Login results reach JS
 * asynchronously through loginChat. initEMChat runs at the end of execute on every path except the
 * view action with no stored account, which returns false early.
 */
package com.jallara.plugins;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.activities.MessageMainActivity;
import com.jallara.bean.Account;
import com.jallara.hospital.HospitalApplication;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线咨询
 *
 */
public class OnlineConsultationPlugin extends CordovaPlugin {

    private static final String ACTION_INTENT_VIEW = "showOnlineConsultation";
    private static final String ACTION_INTENT_ACCOUNT_LOGIN = "action_intent_account_login";
    private static final String ACTION_INTENT_ACCOUNT_LOGOUT = "action_intent_account_logout";
    private Intent mIntent = null;

    @Override
    public boolean execute(String action, JSONArray params, CallbackContext callbackContext) throws JSONException {
        boolean flag = true;
        // 参数可能含有账户密码，只记录action
        ShowUtils.showLog(action);

        // equalsIgnoreCase, so JS may send the action names in any letter case.
        if (ACTION_INTENT_VIEW.equalsIgnoreCase(action)) {
            Intent intent = new Intent(cordova.getActivity(), MessageMainActivity.class);

            // 已登录
            if (EMChat.getInstance().isLoggedIn()) {
                // Already logged in: the activity opens and the callback is not answered on this
                // path.
                cordova.getActivity().startActivity(intent);
            } else {
                Account account = SQLiteUtils.findAccount(cordova.getActivity());
                if (null == account) {
                    // No stored account: error 0 and false, skipping the initEMChat at the end.
                    callbackContext.error(0);
                    return false;
                }
                // 初始聊天框架（未初始化）
                HospitalApplication.initEMChat();
                // 未登录，登录
                loginChat(account.getImUserName(), account.getImPassword(), callbackContext);
                // Login is asynchronous. The screen opens before login finishes; its result is
                // reported to JS.
                cordova.getActivity().startActivity(intent);
            }

        } else if (ACTION_INTENT_ACCOUNT_LOGIN.equalsIgnoreCase(action)) {
            // Expects params[0] as {account:{...}}. The account is saved before login, so it stays
            // saved whatever login returns; JS gets the login's result. With no params nothing is
            // done and JS gets error 0.
            if (params.length() > 0) {
                // fastjson maps the nested account object onto Account; a missing account key
                // makes getJSONObject throw JSONException out of execute.
                Account account = JSON.parseObject(((JSONObject) params.get(
                        0)).getJSONObject("account").toString(), Account.class);
                SQLiteUtils.addAccount(cordova.getActivity(), account);
                // 构建聊天框架
                HospitalApplication.initEMChat();
                // 登录聊天
                loginChat(account.getImUserName(), account.getImPassword(), callbackContext);
            } else {
                callbackContext.error(0);
            }
        } else if (ACTION_INTENT_ACCOUNT_LOGOUT.equalsIgnoreCase(action)) {
            // 删除账户
            SQLiteUtils.deleteAllAccount(cordova.getActivity());
            // 退出聊天
            logoutChat();
            // Success is sent right after logout is requested.
            callbackContext.success();
        } else {
            // Unknown actions get error 0 but still return true and still run initEMChat below.
            callbackContext.error(0);
        }

        // 构建聊天框架
        HospitalApplication.initEMChat();

        return flag;
    }

    /**
     * 登出
     */
    private void logoutChat() {
        if (EMChat.getInstance().isLoggedIn()) {
            EMChatManager.getInstance().logout();
        }
    }

    /**
     * 登录聊天账户
     */
    private void loginChat(final String username, final String password, final CallbackContext callbackContext) {
        ShowUtils.showLog(username);
        // 已经登录
        if (EMChat.getInstance().isLoggedIn()) {
            EMChatManager.getInstance().loadAllConversations();
            EMGroupManager.getInstance().loadAllGroups();
            callbackContext.success();
        } else {
            // 否则登录
            EMChatManager.getInstance().login(username, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    callbackContext.success();
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int code, String message) {
                    // Only the library's message reaches JS; the numeric code is dropped.
                    callbackContext.error(message);
                }
            });
        }
    }

}
