/*
 * Local cache of the signed-in account, its patients, doctors with their services and ratings,
 * chat history and departments, stored through the generated DAO classes. Callers store server
 * data with the add and save methods and read it back with the find and get methods. The account
 * is kept as a single row: saving one first wipes the patient, doctor, service, rating, history
 * and account tables, and that same wipe serves as logout. Saving a list of doctors also rewrites
 * each doctor's services and derives its open flags from them.
 */
package com.jallara.Util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallara.bean.Account;
import com.jallara.bean.DaoMaster;
import com.jallara.bean.DaoSession;
import com.jallara.bean.Dept;
import com.jallara.bean.Doctor;
import com.jallara.bean.DoctorDao;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.HistoryMessageDao;
import com.jallara.bean.Patient;
import com.jallara.bean.PatientDao;
import com.jallara.bean.Ratting;
import com.jallara.bean.RattingDao;
import com.jallara.bean.Service;
import com.jallara.bean.ServiceDao;
import com.jallara.bean.TypeList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers over the generated DAO session. Every method gets its own session on the one
 * database of the process.
 */
public class SQLiteUtils {
	private static final String DB_NAME = "SDSDSDF.db";
	/**
	 * Created on the first getDaoSession call from the application context, so it outlives
	 * whichever activity passed in a context.
	 */
	private static DaoMaster.DevOpenHelper helper;
	
