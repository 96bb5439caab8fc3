/*
 * A checkable patient row that finds its views by child position. Child 0 is the icon, child 1 is
 * a LinearLayout holding the title and detail TextViews, and child 2 is the check image.
 * setPatient shows an icon chosen through SexType from the patient's sex value, and fills the
 * texts with the patient's name and mobile number. setChecked swaps the check image between the
 * checked and unchecked drawables.
 */
package com.jallara.activities.custViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.bean.Patient;
import com.jallara.bean.SexType;

public class PatientRadioButton extends LinearLayout implements Checkable {

	private boolean isChecked = false;
	private Patient mPatient;
	private TextView title, detail;
	private LinearLayout mView;
	private ImageView mImageView;
	private ImageView mChecked;

	public PatientRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPatient(Patient patient) {
		mPatient = patient;

		// Cached after the first lookup; the inner layout and text views are fetched again each
		// time a patient is set.
		if (mImageView == null) {
			mImageView = (ImageView) getChildAt(0);
		}
		mImageView.setImageResource(SexType.valueOf(mPatient.getSex()).getIcon());

		mView = (LinearLayout) getChildAt(1);
		title = (TextView) mView.getChildAt(0);
		detail = (TextView) mView.getChildAt(1);

		title.setText(mPatient.getName());
		detail.setText(mPatient.getMobile());
	}

	public Patient getPatient() {
		return mPatient;
	}

	@Override
	public void setChecked(boolean checked) {
		isChecked = checked;

		// Lazy lookup lets setChecked run before setPatient.
		if (mChecked == null)
			mChecked = (ImageView) getChildAt(2);

		mChecked.setImageResource(isChecked ? R.drawable.checked
				: R.drawable.checked_no);
	}

	@Override
	public boolean isChecked() {
		return isChecked;
	}

	@Override
	public void toggle() {
		setChecked(!isChecked);
	}

}
