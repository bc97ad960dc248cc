/*
 * Checks that an engine's GL view draws on the engine's surface with the engine's renderer, that
 * scroll offsets reach the renderer's state, and that saved settings apply only once the wallpaper
 * becomes visible again.
 */
package com.quabevik.wallpapers.wp20111;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class my_WallpaperServiceTest {

	@Test
	public void engineDrawsOnItsSurfaceAndFollowsTheLauncherAndSettings() {
		my_WallpaperService _service = Robolectric.buildService(my_WallpaperService.class).create().get();
		my_WallpaperService.my_Engine _engine = (my_WallpaperService.my_Engine) _service.onCreateEngine();
		_engine.onCreate(_engine.getSurfaceHolder());

		assertSame(_engine.getSurfaceHolder(), _engine.glSurfaceView.getHolder());
		// mRenderer is GLSurfaceView's private field, read by reflection to compare it with the
		// engine's renderer.
		my_OGLRenderer _renderer = ReflectionHelpers.getField(_engine.glSurfaceView, "mRenderer");
		assertSame(_engine.renderer, _renderer);

		_engine.onOffsetsChanged(0.75f, 0f, 0.25f, 0f, 0, 0);
		assertEquals(0.75f, _renderer.state.offsetX, 0f);

		my_Options _options = new my_Options(_service);
		_options.setTimeout(40);
		_options.savePref();
		// The timeout is held in milliseconds. The saved 40 s shows up as 40000 only after the
		// visibility change; before it the default 30000 remains.
		assertEquals(30000, _renderer.state.changeTimeout);
		_engine.onVisibilityChanged(true);
		assertEquals(40000, _renderer.state.changeTimeout);

		_engine.onVisibilityChanged(false);
		_engine.onDestroy();
	}
}
