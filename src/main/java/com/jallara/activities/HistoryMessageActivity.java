/*
 * Hosts the history list: the activity sets hm_layout, then places a MessageHistoryFragment built
 * with argument 1 into the window's content root, android.R.id.content. It sends no requests, so
 * getResult and handlerMsg are empty.
 */
package com.jallara.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.fragments.MessageHistoryFragment;

public class HistoryMessageActivity extends BaseActivity{
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hm_layout);
		setTitle("历史记录");
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.replace(android.R.id.content, new MessageHistoryFragment(1));
		tx.commit();
	}

	@Override
	public void getResult(int id, String data) {
		
	}

	@Override
	protected void handlerMsg(Message msg) {
		
	}


}
