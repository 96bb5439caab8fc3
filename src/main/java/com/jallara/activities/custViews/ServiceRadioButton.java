/*
 * A checkable service-offer row whose children are used directly by position. Child 0 is the title
 * TextView, child 1 is the detail TextView and child 2 is the check image, with no nested layout.
 * setMyService shows the type name and a price label. setChecked swaps the check image between the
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
import com.jallara.bean.Service;
import com.jallara.bean.TypeList;

public class ServiceRadioButton extends LinearLayout implements Checkable {

	private boolean isChecked = false;
	private Service mService;
	private TextView title, detail;
	private LinearLayout mView;
	private ImageView mChecked;

	public ServiceRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMyService(Service mService) {
		this.mService = mService;

		title = (TextView) getChildAt(0);
		detail = (TextView) getChildAt(1);

		title.setText(mService.getTypeName());
		// The unit is chosen by TypeList: price 30 on TUWEN_WEEKLY gives "30元/周" and on
		// TUWEN_MONTHLY gives "30元/月". Any other type keeps just "30元/", ending with the slash.
		String content = mService.getPrice() + "元/";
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

		// Lazy lookup lets setChecked run before setMyService.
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
