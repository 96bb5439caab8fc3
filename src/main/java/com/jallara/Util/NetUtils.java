/*
 * Builds JSON request bodies for consultation, medical record, report, doctor-follow and payment
 * paths, and sends them through one shared pool of five threads. Each request method fills a
 * JSONObject, usually starting from getParams, tags it with a numeric id under MESSAGE_WHAT_ID,
 * and hands it with a relative path to connect. On a pool thread, connect strips the id, converts
 * paging fields and posts the body. It then routes the parsed reply either to the HttpCallBack
 * with that id or to the Handler as an error message. The class also holds image-loading helpers
 * and a TLS setup that installs a trust manager backed by the platform's default one for
 * HttpsURLConnection.
 */
package com.jallara.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.jallara.activities.BaseActivity;
import com.jallara.bean.Account;
import com.jallara.bean.DB;
import com.jallara.bean.HistoryMessage;
import com.jallara.bean.Patient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class NetUtils {
	/**
	 * Key under which each request method stores its callback id inside the params. connect
	 * removes it before the body is sent, so the server never sees it and the id comes back as
	 * msgId.
	 */
	public static final String MESSAGE_WHAT_ID = "msg_id"; 
	
	/**
	 * Receives a reply's payload on the pool thread that ran the request, not on the UI thread.
	 * msgId is the id the request method stored under MESSAGE_WHAT_ID, or 1001 when connect got
	 * null params.
	 */
	public interface HttpCallBack {
		void getResult(int msgId, String data);
	}

	private static final String HTTP_GET = "GET";
	private static final String HTTP_POST = "POST";
	/**
	 * Upper bound on requests running at once; further submissions wait in the executor's queue.
	 */
	private static final int THREAD_COUNT = 5;
	/**
	 * Created lazily by getInstance and then kept for the life of the process.
	 */
	private static ExecutorService pool = null;

	/**
	 * Returns a fresh object on each call holding hospitalId and the account's id, so callers can
	 * add keys without affecting other requests. A null account throws NullPointerException here,
	 * before anything is queued.
	 */
	public static JSONObject getParams(Account account) {
		JSONObject params = new JSONObject();
		params.put("hospitalId", DB.HOSPITAL_ID);
		params.put("accountId", account.getId());
		return params;
	}

	/**
	 * Posts tradeNo with the account fields. The reply's data reaches the callback under id 9999,
	 * which getPayOrder also uses.
	 */
	public static void payResult(String url, Account account,
			String tradeNo, HttpCallBack callBack, Handler handler) {
		JSONObject params = getParams(account);
		params.put("tradeNo", tradeNo);
		params.put(MESSAGE_WHAT_ID,9999);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/pay-interact/pay_result", params);
	}

	/**
	 * Adds the id to the caller's own params object, and connect later removes it and may rewrite
	 * offset. The object the caller passed is therefore changed by the time the request runs.
	 */
	public static void postRating(String url, HttpCallBack callBack,
			JSONObject params, Handler handler) {
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/comment/submit", params);
	}

	/**
	 * Asks for one comment record identified by refId plus serviceType, replying under id 1001.
	 */
	public static void getRattingDetail(String url,
			final HttpCallBack callBack, Account account, String type, long id,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("refId", id);
		params.put("serviceType", type);
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/comment/detail", params);
	}

	/**
	 * Returns the single shared executor, creating a fixed pool of THREAD_COUNT threads on the
	 * first call. Every connect submits here, so at most five requests run at once.
	 */
	public static ExecutorService getInstance() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(THREAD_COUNT);
		}
		return pool;
	}

	public static void getServiceDetail(String url, Account account,
			long doctorId, final HttpCallBack callBack, Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorId", doctorId);
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/service/status_list/private", params);
	}

	public static void docDetail(String url, Account account, long docId,
			HttpCallBack callBack, Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorId", docId);
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/doctor/detail", params);
	}

	/**
	 * Closes the chat session whose id is read from hm, so hm must be non-null.
	 */
	public static void closeChat(String url, Account account,
			HttpCallBack callBack, HistoryMessage hm, Handler handler) {
		JSONObject params = getParams(account);
		params.put("sessionId", hm.getSessionId());
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/service/close", params);
	}

	/**
	 * Uses the /doctor-web prefix rather than /consultation-patient. connect still passes it
	 * through DB.getHttpUrlStart like every other path.
	 */
	public static void getHistoryDetail(String url, Account account,
			long sessionId, final HttpCallBack callBack, Handler handler) {
		JSONObject params = getParams(account);
		params.put("sessionId", sessionId);
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/doctor-web/im/record/bySerialNum", params);
	}

	/**
	 * pageNum is stored as offset and pageSize as rowCount. connect's filterParams later rewrites
	 * offset to (pageNum - 1) * pageSize; for example, page 3 with 10 rows becomes offset 20.
	 */
	public static void getHistoryList(String url, int pageNum,int pageSize, Account account, HttpCallBack callBack,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("offset", pageNum);
		params.put("rowCount", pageSize);
		params.put(MESSAGE_WHAT_ID,1002);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/service/finish_status_list", params);
	}

	/**
	 * Fetches one medical record by id. The reply's data arrives under id 1003, the same id that
	 * getRecordList and bindPatient use.
	 */
	public static void getRecordDetail(Context context, Account account , HttpCallBack callBack, long id,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("id", id);
		params.put(MESSAGE_WHAT_ID,1003);
		String root;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		String url = "/mobile-web/mobile/medicalrecord/detail";
		connect(callBack, handler, HTTP_POST,
				url, params);
	}

	/**
	 * Asks for one patient's records in one month. yearMonth is passed through as text with no
	 * format check here, and isSurvey is a fixed value.
	 */
	public static void getRecordList(Context context, Account account , Patient p , HttpCallBack callBack,
			String yearMonth, Handler handler) {
		JSONObject params = getParams(account);
		params.put("patientId", p.getId());
		params.put("yearMonth", yearMonth);
		params.put("isSurvey", 2);
		params.put(MESSAGE_WHAT_ID,1003);
		String root;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		String url = "/mobile-web/mobile/medicalrecord/list";
		connect(callBack, handler, HTTP_POST,
				url, params);
	}

	/**
	 * Lists imaging reports for the patient and month, replying under id 1002.
	 */
	public static void getCheckDownList(Context context, Account account , Patient p , HttpCallBack callBack,
			String yearMonth, Handler handler) {
		JSONObject params = getParams(account);
		params.put("patientId", p.getId());
		params.put("yearMonth", yearMonth);
		params.put(MESSAGE_WHAT_ID,1002);
		String root;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		String url = "/mobile-web/report/pacs/pacsByPatient";
		connect(callBack, handler, HTTP_POST,
				url, params);
	}

	/**
	 * connect is given null here, so it reports id 1001 and this method adds no JSON parameters to
	 * the request. baseId reaches the server only through the path.
	 */
	public static void getCheckUpDetail(Context context, Account account ,long baseId, HttpCallBack callBack,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("baseId", baseId);
		params.put(MESSAGE_WHAT_ID,1001);
		String root;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		// baseId is appended to the path; for example, 57 gives
		// /mobile-web/mobile/reports/assay/detail/57.
		String url = "/mobile-web/mobile/reports/assay/detail/"+baseId;
		connect(callBack, handler, HTTP_POST,
				url, null);
	}

	public static void getCheckDownDetail(Context context, Account account ,long baseId, HttpCallBack callBack,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("baseId", baseId);
		params.put(MESSAGE_WHAT_ID,1001);
		String root;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		String url = "/mobile-web/mobile/reports/pacs/detail/"+baseId;
		connect(callBack, handler, HTTP_POST,
				url, null);
	}
	
	/**
	 * Lists lab reports for the patient and month; unlike getCheckDownList, it replies under id
	 * 1001.
	 */
	public static void getCheckUpList(Context context, Account account ,Patient p , HttpCallBack callBack,
			String yearMonth, Handler handler) {
		JSONObject params = getParams(account);
		params.put("patientId", p.getId());
		params.put("yearMonth", yearMonth);
		params.put(MESSAGE_WHAT_ID,1001);
		String root;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		String url = "/mobile-web/report/assay/assayByPatient";
		connect(callBack, handler, HTTP_POST,
				url, params);
	}

	/**
	 * Links a chat session to a patient. Doctor fields come from the arguments, the patient's IM
	 * name comes from the account, and name, sex, age and id come from p, which must be non-null.
	 */
	public static void bindPatient(String url, long sessionId, Account account,
			final HttpCallBack callBack, String docImNo, String docName, Patient p,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorImNo", docImNo);
		params.put("sessionId", sessionId);
		params.put("patientImNo", account.getImUserName());
		params.put("patientSex", p.getSex());
		params.put("patientName", p.getName());
		params.put("patientId", p.getId());
		params.put("patientAge", p.getAge());
		params.put("doctorName", docName);
		params.put(MESSAGE_WHAT_ID,1003);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/service/after", params);
	}

	/**
	 * Builds its params by hand instead of through getParams, so it needs only an account id
	 * rather than an Account object. The resulting keys are the same hospitalId and accountId.
	 */
	public static void getMessageList(String url, final HttpCallBack callBack,
			long accountId, Handler handler) {
		JSONObject params = new JSONObject();
		params.put("hospitalId", DB.HOSPITAL_ID);
		params.put("accountId", accountId);
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/service/status_list", params);
	}

	/**
	 * Shows a doctor's photo through the image loader rather than through connect, so no pool
	 * thread, callback or handler is involved. The URL is the chosen root, then the picture path,
	 * then docId; for example, root + /mobile-web/mobile/image/doctor/pic/12.
	 */
	public static void getDoctorPic(String url, long hospitalId, long docId,
			ImageView imageView,DisplayImageOptions options,ImageLoadingListener imageLoadingListener) {
		Context context = imageView.getContext();
		String  root;
		// Only a case-insensitive match of "debug" in the HTTP mode preference picks the first
		// root address resource. Any other value picks the other resource.
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			root = context.getString(R.string.root_address_account);
		} else {
			root = context.getString(R.string.root_address_account_n);
		}
		// The server setting, when set, points pictures at the same server as every request.
		String server = SpUtils.getString(context, DB.SP_SERVER);
		if (!TextUtils.isEmpty(server)) root = server;
		StringBuffer sf = new StringBuffer();
		sf.append(root).append("/mobile-web/mobile/image/doctor/pic/")
				.append(docId);
		ShowUtils.showLog(sf.toString());
		// trim removes any leading or trailing whitespace carried by the stored server or resource
		// string.
		String uri = sf.toString().trim();
		ImageLoader.getInstance().displayImage(uri, imageView,options,imageLoadingListener);
	}

	// turns the 1-based page number in "offset" into a row offset
	private static void filterParams(JSONObject params) {
		// A missing rowCount reads as 0, giving offset 0. Page 1 always gives 0, and page 0 gives
		// -rowCount.
		if(params.containsKey("offset")) {
			params.put("offset", (params.getIntValue("offset")-1) * params.getIntValue("rowCount"));
		}
	}
	/**
	 * Same comment_list path as getRattingList, but it starts from getParams, so hospitalId and
	 * accountId are included.
	 */
	public static void getRatingList(String url, Account account, long docId,
			final HttpCallBack callBack, int pageNum,int pageSize, Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorId", docId);
		params.put("offset", pageNum);
		params.put("rowCount", pageSize);
		params.put(MESSAGE_WHAT_ID,1001);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/comment/comment_list", params);

	}

	/**
	 * Sends no hospitalId or accountId. Its id is one of three for which connect calls back even
	 * when success is false, so the callback may then receive null data.
	 */
	public static void getRattingList(String url,
			final HttpCallBack callBack, String serviceType, long docId, int pageNum,
			int pageSize, Handler handler) {
		JSONObject params = new JSONObject();
		params.put("serviceType", serviceType);
		params.put("doctorId", docId);
		params.put("offset", pageNum);
		params.put("rowCount", pageSize);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/im/comment/comment_list", params);
	}

	/**
	 * Same doctor/detail path as docDetail, but without hospitalId, and it replies under
	 * DB.HTTP_REQUEST_GET_DOCTOR_DETAIL_SERVICE instead of 1001.
	 */
	public static void getDoctorService(String url,
			final HttpCallBack callBack, long doctorId, long accountId,
			Handler handler) {
		JSONObject params = new JSONObject();
		params.put("accountId", accountId);
		params.put("doctorId", doctorId);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_GET_DOCTOR_DETAIL_SERVICE);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/doctor/detail", params);
	}

	/**
	 * Unfollow and follow are the two ids for which connect passes the whole reply text, including
	 * its success flag, rather than just data.
	 */
	public static void cancelAttentionDoctor(String url,
			final HttpCallBack callBack, Account account, long doctorId,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorId", doctorId);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_ATTENTION_CANCEL_DOCTOR_ID);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/doctor/follow/cancel", params);
	}

	public static void addAttentionDoctor(String url,
			final HttpCallBack callBack, Account account, long doctorId,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorId", doctorId);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_ATTENTION_ADD_DOCTOR_ID);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/doctor/follow", params);
	}

	/**
	 * Paged like getHistoryList, with offset converted in connect. Its id makes connect pass data
	 * to the callback even on an unsuccessful reply.
	 */
	public static void getAttentionDoctors(String url,
			final HttpCallBack callBack, Account account, int pageNum,
			int pageSize, Handler handler) {
		JSONObject params = getParams(account);
		params.put("offset", pageNum);
		params.put("rowCount", pageSize);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_ATTENTION_DOCTORS_ID);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/doctor/follow/list", params);
	}

	/**
	 * Lists the account's patients; the reply's data arrives under id 1.
	 */
	public static void getPatientList(Context context,
			HttpCallBack callBack, Account account, Handler handler) {
		String url;
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			url = context.getString(R.string.root_address_account);
		} else {
			url = context.getString(R.string.root_address_account_n);
		}
		url ="/mobile-web/mobile/patient/list/gain"; 
		JSONObject p = getParams(account);
		p.put(MESSAGE_WHAT_ID,1);
		connect(callBack, handler, HTTP_POST, url, p);
		
	}

	/**
	 * Paged list of family doctors. On an unsuccessful reply, connect still calls back, with data
	 * that may be null.
	 */
	public static void getPersonalDoctors(String url,
			final HttpCallBack callBack, Account account, int pageNum,
			int pageSize, Handler handler) {
		JSONObject params = getParams(account);
		params.put("offset", pageNum);
		params.put("rowCount", pageSize);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_GET_FAMILLY_DOCTOR_ID);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/doctor/family/list", params);
	}

	/**
	 * Fetches the department tree using only the account fields.
	 */
	public static void getDeptList(String url, final HttpCallBack callBack,
			Account account, Handler handler) {
		JSONObject params = getParams(account);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_GET_DEPT_LIST);
		connect(callBack, handler, HTTP_POST,
				"/doctor-web/doctor/department/tree", params);
	}

	/**
	 * Pages with pageNum and pageSize keys rather than offset, so filterParams leaves them alone
	 * and the server gets the page number as given. typelist is serialized to JSON text first, so
	 * typeList is sent as a string such as "[\"a\",\"b\"]", not as a nested array.
	 */
	public static void findDoctors(String url, final HttpCallBack callBack,
			Handler handler, long hospitalId, String doctorName, long deptId,
			String orderby, int pageNum, int pageSize, String[] typelist) {
		JSONObject params = new JSONObject();
		params.put("doctorName", doctorName);
		params.put("deptId", deptId);
		params.put("hospitalId", hospitalId);
		params.put("order", orderby);
		params.put("typeList", JSON.toJSONString(typelist));
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize);
		params.put(MESSAGE_WHAT_ID,DB.HTTP_REQUEST_FIND_DOCTOR_ID);
		connect(callBack, handler, HTTP_POST,
				"/doctor-web/doctor/setting/findDoctor", params);
	}

	/**
	 * Requests a payment order for a consultation of the given type and fee. The reply's data
	 * comes back under id 9999, which payResult also uses.
	 */
	public static void getPayOrder(String url, final HttpCallBack callBack,
			long docId, Account account, String docName, String docImNo,
			String patientImNo, String type, float fee, Handler handler) {
		JSONObject params = getParams(account);
		params.put("doctorName", docName);
		params.put("doctorId", docId);
		params.put("doctorImNo", docImNo);
		params.put("patientImNo", patientImNo);
		params.put("type", type);
		params.put("fee", fee);
		params.put(MESSAGE_WHAT_ID,9999);
		connect(callBack, handler, HTTP_POST,
				"/consultation-patient/pay-interact/to/pay", params);
	}

	/**
	 * Sends hospitalId as text made by appending the character 1 to DB.HOSPITAL_ID; for example,
	 * 42 becomes "421". If the reply lacks a success key, connect passes the raw body to the
	 * callback under DB.SDK_PAY_MESSAGE.
	 */
	public static void payBank(Context context, 
			long pay_platform, String orderId, HttpCallBack callBack,
			Handler handler) {
		JSONObject params = new JSONObject();
		params.put("hospitalId", DB.HOSPITAL_ID+"1");
		params.put("trade_no", orderId);
		params.put("pay_platform", pay_platform);
		params.put(MESSAGE_WHAT_ID,DB.SDK_PAY_MESSAGE);
		String url ; 
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			url = context.getString(R.string.pay_debug);
		} else {
			url = context.getString(R.string.pay_address);
		}
		url = "/pay-proxy/payment/trade";
		connect(callBack, handler, HTTP_POST,
				url, params);
	}
	
	/**
	 * Same proxy as payBank, but it adds the account fields and partner_sign. The hospitalId set
	 * by getParams is overwritten with the suffixed text form.
	 */
	public static void payAli(Context context, 
			long pay_platform, String partner_sign,Account account , String orderId, HttpCallBack callBack,
			Handler handler) {
		JSONObject params = getParams(account);
		params.put("partner_sign",partner_sign);
		params.put("hospitalId", DB.HOSPITAL_ID+"1");
		params.put("trade_no", orderId);
		params.put("pay_platform", pay_platform);
		params.put(MESSAGE_WHAT_ID,DB.SDK_PAY_ALI);
		String url ; 
		if ("debug".equalsIgnoreCase(SpUtils.getString(context, DB.SP_MODE_HTTP))) {
			url = context.getString(R.string.pay_debug);
		} else {
			url = context.getString(R.string.pay_address);
		}
		url = "/pay-proxy/payment/getSummary";
		connect(callBack, handler, HTTP_POST,
				url, params);
	}

	/**
	 * Queues the request and returns at once. params is changed on the pool thread (the id key
	 * removed, offset rewritten), so reading or reusing it after this call sees those changes.
	 */
	public static void connect(final HttpCallBack callback, final Handler handler,
			final String method, final String url, final JSONObject params) {
		// Runs entirely on a pool thread. Each request ends in a callback, a handler message with
		// what BaseActivity.HANDLER_MESSAGE_ERROR, or nothing at all.
		Runnable http = new Runnable() {
			@Override
			public void run() {
				try {
					int msg_id ;
					
					// A null params object gets the fixed id 1001 and skips paging conversion.
					if(params == null) {
						msg_id = 1001;
					} else {
						// Every request method stores an int, which boxes to Integer. A params
						// object without this key would unbox null and throw, ending in the catch
						// block's message.
						msg_id = (Integer) params.remove(NetUtils.MESSAGE_WHAT_ID);
						//过滤参数
						NetUtils.filterParams(params);
					}
					
					HttpResponse response;
					String urlStr = DB.getHttpUrlStart(url);
					ShowUtils.showLog(url+" 参数："+JSON.toJSONString(params));
					// PUT follows the POST branch with a body; GET and any other method send only
					// the URL.
					if (HTTP_POST.equalsIgnoreCase(method)||"PUT".equalsIgnoreCase(method)) {
						response = HttpUtils.getJSONStringForPost(urlStr, params);
					} else {
						response = HttpUtils.getJSONString(urlStr);
					}

					// A null response counts as status 500, so it falls into the network-error
					// branch below.
					int code = 500;
					if (response != null) {
						code = response.getStatusLine().getStatusCode();
					}
					if (code == org.apache.http.HttpStatus.SC_OK) {
						//处理返回的数据
						String data = EntityUtils.toString(response.getEntity(), "UTF-8");
						ShowUtils.showLog("请求返回："+data);
						
						// A body that is not a JSON object ends in the catch block's message
						// rather than in a callback.
						JSONObject object = JSON.parseObject(data);
						if(object.containsKey("success")) {
							
							// Calls back when success is true, or when success is false but data
							// is a non-null JSON object; for example,
							// {"success":false,"data":{"x":1}} still reaches the callback.
							if(object.getBooleanValue("success") || object.getJSONObject("data") != null) {
								switch (msg_id) {
								case DB.HTTP_REQUEST_ATTENTION_ADD_DOCTOR_ID:
								case DB.HTTP_REQUEST_ATTENTION_CANCEL_DOCTOR_ID:
									// Follow and unfollow get the whole reply text, including
									// success and errMsg.
									callback.getResult(msg_id,object.toJSONString());
									break;
								default:
									// Others get only data as JSON text, which is null when
									// success is true but data is absent.
									callback.getResult(msg_id,object.getString("data"));
									break;
								}
							} else {
								switch (msg_id) {
								case DB.HTTP_REQUEST_ATTENTION_DOCTORS_ID:
								case DB.HTTP_REQUEST_GET_FAMILLY_DOCTOR_ID:
								case DB.HTTP_REQUEST_GET_RATTING_DOCTORS_ID:
									// These three list requests are called back even on failure,
									// with the data text, which may be null.
									callback.getResult(msg_id, object.getString("data"));
									break;
								default:
									// Other requests report the server's errMsg through the
									// handler instead, and the callback is not called.
									handler.sendMessage(handler.obtainMessage(BaseActivity.HANDLER_MESSAGE_ERROR,object.getString("errMsg")));
									break;
								}
							}
						} else {
							// payment endpoints answer without the "success" wrapper
							switch (msg_id) {
							case DB.SDK_PAY_MESSAGE:
							case DB.SDK_PAY_ALI:
								callback.getResult(msg_id, data);
								break;
							default:
								// Any other id whose reply has no success key ends here: neither
								// the callback nor the handler is told.
								break;
							}
						}
					} else {
						ShowUtils.showLog("返回代码："+code);
						// Every non-200 status, including a null response, posts the same fixed
						// retry message.
						handler.sendMessage(handler.obtainMessage(
								BaseActivity.HANDLER_MESSAGE_ERROR, "网络错误！请重试"));
					}
				} catch (Exception e) {
					// Catches everything, including exceptions thrown inside callback.getResult,
					// so a failing callback is also reported as a network exception.
					handler.sendMessage(handler.obtainMessage(BaseActivity.HANDLER_MESSAGE_ERROR,
							"网络异常"));
					e.printStackTrace();
				}

			}
		};
		// The returned Future is not kept. The Runnable reports its outcome only through the
		// callback or the handler.
		getInstance().submit(http);
	}

	/**
	 * Installs, for the whole process, a TLS socket factory whose trust decisions come from
	 * X509TrustManagerImpl. HttpsURLConnection instances created afterwards use it by default, and
	 * any setup failure is rethrown unchecked.
	 */
	public static void setSSLHostNameVerifier() {
		try {
			TrustManager[] tm = { new X509TrustManagerImpl() };
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, tm, new SecureRandom());
			SSLSocketFactory ssf = sslContext.getSocketFactory();
			HttpsURLConnection.setDefaultSSLSocketFactory(ssf);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Forwards every client and server certificate check, and the accepted-issuer list, to the
	 * platform's default X509 trust manager, so its verdicts match the system's.
	 */
	public static class X509TrustManagerImpl implements X509TrustManager {
		private final X509TrustManager defaultTrustManager;

		public X509TrustManagerImpl() {
			defaultTrustManager = platformTrustManager();
		}

		/**
		 * Initializing the factory with a null KeyStore loads the system's default trust anchors,
		 * and the first X509TrustManager it offers is returned. Having none, or any security
		 * error, ends in IllegalStateException.
		 */
		private static X509TrustManager platformTrustManager() {
			try {
				TrustManagerFactory tmf = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				for (TrustManager t : tmf.getTrustManagers()) {
					if (t instanceof X509TrustManager) {
						return (X509TrustManager) t;
					}
				}
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			throw new IllegalStateException("No X509TrustManager available");
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}
	}

	/**
	 * Pairs a view with a bitmap for messages handled by mHandler.
	 */
	static class ImageBody {
		ImageView image;
		Bitmap bitmap;
	}

	/**
	 * Created during class initialization with the no-argument constructor, so it binds to the
	 * Looper of the thread that first loads NetUtils, which must have one. It handles only what
	 * 10001, setting the bitmap when both the body and its bitmap are present.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10001:
				ImageBody ib = (ImageBody) msg.obj;
				if (ib != null && ib.bitmap != null) {
					ib.image.setImageBitmap(ib.bitmap);
				}
			}
		};
	};

	/**
	 * Passes straight to the image loader, which does its own threading; neither the pool nor
	 * mHandler is used.
	 */
	public static void connectToGetPhoto(final String imageUrl,
			final ImageView imageView, final DisplayImageOptions options, final ImageLoadingListener animateFirstListener) {
		ImageLoader.getInstance().displayImage(imageUrl,imageView,options,animateFirstListener);
	}
}
