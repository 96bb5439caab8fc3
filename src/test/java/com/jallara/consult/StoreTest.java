/*
 * Stores seed JSON through SQLiteUtils, the way the screens do, and reads it back through
 * SQLiteUtils's lookups. doctorsAndServices stores the seed doctors, then checks each doctor's
 * open flags and the services found by doctor and type. accountReplacesItsData stores the first
 * account with its patients, doctors and current sessions, and queries them. It then stores the
 * second account and expects every earlier row to be gone, so adding an account also clears the
 * old account's data.
 */
package com.jallara.consult;

import static org.junit.Assert.*;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallara.AppTest;
import com.jallara.Util.SQLiteUtils;
import com.jallara.bean.Account;
import com.jallara.bean.Doctor;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;
import com.jallara.bean.Service;
import com.jallara.bean.TypeList;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Storing and reading back through SQLiteUtils as the screens do. */
public class StoreTest extends AppTest {

	/**
	 * The Robolectric application, used as the Context for every SQLiteUtils call.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void doctorsAndServices() throws Exception {
		SQLiteUtils.addDoctor(app, JSON.parseArray(ConsultTest.seed().getString("doctors"), Doctor.class));
		// 王明 offers all three services, 张丽 closed her monthly one, 陈刚 his one-time one
		Doctor wang = SQLiteUtils.getDoctor(app, 1), zhang = SQLiteUtils.getDoctor(app, 3), chen = SQLiteUtils.getDoctor(app, "DOC1004");
		assertTrue(wang.getIsOpenTuwen() && wang.getIsOpenPersonal());
		assertTrue(zhang.getIsOpenTuwen() && !zhang.getIsOpenPersonal());
		assertTrue(!chen.getIsOpenTuwen() && chen.getIsOpenPersonal());
		List<Long> ids = new ArrayList<Long>();
		// Only doctor 1's weekly and monthly services match. The one-time service is filtered out,
		// leaving ids 102 and 103 in that order.
		for (Service s : SQLiteUtils.findServices(app, 1, TypeList.TUWEN_WEEKLY, TypeList.TUWEN_MONTHLY))
			ids.add(s.getId());
		assertEquals(List.of(102L, 103L), ids);
		// A service marked DISABLE is still stored and found. Only its open flag marks it as
		// closed.
		Service once = SQLiteUtils.findServices(app, 4, TypeList.TUWEN_ONCE).get(0);
		assertEquals(401, once.getId());
		assertEquals(25f, once.getPrice(), 0);
		assertEquals("DISABLE", once.getOpenFlag());
	}

	@Test
	public void accountReplacesItsData() throws Exception {
		JSONObject seed = ConsultTest.seed();
		JSONArray accounts = seed.getJSONArray("accounts");
		SQLiteUtils.addAccount(app, accounts.getJSONObject(0).toJavaObject(Account.class));
		// Repeated getDaoSession calls must yield the same database object, so every helper call
		// below works on one store.
		assertSame(SQLiteUtils.getDaoSession(app).getDatabase(), SQLiteUtils.getDaoSession(app).getDatabase());
		List<Patient> patients = accounts.getJSONObject(0).getJSONArray("patients").toJavaList(Patient.class);
		// The seed patients carry no usable account link here. They are tied to account 1 so that
		// findPatients(app, 1) finds them.
		for (Patient p : patients)
			p.setAccountId(1L);
		SQLiteUtils.addPatient(app, patients);
		SQLiteUtils.addDoctor(app, JSON.parseArray(seed.getString("doctors"), Doctor.class));
		// account 1's current consultations, as the server names the two sides
		List<HistoryMessage> current = new ArrayList<HistoryMessage>();
		for (int i = 0; i < 2; i++) {
			HistoryMessage hm = seed.getJSONArray("sessions").getJSONObject(i).toJavaObject(HistoryMessage.class);
			// Each session gets its two IM numbers before storing, because findHistoryMessage
			// looks sessions up by that pair. The doctor side comes from the stored doctor, and
			// the patient side is account 1's IM name.
			hm.setDoctorImNo(SQLiteUtils.getDoctor(app, hm.getDoctorId()).getDoctorImNo());
			hm.setPatientImNo("PAT0001");
			current.add(hm);
		}
		SQLiteUtils.addHistory(app, current);
		HistoryMessage li = SQLiteUtils.findHistoryMessage(app, "DOC1002", "PAT0001");
		assertEquals(1002, li.getSessionId());
		assertEquals("W", li.getServiceType());
		// The same doctor paired with another patient's IM number matches no row and yields null.
		assertNull(SQLiteUtils.findHistoryMessage(app, "DOC1002", "PAT0002"));
		assertEquals(2, SQLiteUtils.findPatients(app, 1).size());

		// The second account replaces the first. Every table filled above must now be empty.
		SQLiteUtils.addAccount(app, accounts.getJSONObject(1).toJavaObject(Account.class));
		assertEquals("PAT0002", SQLiteUtils.findAccount(app).getImUserName());
		assertTrue(SQLiteUtils.findPatients(app, 1).isEmpty());
		assertTrue(SQLiteUtils.getAllDoctor(app).isEmpty());
		assertTrue(SQLiteUtils.findServices(app, 1).isEmpty());
		assertTrue(SQLiteUtils.findHistoryMessageList(app).isEmpty());
	}
}
