/*
 * Serves a fixed list of fragments to a ViewPager by position, holding the list by reference. The
 * support FragmentPagerAdapter keeps the fragments it has created in the FragmentManager and asks
 * getItem only for pages it hasn't got yet.
 */
package com.jallara.activities.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jallara.activities.fragments.BaseFragment;

import java.util.List;

public class Viewpager_Adapter extends FragmentPagerAdapter {
	private List<BaseFragment> mList;

	public Viewpager_Adapter(FragmentManager fm, List<BaseFragment> list) {
		super(fm);
		mList = list;
	}

	@Override
	public Fragment getItem(int position) {
		return mList.get(position);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
