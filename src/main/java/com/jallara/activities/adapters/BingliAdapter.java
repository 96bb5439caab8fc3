/*
 * Shows patients exactly as PatientAdapter does, under its own type name.
 */
package com.jallara.activities.adapters;

import android.content.Context;

import com.jallara.bean.Patient;

import java.util.List;

public class BingliAdapter extends PatientAdapter {

	public BingliAdapter(Context context, List<Patient> list) {
		super(context, list);
	}
}
