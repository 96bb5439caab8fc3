/*
 * Finds the app's launcher activity through the package manager, launches it against the server
 * that AppTest starts, and prints what its first screen shows. Because the entry is looked up, the
 * test follows the manifest, but the entry must be a Hospital subclass or asSubclass throws.
 */
package com.jallara;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;

import com.jallara.hospital.Hospital;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The README's start command: launches the manifest's launcher entry and prints what its screen shows. */
public class StartApp extends AppTest {

	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(entry.activityInfo.packageName, entry.activityInfo.name);
		Hospital hospital = Robolectric.buildActivity(Class.forName(entry.activityInfo.name).asSubclass(Hospital.class), intent).setup().get();
		WebView page = Hospital.app_view;
		// Calls the page-finished callback by hand, so the app's handling of a finished page also
		// runs here.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		// A condition that is true at once makes await idle the main looper a single time.
		await(() -> true);
		View screen = hospital.getWindow().getDecorView();
		System.out.println("Replacement server: " + server.address());
		System.out.println("Launcher entry: " + entry.activityInfo.name);
		System.out.println("Web view loads: " + shadowOf(page).getLastLoadedUrl());
		System.out.println("User agent: " + page.getSettings().getUserAgentString());
		// Strips the asset prefix to read the page from the app's assets. Script, style and title
		// elements and all tags are then dropped and whitespace collapsed, leaving the visible
		// text on one line.
		String url = shadowOf(page).getLastLoadedUrl().replace("file:///android_asset/", "");
		String html = new String(hospital.getAssets().open(url).readAllBytes(), "UTF-8");
		System.out.println("Page shows: " + html.replaceAll("(?s)<(script|style|title).*?</\\1>|<[^>]+>", " ").replaceAll("\\s+", " ").trim());
		System.out.println("Native views show: " + text(screen).trim());
	}
}
