// Stand-in for the Cordova 3.x host (org.apache.cordova): the web view with the plug-ins behind the page's bridge.
package org.apache.cordova;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("SetJavaScriptEnabled")
public class CordovaWebView extends WebView {

	private final CordovaInterface cordova;
	// one instance per service, made on its first call
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();

	public CordovaWebView(CordovaInterface cordova) {
		super(cordova.getActivity());
		this.cordova = cordova;
		getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * The page's bridge: runs the action of the service that config.xml names, rawArgs a JSON array.
	 * The answer reaches the page through the returned context, which keeps it.
	 */
	public CallbackContext exec(String service, String action, String callbackId, String rawArgs) {
		CallbackContext callbackContext = new CallbackContext(callbackId, this);
		try {
			if (!getPlugin(service).execute(action, new JSONArray(rawArgs), callbackContext))
				callbackContext.error("Invalid action");
		} catch (JSONException e) {
			callbackContext.error("JSON error");
		}
		return callbackContext;
	}

	private CordovaPlugin getPlugin(String service) {
		CordovaPlugin plugin = plugins.get(service);
		if (plugin == null) {
			try {
				plugin = (CordovaPlugin) Class.forName(Config.getPluginClass(service)).getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new IllegalArgumentException(service, e);
			}
			plugin.initialize(cordova, this);
			plugins.put(service, plugin);
		}
		return plugin;
	}
}
