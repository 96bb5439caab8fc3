/*
 * Walks from a patient's record screen into report lists and their detail screens, and opens an
 * image full size from a URL and from a file. reports signs in and starts the patient screen only
 * once per test, then taps an entry and starts the ReportActivity that tap launched. touch sends a
 * down and up pair at a row's centre so the list's own click handling runs. detail opens a
 * report's detail screen and returns its visible text, with the list header at row 0 so report n
 * is row n+1.
 */
package com.jallara.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ewell.guahao.shiyantaihe.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.activities.ImageLargeActivity;
import com.jallara.activities.PatientActivity;
import com.jallara.activities.ReportActivity;
import com.jallara.activities.ReportDetailActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PatientReportTest extends RecordsTest {

	private PatientActivity patient;

	/** Patient 11's record screen (it reads the patient's id), then the entry with the given id. */
	private ReportActivity reports(int entry) throws Exception {
		// The patient screen is kept in the field, so a second call in the same test reuses it;
		// patientsExaminationsOpenWithTheirFindings opens two lists this way.
		if (patient == null) {
			signInWithPatients();
			// Patient 11's id is passed as a long under INTENT_EXTRA_JSON.
			patient = start(PatientActivity.class, intent(PatientActivity.class).putExtra(PatientActivity.INTENT_EXTRA_JSON, 11L));
			assertTrue(text(patient.findViewById(android.R.id.content)).contains("张三\n男,35岁"));
		}
		patient.findViewById(entry).performClick();
		// The entry's click starts ReportActivity; it is started from that captured intent, and
		// settle lets its server load finish before the list is read.
		ReportActivity screen = start(ReportActivity.class, shadowOf(patient).getNextStartedActivity());
		settle();
		return screen;
	}

	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.pull_list)).getRefreshableView();
	}

	/** A finger's tap on a row of the list (its header is row 0). */
	private static void touch(ListView list, int row) {
		// getChildAt counts only visible children, so the adapter row is shifted by the first
		// visible position, and the row must be on screen.
		View view = list.getChildAt(row - list.getFirstVisiblePosition());
		float x = view.getLeft() + view.getWidth() / 2f, y = view.getTop() + view.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down at the same point, making a tap; one second of
		// idling lets the click's posted work and the started activity land.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The detail screen that a report row opens. */
	private static String detail(ReportActivity screen, int row) throws Exception {
		// The +1 skips the header, so report 0 is list row 1.
		touch(list(screen), row + 1);
		ReportDetailActivity detail = start(ReportDetailActivity.class, shadowOf(screen).getNextStartedActivity());
		settle();
		return text(detail.findViewById(android.R.id.content));
	}

	@Test
	public void patientsExaminationsOpenWithTheirFindings() throws Exception {
		ReportActivity screen = reports(R.id.check_up);
		// Each row reads as its title and date joined by a newline.
		assertEquals(Arrays.asList("胸部X线\n2024-04-10", "腹部B超\n2024-05-06"), rows(list(screen)));
		String shown = detail(screen, 0);
		assertTrue(shown, shown.contains("C000011") && shown.contains("胸部正位：双肺纹理清晰，心影不大。"));
		// 就诊记录 shows only the no-data row, which a tap leaves alone
		ReportActivity records = reports(R.id.jiuzhen);
		// Row 1 is the list's only row, the no-data row, and tapping it must start nothing.
		touch(list(records), 1);
		assertNull(shadowOf(records).getNextStartedActivity());
	}

	@Test
	public void anotherPatientPickedInGridDiaLogGetsTheLabTests() throws Exception {
		ReportActivity screen = reports(R.id.check_down);
		assertEquals(Arrays.asList("血常规\n2024-04-10"), rows(list(screen)));
		// The item view opens a dialog whose grid lists the account's patients; populateItems
		// makes the grid create its child views so they can be searched by their text.
		screen.findViewById(R.id.item).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		shadowOf(grid).populateItems();
		int pick = 0;
		while (!text(grid.getChildAt(pick)).contains("张小雨"))
			pick++;
		// The index of the first cell showing the name serves as both position and id of the
		// click.
		grid.performItemClick(grid.getChildAt(pick), pick, pick);
		settle();
		assertTrue(text(screen.findViewById(R.id.item)).contains("张小雨"));
		// The list is reloaded for the chosen patient, replacing the first patient's single blood
		// test.
		assertEquals(Arrays.asList("空腹血糖\n2024-05-20"), rows(list(screen)));
		String shown = detail(screen, 0);
		assertTrue(shown, shown.contains("C000012") && shown.contains("葡萄糖\n5.1mmol/L\n3.9-6.1"));
	}

	@Test
	public void imageOpensLargeFromAUrlOrAFileWithZoom() throws Exception {
		// MessageHistoryAdapter's intent: the image message's remote URL.
		String url = server.address() + "/media/1001-throat.png";
		// The image comes from the test server's URL and is awaited until the view switches to
		// MATRIX scale, the scale type the zoom setup uses.
		ImageLargeActivity screen = start(ImageLargeActivity.class, intent(ImageLargeActivity.class).putExtra("url", url));
		ImageView image = (ImageView) screen.findViewById(R.id.image);
		await(() -> image.getScaleType() == ImageView.ScaleType.MATRIX);
		// 120 is the served image's width, so the bitmap was decoded from the downloaded bytes.
		assertEquals(120, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// The same bytes go into a temp file, and isUrl false makes the activity read the path;
		// its result is checked without waiting, so the file is loaded during start.
		File file = File.createTempFile("image", ".png");
		try (InputStream in = new URL(url).openStream()) {
			Files.write(file.toPath(), in.readAllBytes());
		}
		Intent local = intent(ImageLargeActivity.class).putExtra("url", file.getPath()).putExtra("isUrl", false);
		ImageView fromFile = (ImageView) start(ImageLargeActivity.class, local).findViewById(R.id.image);
		assertEquals(ImageView.ScaleType.MATRIX, fromFile.getScaleType());
		assertEquals(120, ((BitmapDrawable) fromFile.getDrawable()).getBitmap().getWidth());
	}
}
