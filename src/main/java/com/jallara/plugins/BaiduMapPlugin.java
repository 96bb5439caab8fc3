package com.jallara.plugins;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.jallara.activities.map.MapActivity;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens MapActivity at the coordinates given in args[0]. The action name is not checked.
 */
public class BaiduMapPlugin extends CordovaPlugin {

	private Intent intent = null;
	
	
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		Log.e("GasStation", "进入百度地图类");	
		 // flag never changes, so every call reports handled. Parse failures answer error 0.
		 boolean flag = true;
		try {

			// 从json中取出数组中第一个json对象
			JSONObject json = (JSONObject) args.get(0);
			// 医院名字
			String hospital = String.valueOf(json.get("hospital"));
			// 纬度 gps
			String lat = String.valueOf(json.get("lat"));
			// 经度 gps
			String lon = String.valueOf(json.get("lon"));
			Log.e("GasStation", "lat=" + lat + ";lon=" + lon);

				//使用自定义地图
				Log.e("GasStation", "自定义地图启动");
				intent = new Intent(this.cordova
						.getActivity(), MapActivity.class);
				// lat and lon may be any JSON value. A non-numeric one throws in Double.valueOf,
				// is caught below, no activity starts and the page gets error 0.
				intent.putExtra("hospitalLatitude", Double
						.valueOf(lat));
				intent.putExtra("hospitalLongitude",
						Double.valueOf(lon));
				// Request code 2; the result comes back to this plugin.
				this.cordova.startActivityForResult(BaiduMapPlugin.this,intent,2);

		} catch (Exception ex) {
			Log.i("GasStation", "false");
			ex.printStackTrace();
			callbackContext.error(0);
		}
		return flag;

	}

	@SuppressLint("SdCardPath")
	private boolean isInstallByread(String packageName) {
		return (new File("/data/data/" + packageName)).exists();
	}

}
