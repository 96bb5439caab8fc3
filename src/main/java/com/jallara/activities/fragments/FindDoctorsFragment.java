/*
 * Shows a searchable, paged list of doctors for the hospital id held in preferences, filtered by
 * name and department. Each search input, whether a pull-down, typing or a department choice,
 * resets pageNum to 1 and calls sendRequest. getResult stores each page in the local doctor table,
 * reloads mList from it and posts a Message, and handlerMsg then swaps adapters and either asks
 * for the next page or stops. mList is shared by getResult, the adapters and onItemClick, so rows
 * follow the order in which the table is read back.
 */
package com.jallara.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.Util.SpUtils;
import com.jallara.activities.DoctorDetailActivity;
import com.jallara.activities.adapters.DoctorAdapter;
import com.jallara.activities.custViews.MyListView;
import com.jallara.bean.DB;
import com.jallara.bean.Dept;
import com.jallara.bean.Doctor;
import com.jallara.bean.TypeList;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorsFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> , TextWatcher , AdapterView.OnItemClickListener , View.OnClickListener{

	private MyListView mPullToRefreshListView = null;
	private DoctorAdapter mAdapter;
	
	private int pageSize = 20;
	private int pageNum = 1;
	private List<Doctor> mList = new ArrayList<Doctor>();
	
	/**
	 * Sent with each request: docName comes from the search box, and deptId 0 is the value the
	 * department dialog's first entry sets.
	 */
	private String orderBy = "DESC";
	private String docName = "";
	private long deptId = 0;

	private EditText mQuery;
	private TextView dept_list;
	
	/**
	 * Labels shown by the department dialog, kept so the click handler can map which back to a
	 * label.
	 */
	private String[] arrays = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.find_doctos_list, null);
		mPullToRefreshListView = ((MyListView) v
				.findViewById(R.id.pull_list));
		mAdapter = new DoctorAdapter(mActivity, mList);
		mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setOnItemClickListener(this);
		mQuery = (EditText) v.findViewById(R.id.query);
		mQuery.setHint("请输入医生姓名");
		mQuery.addTextChangedListener(this);
		dept_list = (TextView) v.findViewById(R.id.dept_list);
		dept_list.setOnClickListener(this);
		// The first page loads as soon as the view exists.
		sendRequest();
		return v;
	}

	/**
	 * Static, so the time of the last request is shared by every instance.
	 */
	private static long lastTime = 0;

	private void sendRequest() {
		// Every request asks for the same three TUWEN service types, along with the current name,
		// department, order and page.
		NetUtils.findDoctors(mActivity.getUrl(), FindDoctorsFragment.this,
				mHandler, SpUtils.getLong(mActivity, DB.SP_HOSPITAL_ID), docName , deptId , orderBy ,
				pageNum, pageSize , new String[]{TypeList.TUWEN_ONCE.name() , TypeList.TUWEN_MONTHLY.name() , TypeList.TUWEN_WEEKLY.name()});
		lastTime = System.currentTimeMillis();
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case DB.HTTP_REQUEST_FIND_DOCTOR_ID:
			// A page with no doctors ends the chain. A page with doctors asks for the next one at
			// once, so pages keep loading, with pageNum counting up, until one comes back empty.
			if (msg.arg2 < 0) {
				if (pageNum > 1) {
				} else {

				}
			} else {
				pageNum++;
				sendRequest();
			}
			break;
		default:
			break;
		}
		// An empty mList shows the shared NullAdapter, and mAdapter is set to null so that the
		// next non-empty result builds a new DoctorAdapter.
		if (mList != null && mList.size() > 0) {
			if (mAdapter == null) {
				mAdapter = new DoctorAdapter(mActivity, mList);
				mAdapter.setList(mList);
				mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
			} else {
				mAdapter.setList(mList);
			}
		} else {
			mAdapter = null;
			mPullToRefreshListView.getRefreshableView().setAdapter(getAdapter());
		}
		// Runs for every message that reaches here, closing any dialog and any pull-down spinner.
		dismissDialog();
		if (mPullToRefreshListView.isRefreshing()) {
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void getResult(int msgID, String msg) {
		Message message = Message.obtain();
		message.what = msgID;
		switch (msgID) {
		case DB.HTTP_REQUEST_FIND_DOCTOR_ID:
			JSONObject obj = JSON.parseObject(msg);
			List<Doctor> array = JSON.parseArray(obj.getString("result"), Doctor.class);
			// Page 1 empties mList whatever comes back, so a search with no matches ends with an
			// empty list and the placeholder.
			if(pageNum == 1 ){
				if(mList.size() > 0){
					mList.clear();
				}
			}
			if (array != null && array.size() > 0) {
				message.arg2 = 1;
				if (pageNum <= 1) {
					// On page 1 the doctor table is cleared before the new rows go in, while later
					// pages add to it. mList is then reread from the table, so after pages 1 and 2
					// of 20 doctors each it holds 40.
					SQLiteUtils.getDaoSession(mActivity).getDoctorDao().deleteAll();
					mList = new ArrayList<Doctor>();
				}
				SQLiteUtils.addDoctor(getActivity(), array);
				mList = SQLiteUtils.getAllDoctor(mActivity);
				if(mList == null){
					mList = new ArrayList<Doctor>();
				}
			} else {
				message.arg2 = -1;
			}
			// arg1 carries hasNextPage as 1 or -1, and arg2 is 1 when the page had doctors and -1
			// when it was empty or missing.
			if (obj.getBooleanValue("hasNextPage")) {
				message.arg1 = 1;
			} else {
				message.arg1 = -1;
			}
			break;
		default:
			break;
		}
		mHandler.sendMessage(message);	
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		sendRequest();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up keeps the current pageNum.
		sendRequest();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Each edit restarts from page 1 with the trimmed text, so every keystroke sends a
		// request.
		pageNum = 1;
		docName = mQuery.getText().toString().trim();
		sendRequest();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(mActivity, DoctorDetailActivity.class);
		// List positions are one past mList's indexes, so position 1 opens mList.get(0).
		intent.putExtra("doc_id", mList.get(position -1).getId());
		startActivity(intent);
	}

	@Override
	public void updateMessage() {
		setTitle("找医生");
		mActivity.hideRight();
	}
	
	private List<Dept> depts;
	
	private String[] getArray(){
		// The array is one longer than depts, with a fixed label at index 0. With 3 departments it
		// holds 4 entries, and arr[3] is the third department's name.
		String[] arr = new String[depts.size() + 1];
		arr[0] = "全部";
		for(int i = 1 ; i <= depts.size() ; i++){
			arr[i] = depts.get(i - 1).getName();
		}
		return arr;
	}

	private Dialog createDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
	    builder.setTitle("请选择科室");
	    arrays = getArray();
	    builder.setItems(arrays, new android.content.DialogInterface.OnClickListener() {
	      
	      @Override
	      public void onClick(DialogInterface dialog, int which) {
	    	pageNum = 1;
	        dept_list.setText(arrays[which]);
	        // Index 0 clears the department filter, and which 2 maps to depts.get(1).
	        deptId = which == 0 ? 0 : depts.get(which - 1).getId();
	        docName = "";
	        // The query is cleared without afterTextChanged, so only one request goes out.
	        mQuery.removeTextChangedListener(FindDoctorsFragment.this);
	        mQuery.setText("");
	        mQuery.addTextChangedListener(FindDoctorsFragment.this);
			sendRequest();
	      }
	    });
	    return builder.create();
	  }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dept_list:
			// Departments are read from the local database until a non-null list comes back, and
			// are then kept in depts. A null or empty list shows a toast instead of the dialog.
			if(depts == null){
				depts = SQLiteUtils.getDeptList(mActivity);
			}
			if(depts != null && depts.size() > 0){				
				createDialog().show();
			}else{
				showToast("没有查询到科室信息");
			}
			break;
		default:
			break;
		}
	}
}
