/*
 * GL stand-in for tests and the start (the GPU is a device: not rebuilt). Under Robolectric the
 * GLES20 natives do nothing; this shadow keeps Robolectric's ShadowGLES20 and adds only what the
 * app needs: a device's GL_MAX_TEXTURE_SIZE, which my_Texture reads to size its bitmaps.
 */
package gpu;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowDeviceGLES20 extends ShadowGLES20 {

	public static final int MAX_TEXTURE_SIZE = 4096;

	@Implementation
	protected static void glGetIntegerv(int pname, int[] params, int offset) {
		// Any other pname leaves params as they were, whereas a device fills them, GL_VIEWPORT
		// included.
		if (pname == GLES20.GL_MAX_TEXTURE_SIZE) params[offset] = MAX_TEXTURE_SIZE;
	}
}
