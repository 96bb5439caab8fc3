/*
 * Shows a modal text-entry dialog for a Cordova call. The title and initial text come from the
 * constructor, and the keyboard type comes from the type string. On save, the entered text goes
 * back through the callback as {code:0, value}. onCreate wires the views; setEdit and setClearBtn
 * keep a clear button visible only while there is text, and a delayed post focuses the field and
 * raises the soft keyboard. Cancel only hides the keyboard and closes the dialog, without
 * answering the callback.
 */
package com.jallara.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.KeyBoardTools;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public class EditDialog extends Dialog {

	//标题
	private String title = null;
	//EditText初始化值
	private String value = null;
	//根据此属性对于EditText的inputType属性进行设置
	private String type = null;
	//JS回调函数
	private CallbackContext callback = null;
    //开启对话框的activity，作用：隐藏键盘
	private Activity activity = null;
	private EditText editText = null;
	//清空按钮
	private Button clearBtn = null;

	/**
	 * Leaves title, value, type, callback and activity null, so getInputTypeE yields the plain
	 * text keyboard and the clear button starts hidden.
	 */
	public EditDialog(Context context) {
		super(context, R.style.CDialog);
	}

	public EditDialog(Context context, String _title, String _value, String _type, CallbackContext _callback,Activity _activity) {
		super(context, R.style.CDialog);
		this.title = _title;
		this.value = _value;
		this.type = _type;
		this.callback = _callback;
		this.activity = _activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_edittext);

		TextView tv = (TextView) this.findViewById(R.id.dialog_title);
		tv.setText(title);

		editText = (EditText) this.findViewById(R.id.dialog_editText);
		//设置初始值
		editText.setText(this.value);
		// The listeners added here use clearBtn, which is assigned just below. They only run on
		// later text or focus changes, and the setText above ran before the watcher existed, so it
		// triggers none of them.
		setEdit();
        //清空按钮初始化
		clearBtn = (Button) this.findViewById(R.id.button_clear);
		// Initial visibility follows the constructor value, not the field's contents: null or
		// empty hides the button.
		setClearBtn();
		//保存、取消按钮
        Button save = (Button) this.findViewById(R.id.save);
        Button cancel =(Button) this.findViewById(R.id.cancel);

        //保存按钮
        save.setOnClickListener(new android.view.View.OnClickListener() {
          		
          		@Override
          		public void onClick(View v) {
                   
          			//隐藏键盘
          			KeyBoardTools.HideKeyBoard(activity,editText);
          			//获取EditText的值：value
          			String value = editText.getText().toString();
          			//将EditText的值返给回调函数:value
          			JSONObject json = new JSONObject();
          			// put only throws for a null key or a non-finite number, neither of which can
          			// occur here, so the empty catch is never reached.
          			try {
          				json.put("code", 0);
          				json.put("value", value);
          			} catch (JSONException e) {
          			}

          			// The page gets code 0 and the text. Cancel sends nothing, so the JS side
          			// hears nothing when the user cancels.
          			callback.success(json);
          			//关闭对话框
          			EditDialog.this.dismiss();          			
          		}
          	});
        //取消按钮
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
      		
      		@Override
      		public void onClick(View v) {
                   
      			//隐藏键盘
      			KeyBoardTools.HideKeyBoard(activity,editText);
      			//关闭对话框
      			EditDialog.this.dismiss();          			
      		}
      	});
	}

	/**
	 * 清空按钮相关设置
	 */
	private void setClearBtn(){
		//点击事件
		clearBtn.setOnClickListener(new android.view.View.OnClickListener() {      		
      		@Override      		
      		public void onClick(View v) {
      			// 清空editText
      			editText.setText("");
      		}      		
      	});
		//清空按钮：显示、隐藏
		if(value==null||"".equals(value)){
			// INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
			// when it appears.
			clearBtn.setVisibility(View.INVISIBLE);
			
		}else{
			clearBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * editText输入框相关设置
	 */
	private void setEdit() {
		// EditText添加监听
		editText.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
				// Runs on every edit, including the clear button's setText(""), which hides the
				// button again.
				if (s.length() > 0) {
					clearBtn.setVisibility(View.VISIBLE);
				} else {
					clearBtn.setVisibility(View.INVISIBLE);
				}
			}

		});
		// 焦点转移或获得焦点
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {

				// v is the editText this listener was set on, so the cast holds.
				EditText editV = (EditText) v;
				// 判断是否获得焦点
				if (hasFocus) {
					// 判断是否有字符
					int vl = editV.getText().length();
					// 有字符
					if (vl > 0) {
						clearBtn.setVisibility(View.VISIBLE);

					} else {
						clearBtn.setVisibility(View.INVISIBLE);
					}
				} else {
					// Losing focus hides the button even when text remains, so clearing is only
					// offered on the focused field.
					clearBtn.setVisibility(View.INVISIBLE);
				}

			}
		});
		// 设置键盘style
		editText.setInputType(getInputTypeE());
		if (this.value != null) {
			// Puts the cursor after the initial text; for example, "abc" places it at 3, since
			// setText above showed the whole value.
			editText.setSelection(this.value.length());
		}
		Handler handler = new Handler();
		// The 300 ms delay lets the dialog window come up before focus is requested and the soft
		// keyboard is asked for.
		handler.postDelayed(new Runnable() {
			public void run() {
				editText.requestFocus();
				//设置弹出键盘
				InputMethodManager inputManager = (InputMethodManager)
						editText
								.getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
			}
		}, 300);
	}

	/**
	 * 对于EditText的inputType属性进行设置
	 */
	private int getInputTypeE() {
		// Only the exact strings "phone" and "number" pick those keyboards; anything else, null
		// included, gets plain text.
		return "phone".equals(this.type) ? InputType.TYPE_CLASS_PHONE
				: "number".equals(this.type) ? InputType.TYPE_CLASS_NUMBER
						: InputType.TYPE_CLASS_TEXT;
	}
}
