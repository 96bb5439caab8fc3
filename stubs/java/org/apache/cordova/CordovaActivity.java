// Stand-in for the Cordova 3.x host (org.apache.cordova): the activity that shows the app's pages.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaActivity extends Activity implements CordovaInterface {

	protected CordovaWebView appView;
	// the host's own splash (a drawable id, 0 for none) and its time; this stand-in shows none
	protected int splashscreen;
	protected int splashscreenTime;
	private CordovaPlugin activityResultCallback;

	public void init() {
		Config.init(this);
		appView = new CordovaWebView(this);
		appView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				onMessage("onPageFinished", url);
			}
		});
		setContentView(appView);
	}

	public void loadUrl(String url) {
		appView.loadUrl(url);
	}

	/** Notices of the host, such as "onPageFinished" with the url. */
	public Object onMessage(String id, Object data) {
		return null;
	}

	public void endActivity() {
		finish();
	}

	@Override
	public void onBackPressed() {
		if (appView.canGoBack())
			appView.goBack();
		else
			endActivity();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		activityResultCallback.onActivityResult(requestCode, resultCode, intent);
	}
}
