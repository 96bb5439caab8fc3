/*
 * Cordova plugin that opens native dialogs for the web page: a date picker, a single-choice list
 * and an EditDialog text box, plus a call that closes the text box. execute stores the callback,
 * dialog kind, format or keyboard type and value in fields, then posts the dialog to the UI
 * thread. The listener classes read callback and type from those fields when the user acts. A
 * second call before the user answers replaces those fields, so an open date or select dialog then
 * replies to the newer call. Unknown actions return false.
 */
package com.jallara.plugins;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.Constant;
import com.jallara.Util.KeyBoardTools;
import com.jallara.dailog.EditDialog;

import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogPlugin extends CordovaPlugin {

    private Dialog dialog;
    //对话框标识
    private String dialogType;
    //返回JS函数
    private CallbackContext callback;
    private String type;
    private String value;
    //选中索引
    private int index;

    @Override
    public void initialize(CordovaInterface _cordova, CordovaWebView _view) {
        super.initialize(_cordova, _view);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

        boolean flag = false;
        // Stored for every action, closeEditDialog included, so the date and select listeners
        // answer whichever call came last.
        this.callback = callbackContext;

        //日期、select、input必会使用如下流程
        if ("showDatePicker".equalsIgnoreCase(action)) {
            this.dialogType = "time";

            Calendar _c = null;
            try {
                // args[0] is a date format and args[1] the current value. If reading them or the
                // conversion throws, the picker opens on today, with yyyy-MM-dd and an empty
                // value.
                this.type = args.getString(0);
                this.value = args.getString(1);
                _c = Constant.StringToCalendar(this.type, this.value);
            } catch (Exception e) {
                this.type = "yyyy-MM-dd";
                this.value = "";
                _c = Calendar.getInstance();
            }

            showDatePicker(_c);
            flag = true;
        } else if ("showSelectPicker".equalsIgnoreCase(action)) {
            this.dialogType = "select";
            this.type = args.getString(0);
            // index is the preselected row; -1 in AlertDialog's single-choice list leaves every
            // row unchecked.
            this.index = args.getInt(1);
            JSONArray _items = null;//选项
            // Items are taken only when exactly three arguments come; otherwise showSelectPicker
            // gets null and builds the list from type.
            if (args.length() == 3) {
                _items = args.getJSONArray(2);
            }
            showSelectPicker(_items);
            flag = true;
        } else if ("showEditDialog".equalsIgnoreCase(action)) {
            this.dialogType = "input";						//对话框

            // args[0] is the title, args[1] the keyboard type and args[2] the initial text.
            // getString throws JSONException out of execute if one is missing.
            this.type = args.getString(1);				    //键盘类型（text或number或phone）
            this.value = args.getString(2);				    //EditText默认值

            showEditDialog(args.getString(0), this.type);	//显示对话框
            flag = true;
        } else if ("closeEditDialog".equalsIgnoreCase(action)) {
            closeEditDialog();
            flag = true;
        }

        return flag;
    }

    /**
     * 显示日期对话框
     */
    @SuppressLint("InflateParams")
    private synchronized void showDatePicker(final Calendar _target) {
        // synchronized only guards posting the runnable; the dialog itself is built later on the
        // UI thread.
        final CordovaInterface cordova = this.cordova;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog;
                final View v = LayoutInflater.from(cordova.getActivity()).inflate(R.layout.datepicker, null);
                final DatePicker datePicker = (DatePicker) v.findViewById(R.id.datepicker);
                // Calendar months are zero-based, as DatePicker expects, so the month passes
                // straight through.
                datePicker.init(_target.get(Calendar.YEAR), _target.get(Calendar.MONTH), _target.get(Calendar.DAY_OF_MONTH), new DatePickerOnChangeListener());
                // Limits are applied after init. Below API 11, DatePickerOnChangeListener does the
                // clamping instead.
                setDatePicker(datePicker);

                // The neutral button carries the confirm action. Back or an outside tap goes to
                // DefaultOnCancelListener.
                dialog = new AlertDialog.Builder(cordova.getActivity())
                        .setView(v)
                        .setNeutralButton("确定", new SaveOnClickListener(cordova.getActivity(), datePicker, v))
                        .setNegativeButton("取消", new CancelOnClickListener(cordova.getActivity(), v))
                        .setOnCancelListener(new DefaultOnCancelListener())
                        .create();
                dialog.show();
            }
        };
        this.cordova.getActivity().runOnUiThread(runnable);
    }

    /**
     * 日期对话框组件属性设置
     */
    @SuppressLint("NewApi")
    private void setDatePicker(DatePicker datePicker) {

        // 设置日期最大：当前日期（兼容API[11]）
        Calendar now = Calendar.getInstance();
        // 设最小日期为1900年（兼容API[11]）
        Calendar min = Calendar.getInstance();
        // The lower bound is 1 February 1900 at the current time of day, and the upper bound is
        // now, so future dates cannot be picked.
        min.set(1900, Calendar.FEBRUARY, 1);

        if (android.os.Build.VERSION.SDK_INT >= 11) {
            datePicker.setMinDate(min.getTimeInMillis());
            datePicker.setMaxDate(now.getTimeInMillis());
        }
    }

    /**
     * 显示select对话框(Activity内使用AlertDialog)
     */
    private synchronized void showSelectPicker(final JSONArray array) {
        final CordovaInterface cordova = this.cordova;

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Dialog dialog;
                String[] labelItems = null;
                String[] idItems = null;
                if (null == array) {
                    // With no items, only type "sex" gets a built-in list. Any other type leaves
                    // labelItems null, and the dialog shows no rows.
                    if ("sex".equalsIgnoreCase(DialogPlugin.this.type)) {
                        labelItems = new String[]{"男", "女"};
                        idItems = new String[]{"male", "female"};
                    }
                } else {
                    // Labels come from each object's value and ids from its id, in the same order,
                    // so a row index maps to both.
                    labelItems = getLabelItems(array, "value");
                    idItems = getLabelItems(array, "id");
                }

                int defaultItem = DialogPlugin.this.index;
                dialog = new AlertDialog.Builder(cordova.getActivity())
                        .setSingleChoiceItems(labelItems, defaultItem, new SingleChoiceListener(labelItems, idItems))
                        .setOnCancelListener(new DefaultOnCancelListener())
                        .create();
                dialog.show();
            }
        };
        this.cordova.getActivity().runOnUiThread(runnable);
    }

    /**
     * 显示Edit对话框
     *
     * @param title title标签
     * @param type  键盘类型
     */
    private void showEditDialog(final String title, final String type) {
        final String value = this.value;
        final CallbackContext callback = this.callback;
        // Made and shown on the UI thread, as the other dialogs. Kept in the field so
        // closeEditDialog can dismiss it. Date and select dialogs are local and cannot be closed
        // that way.
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = new EditDialog(cordova.getActivity(), title, value, type, callback, cordova.getActivity());
                dialog.show();
            }
        });
    }

    /**
     * 关闭Edit对话框
     */
    private void closeEditDialog() {
        // On the UI thread too, so that it follows a showEditDialog called before it.
        this.cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns an array as long as the input. At the first entry that lacks key or is not an
     * object, the loop stops and leaves that slot and all later ones null. For example,
     * [{id:1,value:"a"},{value:"b"}] with key id gives ["1", null].
     */
    private String[] getLabelItems(JSONArray array, String key) {
        int l = array.length();
        String[] items = new String[l];
        for (int i = 0; i < l; i++) {
            try {
                items[i] = array.getJSONObject(i).getString(key);
            } catch (JSONException e) {
                break;
            }
        }
        return items;
    }

    /**
     * Select对话框按钮监听
     */
    private class SingleChoiceListener implements android.content.DialogInterface.OnClickListener {
        private String[] labels;
        private String[] ids;

        public SingleChoiceListener(String[] _ls, String[] _is) {
            this.labels = _ls;
            this.ids = _is;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dismisses on the first tap, so choosing a row is itself the confirmation.
            dialog.dismiss();
            // which indexes both arrays; on the sex list, which=1 gives id female and label 女.
            String id = this.ids[which];
            String label = this.labels[which];
            try {
                JSONObject json = new JSONObject();
                json.put("id", id);
                json.put("value", label);
                json.put("index", which);

                // Reply shape: {code:0, value:{id, value, index}}.
                JSONObject _json = new JSONObject();
                _json.put("code", 0);
                _json.put("value", json);
                callback.success(_json);
            } catch (JSONException e) {
                callback.error("JSONException!");
            }
        }
    }

    /**
     * Date对话框按钮监听
     */
    private class SaveOnClickListener implements android.content.DialogInterface.OnClickListener {
        private DatePicker datePicker;
        private View view;
        private Activity activity;

        public SaveOnClickListener(Activity _activity, DatePicker _datePicker, View _view) {
            this.activity = _activity;
            this.datePicker = _datePicker;
            this.view = _view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            KeyBoardTools.HideKeyBoard(this.activity, view);
            dialog.dismiss();

            try {
                Calendar sel = Calendar.getInstance();
                // Only the date part is set; hour and minute stay at the moment of the click, so
                // the type format decides whether they appear.
                sel.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

                JSONObject json = new JSONObject();
                json.put("code", 0);
                // Formatted with the same type used to read the incoming value, so the reply comes
                // back in the page's own format.
                json.put("value", Constant.CalendarToString(DialogPlugin.this.type, sel));
                callback.success(json);
            } catch (JSONException e) {
                callback.error("JSONException!");
            }
        }
    }

    /**
     * Date对话框取消按钮监听
     */
    private class CancelOnClickListener implements android.content.DialogInterface.OnClickListener {

        private View view;
        private Activity activity;

        public CancelOnClickListener(Activity _activity, View _view) {
            this.activity = _activity;
            this.view = _view;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            KeyBoardTools.HideKeyBoard(this.activity, this.view);
            dialog.dismiss();
            // Cancel and Back both answer error "cancel!", so the page tells a dismissal from a
            // choice by the error path.
            callback.error("cancel!");
        }
    }

    /**
     * 对话框取消监听;点击退回键时调用此方法通知JS
     */
    private class DefaultOnCancelListener implements android.content.DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialog) {
            dialog.dismiss();
            callback.error("cancel!");
        }
    }

    /**
     * 截取datepicker.onChange事件（兼容API[10](低版本不能设置minDate、maxDate)）
     */
    private class DatePickerOnChangeListener implements android.widget.DatePicker.OnDateChangedListener {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // From API 11, setDatePicker sets real limits, so this only acts on older systems. A
            // date after now resets the picker to today, passing this listener again.
            if (android.os.Build.VERSION.SDK_INT < 11) {
                Calendar _now = Calendar.getInstance();
                Calendar _sel = Calendar.getInstance();
                _sel.set(year, monthOfYear, dayOfMonth);
                if (_sel.getTimeInMillis() > _now.getTimeInMillis()) {
                    view.init(_now.get(Calendar.YEAR), _now.get(Calendar.MONTH), _now.get(Calendar.DAY_OF_MONTH), this);
                }
            }
        }
    }
}
