/*
 * Shows a list of doctors in a ListView and opens a doctor's detail page when a row is tapped. A
 * positive type requests personal doctors and any other type requests attention doctors, each with
 * the page number and page size. The response comes back through getResult, which parses it into
 * mList or array. getResult then posts the return code to mHandler, and handlerMsg binds or
 * refreshes the adapter for that code. The click handler reads the tapped doctor from array when
 * type is positive and from mList otherwise.
 */
package com.jallara.activities.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.activities.DoctorDetailActivity;
import com.jallara.activities.adapters.DoctorAdapter;
import com.jallara.activities.adapters.PersonalDoctorAdapter;
import com.jallara.bean.DB;
import com.jallara.bean.Doctor;

import java.util.ArrayList;
import java.util.List;

public class PersonalDoctorListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	
	private ListView mPullToRefreshListView;
	private BaseAdapter mAdapter;
	/**
	 * pageNum 0 and 1 both request page 1, but only 0 makes the next result replace the held data
	 * instead of adding to it.
	 */
	private int pageNum=0,pageSize=20;
	/**
	 * Positive selects personal doctors and the array store; zero or negative selects attention
	 * doctors and mList.
	 */
	private int type = 1;
	/**
	 * Raw JSON items from results with the family-doctor return code.
	 */
	private JSONArray array=null;
	/**
	 * Parsed doctors from results with the attention-doctors return code.
	 */
	private List<Doctor> mList = null;

	/** As the system makes it when it restores the page; the type comes from the arguments. */
	public PersonalDoctorListFragment() {
	}

	/**
	 * The type is also put into the arguments, so an instance recreated through the empty
	 * constructor gets it back in onCreateView.
	 */
	public PersonalDoctorListFragment(int type){
		this.type = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// If the arguments lack the key, the field's current value is kept.
		if (getArguments() != null)
			type = getArguments().getInt("type", type);
		View view = inflater.inflate(R.layout.personal_doctor_list, null);
		mPullToRefreshListView = (ListView) view.findViewById(R.id.pull_list);
		mPullToRefreshListView.setOnItemClickListener(this);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads every page already shown, one request per page, since the data came in page by
		// page; with pageNum 3 it requests pages 1, 2 and 3 and leaves pageNum at 3.
		if (pageNum > 1) {
			int current=pageNum;
			//因为有分布加在数据
			for (int i = 0; i < current; i++) {
				pageNum=i+1;
				sendRequest();
			}
		}else{
			// pageNum starts at 0, which is sent as page 1 (offset 0).
			sendRequest();
		}
	}

	private void sendRequest() {
		// A local copy, so the field keeps 0 while the request still asks for page 1.
		int pageNum = Math.max(this.pageNum, 1);
		if (type > 0) {
			NetUtils.getPersonalDoctors(mActivity.getUrl(), this, BaseActivity.mAccount, pageNum, pageSize, mHandler);
		}else{
			NetUtils.getAttentionDoctors(mActivity.getUrl(), this, BaseActivity.mAccount, pageNum, pageSize, mHandler);
		}
	}
	@Override
	public void updateMessage() {
	}

	@Override
	public void getResult(int returncode, String result) {
		// The return code becomes the message's what, which handlerMsg switches on; the message is
		// sent only after the data below has been stored.
		Message msg=mHandler.obtainMessage(returncode);
		if (returncode == DB.HTTP_REQUEST_ATTENTION_DOCTORS_ID) {
			List<Doctor> list = JSON.parseArray(result, Doctor.class);
			SQLiteUtils.addDoctor(mActivity, list);
			if(list == null){
				list = new ArrayList<Doctor>();
			}
			for (Doctor doctor : list) {
				doctor.initOpen();
			}
			// For a later page the new doctors are appended to mList; for pageNum 0 the list is
			// emptied, or created, before they are added.
			if (pageNum > 0) {
			} else {
				if (mList != null && mList.size() > 0) {
					mList.clear();
				}else if (mList == null) {
					mList = new ArrayList<Doctor>();
				}
			}
			mList.addAll(list);
		}else if (returncode == DB.HTTP_REQUEST_GET_FAMILLY_DOCTOR_ID) {
			// The same rule holds for the raw array: append for a later page, replace for pageNum
			// 0.
			if (pageNum > 0) {
				array.addAll(JSON.parseArray(result));
			}else{
				array = JSON.parseArray(result);
			}
		}
		mHandler.sendMessage(msg);
	}
	@Override
	protected void handlerMsg(android.os.Message msg) {
		switch (msg.what) {
		case DB.HTTP_REQUEST_ATTENTION_DOCTORS_ID:
			if (mList != null && mList.size() > 0) {
				// The current adapter is reused only while it is still the one on the list; after
				// the empty-result adapter has been shown, a new DoctorAdapter is made.
				if (mAdapter != null && mPullToRefreshListView.getAdapter() == mAdapter) {
					((DoctorAdapter)mAdapter).setList(mList);
				}else{
					mAdapter = new DoctorAdapter(mActivity, mList);
					mPullToRefreshListView.setAdapter(mAdapter);
				}
			} else {
				// An empty or missing result shows the adapter from getAdapter() instead.
				mPullToRefreshListView.setAdapter(getAdapter());
			}
			break;
		case DB.HTTP_REQUEST_GET_FAMILLY_DOCTOR_ID:
			if (array != null && array.size() > 0) {
				if (mAdapter != null && mAdapter==mPullToRefreshListView.getAdapter()) {
					((PersonalDoctorAdapter)mAdapter).setList(array);
					// Unlike the branch above, this adapter is told to refresh right after its
					// list is set.
					mAdapter.notifyDataSetChanged();
				}else{
					mAdapter = new PersonalDoctorAdapter(mActivity,array);
					mPullToRefreshListView.setAdapter(mAdapter);
				}
			} else {
				mPullToRefreshListView.setAdapter(getAdapter());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are handled only while the list's adapter is not the one getAdapter() returns,
		// which is the adapter used for an empty result.
		if (getAdapter() != mPullToRefreshListView.getAdapter()) {
			Doctor doctor = null;
			if (type > 0) {
				// The row position indexes the raw array directly, and the item is converted to a
				// Doctor to read its id.
				doctor = array.getObject(position, Doctor.class);
			}else{
				doctor = mList.get(position);
			}
			Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
			intent.putExtra("doc_id", doctor.getId());
			startActivity(intent);
		}
	}
	
}
