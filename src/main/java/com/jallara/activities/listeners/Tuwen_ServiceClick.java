/*
 * On a click, reads a Bundle from the view's tag and opens ServiceActivity with it, or shows a
 * toast if the doctor does not offer the service.
 */
package com.jallara.activities.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jallara.Util.ShowUtils;
import com.jallara.activities.ServiceActivity;

public class Tuwen_ServiceClick implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		Bundle bundle = (Bundle) v.getTag();
		// A missing "isOpenSer" key reads as false, so it is treated as not offered.
		if (!bundle.getBoolean("isOpenSer")) {
			ShowUtils.showToast(v.getContext(), "医生暂未提供该服务");
			return;
		}
		Intent intent = new Intent(v.getContext(), ServiceActivity.class);
		intent.putExtras(bundle);
		v.getContext().startActivity(intent);
	}

}
