// Stand-in for the hospital's HTTP servers (consultation-patient, doctor-web, mobile-web, pay-proxy): one local server answering from the state that stubs/seed.json starts.
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class HospitalServer {

	/** Billing: only test code sets it; until then every trade stays unpaid. */
	public static volatile boolean paid;

	private static final String[] HM = { "sessionId", "doctorId", "familyDoctorRelId", "patientId",
			"scoreTotal", "serviceType", "status", "completionTime" };
	private static final String[] SCORES = { "scoreTotal", "scoreManner", "scoreResponse", "scoreExpertise" };
	private static final long DAY = 24L * 3600 * 1000;

	private final HttpServer http;
	private final List<JSONObject> depts, doctors, accounts, sessions, ratings, reports, records, follows;
	private final Map<String, JSONObject> trades = new HashMap<String, JSONObject>();
	private long nextId = 100000;

	private HospitalServer(HttpServer http, JSONObject seed) {
		this.http = http;
		depts = list(seed, "depts");
		doctors = list(seed, "doctors");
		accounts = list(seed, "accounts");
		sessions = list(seed, "sessions");
		ratings = list(seed, "ratings");
		reports = list(seed, "reports");
		records = list(seed, "medicalRecords");
		follows = list(seed, "follows");
		for (JSONObject d : doctors)
			for (JSONObject s : list(d, "service"))
				s.put("doctorId", d.getLongValue("id"));
		for (JSONObject s : sessions)
			if (s.containsKey("endDays"))
				s.put("endTime", date(System.currentTimeMillis() + s.getIntValue("endDays") * DAY, "yyyy-MM-dd"));
	}

	public static HospitalServer start(int port) throws IOException {
		String seed = new String(Files.readAllBytes(Paths.get(System.getProperty("seed", "stubs/seed.json"))),
				StandardCharsets.UTF_8);
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		HospitalServer server = new HospitalServer(http, JSON.parseObject(seed));
		http.createContext("/", server::handle);
		http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String address() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8818).address());
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String in = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		int code = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			if (path.startsWith("/media/") || path.startsWith("/mobile-web/mobile/image/doctor/pic/")) {
				out = media(path);
				type = path.endsWith(".wav") ? "audio/wav" : "image/png";
			} else {
				Object reply = route(path, in.isEmpty() ? new JSONObject() : JSON.parseObject(in));
				out = reply == null ? null : JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
			}
			if (out == null) {
				code = 404;
				out = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
				type = "text/plain;charset=UTF-8";
			}
		} catch (RuntimeException e) {
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			type = "text/plain;charset=UTF-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private Object route(String path, JSONObject b) {
		long acc = b.getLongValue("accountId");
		long docId = b.getLongValue("doctorId");
		JSONObject s, d;
		List<JSONObject> l;
		if (path.startsWith("/mobile-web/mobile/reports/")) {
			JSONObject r = find(reports, "id", Long.parseLong(path.substring(path.lastIndexOf('/') + 1)));
			return r == null || !path.contains("/" + r.getString("kind") + "/") ? null : ok(report(r, true));
		}
		switch (path) {
		case "/consultation-patient/im/service/status_list":
			return ok(hms(mine(acc, true)));
		case "/consultation-patient/im/service/finish_status_list":
			l = mine(acc, false);
			l.sort(Comparator.comparing((JSONObject o) -> o.getString("completionTime")).reversed());
			return ok(page(hms(l), b));
		case "/consultation-patient/im/service/status_list/private":
			l = mine(acc, true);
			l.sort(Comparator.comparing((JSONObject o) -> o.getLongValue("doctorId") != docId));
			return ok(hms(l));
		case "/consultation-patient/im/service/after":
			if ((s = find(sessions, "sessionId", b.getLongValue("sessionId"))) == null)
				return fail("没有该咨询");
			s.put("patientId", b.getLongValue("patientId"));
			s.put("status", "MSG_ING");
			return ok(hm(s));
		case "/consultation-patient/im/service/close":
			if ((s = find(sessions, "sessionId", b.getLongValue("sessionId"))) == null)
				return fail("没有该咨询");
			s.put("status", "MSG_TO_COMMENT");
			s.put("completionTime", date(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
			return ok(hm(s));
		case "/consultation-patient/im/comment/submit":
			return rate(b);
		case "/consultation-patient/im/comment/detail":
			String key = "T".equalsIgnoreCase(b.getString("serviceType")) ? "sessionId" : "familyDoctorRelId";
			for (JSONObject r : ratings)
				if ((s = find(sessions, "sessionId", r.getLongValue("sessionId"))) != null
						&& s.getLongValue(key) == b.getLongValue("refId"))
					return ok(r);
			return fail("没有该评价");
		case "/consultation-patient/im/comment/comment_list":
			d = new JSONObject();
			l = new ArrayList<JSONObject>();
			for (JSONObject r : page(ratings(docId, b.getString("serviceType")), b)) {
				JSONObject c = (JSONObject) r.clone();
				c.put("createTime", date(r.getLongValue("createTime"), "yyyy-MM-dd HH:mm:ss"));
				l.add(c);
			}
			d.put("assessList", l);
			return ok(d);
		case "/consultation-patient/doctor/detail":
			return ok(detail(acc, docId));
		case "/consultation-patient/doctor/follow":
			if (follow(acc, docId) == null) {
				d = new JSONObject();
				d.put("accountId", acc);
				d.put("doctorId", docId);
				follows.add(d);
			}
			return ok(null, "关注成功");
		case "/consultation-patient/doctor/follow/cancel":
			follows.remove(follow(acc, docId));
			return ok(null, "已取消关注");
		case "/consultation-patient/doctor/follow/list":
			l = new ArrayList<JSONObject>();
			for (JSONObject f : follows)
				if (f.getLongValue("accountId") == acc)
					l.add(doctor(find(doctors, "id", f.getLongValue("doctorId"))));
			return ok(page(l, b));
		case "/consultation-patient/doctor/family/list":
			return ok(page(family(acc), b));
		case "/consultation-patient/pay-interact/to/pay":
			return order(b);
		case "/consultation-patient/pay-interact/pay_result":
			return payResult(b.getString("tradeNo"));
		case "/doctor-web/doctor/department/tree":
			d = new JSONObject();
			d.put("childList", depts);
			return ok(d);
		case "/doctor-web/doctor/setting/findDoctor":
			return ok(findDoctor(b));
		case "/doctor-web/im/record/bySerialNum":
			if ((s = find(sessions, "sessionId", b.getLongValue("sessionId"))) == null)
				return fail("没有该咨询");
			JSONObject h = hm(s);
			l = new ArrayList<JSONObject>();
			for (JSONObject r : list(s, "chat")) {
				JSONObject m = (JSONObject) r.clone();
				boolean byDoctor = Boolean.TRUE.equals(m.remove("byDoctor"));
				m.put("msgId", s.getString("sessionId") + "-" + (l.size() + 1));
				m.put("from", h.getString(byDoctor ? "doctorImNo" : "patientImNo"));
				m.put("to", h.getString(byDoctor ? "patientImNo" : "doctorImNo"));
				if (m.containsKey("url"))
					m.put("url", address() + m.getString("url"));
				l.add(m);
			}
			return ok(l);
		case "/mobile-web/mobile/patient/list/gain":
			return ok(patients(acc));
		case "/mobile-web/report/pacs/pacsByPatient":
			return ok(reportGroups("pacs", b));
		case "/mobile-web/report/assay/assayByPatient":
			return ok(reportGroups("assay", b));
		case "/mobile-web/mobile/medicalrecord/list":
			l = new ArrayList<JSONObject>();
			for (JSONObject r : records)
				if (r.getLongValue("patientId") == b.getLongValue("patientId") && month(r.getString("visitDate"), b))
					l.add(r);
			return ok(l);
		case "/mobile-web/mobile/medicalrecord/detail":
			for (JSONObject r : records)
				if (r.getLongValue("id") == b.getLongValue("id"))
					return ok(r);
			return fail("没有该病历");
		case "/pay-proxy/payment/getSummary":
			return summary(trades.get(b.getString("trade_no")), b.getString("partner_sign"));
		case "/pay-proxy/payment/trade":
			JSONObject t = trades.get(b.getString("trade_no"));
			d = new JSONObject();
			d.put("data", t != null && !t.getBooleanValue("paid") ? "1" : "0");
			return d;
		default:
			return null;
		}
	}

	private JSONObject rate(JSONObject b) {
		JSONObject s = find(sessions, "sessionId", b.getLongValue("refId"));
		if (s == null)
			return fail("没有该咨询");
		JSONObject p = find(patients(s.getLongValue("accountId")), "id", s.getLongValue("patientId"));
		JSONObject r = new JSONObject();
		r.put("id", ++nextId);
		r.put("doctorId", s.getLongValue("doctorId"));
		r.put("sessionId", s.getLongValue("sessionId"));
		r.put("serviceType", s.getString("serviceType"));
		r.put("patientName", p == null ? "" : p.getString("name"));
		for (String k : SCORES)
			r.put(k, b.getFloatValue(k));
		r.put("comment", b.getString("comment"));
		r.put("createTime", String.valueOf(System.currentTimeMillis()));
		ratings.add(r);
		s.put("status", "MSG_FINISH_COMMENT");
		s.put("scoreTotal", Math.round(b.getFloatValue("scoreTotal")));
		return ok(r);
	}

	/** A doctor's ratings, newest first; type "T" keeps one-time sessions, "F" weekly and monthly ones. */
	private List<JSONObject> ratings(long docId, String type) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject r : ratings)
			if (r.getLongValue("doctorId") == docId && (type == null || type.isEmpty()
					|| "T".equalsIgnoreCase(type) == "T".equalsIgnoreCase(r.getString("serviceType"))))
				l.add(r);
		l.sort(Comparator.comparing((JSONObject r) -> r.getLongValue("createTime")).reversed());
		return l;
	}

	private JSONObject detail(long acc, long docId) {
		List<JSONObject> l = ratings(docId, null);
		JSONObject d = new JSONObject();
		d.put("commentAssessList", l.subList(0, Math.min(3, l.size())));
		d.put("isFollow", follow(acc, docId) == null ? "N" : "Y");
		int n = 0;
		for (JSONObject f : follows)
			if (f.getLongValue("doctorId") == docId)
				n++;
		d.put("followPatientCount", n);
		if (!l.isEmpty()) {
			float sum = 0;
			for (JSONObject r : l)
				sum += r.getFloatValue("scoreTotal");
			d.put("scoreTotal", Math.round(sum * 10 / l.size()) / 10f);
		}
		return d;
	}

	private JSONObject follow(long acc, long docId) {
		for (JSONObject f : follows)
			if (f.getLongValue("accountId") == acc && f.getLongValue("doctorId") == docId)
				return f;
		return null;
	}

	/** Personal doctors: the newest weekly or monthly session of each doctor, with its end date. */
	private List<JSONObject> family(long acc) {
		Map<Long, JSONObject> m = new LinkedHashMap<Long, JSONObject>();
		List<JSONObject> l = new ArrayList<JSONObject>(sessions);
		l.sort(Comparator.comparing((JSONObject s) -> s.getLongValue("sessionId")).reversed());
		String today = date(System.currentTimeMillis(), "yyyy-MM-dd");
		for (JSONObject s : l)
			if (s.getLongValue("accountId") == acc && s.containsKey("endTime") && !m.containsKey(s.getLong("doctorId"))) {
				JSONObject d = doctor(find(doctors, "id", s.getLongValue("doctorId")));
				d.put("endTime", s.getString("endTime"));
				d.put("isTimeOut", s.getString("endTime").compareTo(today) < 0 ? "Y" : "N");
				m.put(s.getLong("doctorId"), d);
			}
		return new ArrayList<JSONObject>(m.values());
	}

	private JSONObject findDoctor(JSONObject b) {
		String name = b.getString("doctorName");
		long dept = b.getLongValue("deptId");
		JSONArray types = JSON.parseArray(b.getString("typeList"));
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject d : doctors) {
			if (name != null && !d.getString("name").contains(name) || dept > 0 && d.getLongValue("deptId") != dept)
				continue;
			for (JSONObject s : list(d, "service"))
				if (!"DISABLE".equals(s.getString("openFlag")) && (types == null || types.contains(s.getString("type")))) {
					l.add(doctor(d));
					break;
				}
		}
		if ("DESC".equalsIgnoreCase(b.getString("order")))
			Collections.reverse(l);
		int size = b.getIntValue("pageSize") > 0 ? b.getIntValue("pageSize") : l.size();
		int from = Math.min(l.size(), Math.max(0, b.getIntValue("pageNum") - 1) * size);
		JSONObject r = new JSONObject();
		r.put("result", l.subList(from, Math.min(l.size(), from + size)));
		r.put("hasNextPage", from + size < l.size());
		return r;
	}

	private JSONObject order(JSONObject b) {
		long id = ++nextId;
		JSONObject t = new JSONObject();
		t.put("tradeNo", date(System.currentTimeMillis(), "yyyyMMddHHmmss") + id);
		t.put("outTradeNo", "H" + t.getString("tradeNo"));
		t.put("partner_sign", Integer.toHexString((t.getString("tradeNo") + b.getString("fee")).hashCode()));
		JSONObject reply = (JSONObject) t.clone();
		t.put("accountId", b.getLongValue("accountId"));
		t.put("doctorId", b.getLongValue("doctorId"));
		t.put("doctorName", b.getString("doctorName"));
		t.put("type", b.getString("type"));
		t.put("fee", b.getString("fee"));
		t.put("hospitalId", find(doctors, "id", b.getLongValue("doctorId")).getString("hospitalId"));
		trades.put(t.getString("tradeNo"), t);
		trades.put(t.getString("outTradeNo"), t);
		return ok(reply);
	}

	private JSONObject summary(JSONObject t, String sign) {
		JSONObject o = new JSONObject();
		if (t != null && t.getString("partner_sign").equals(sign)) {
			o.put("partner", sign);
			o.put("sellerId", t.getString("hospitalId"));
			o.put("outTradeNo", t.getString("outTradeNo"));
			o.put("subject", t.getString("doctorName"));
			o.put("body", t.getString("doctorName") + " " + t.getString("type"));
			o.put("totalFee", t.getString("fee"));
			o.put("notifyUrl", address() + "/consultation-patient/pay-interact/pay_result");
			try {
				byte[] md5 = MessageDigest.getInstance("MD5").digest(JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
				o.put("sign", String.format("%032x", new BigInteger(1, md5)));
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
			o.put("signType", "MD5");
		}
		return o;
	}

	/** Billing: a trade is paid only once test code has set {@link #paid}; a paid trade opens its session. */
	private JSONObject payResult(String tradeNo) {
		JSONObject t = trades.get(tradeNo);
		if (t == null)
			return fail("没有该订单");
		if (!paid)
			return fail("订单尚未支付");
		if (!t.containsKey("sessionId")) {
			JSONObject s = new JSONObject();
			s.put("sessionId", ++nextId);
			s.put("accountId", t.getLongValue("accountId"));
			s.put("doctorId", t.getLongValue("doctorId"));
			s.put("serviceType", t.getString("type"));
			s.put("status", "MSG_PAY_Y");
			s.put("patientId", 0L);
			if (!"T".equalsIgnoreCase(t.getString("type"))) {
				s.put("familyDoctorRelId", ++nextId);
				s.put("endTime", date(System.currentTimeMillis()
						+ ("M".equalsIgnoreCase(t.getString("type")) ? 30 : 7) * DAY, "yyyy-MM-dd"));
			}
			sessions.add(s);
			t.put("paid", true);
			t.put("sessionId", s.getLongValue("sessionId"));
		}
		return ok(hm(find(sessions, "sessionId", t.getLongValue("sessionId"))));
	}

	private List<JSONObject> reportGroups(String kind, JSONObject b) {
		Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
		for (JSONObject r : reports)
			if (kind.equals(r.getString("kind")) && r.getLongValue("patientId") == b.getLongValue("patientId")
					&& month(r.getString("reportDate"), b)) {
				String ym = r.getString("reportDate").substring(0, 7);
				if (!groups.containsKey(ym)) {
					JSONObject g = new JSONObject();
					g.put("yearMonth", ym);
					g.put("reportList", new JSONArray());
					groups.put(ym, g);
				}
				groups.get(ym).getJSONArray("reportList").add(report(r, false));
			}
		return new ArrayList<JSONObject>(groups.values());
	}

	private JSONObject report(JSONObject r, boolean items) {
		JSONObject o = (JSONObject) r.clone();
		o.remove("kind");
		if (!items)
			o.remove("items");
		for (JSONObject a : accounts) {
			JSONObject p = find(list(a, "patients"), "id", r.getLongValue("patientId"));
			if (p != null) {
				o.put("patientName", p.getString("name"));
				o.put("cardNO", p.getString("cardNO"));
			}
		}
		return o;
	}

	private static boolean month(String date, JSONObject b) {
		String ym = b.getString("yearMonth");
		return ym == null || ym.isEmpty() || date.startsWith(ym);
	}

	private List<JSONObject> patients(long acc) {
		JSONObject a = find(accounts, "id", acc);
		List<JSONObject> l = new ArrayList<JSONObject>();
		if (a != null)
			for (JSONObject p : list(a, "patients")) {
				JSONObject o = (JSONObject) p.clone();
				o.put("accountId", acc);
				l.add(o);
			}
		return l;
	}

	/** The account's current (paid or running) or finished sessions. */
	private List<JSONObject> mine(long acc, boolean current) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : sessions) {
			String st = s.getString("status");
			if (s.getLongValue("accountId") == acc && current == ("MSG_PAY_Y".equals(st) || "MSG_ING".equals(st)))
				l.add(s);
		}
		l.sort(Comparator.comparing((JSONObject s) -> s.getLongValue("sessionId")).reversed());
		return l;
	}

	private List<JSONObject> hms(List<JSONObject> l) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject s : l)
			r.add(hm(s));
		return r;
	}

	/** A session as the app's HistoryMessage. */
	private JSONObject hm(JSONObject s) {
		JSONObject h = new JSONObject();
		for (String k : HM)
			if (s.containsKey(k))
				h.put(k, s.get(k));
		JSONObject d = find(doctors, "id", s.getLongValue("doctorId"));
		h.put("doctorImNo", d.getString("doctorImNo").toUpperCase());
		h.put("doctorName", d.getString("name"));
		h.put("patientImNo", find(accounts, "id", s.getLongValue("accountId")).getString("imUserName").toUpperCase());
		JSONObject p = find(patients(s.getLongValue("accountId")), "id", s.getLongValue("patientId"));
		if (p != null)
			h.put("patientAge", p.getInteger("age"));
		return h;
	}

	/** A doctor as the app's Doctor, its open flags taken from its services. */
	private static JSONObject doctor(JSONObject d) {
		JSONObject o = (JSONObject) d.clone();
		boolean once = false, personal = false;
		for (JSONObject s : list(d, "service"))
			if (!"DISABLE".equals(s.getString("openFlag"))) {
				if ("TUWEN_ONCE".equals(s.getString("type")))
					once = true;
				else
					personal = true;
			}
		o.put("isOpenTuwen", once);
		o.put("isOpenPersonal", personal);
		return o;
	}

	private byte[] media(String path) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		// Every .wav path, whatever its name, gets the same tone: 44 header bytes, then 8000
		// unsigned 8-bit mono samples at 8000 Hz (one second) of a 440 Hz sine around 128. Every
		// picture is a 120-pixel checkerboard of 30-pixel squares coloured from the name's hash.
		// The real servers return the stored voice or photo instead.
		if (path.endsWith(".wav")) {
			int n = 8000;
			ByteBuffer w = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
			w.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
					.putShort((short) 1).putInt(n).putInt(n).putShort((short) 1).putShort((short) 8)
					.put("data".getBytes()).putInt(n);
			for (int i = 0; i < n; i++)
				w.put((byte) (128 + 100 * Math.sin(2 * Math.PI * 440 * i / n)));
			return w.array();
		}
		if (!path.startsWith("/media/") && find(doctors, "id", Long.parseLong(name)) == null)
			return null;
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 120; y++)
			for (int x = 0; x < 120; x++)
				img.setRGB(x, y, (x / 30 + y / 30) % 2 == 0 ? name.hashCode() & 0xFFFFFF : 0xFFFFFF);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static JSONObject ok(Object data) {
		return ok(data, null);
	}

	private static JSONObject ok(Object data, String msg) {
		JSONObject r = new JSONObject();
		r.put("success", true);
		r.put("data", data);
		r.put("errMsg", msg);
		return r;
	}

	private static JSONObject fail(String msg) {
		JSONObject r = new JSONObject();
		r.put("success", false);
		r.put("errMsg", msg);
		return r;
	}

	private static JSONObject find(List<JSONObject> l, String key, long id) {
		for (JSONObject o : l)
			if (o.getLongValue(key) == id)
				return o;
		return null;
	}

	private static List<JSONObject> list(JSONObject o, String key) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = o.getJSONArray(key);
		if (a != null)
			for (int i = 0; i < a.size(); i++)
				l.add(a.getJSONObject(i));
		return l;
	}

	private static <T> List<T> page(List<T> l, JSONObject b) {
		int from = Math.min(l.size(), b.getIntValue("offset"));
		int n = b.getIntValue("rowCount");
		return l.subList(from, n > 0 ? Math.min(l.size(), from + n) : l.size());
	}

	private static String date(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
