/*
 * Android asks the service for one engine per wallpaper instance. Each engine builds a
 * GLSurfaceView that draws on the engine's surface, pauses and resumes the GL thread as the
 * wallpaper hides and shows, and hands the launcher's scroll offset to the renderer.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * The live wallpaper. Each engine draws with its own my_OGLRenderer on a GLSurfaceView that uses
 * the engine's surface.
 */
public class my_WallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new my_Engine();
	}

	class my_Engine extends Engine {
		my_GLSurfaceView glSurfaceView;
		my_OGLRenderer renderer;

		@Override
		public void onCreate(SurfaceHolder _surfaceHolder) {
			super.onCreate(_surfaceHolder);
			glSurfaceView = new my_GLSurfaceView(my_WallpaperService.this);
			// This must come before setRenderer, since GLSurfaceView throws if the client version
			// is set once a renderer is in place.
			glSurfaceView.setEGLContextClientVersion(2);
			renderer = new my_OGLRenderer(my_WallpaperService.this);
			glSurfaceView.setRenderer(renderer);
		}

		@Override
		public void onVisibilityChanged(boolean _visible) {
			super.onVisibilityChanged(_visible);
			// Settings changed on the settings screen take effect when the wallpaper shows again.
			if (_visible){
				// Settings are reloaded before onResume, so the resumed GL thread draws with the
				// new values.
				renderer.refreshSettings();
				glSurfaceView.onResume();
			}else{
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onOffsetsChanged(float _xOffset, float _yOffset, float _xOffsetStep, float _yOffsetStep, int _xPixelOffset, int _yPixelOffset) {
			super.onOffsetsChanged(_xOffset, _yOffset, _xOffsetStep, _yOffsetStep, _xPixelOffset, _yPixelOffset);
			// xOffset runs from 0 to 1 across the launcher's pages; the step values are not passed
			// on.
			renderer.setOffsets(_xOffset, _yOffset);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			glSurfaceView.onDestroy();
		}

		/**
		 * A GLSurfaceView on the engine's surface instead of a window's.
		 */
		class my_GLSurfaceView extends GLSurfaceView {

			my_GLSurfaceView(Context _context) {
				super(_context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			// Ends the GL thread.
			public void onDestroy() {
				// This view is never attached to a window, so the detach callback that stops
				// GLSurfaceView's render thread is called by hand.
				super.onDetachedFromWindow();
			}
		}
	}
}
