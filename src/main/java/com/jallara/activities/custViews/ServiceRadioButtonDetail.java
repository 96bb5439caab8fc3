/*
 * A read-only variant of the service-offer row that uses the same child positions: title at 0,
 * detail at 1 and check image at 2. setMyService fills the type name and price label, with the
 * unit chosen by TypeList. It also hides the check image with GONE. setChecked still records the
 * state and swaps the drawable, but nothing here makes the image visible again, so the change is
 * not shown.
 */
package com.jallara.activities.custViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.bean.Service;
import com.jallara.bean.TypeList;

public class ServiceRadioButtonDetail extends LinearLayout implements Checkable {

	private boolean isChecked = false;
	private Service mService;
	private TextView title, detail;
	private LinearLayout mView;
	private ImageView mChecked;

	public ServiceRadioButtonDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyService(Service mService) {
		this.mService = mService;

		title = (TextView) getChildAt(0);
		detail = (TextView) getChildAt(1);

		title.setText(mService.getTypeName());
		String content = mService.getPrice() + "元/";

		// The check image is fetched here as well, so it is hidden even if setChecked was never
		// called.
		if(mChecked==null){
			mChecked = (ImageView) getChildAt(2);
		}
		// GONE also removes the image's space, so the texts take the row's full width.
		mChecked.setVisibility(GONE);
		// Price 30 on TUWEN_WEEKLY gives "30元/周"; types other than weekly and monthly leave
		// "30元/".
		switch (TypeList.valueOf(mService.getType())) {
		case TUWEN_WEEKLY:
			content += "周";
			break;

		case TUWEN_MONTHLY:
			content += "月";
			break;

		default:
			break;
		}
		detail.setText(content);
	}

	public Service getService() {
		return mService;
	}

	@Override
	public void setChecked(boolean checked) {
		isChecked = checked;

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
