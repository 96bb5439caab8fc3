// Stand-in for the Cordova 3.x host (org.apache.cordova): what a plug-in reaches of its activity.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {

	Activity getActivity();

	/** The result comes back to command.onActivityResult. */
	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
