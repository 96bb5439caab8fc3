/*
 * Shows one patient's summary and links to three report views. onCreate takes a patient id from
 * the intent, closes the screen when the id is zero or missing, loads the patient from SQLite and
 * fills in the name, the sex icon and the age. Each of the three report labels opens
 * ReportActivity with the patient as a string and a type number.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.Util.SQLiteUtils;
import com.jallara.bean.Patient;
import com.jallara.bean.ReportType;
import com.jallara.bean.SexType;

public class PatientActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Key used both for the incoming long patient id and for the outgoing patient string sent to
	 * ReportActivity.
	 */
	public static final String INTENT_EXTRA_JSON = "intent_extra_json";
	private Patient mPatient;
	private TextView record;
	private ImageView icon;
	private TextView check_up;
	private TextView check_down;
	private long patientId;
	private TextView name;
	private TextView sex_age;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.patient_detail);
		setTitle("病历");
		// A missing extra yields 0, so the check below also covers an absent id.
		long id = getIntent().getLongExtra(INTENT_EXTRA_JSON, 0);
		if(id <= 0){
			finish();
			return;
		}
		mPatient = SQLiteUtils.findPatient(this, id);
		name = (TextView) findViewById(R.id.name);
		sex_age = (TextView) findViewById(R.id.sex_age);
		icon = (ImageView) findViewById(R.id.icon);
		// valueOf needs the stored sex string to match a SexType constant name exactly; any other
		// value throws IllegalArgumentException.
		SexType sex = SexType.valueOf(mPatient.getSex());
		icon.setImageResource(sex.getIcon());
		name.setText(mPatient.getName());
		sex_age.setText(sex.getName() +"," +mPatient.getAge() +"岁");
		record = (TextView) findViewById(R.id.jiuzhen);
		check_down = (TextView) findViewById(R.id.check_down);
		check_up = (TextView) findViewById(R.id.check_up);
		record.setText(ReportType.TYPE_RECORD.getName());
		check_up.setText(ReportType.TYPE_CHECK_UP.getName());
		check_down.setText(ReportType.TYPE_CHECK_DOWN.getName());
		check_up.setOnClickListener(this);
		check_down.setOnClickListener(this);
		record.setOnClickListener(this);
	}


	@Override
	public void getResult(int flag, String str) {
	}
	
	@Override
	protected void handlerMsg(Message msg) {
		
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this,ReportActivity.class);
		intent.putExtra(INTENT_EXTRA_JSON, mPatient.toString());
		// Type numbers: 0 for the record view, 1 for check-up, 2 for check-down, matching the
		// ReportType labels set in onCreate; only these three views have this listener.
		switch(v.getId()){
		case R.id.jiuzhen:
			intent.putExtra("type", 0);
			break;
		case R.id.check_up:
			intent.putExtra("type", 1);
			break;
		case R.id.check_down:
			intent.putExtra("type", 2);
			break;
		}
		startActivity(intent);
	}
	
}
