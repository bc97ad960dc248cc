/*
 * Draws one textured quad with a single GLSL program that shows the current image, cross-fades or
 * slides in a new one and can ripple the texture lookup with waves. Calls go in order: the
 * constructor stamps the start time, createAllPrograms compiles, links and caches handles in
 * shaderVariables, init builds the vertex buffers and the view and projection matrices and reads
 * the viewport, setPosition turns the launcher offset into the model, MV and MVP matrices, and
 * draw reads my_State each frame to set every uniform. draw only reads the matrices setPosition
 * writes, so setPosition must run after init and before the first draw, or the MVP is all zeros
 * and the quad collapses to a point.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The background quad: its shader program, its vertices and the matrices that scroll it with the
 * launcher's offset. x and y from -1 to 1 fill the surface. GL errors are checked by the caller,
 * my_OGLRenderer, after each call.
 */
public class my_Background {
	private String LOG_TAG = this.getClass().getName();

	/**
	 * vPosition is the vertex after the model-view matrix, in eye space, so the normal-map ripple
	 * in wave mode 2 is laid out in world units and scrolls with the quad; gl_Position adds the
	 * projection.
	 */
	private final String vertexShaderCode =
			"uniform mat4 uMVPMatrix;\n" +
			"uniform mat4 uMVMatrix;\n" +
			"attribute vec4 aPosition;\n" +
			"attribute vec2 aTextureCoords;\n" +
			"varying vec2 vTextureCoords;\n" +
			"varying vec2 vPosition;\n" +
			"void main() {\n" +
			"	vTextureCoords = aTextureCoords;\n" +
			"	vPosition = (uMVMatrix * aPosition).xy;\n" +
			"	gl_Position = uMVPMatrix * aPosition;\n" +
			"}\n";

	// changeMode 1 cross-fades from texture2 (outgoing) to texture1 (current); changeMode 2 slides
	// texture1 in from the right, pushing texture2 out to the left.
	private final String fragmentShaderCode =
			"precision mediump float;\n" +
			"uniform sampler2D uTexture1;\n" +
			"uniform sampler2D uTexture2;\n" +
			"uniform sampler2D uTextureMipMap;\n" +
			"uniform vec2 uResolution;\n" +
			"uniform float uTransparency;\n" +
			"uniform float uTimer;\n" +
			"uniform int uUseWaves;\n" +
			"uniform float uWavesSpeed;\n" +
			"uniform float uWavesCount;\n" +
			"uniform float uWavesSize;\n" +
			"uniform int uChangeMode;\n" +
			"uniform int uWavesMode;\n" +
			"varying vec2 vTextureCoords;\n" +
			"varying vec2 vPosition;\n" +
			"void main() {\n" +
			"	vec2 coords = vTextureCoords;\n" +
			"	if (uUseWaves == 1) {\n" +
			"		float phase = uTimer * uWavesSpeed;\n" +
			"		if (uWavesMode == 1) {\n" +
			"			coords += vec2(sin(coords.y * uWavesCount * 6.2832 + phase),\n" +
			"					cos(coords.x * uWavesCount * 6.2832 + phase)) / uWavesSize;\n" +
			"		} else {\n" +
			"			vec2 normal = texture2D(uTextureMipMap,\n" +
			"					fract(vPosition * uWavesCount / 10.0 + phase / 100.0)).xy * 2.0 - 1.0;\n" +
			"			coords += normal * uWavesSize / uResolution;\n" +
			"		}\n" +
			"	}\n" +
			"	if (uChangeMode == 2) {\n" +
			"		float edge = 1.0 - uTransparency;\n" +
			"		if (coords.x >= edge) gl_FragColor = texture2D(uTexture1, vec2(coords.x - edge, coords.y));\n" +
			"		else gl_FragColor = texture2D(uTexture2, vec2(coords.x + uTransparency, coords.y));\n" +
			"	} else {\n" +
			"		gl_FragColor = mix(texture2D(uTexture2, coords), texture2D(uTexture1, coords), uTransparency);\n" +
			"	}\n" +
			"}\n";

