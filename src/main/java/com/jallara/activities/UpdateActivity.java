/*
 * Runs the Baidu auto-update check with its own UI at most once per process, tracked by a static
 * flag set when the check completes. Any later launch finishes at once.
 */
package com.jallara.activities;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;

public class UpdateActivity extends Activity {
	
	public static boolean finished_update = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!finished_update){
			BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
				@Override
				public void onCheckComplete() {
					finished_update = true;
					finish();
				}
			});
		}else{
			finish();
		}
	}

}
