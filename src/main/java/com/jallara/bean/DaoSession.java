/*
 * Builds and owns one DAO per entity table for a single database session. The constructor takes
 * the per-DAO configurations, clones each so this session gets its own identity scope of the
 * requested type, creates each DAO bound to this session and registers it under its entity class
 * so the session's class-based entity operations can find it. clear drops the cached entities of
 * all seven scopes without touching the database. The getters hand out the same DAO instances for
 * the session's whole life.
 */
package com.jallara.bean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig accountDaoConfig;
    private final DaoConfig patientDaoConfig;
    private final DaoConfig doctorDaoConfig;
    private final DaoConfig serviceDaoConfig;
    private final DaoConfig rattingDaoConfig;
    private final DaoConfig historyMessageDaoConfig;
    private final DaoConfig deptDaoConfig;

    private final AccountDao accountDao;
    private final PatientDao patientDao;
    private final DoctorDao doctorDao;
    private final ServiceDao serviceDao;
    private final RattingDao rattingDao;
    private final HistoryMessageDao historyMessageDao;
    private final DeptDao deptDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session; the map must hold
        // an entry for each of the seven DAO classes, or get returns null and clone throws.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        accountDaoConfig.initIdentityScope(type);

        patientDaoConfig = daoConfigMap.get(PatientDao.class).clone();
        patientDaoConfig.initIdentityScope(type);

        doctorDaoConfig = daoConfigMap.get(DoctorDao.class).clone();
        doctorDaoConfig.initIdentityScope(type);

        serviceDaoConfig = daoConfigMap.get(ServiceDao.class).clone();
        serviceDaoConfig.initIdentityScope(type);

        rattingDaoConfig = daoConfigMap.get(RattingDao.class).clone();
        rattingDaoConfig.initIdentityScope(type);

        historyMessageDaoConfig = daoConfigMap.get(HistoryMessageDao.class).clone();
        historyMessageDaoConfig.initIdentityScope(type);

        deptDaoConfig = daoConfigMap.get(DeptDao.class).clone();
        deptDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configs are ready, and each keeps a reference to this
        // session.
        accountDao = new AccountDao(accountDaoConfig, this);
        patientDao = new PatientDao(patientDaoConfig, this);
        doctorDao = new DoctorDao(doctorDaoConfig, this);
        serviceDao = new ServiceDao(serviceDaoConfig, this);
        rattingDao = new RattingDao(rattingDaoConfig, this);
        historyMessageDao = new HistoryMessageDao(historyMessageDaoConfig, this);
        deptDao = new DeptDao(deptDaoConfig, this);

        // Registration maps each entity class to its DAO; an entity class not registered here
        // cannot be handled by the session's class-based methods.
        registerDao(Account.class, accountDao);
        registerDao(Patient.class, patientDao);
        registerDao(Doctor.class, doctorDao);
        registerDao(Service.class, serviceDao);
        registerDao(Ratting.class, rattingDao);
        registerDao(HistoryMessage.class, historyMessageDao);
        registerDao(Dept.class, deptDao);
    }
    
    public void clear() {
        // After clearing, later loads build fresh entity objects from the database instead of
        // returning cached instances.
        accountDaoConfig.getIdentityScope().clear();
        patientDaoConfig.getIdentityScope().clear();
        doctorDaoConfig.getIdentityScope().clear();
        serviceDaoConfig.getIdentityScope().clear();
        rattingDaoConfig.getIdentityScope().clear();
        historyMessageDaoConfig.getIdentityScope().clear();
        deptDaoConfig.getIdentityScope().clear();
    }

    public AccountDao getAccountDao() {
        return accountDao;
    }

    public PatientDao getPatientDao() {
        return patientDao;
    }

    public DoctorDao getDoctorDao() {
        return doctorDao;
    }

    public ServiceDao getServiceDao() {
        return serviceDao;
    }

    public RattingDao getRattingDao() {
        return rattingDao;
    }

    public HistoryMessageDao getHistoryMessageDao() {
        return historyMessageDao;
    }

    public DeptDao getDeptDao() {
        return deptDao;
    }

}
