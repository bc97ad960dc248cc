/*
 * Robolectric tests of the main screen's image list. They check the three rows, the saving of the
 * checked rows to LIVE_PREFS under IMAGES as comma-separated indexes, the fallback to the first
 * image, the settings button and the screen without an ad.
 */
package com.quabevik.wallpapers.wp20111;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit makes a new instance for each test, so every test gets a freshly set-up activity.
	 */
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	ListView list = activity.findViewById(R.id.lvSimple);

	private CheckBox checkBox(int _row) {
		// getChildAt counts visible rows; all three fit, so a row's index is its list position.
		return list.getChildAt(_row).findViewById(R.id.checkBox);
	}

	private String savedImages() {
		return activity.getSharedPreferences("LIVE_PREFS", Context.MODE_PRIVATE).getString("IMAGES", null);
	}

	@Test
	public void rowsShowAndSaveWhichImagesTakePart() {
		assertEquals(3, list.getChildCount());
		for (int i = 0; i < 3; i++) {
			TextView _title = list.getChildAt(i).findViewById(R.id.item_title);
			assertEquals("Background " + (i + 1), _title.getText().toString());
		}
		// a new user has the first image only
		assertTrue(checkBox(0).isChecked());

		// settings saved meanwhile on the settings screen stay
		my_Options _settings = new my_Options(activity);
		_settings.setTimeout(60);
		_settings.savePref();
		// The saved list goes from "0" to "0,2". The timeout saved just before by a separate
		// my_Options is still 60 afterwards, so saving the list does not overwrite other settings.
		checkBox(2).performClick();
		assertEquals("0,2", savedImages());
		assertEquals(60, new my_Options(activity).getTimeout());
		checkBox(0).performClick();
		assertEquals("2", savedImages());
		// Index 2 maps to background3 when my_Options resolves resource ids.
		assertArrayEquals(new int[]{R.drawable.background3}, new my_Options(activity).getResourcesId());

		// with every image unchecked the first one is shown again
		checkBox(2).performClick();
		// Unchecking the last checked row saves "0" rather than an empty list.
		assertEquals("0", savedImages());
		assertArrayEquals(new int[]{R.drawable.background1}, new my_Options(activity).getResourcesId());
	}

	@Test
	public void settingsButtonOpensSettings() {
		LinearLayout _layout = activity.findViewById(R.id.lmainactivity);
		// The first child of the main layout acts as the settings button.
		_layout.getChildAt(0).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withNoAdTheListShowsAndTheReasonIsLogged() {
		LinearLayout _layout = activity.findViewById(R.id.lmainactivity);
		// Only the two base children remain after the stub answers onNoAd. The log line starts
		// with the main slot id followed by the stub's reason.
		assertEquals(2, _layout.getChildCount());
		assertTrue(ShadowLog.getLogsForTag(MainActivity.class.getName()).stream()
				.anyMatch(_log -> _log.msg.startsWith(ads_target.id_main + ", no ad server in this build")));
	}
}
