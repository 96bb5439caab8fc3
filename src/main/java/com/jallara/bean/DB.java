/*
 * Holds process-wide configuration: the server mode, preference key names and the base addresses
 * of each backend service. HTTP_MODE picks which of a service's addresses getUrl returns, and
 * getHttpUrlStart turns a relative API path into a full URL by naming the service through its
 * first path segment. setServer overwrites every address of every service with one host. Enum
 * constants are single shared instances, so setServer and the setters change the result for all
 * later callers, which means mode and server must be set before URLs are built. The trailing int
 * constants are request and result codes.
 */
package com.jallara.bean;

import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;

public class DB {
	public static  final int PRODUCT=0 ;//发布
	public static  final int DEBUG=-1 ;//测试
	public static  final int DEVELOPER=-2 ;//开发
	public static long HOSPITAL_ID = 0;
	public static final String IS_KEY="asdjshdjifs";
	public static final String SP_HOSPITAL_ID="asfdsdfsd";
	public static final String SP_MODE_HTTP="asdsdfsdf";
	public static final String SP_SERVER="server";
	public static final String PACKAGE_NAME="com.ewell.guahao.shiyantaihe";
	/**
	 * Starts as DEBUG, so isShow is true and debug addresses are used until this is set to
	 * PRODUCT.
	 */
	public static int HTTP_MODE = DEBUG;
	
	public static boolean isShow(){
		// True for DEBUG (-1) and DEVELOPER (-2), false for PRODUCT (0) and any positive value.
		return HTTP_MODE<0;
	}
	
	/** 所有服务都指向该地址，为空时不变 */
	public static void setServer(String server){
		// A null or empty server leaves all addresses unchanged; otherwise all three addresses of
		// each service become the same, so the mode no longer changes the result.
		if(TextUtils.isEmpty(server))return;
		for(HTTP_URL_TYPE t : HTTP_URL_TYPE.values()){
			t.setAddress(server);
			t.setDebug_address(server);
			t.setDeveloper_address(server);
		}
	}
	
	
	/**
	 * 把相对接口路径补全为当前模式下的完整地址，已是完整地址的原样返回
	 * @return 完整地址，解析失败时为 null
	 */
	public static String getHttpUrlStart(String api){
		String url = null;
		try {
			// Absolute URLs are returned untouched, before any parsing.
			if(api.startsWith("http://")||api.startsWith("https://")){
				return api;
			}
			// The first path segment names the service: for "/cms-web/list" the split gives "",
			// "cms-web", "list", so ar[1] is used, becomes CMS_WEB, and the result is that
			// service's base for the current mode followed by the whole path.
			String[] ar = api.trim().split("/");
			String f = ar[0].replace("-", "_");
			if(api.startsWith("/")){
				f = ar[1].replace("-", "_");
			}
			// An unknown segment makes valueOf throw; like a null api, it lands in the catch, is
			// reported to the crash service, and null is returned.
			HTTP_URL_TYPE tp =	HTTP_URL_TYPE.valueOf(f.toUpperCase());
			url = tp.getUrl()+api;
		} catch (Exception e) {
			 CrashReport.postCatchedException(e);
		}
		return url;
	}
		
	
	public enum HTTP_URL_TYPE {
		//支付代理 发布  测试
	PAY_PROXY("http://pay-proxy.example","http://203.0.113.10:80"),
	CS_WEB("http://cs-web.example:7070","http://172.16.10.163:7070"),
	CMS_WEB("http://203.0.113.11:9090","http://172.16.10.161:8818"),
	INHOSPITAL_WEB("http://inhospital-web.example:8099","http://172.16.10.162:8099"),
	CONSULTATION_PATIENT("http://consult.example:8080","http://203.0.113.12:8818"),
	MEDIA("http://consult.example:8181","http://172.16.10.151:8181"),
	//医门户web接口
	DOCTOR_WEB("http://consult.example:8080","http://203.0.113.12:8818"),
	/**
	 * The only constant given a third, developer-mode address; every other service uses its debug
	 * address in developer mode.
	 */
	MOBILE_WEB("https://mobile-web.example","http://203.0.113.12:8818","http://172.16.30.85:9199");
	private String address;
	private String debug_address;
	private String developer_address;
	
	/**
	 * Leaves developer_address null, so getDeveloper_address falls back to the debug address.
	 */
	HTTP_URL_TYPE(String address,String debug_address){
		this.address = address;
		this.debug_address = debug_address;
	}
	HTTP_URL_TYPE(String address,String debug_address,String developer){
		this.address = address;
		setDeveloper_address(developer);
		this.debug_address = debug_address;
	}
	public String getUrl(){
		// Any mode value other than DEBUG or DEVELOPER, PRODUCT included, selects the release
		// address.
		if(HTTP_MODE==DB.DEBUG)
			return getDebug_address();
		else if(HTTP_MODE==DB.DEVELOPER)
			return getDeveloper_address();
		else
			return getAddress();
	}
	public String getDeveloper_address() {
		// An empty or null developer address falls back to the debug address.
		return TextUtils.isEmpty(developer_address)?getDebug_address():developer_address;
	}
	public void setDeveloper_address(String developer_address) {
		this.developer_address = developer_address;
	}
	public String getDebug_address() {
		return debug_address;
	}
	public void setDebug_address(String debug_address) {
		this.debug_address = debug_address;
	}
	
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
} 
	
	/**
	 * 来自支付集合的参数
	 */
	public static final int SDK_PAY_MESSAGE=9999001;
	public static final int SDK_PAY_ALI=9999002;
	/**
	 * 关注医生
	 */
	public static final int HTTP_REQUEST_ATTENTION_DOCTORS_ID =11184811;
	
	public static final int HTTP_REQUEST_FIND_DOCTOR_ID =11184810;
	
	/**
	 * 获取医院部门列表
	 */
	
	public static final int HTTP_REQUEST_GET_DEPT_LIST = 14606046;
	
	/**
	 * 给医生评分 消息中的服务评价成功返回码
	 */
	public static final int HTTP_REQUEST_GET_RATTING_DOCTORS_ID = 11189178;
	
	/**
	 * 关注医生成功返回码
	 */
	public static final int HTTP_REQUEST_ATTENTION_ADD_DOCTOR_ID = 11184812;
	
	/**
	 * 取消关注医生
	 */
	public static final int HTTP_REQUEST_ATTENTION_CANCEL_DOCTOR_ID = 11184878;
	
	
	/**
	 * 获得家庭医生返回码
	 */
	public static final int HTTP_REQUEST_GET_FAMILLY_DOCTOR_ID = 11184813;
	
	/**
	 *查看医生
	 */
	public static final int HTTP_REQUEST_GET_DOCTOR_DETAIL_SERVICE = 11184814;
	
}
