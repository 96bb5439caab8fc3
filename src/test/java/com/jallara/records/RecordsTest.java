package com.jallara.records;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallara.AppTest;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.bean.Patient;

import org.robolectric.RuntimeEnvironment;

abstract class RecordsTest extends AppTest {

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The data of the server's reply to a body with the signed-in account's ids and the given pairs. */
	String data(String path, Object... pairs) throws Exception {
		JSONObject body = NetUtils.getParams(BaseActivity.mAccount);
		for (int i = 0; i < pairs.length; i += 2)
			body.put((String) pairs[i], pairs[i + 1]);
		return post(path, body.toJSONString()).getString("data");
	}

	/** Signs in and stores the account's patients, as MessageMainActivity does on its start. */
	void signInWithPatients() throws Exception {
		signIn();
		SQLiteUtils.addPatient(RuntimeEnvironment.getApplication(),
				JSON.parseArray(data("/mobile-web/mobile/patient/list/gain"), Patient.class));
	}
}
