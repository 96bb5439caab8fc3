/*
 * Screen for picking one patient record of the stored account. The chosen Patient goes back to the
 * caller with result code 500 under the extra "mpatient"; the back arrow and the back key both
 * return code 100000 with no patient, so the caller can tell a cancel from a choice.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.ShowUtils;
import com.jallara.activities.adapters.BingliAdapter;
import com.jallara.bean.Patient;

import java.util.ArrayList;
import java.util.List;

public class BingliActivity extends BaseActivity implements View.OnClickListener{
	
	private ListView listView = null;
	private Button submit = null;
	private List<Patient> mList = new ArrayList<Patient>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bingli_choice);
		setTitle("选择病历");
		init();
		BingliAdapter adapter = new BingliAdapter(this, mList);
		listView.setAdapter(adapter);
		// Replaces the base back handler, so the arrow sets the cancel result before finishing.
		mLeftImageView.setOnClickListener(this);
	}
	
	private void init(){
		listView = (ListView) findViewById(R.id.bingli_list);
		submit = (Button) findViewById(R.id.submit);
		// Requires a stored account, since a null from findAccount would make getId throw. The
		// list is filled before the adapter is built over it.
		mList.addAll(SQLiteUtils.findPatients(this, SQLiteUtils.findAccount(this).getId()));
		submit.setOnClickListener(this);
	}

	@Override
	protected void handlerMsg(Message msg) { }

	@Override
	public void getResult(int requestCode, String result) { }

	@Override
	public void onClick(View v) {
		if(v == submit){
			
			// With nothing checked, no result is set and the screen stays open.
			if(listView.getCheckedItemCount() == 0){
				ShowUtils.showToast(this, "请选择一个病历");
				return ;
			}
			Patient p = mList.get(listView.getCheckedItemPosition());
			Intent intent = new Intent(this,ChatActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("mpatient", p);
			intent.putExtras(b);
			setResult(500, intent);
			finish();
		}
		if(v == mLeftImageView){
			Intent intent = new Intent(this,ChatActivity.class);
			setResult(100000, intent);
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Only the first press of back is handled and consumed here; held-key repeats fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	Intent intent = new Intent(this,ChatActivity.class);
        	setResult(100000, intent);
        	finish();
            return true; 
        }
        return super.onKeyDown(keyCode, event); 
    } 
	
	
}
