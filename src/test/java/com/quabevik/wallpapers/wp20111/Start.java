/*
 * Builds the main activity and prints its rows, then takes one wallpaper engine through create,
 * show and scroll. It calls the renderer's surface callbacks itself and draws three frames,
 * printing the image, slot and offset the state holds after each.
 */
package com.quabevik.wallpapers.wp20111;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app in Robolectric as Android would (mvn -q test -Dtest=Start). Not a test:
 * its name keeps it out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Sends Log output to the console so the app's logs show during the run.
		ShadowLog.stream = System.out;

		MainActivity _main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup _list = _main.findViewById(R.id.lvSimple);
		for (int i = 0; i < _list.getChildCount(); i++)
			System.out.println("row: " + ((TextView) _list.getChildAt(i).findViewById(R.id.item_title)).getText());

		my_WallpaperService _service = Robolectric.buildService(my_WallpaperService.class).create().get();
		my_WallpaperService.my_Engine _engine = (my_WallpaperService.my_Engine) _service.onCreateEngine();
		_engine.onCreate(_engine.getSurfaceHolder());
		_engine.onVisibilityChanged(true);
		// Offset 0.5 with a step of 0.25 is the middle of five launcher pages.
		_engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, 0, 0);

		// the GL thread's part
		my_OGLRenderer _renderer = _engine.renderer;
		// Called directly on the test thread with null arguments, in place of GLSurfaceView's
		// render thread.
		_renderer.onSurfaceCreated(null, null);
		_renderer.onSurfaceChanged(null, 1080, 1920);
		for (int i = 1; i <= 3; i++) {
			_renderer.onDrawFrame(null);
			System.out.println("frame " + i + ": image " + _main.getResources().getResourceEntryName(_renderer.state.commonImageRes)
					+ " in slot " + _renderer.state.commonSlot + ", offset " + _renderer.state.offsetX);
		}
		_engine.onDestroy();
	}
}