	/**
	 * Holds the linked program and every attribute and uniform location; createAllPrograms fills
	 * it and draw reads it.
	 */
	my_ShaderVariables shaderVariables = new my_ShaderVariables();

	FloatBuffer vertexBuffer;
	FloatBuffer textureCoordsBuffer;

	/**
	 * The quad's x extent in world units, kept from init so setPosition can work out how far the
	 * quad may scroll.
	 */
	float left;
	float right;

	/**
	 * The view and projection matrices are fixed in init. Model, MV and MVP are rebuilt by every
	 * setPosition. MV is also sent to the shader for vPosition.
	 */
	float[] projectionMatrix = new float[16];
	float[] viewMatrix = new float[16];
	float[] modelMatrix = new float[16];
	float[] mvMatrix = new float[16];
	float[] mvpMatrix = new float[16];

	/**
	 * x, y, width and height as GL reports them; draw sends width and height as uResolution.
	 */
	int[] viewport = new int[4];

	/**
	 * uptimeMillis, so the shader timer counts from construction and does not jump when the wall
	 * clock is changed.
	 */
	long startTime;

	private Context context;

	public my_Background(Context _context){
		context = _context;
		startTime = SystemClock.uptimeMillis();
	}

	/**
	 * Needs a current GL context, so it runs on the GL thread once the surface exists, and before
	 * the first draw.
	 */
	public void createAllPrograms(){
		// A failed compile returns 0, so the link below fails as well and logs its own message.
		int _vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int _fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

		int _program = GLES20.glCreateProgram();
		GLES20.glAttachShader(_program, _vertexShader);
		GLES20.glAttachShader(_program, _fragmentShader);
		GLES20.glLinkProgram(_program);

		int[] _status = new int[1];
		GLES20.glGetProgramiv(_program, GLES20.GL_LINK_STATUS, _status, 0);
		if (_status[0] == 0){
			Log.e(LOG_TAG, "Program link failed: " + GLES20.glGetProgramInfoLog(_program));
			GLES20.glDeleteProgram(_program);
			_program = 0;
		}

		shaderVariables.shaderProgram = _program;
		shaderVariables.mPositionHandle = GLES20.glGetAttribLocation(_program, "aPosition");
		shaderVariables.mTextureCoordsHandle = GLES20.glGetAttribLocation(_program, "aTextureCoords");
		shaderVariables.mTexture1Handle = GLES20.glGetUniformLocation(_program, "uTexture1");
		shaderVariables.mTexture2Handle = GLES20.glGetUniformLocation(_program, "uTexture2");
		shaderVariables.mTextureMipMapHandle = GLES20.glGetUniformLocation(_program, "uTextureMipMap");
		shaderVariables.mResolutionHandle = GLES20.glGetUniformLocation(_program, "uResolution");
		shaderVariables.mMVPMatrixHandle = GLES20.glGetUniformLocation(_program, "uMVPMatrix");
		shaderVariables.mMVMatrixHandle = GLES20.glGetUniformLocation(_program, "uMVMatrix");
		shaderVariables.mTransparencyHandle = GLES20.glGetUniformLocation(_program, "uTransparency");
		shaderVariables.mTimerHandle = GLES20.glGetUniformLocation(_program, "uTimer");
		shaderVariables.mUseWavesHandle = GLES20.glGetUniformLocation(_program, "uUseWaves");
		shaderVariables.mWavesSpeedHandle = GLES20.glGetUniformLocation(_program, "uWavesSpeed");
		shaderVariables.mWavesCountHandle = GLES20.glGetUniformLocation(_program, "uWavesCount");
		shaderVariables.mWavesSizeHandle = GLES20.glGetUniformLocation(_program, "uWavesSize");
		shaderVariables.mChangeModeHandle = GLES20.glGetUniformLocation(_program, "uChangeMode");
		shaderVariables.mWavesModeHandle = GLES20.glGetUniformLocation(_program, "uWavesMode");
	}

