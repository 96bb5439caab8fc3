// Stand-in for the Cordova 3.x host (org.apache.cordova): the answer of one exec, sent to the page once.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallbackContext {

	private final String callbackId;
	private final CordovaWebView webView;
	private boolean finished;
	private Object lastResult;

	public CallbackContext(String callbackId, CordovaWebView webView) {
		this.callbackId = callbackId;
		this.webView = webView;
	}

	public boolean isFinished() {
		return finished;
	}

	/** The message the page got: a JSONObject on success, an Integer or String on error. */
	public Object getLastResult() {
		return lastResult;
	}

	public void success() {
		send(true, 1, null);
	}

	public void success(JSONObject message) {
		send(true, 1, message);
	}

	public void error(int message) {
		send(false, 9, message);
	}

	public void error(String message) {
		send(false, 9, message);
	}

	// status 1 is OK, 9 ERROR, as cordova.js reads them
	private void send(boolean success, int status, Object message) {
		if (finished)
			return;
		finished = true;
		lastResult = message;
		webView.loadUrl("javascript:cordova.callbackFromNative('" + callbackId + "'," + success + "," + status + ","
				+ new JSONArray().put(message) + ",false)");
	}
}
