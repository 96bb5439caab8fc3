package com.jallara.records;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallara.AppTest;
import com.jallara.Util.HttpUtils_2;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.BaseActivity;
import com.jallara.bean.DB;
import com.jallara.bean.Patient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.robolectric.RuntimeEnvironment;

abstract class RecordsTest extends AppTest {

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The data of the server's reply to a body with the signed-in account's ids and the given pairs. */
	static String data(String path, Object... pairs) throws Exception {
		JSONObject body = NetUtils.getParams(BaseActivity.mAccount);
		for (int i = 0; i < pairs.length; i += 2)
			body.put((String) pairs[i], pairs[i + 1]);
		String reply = EntityUtils.toString(HttpUtils_2.getJSONStringForPost(DB.getHttpUrlStart(path), body).getEntity(), "UTF-8");
		return JSON.parseObject(reply).getString("data");
	}

	/** Signs in and stores the account's patients, as MessageMainActivity does on its start. */
	void signInWithPatients() throws Exception {
		signIn();
		SQLiteUtils.addPatient(RuntimeEnvironment.getApplication(),
				JSON.parseArray(data("/mobile-web/mobile/patient/list/gain"), Patient.class));
	}

	/** The text of each data row of a list (header and footer rows left out). */
	static List<String> rows(ListView list) {
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
			rows.add(text(list.getAdapter().getView(i, null, list)).trim());
		return rows;
	}
}