	/**
	 * Each call builds a new session on the one open helper and its writable database. Chained
	 * calls therefore each work on a separate session.
	 */
	public static synchronized DaoSession getDaoSession(Context context){
		if (helper == null)
			helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(),DB_NAME,null);
		SQLiteDatabase database = helper.getWritableDatabase();
		DaoMaster master = new DaoMaster(database);
		return master.newSession();
	}
	
	public static Account findAccount(Context context){
		// unique() yields null when no account is stored; addAccount keeps this table to at most
		// one row.
		return getDaoSession(context).getAccountDao().queryBuilder().unique();
	}
	
	public static void addAccount(Context context,Account a){
		// Wiping first means a new login drops every patient, doctor, service, rating and history
		// row of the previous account.
		deleteAllAccount(context);
		getDaoSession(context).getAccountDao().insertOrReplace(a);
	}
	
	public static void addPatient(Context context,Patient p){
		getDaoSession(context).getPatientDao().insertOrReplace(p);
	}
	
	public static Doctor getDoctor(Context context,String imNo) {
		return getDaoSession(context).getDoctorDao().queryBuilder().where(DoctorDao.Properties.DoctorImNo.eq(imNo)).unique();
	}
	
	public static void addPatient(Context context,List<Patient> list){
		getDaoSession(context).getPatientDao().insertOrReplaceInTx(list);
	}
	
	public static List<Patient> findPatients(Context context,long accountId){
		List<Patient> list = null;
		try {
			list = getDaoSession(context).getPatientDao().queryBuilder().where(PatientDao.Properties.AccountId.eq(accountId)).list();
		} catch (Exception e) {
			
		}
		// Callers get an empty list, never null, whether the query finds nothing or throws.
		if(list == null)list = new ArrayList<Patient>();
		return list;
	}
	
	
	public static Patient findPatient(Context context,long id){
		return getDaoSession(context).getPatientDao().queryBuilder().where(PatientDao.Properties.Id.eq(id)).unique();
	}
	
	public static void deleteAllAccount(Context context){
		// The Dept table is not cleared here, so the department list survives logout.
		getDaoSession(context).getPatientDao().deleteAll();
		getDaoSession(context).getDoctorDao().deleteAll();
		getDaoSession(context).getHistoryMessageDao().deleteAll();
		getDaoSession(context).getServiceDao().deleteAll();
		getDaoSession(context).getRattingDao().deleteAll();
		getDaoSession(context).getAccountDao().deleteAll();
		getDaoSession(context).clear();
	}
	
	public static List<Doctor> getAllDoctor(Context context){
		return getDaoSession(context).getDoctorDao().queryBuilder().list();
	}
	
	public static Doctor getDoctor(Context context , long id){
		return getDaoSession(context).getDoctorDao().queryBuilder().where(DoctorDao.Properties.Id.eq(id)).unique();
	}
	
	public static List<Service> findServices(Context context,long id){
		return getDaoSession(context).getServiceDao().queryBuilder().where(ServiceDao.Properties.DoctorId.eq(id)).list();
	}
	
	/**
	 * Keeps the services of one doctor whose type text matches, ignoring case, the name of any
	 * given TypeList constant; with no types the result is empty. Any exception, such as one from
	 * a service with a null type, ends the scan and returns what was collected so far.
	 */
	public static List<Service> findServices(Context context,long docId,TypeList... types){
		List<Service> list = new LinkedList<Service>();
		try {
			int len = types.length;
			List<Service> ds  = findServices(context, docId);
			if(ds == null)return list;
			for(Service ser : ds){
				for(int i = 0 ; i < len ; i++){
					// A service is added once per matching type passed in, so listing the same
					// type twice adds it twice.
					if(ser.getType().equalsIgnoreCase(types[i].name())){
						list.add(ser);
					}
				}
			}
		} catch (Exception e) {
			
		}
		return list;
	}
	
	/**
	 * 添加医生
	 * @param context
	 * @param doctor
	 */
	public static void addDoctor(Context context,Doctor doctor){
		getDaoSession(context).getDoctorDao().insertOrReplace(doctor);
	}
	
	public static void addDoctor(Context context,List<Doctor> list){
		// Doctors are saved in bulk first, then each one again at the end of its loop once its
		// open flags have been derived.
		getDaoSession(context).getDoctorDao().insertOrReplaceInTx(list);
		for(Doctor doc : list){
			// Old services of this doctor are removed before the new ones are stored, so services
			// the server no longer lists do not linger.
			getDaoSession(context).getServiceDao().deleteInTx(findServices(context, doc.getId()));
			for(Service ser : doc.getService()){
				addService(context, ser, doc.getId());
				// Each service sets one flag: TUWEN_ONCE services drive isOpenTuwen, any other
				// type drives isOpenPersonal, true unless the trimmed openFlag names DISABLE. A
				// later service of the same kind overwrites an earlier one, e.g. an enabled
				// TUWEN_ONCE plus a disabled other service gives Tuwen true, Personal false. An
				// openFlag or type naming no enum constant makes valueOf throw and ends the whole
				// call.
				if(Service.OpenFlagType.DISABLE.equals(Service.OpenFlagType.valueOf(ser.getOpenFlag().trim()))){
					if(TypeList.TUWEN_ONCE.equals(TypeList.valueOf(ser.getType()))){
						doc.setIsOpenTuwen(false);
					}else{
						doc.setIsOpenPersonal(false);
					}
				}else{
					if(TypeList.TUWEN_ONCE.equals(TypeList.valueOf(ser.getType()))){
						doc.setIsOpenTuwen(true);
					}else{
						doc.setIsOpenPersonal(true);
					}
				}
				
			}
			addDoctor(context, doc);
		}
	}
	
	public static void addService(Context context,Service service,long id){
		// The doctor id comes from the argument, overriding whatever doctor id the service
		// carried.
		service.setDoctorId(id);
		getDaoSession(context).getServiceDao().insertOrReplace(service);
	}
	
	public static void addRatting(Context context,Ratting rat){
		getDaoSession(context).getRattingDao().insertOrReplace(rat);
	}
	
	public static List<Ratting> findRattings(Context context,long docId){
		List<Ratting> list = null;
		try{
			list = getDaoSession(context).getRattingDao().queryBuilder().where(RattingDao.Properties.DoctorId.eq(docId)).list();
		}catch(Exception e){
			
		}
		// Unlike findPatients, this returns null when the query throws.
		return list;
	}
	
	public static void addRattings(Context context,List<Ratting> list){
		getDaoSession(context).getRattingDao().insertOrReplaceInTx(list);
	}
	
	public static void addHistory(Context context,List<HistoryMessage> list){
		// Replaces the whole history table with the given list rather than merging into it.
		getDaoSession(context).getHistoryMessageDao().deleteAll();
		getDaoSession(context).getHistoryMessageDao().insertOrReplaceInTx(list);
	}
	
	public static void addHistory(Context context,HistoryMessage message){
		getDaoSession(context).getHistoryMessageDao().insertOrReplace(message);
	}
	
	
	public static List<HistoryMessage> findHistoryMessageList(Context context){
		return getDaoSession(context).getHistoryMessageDao().queryBuilder().list();
	}
	
	public static HistoryMessage findHistoryMessage(Context context,String docIm,String patientIm){
		// Both IM numbers must match; unique() yields null when no row does.
		return getDaoSession(context).getHistoryMessageDao().queryBuilder().where(HistoryMessageDao.Properties.DoctorImNo.eq(docIm),
				HistoryMessageDao.Properties.PatientImNo.eq(patientIm)).unique();
	}
	
	public static void saveDeptList(Context context,List<Dept> list){
		// Rows are only added or overwritten here; nothing in this class deletes them.
		getDaoSession(context).getDeptDao().insertOrReplaceInTx(list);
	}
	
	public static List<Dept> getDeptList(Context context){
		return getDaoSession(context).getDeptDao().queryBuilder().list();
	}
}
