/*
 * A checkable payment-type row that finds its views by child position. Child 0 is the icon, child
 * 1 is a LinearLayout holding the title and detail TextViews, and child 2 is the check image.
 * setPayType fills the icon and texts from the PayTYpe. setChecked swaps the check image between
 * the checked and unchecked drawables. The layout must supply the children in this order, or the
 * casts fail.
 */
package com.jallara.activities.custViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ewell.guahao.shiyantaihe.R;
import com.jallara.bean.PayTYpe;

public class MyRadioButton extends LinearLayout implements Checkable {

	private boolean isChecked = false;
	private PayTYpe mType;
	private TextView title, detail;
	private LinearLayout mView;
	private ImageView mImageView;
	private ImageView mChecked;

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPayType(PayTYpe type) {
		mType = type;

		// The icon view is cached after the first lookup, while the text views are looked up again
		// on every call.
		if (mImageView == null)
			mImageView = (ImageView) getChildAt(0);

		mImageView.setImageResource(mType.getIcon());

		mView = (LinearLayout) getChildAt(1);
		title = (TextView) mView.getChildAt(0);
		detail = (TextView) mView.getChildAt(1);

		title.setText(mType.getTitle());
		detail.setText(mType.getContent());
	}

	public PayTYpe getPayType() {
		return mType;
	}

	@Override
	public void setChecked(boolean checked) {
		isChecked = checked;

		// Looked up lazily, so checking works even before setPayType has run.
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
