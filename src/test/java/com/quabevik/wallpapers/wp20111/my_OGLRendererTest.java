/*
 * Robolectric tests of the renderer with GLUtils shadowed, so each texture upload only records its
 * size. They check the bitmap widths for portrait and landscape, where the offset puts the quad,
 * the timed change to the next image with its fade, and how my_Bitmap crops and scales.
 */
package com.quabevik.wallpapers.wp20111;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.Looper;
import android.util.Log;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = my_OGLRendererTest.RecordingGLUtils.class)
public class my_OGLRendererTest {

	/** Records the size of each bitmap uploaded to GL. */
	@Implements(GLUtils.class)
	public static class RecordingGLUtils {
		/**
		 * Static, so it is shared across renderers; startRenderer clears it first.
		 */
		static List<String> uploads = new ArrayList<>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			uploads.add(bitmap.getWidth() + "x" + bitmap.getHeight());
		}
	}

	Context context = RuntimeEnvironment.getApplication();

	/**
	 * The first frame after the surface callbacks loads the textures, so uploads are recorded once
	 * this returns.
	 */
	private my_OGLRenderer startRenderer(int _width, int _height) {
		RecordingGLUtils.uploads.clear();
		my_OGLRenderer _renderer = new my_OGLRenderer(context);
		_renderer.onSurfaceCreated(null, null);
		_renderer.onSurfaceChanged(null, _width, _height);
		_renderer.onDrawFrame(null);
		return _renderer;
	}

	private void assertNoErrorLogged() {
		assertFalse(ShadowLog.getLogs().stream().anyMatch(_log -> _log.type == Log.ERROR));
	}

	/** Checks where the launcher's offset puts a corner of the quad, inside the depth range. */
	private static void assertCorner(my_OGLRenderer _renderer, float _offsetX, float _x, float _y, float _screenX, float _screenY) {
		_renderer.setOffsets(_offsetX, 0f);
		_renderer.onDrawFrame(null);
		float[] _clip = new float[4];
		// A corner at the quad's depth, z 2, with w 1. The orthographic projection keeps w at 1,
		// and a clip z inside -1..1 means the point lies between the near and far planes.
		Matrix.multiplyMV(_clip, 0, _renderer.background.mvpMatrix, 0, new float[]{_x, _y, 2f, 1f}, 0);
		assertArrayEquals(new float[]{_screenX, _screenY, 1f}, new float[]{_clip[0], _clip[1], _clip[3]}, 1e-3f);
		assertTrue(Math.abs(_clip[2]) < 1f);
	}

	@Test
	public void surfaceLoadsImageAndNormalMapAtThreeOrTwoWidths() {
		my_OGLRenderer _renderer = startRenderer(1080, 1920);
		// the current image, then the normal map
		assertEquals(2, RecordingGLUtils.uploads.size());
		// 3240 is three times the 1080 width. For the landscape 1920 width, 3840 is two times.
		for (String _size : RecordingGLUtils.uploads) assertTrue(_size, _size.startsWith("3240x"));
		// offset 0 shows the quad's left edge at the left, 1 its right edge at the right
		assertCorner(_renderer, 0f, -3f, -1f, -1f, -1f);
		assertCorner(_renderer, 1f, 3f, 1f, 1f, 1f);
		assertCorner(_renderer, 0.5f, -1f, 1f, -1f, 1f);

		startRenderer(1920, 1080).onDrawFrame(null);
		for (String _size : RecordingGLUtils.uploads) assertTrue(_size, _size.startsWith("3840x"));
		assertNoErrorLogged();
	}

	@Test
	public void afterTheTimeoutTheNextImageComesIn() {
		my_Options _options = new my_Options(context);
		_options.setImageVisibility(1, true);
		_options.setTimeout(10);
		_options.setChangeProcess(4);
		_options.savePref();
		// AsyncTask work runs inline on the calling thread, so loading the next bitmap needs no
		// waiting.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		my_OGLRenderer _renderer = startRenderer(1080, 1920);
		my_State _state = _renderer.state;
		assertEquals(R.drawable.background1, _state.commonImageRes);
		assertEquals(0, _state.commonSlot);

		// Eleven seconds passes the 10 s timeout, so the next frame starts the change.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
		_renderer.onDrawFrame(null);
		// After the main looper delivers the loaded bitmap the image is still background1; only
		// the following frame swaps it in.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(R.drawable.background1, _state.commonImageRes);
		_renderer.onDrawFrame(null);

		assertEquals("3240x", RecordingGLUtils.uploads.get(2).substring(0, 5));
		assertTrue(ShadowLog.getLogsForTag(my_Texture.class.getName()).get(2).msg.endsWith("= 1"));
		assertEquals(R.drawable.background2, _state.commonImageRes);
		// The new image takes slot 1 and the old one moves to the second slot, 0, to fade out.
		assertEquals(1, _state.commonSlot);
		assertEquals(0, _state.secondSlot);
		assertTrue(_state.isSecondImageLoaded());
		assertFalse(_state.changeProcess);
		// The fade is linear over the 4 s change: 0 at the swap, 0.5 after 2 s and 1 after 4 s.
		assertEquals(0f, _state.getTransparency(), 0f);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		assertEquals(0.5f, _state.getTransparency(), 0f);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
		assertEquals(1f, _state.getTransparency(), 0f);
		_renderer.onDrawFrame(null);
		assertNoErrorLogged();
	}

	private static void assertCropAndSize(Bitmap _result, int... _expected) {
		// ShadowBitmap records the source rectangle each bitmap was cut from, so the crop can be
		// checked next to the final size.
		ShadowBitmap _shadow = shadowOf(_result);
		assertArrayEquals(_expected, new int[]{_shadow.getCreatedFromX(), _shadow.getCreatedFromY(),
				_shadow.getCreatedFromWidth(), _shadow.getCreatedFromHeight(), _result.getWidth(), _result.getHeight()});
	}

	@Test
	public void bitmapIsCroppedToTheTargetRatioAroundItsCentreAndScaled() {
		// wider than the target: the left and right quarters go, then it is halved
		assertCropAndSize(my_Bitmap.createScaledBitmap(Bitmap.createBitmap(400, 100, Bitmap.Config.RGB_565), 100, 50),
				100, 0, 200, 100, 100, 50);
		// narrower than the target: the top and bottom quarters go, then it is doubled
		assertCropAndSize(my_Bitmap.createScaledBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565), 200, 100),
				0, 25, 100, 50, 200, 100);
		// already the target size: the decoded bitmap is the result and stays usable
		my_Bitmap _same = new my_Bitmap(context, R.drawable.background1, 120, 80);
		assertFalse(_same.bitmap.isRecycled());
	}
}
