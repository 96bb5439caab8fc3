/*
 * Hosts two PersonalDoctorListFragment pages, built with 1 and -1, in a ViewPager and keeps them
 * in step with two radio buttons. Checking a button calls change, which moves the pager, and
 * swiping fires onPageSelected, which checks the matching button. Page 0 belongs to personal and
 * page 1 to attention, matching their order in mList.
 */
package com.jallara.activities.fragments;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.activities.adapters.Viewpager_Adapter;

import java.util.ArrayList;
import java.util.List;

public class PersonalDoctorFragment extends BaseFragment implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private View view;
	private PersonalDoctorListFragment fragment_personal;
	private PersonalDoctorListFragment fragment_attention;

	private RadioButton personal;
	private RadioButton attention;

	/**
	 * The order of this list fixes the page indexes that change and onPageSelected use.
	 */
	private List<BaseFragment> mList = new ArrayList<BaseFragment>();
	private FragmentManager mManager = null;
	private boolean isPersonal = true;

	private ViewPager mViewPager = null;
	private Viewpager_Adapter mAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.personal_doctor, null);
		
		fragment_personal = new PersonalDoctorListFragment(1);
		fragment_attention = new PersonalDoctorListFragment(-1);
		
		mViewPager = (ViewPager) v.findViewById(R.id.content);
		// The pages are managed by the FragmentManager this fragment belongs to, not by a child
		// manager.
		mManager = getFragmentManager();
		personal = (RadioButton) v.findViewById(R.id.personal);
		attention = (RadioButton) v.findViewById(R.id.attention);
		((RadioGroup) personal.getParent())
				.setOnCheckedChangeListener(PersonalDoctorFragment.this);
		mList.add(fragment_personal);
		mList.add(fragment_attention);

		mAdapter = new Viewpager_Adapter(mManager, mList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		
		return v;
	}

	/**
	 * This fragment sends no requests, so results and handler messages are ignored.
	 */
	@Override
	public void getResult(int msgID, String msg) {
	}

	@Override
	protected void handlerMsg(Message msg) {
	}

	@Override
	public void updateMessage() {
		setTitle("我的医生");
		mActivity.hideRight();
	}

	private void change(int position) {
		// Returning when the pager is already on position stops the loop between the two
		// listeners. A swipe checks a button, onCheckedChanged calls change with the current page,
		// and nothing more happens.
		if (position != mViewPager.getCurrentItem()) {
			// Positions outside mList are ignored.
			if (position >= 0 && position < mList.size()) {
				mViewPager.setCurrentItem(position);
				switch (position) {
				case 0:
					personal.setChecked(true);
					break;
				case 1:
					attention.setChecked(true);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.attention:
			change(1);
			break;
		case R.id.personal:
			change(0);
			break;
		default:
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
		// Checking the button fires onCheckedChanged, which calls change with this same position
		// and stops there.
		switch (position) {
		case 0:
			personal.setChecked(true);
			break;
		case 1:
			attention.setChecked(true);
			break;
		default:
			break;
		}
	}

}
