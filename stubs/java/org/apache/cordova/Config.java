// Stand-in for the Cordova 3.x host (org.apache.cordova): reads res/xml/config.xml.
package org.apache.cordova;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import java.util.HashMap;
import java.util.Map;

public class Config {

	private static String startUrl;
	private static final Map<String, String> plugins = new HashMap<String, String>();

	public static void init(Activity activity) {
		// Without config.xml the identifier is 0 and getXml throws here, before the try. Cordova's
		// own Config logs the missing file and returns.
		XmlResourceParser xml = activity.getResources().getXml(
				activity.getResources().getIdentifier("config", "xml", activity.getPackageName()));
		String service = null;
		try {
			for (int event = xml.next(); event != XmlResourceParser.END_DOCUMENT; event = xml.next()) {
				if (event != XmlResourceParser.START_TAG)
					continue;
				if ("content".equals(xml.getName()))
					startUrl = "file:///android_asset/www/" + xml.getAttributeValue(null, "src");
				else if ("feature".equals(xml.getName()))
					service = xml.getAttributeValue(null, "name");
				else if ("param".equals(xml.getName()) && "android-package".equals(xml.getAttributeValue(null, "name")))
					plugins.put(service, xml.getAttributeValue(null, "value"));
			}
		} catch (Exception e) {
			throw new IllegalStateException("res/xml/config.xml", e);
		} finally {
			xml.close();
		}
	}

	public static String getStartUrl() {
		return startUrl;
	}

	/** The class name that config.xml gives the service. */
	static String getPluginClass(String service) {
		return plugins.get(service);
	}
}
