/*
 * Robolectric tests of the settings screen. They check that it shows the saved options, saves its
 * fields when paused (correcting out-of-range or unreadable input), and that Defaults puts the
 * controls back.
 */
package com.quabevik.wallpapers.wp20111;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	ActivityController<SettingsActivity> controller;
	SettingsActivity activity;

	/**
	 * setup runs create, start and resume, so the fields are filled. The controller is kept so a
	 * test can pause and resume.
	 */
	private void open() {
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		activity = controller.get();
	}

	private void type(int _id, String _text) {
		((EditText) activity.findViewById(_id)).setText(_text);
	}

	private String text(int _id) {
		return ((EditText) activity.findViewById(_id)).getText().toString();
	}

	private boolean checked(int _id) {
		return ((CompoundButton) activity.findViewById(_id)).isChecked();
	}

	@Test
	public void leavingSavesTheControlsAndDefaultsRestoreThem() {
		my_Options _chosen = new my_Options(RuntimeEnvironment.getApplication());
		_chosen.setImageVisibility(1, true);
		_chosen.savePref();
		open();
		// With nothing saved but an image choice, the fields show the defaults: 30 s timeout,
		// waves size 200 and blending.
		assertEquals("30", text(R.id.edChangeTimeout));
		assertEquals("200", text(R.id.edWavesSize));
		assertTrue(checked(R.id.radio_blending));

		// From the saved values below: a timeout of 5 becomes 10, the unreadable "abc" gives 5, a
		// speed of 25 becomes 20, and 7.5 is kept as a fraction.
		type(R.id.edChangeTimeout, "5");
		type(R.id.edChangeProcessTime, "abc");
		type(R.id.edWavesSpeed, "25");
		type(R.id.edWaves2Count, "7.5");
		// The waves box starts checked, so one click turns waves off.
		activity.findViewById(R.id.cbWaves).performClick();
		activity.findViewById(R.id.radio_slides).performClick();
		activity.findViewById(R.id.radio_mode2).performClick();
		assertFalse(checked(R.id.radio_blending));
		// Pausing is what saves the fields.
		controller.pause();

		my_Options _saved = new my_Options(activity);
		assertEquals(10, _saved.getTimeout());
		assertEquals(5, _saved.getChangeProcess());
		assertEquals(20f, _saved.getWavesSpeed(), 0f);
		assertEquals(7.5f, _saved.getWaves2Count(), 0f);
		assertFalse(_saved.getWaves());
		assertEquals(2, _saved.getChangeMode());
		assertEquals(2, _saved.getWavesMode());

		controller.resume();
		activity.findViewById(R.id.bDefaults).performClick();
		assertEquals("30", text(R.id.edChangeTimeout));
		assertEquals("1", text(R.id.edWavesSpeed));
		assertEquals("20", text(R.id.edWaves2Count));
		assertTrue(checked(R.id.cbWaves));
		assertTrue(checked(R.id.radio_blending));
		assertTrue(checked(R.id.radio_mode1));
		// Defaults resets the controls but leaves the image choice made before the screen opened.
		assertEquals("0,1", activity.getSharedPreferences("LIVE_PREFS", Context.MODE_PRIVATE).getString("IMAGES", null));
	}

	@Test
	public void withNoAdTheControlsShowAndTheReasonIsLogged() {
		open();
		LinearLayout _layout = activity.findViewById(R.id.lsettings);
		// The Defaults button stays last, so no ad view was appended after it.
		assertEquals(R.id.bDefaults, _layout.getChildAt(_layout.getChildCount() - 1).getId());
		assertTrue(ShadowLog.getLogsForTag(SettingsActivity.class.getName()).stream()
				.anyMatch(_log -> _log.msg.startsWith(ads_target.id_settings + ", no ad server in this build")));
	}
}
