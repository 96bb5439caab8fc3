/*
 * Hosts the messaging home screen: a three-page ViewPager kept in step with a bottom radio group.
 * On create it runs loginChat, builds the pages and requests the patient and department lists,
 * whose replies reach getResult and are saved to SQLite. While the screen is resumed it listens
 * for new and offline chat messages, passes each to HospitalApplication.mMessage and refreshes the
 * history page. onPause removes the listener and, when mMessage exists, calls its init with the
 * application. The page order built in initViews is the index scheme that changePage,
 * onCheckedChanged and onPageSelected all depend on.
 */
package com.jallara.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.adapters.Viewpager_Adapter;
import com.jallara.activities.fragments.BaseFragment;
import com.jallara.activities.fragments.FindDoctorsFragment;
import com.jallara.activities.fragments.MessageHistoryFragment;
import com.jallara.activities.fragments.PersonalDoctorFragment;
import com.jallara.bean.DB;
import com.jallara.bean.Dept;
import com.jallara.bean.Patient;
import com.jallara.hospital.HospitalApplication;

import java.util.ArrayList;
import java.util.List;

public class MessageMainActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener,EMEventListener{

	private ViewPager							mViewPager	= null;
	private RadioButton							radio_find_doctors,
			radio_message, radio_my_doctors;
	private Viewpager_Adapter					mVpAdapter	= null;
	/**
	 * Order fixes the page indexes: 0 message history, 1 find doctors, 2 personal doctor; the
	 * radio mappings in onCheckedChanged and onPageSelected assume this order.
	 */
	public  List<BaseFragment>	list_fragment		= new ArrayList<BaseFragment>();
	
	/**
	 * Held separately so onEvent can refresh the history page without indexing list_fragment.
	 */
	private MessageHistoryFragment messageFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_main);
		loginChat();
		initViews();
		NetUtils.getPatientList(this, this, mAccount, mHandler);
		NetUtils.getDeptList(getUrl(), this, mAccount, mHandler);
		setTitle("消息");
	}


	private void initViews() {
		mViewPager = (ViewPager) findViewById(R.id.main_content);
		messageFragment = new MessageHistoryFragment();
		list_fragment.add(messageFragment);
		list_fragment.add(new FindDoctorsFragment());
		list_fragment.add(new PersonalDoctorFragment());
		mVpAdapter = new Viewpager_Adapter(getSupportFragmentManager(),
				list_fragment);
		mViewPager.setAdapter(mVpAdapter);
		// A limit equal to the page count (3) keeps every fragment alive, so switching tabs does
		// not recreate them.
		mViewPager.setOffscreenPageLimit(list_fragment.size());
		radio_find_doctors = (RadioButton) findViewById(R.id.radio_find_doctors);
		radio_message = (RadioButton) findViewById(R.id.radio_message);
		radio_my_doctors = (RadioButton) findViewById(R.id.radio_my_doctors);
		((RadioGroup) radio_my_doctors.getParent())
				.setOnCheckedChangeListener(this);
		mViewPager.setOnPageChangeListener(this);
		setDrawableTop(radio_message);
		setDrawableTop(radio_find_doctors);
		setDrawableTop(radio_my_doctors);
		mRightTitle.setTextColor(Color.WHITE);
		setRightTitle("历史记录");
		setRightOnclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNextActivity(HistoryMessageActivity.class);
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause, so chat events reach this screen only while it
		// is in the foreground.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage });
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
		if(HospitalApplication.mMessage != null){
			HospitalApplication.mMessage.init(HospitalApplication.application);
		}
	}
	
	/**
	 * Requires each button to have a top drawable in the layout, since index 1 of
	 * getCompoundDrawables is the top one; bounds of 0 to 70 pixels resize it, and the left, right
	 * and bottom drawables are cleared.
	 */
	private void setDrawableTop(RadioButton button){
		Drawable dr = button.getCompoundDrawables()[1];
		dr.setBounds(0, 0, 70, 70);
		button.setCompoundDrawables(null, dr, null, null);
	}

	@Override
	protected void handlerMsg(Message msg) {

	}

	@Override
	public void getResult(int flag, String str) {
		// flag 1 carries a patient array stored to SQLite. HTTP_REQUEST_GET_DEPT_LIST carries an object whose
		// "childList" field holds the departments.
		if (flag == 1) {
			List<Patient> list = JSON.parseArray(str, Patient.class);
			SQLiteUtils.addPatient(this, list);
		}else if(flag == DB.HTTP_REQUEST_GET_DEPT_LIST){
			JSONObject json = JSON.parseObject(str);
			String childList = json.getString("childList");
			List<Dept> dept = JSON.parseArray(childList, Dept.class);
			SQLiteUtils.saveDeptList(this,dept);
		}
	}

	/**
	 * Refreshes the target fragment first, then moves the pager only if needed. A swipe runs
	 * onPageSelected, which checks a radio and so calls back here with the page already shown; the
	 * guard skips that redundant move.
	 */
	private void changePage(int item) {
		list_fragment.get(item).updateMessage();
		if (item != mViewPager.getCurrentItem()) {
			mViewPager.setCurrentItem(item);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Button ids map to the same indexes as list_fragment: message 0, find doctors 1, my
		// doctors 2.
		switch (checkedId) {
		case R.id.radio_message:
			changePage(0);
			break;
		case R.id.radio_find_doctors:
			changePage(1);
			break;
		case R.id.radio_my_doctors:
			changePage(2);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// The reverse of onCheckedChanged, keeping the radio group in step with swipes.
		switch (position) {
		case 0:
			radio_message.setChecked(true);
			break;
		case 1:
			radio_find_doctors.setChecked(true);
			break;
		case 2:
			radio_my_doctors.setChecked(true);
			break;
		}
	}
	
	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: 
		case EventOfflineMessage:
			// Both event kinds are handled alike: the data is cast to EMMessage and forwarded
			// through mMessage.send.
			EMMessage message = (EMMessage) event.getData();
			HospitalApplication.mMessage.send(message);
			// The toast and refresh happen only once initViews has created the history fragment.
			if(messageFragment != null){
				showToast("来了新消息");
				messageFragment.updateUI();
			}
			break;
		}
	}
}