	/**
	 * Returns the new shader's name, or 0 after logging the compiler's info log when compiling
	 * fails.
	 */
	private int loadShader(int _type, String _code){
		int _shader = GLES20.glCreateShader(_type);
		GLES20.glShaderSource(_shader, _code);
		GLES20.glCompileShader(_shader);

		int[] _status = new int[1];
		GLES20.glGetShaderiv(_shader, GLES20.GL_COMPILE_STATUS, _status, 0);
		if (_status[0] == 0){
			Log.e(LOG_TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(_shader));
			GLES20.glDeleteShader(_shader);
			_shader = 0;
		}
		return _shader;
	}

	/**
	 * The quad is counter-clockwise, as GL_CULL_FACE keeps it. Texture coordinates cover the whole
	 * quad, with the image's top row (t = 0) at the top.
	 */
	public void init(float _left, float _bottom, float _right, float _top, float _z){
		// The quad is usually wider than the visible -1..1 range. For example, from -3 to 3 it is
		// three surfaces wide, and only a two-unit window of it shows at a time.
		left = _left;
		right = _right;

		// The order bottom-left, bottom-right, top-left, top-right makes two triangles when drawn
		// as a four-vertex triangle strip.
		vertexBuffer = toBuffer(new float[]{
				_left, _bottom, _z,
				_right, _bottom, _z,
				_left, _top, _z,
				_right, _top, _z});
		textureCoordsBuffer = toBuffer(new float[]{
				0f, 1f,
				1f, 1f,
				0f, 0f,
				1f, 0f});

		// The camera stands one unit in front of the quad, so it lies inside the 0.1..10 depth range.
		Matrix.setLookAtM(viewMatrix, 0, 0f, 0f, _z + 1f, 0f, 0f, _z, 0f, 1f, 0f);
		// The x and y bounds of -1..1 map world units straight to the surface, so setPosition's
		// shift alone decides which part of the wider quad is seen.
		Matrix.orthoM(projectionMatrix, 0, -1f, 1f, -1f, 1f, 0.1f, 10f);

		// Called right after glViewport, so this reads the surface size.
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
	}

	/**
	 * The buffer is direct and in native byte order because glVertexAttribPointer reads its memory
	 * directly. Each float takes 4 bytes. The position goes back to 0 so GL reads from the first
	 * value.
	 */
	private FloatBuffer toBuffer(float[] _values){
		FloatBuffer _buffer = ByteBuffer.allocateDirect(_values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		_buffer.put(_values).position(0);
		return _buffer;
	}

	/**
	 * 0 puts the quad's left edge at the surface's left, 1 its right edge at the surface's right.
	 */
	public void setPosition(float _offsetX){
		// Worked with left -3 and right 3: 2 - 6 = -4, so shift = 2 - 4 * offset. Offset 0 gives
		// 2, moving the left edge from -3 to -1. Offset 1 gives -2, moving the right edge from 3
		// to 1. Offset 0.5 gives 0. A quad exactly two units wide gets the same shift for every
		// offset.
		float _shiftX = (-1f - left) + _offsetX * (2f - (right - left));
		Matrix.setIdentityM(modelMatrix, 0);
		Matrix.translateM(modelMatrix, 0, _shiftX, 0f, 0f);
		// Matrix uses column vectors, so view times model applies the translation first, and
		// projection times MV applies the projection last.
		Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
		Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);
	}

	/**
	 * The textures must already be bound to the units named by the state's slots; this method only
	 * tells the samplers which unit to read.
	 */
	public void draw(my_State _state){
		GLES20.glUseProgram(shaderVariables.shaderProgram);

		// The buffers live in client memory, so the pointers are set again every frame. The
		// attributes are disabled after the draw, so other drawing does not inherit them. Stride 0
		// means the values are tightly packed, 3 floats per vertex.
		GLES20.glVertexAttribPointer(shaderVariables.mPositionHandle, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		GLES20.glEnableVertexAttribArray(shaderVariables.mPositionHandle);
		GLES20.glVertexAttribPointer(shaderVariables.mTextureCoordsHandle, 2, GLES20.GL_FLOAT, false, 0, textureCoordsBuffer);
		GLES20.glEnableVertexAttribArray(shaderVariables.mTextureCoordsHandle);

		// Each slot's texture stays bound to its own unit (my_Texture), so a sampler takes the slot
		// number. Until a second image is loaded only the current one shows.
		GLES20.glUniform1i(shaderVariables.mTexture1Handle, _state.commonSlot);
		GLES20.glUniform1i(shaderVariables.mTexture2Handle, _state.secondSlot);
		GLES20.glUniform1i(shaderVariables.mTextureMipMapHandle, _state.mipMapSlot);
		// A value of 1 makes mix return texture1 only. In slide mode it puts the edge at 0, so
		// every pixel samples texture1 unshifted. In slide mode with 0.25 the edge is 0.75: pixels
		// at x of 0.75 or more show texture1 from x - 0.75, its left quarter, and the rest show
		// texture2 from x + 0.25.
		GLES20.glUniform1f(shaderVariables.mTransparencyHandle, _state.isSecondImageLoaded() ? _state.getTransparency() : 1f);

		GLES20.glUniform2f(shaderVariables.mResolutionHandle, viewport[2], viewport[3]);
		// Seconds as a float; for example, 2500 ms after construction gives 2.5.
		GLES20.glUniform1f(shaderVariables.mTimerHandle, (SystemClock.uptimeMillis() - startTime) / 1000f);
		// Transpose is false because Matrix already stores column-major arrays, as GL expects.
		GLES20.glUniformMatrix4fv(shaderVariables.mMVPMatrixHandle, 1, false, mvpMatrix, 0);
		GLES20.glUniformMatrix4fv(shaderVariables.mMVMatrixHandle, 1, false, mvMatrix, 0);

		GLES20.glUniform1i(shaderVariables.mUseWavesHandle, _state.useWaves ? 1 : 0);
		GLES20.glUniform1i(shaderVariables.mChangeModeHandle, _state.changeMode);
		GLES20.glUniform1i(shaderVariables.mWavesModeHandle, _state.wavesMode);
		// Only one set of wave values is sent, chosen by mode. Mode 1 moves the lookup by sine and
		// cosine with uWavesCount periods across the texture, at an amplitude of 1/uWavesSize:
		// size 200 moves it by up to 0.005 of the texture. Other modes read a normal map at
		// vPosition * count / 10, wrapped by fract and drifting by phase / 100, and move the
		// lookup by up to uWavesSize / resolution in texture units.
		if (_state.wavesMode == 1){
			GLES20.glUniform1f(shaderVariables.mWavesSpeedHandle, _state.wavesSpeed);
			GLES20.glUniform1f(shaderVariables.mWavesCountHandle, _state.wavesCount);
			GLES20.glUniform1f(shaderVariables.mWavesSizeHandle, _state.wavesSize);
		}else{
			GLES20.glUniform1f(shaderVariables.mWavesSpeedHandle, _state.waves2Speed);
			GLES20.glUniform1f(shaderVariables.mWavesCountHandle, _state.waves2Count);
			GLES20.glUniform1f(shaderVariables.mWavesSizeHandle, _state.waves2Size);
		}

		// Four vertices in a strip give the two triangles of the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

		GLES20.glDisableVertexAttribArray(shaderVariables.mPositionHandle);
		GLES20.glDisableVertexAttribArray(shaderVariables.mTextureCoordsHandle);
	}
}
