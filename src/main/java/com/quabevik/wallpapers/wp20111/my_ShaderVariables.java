/*
 * A plain holder for a program id and integer location fields that other code fills and reads;
 * every field starts at zero and the class has no behaviour.
 */
package com.quabevik.wallpapers.wp20111;

public class my_ShaderVariables {
	public int shaderProgram;	

	public int mPositionHandle;
	public int mTextureCoordsHandle;
	public int mTexture1Handle;
	public int mTexture2Handle;
	public int mTextureMipMapHandle;
	public int mResolutionHandle;
	public int mMVPMatrixHandle;
	public int mMVMatrixHandle;
	public int mTransparencyHandle;
	public int mTimerHandle;
	public int mUseWavesHandle;
	public int mWavesSpeedHandle;
	public int mWavesCountHandle;
	public int mWavesSizeHandle;
	public int mChangeModeHandle;
	public int mWavesModeHandle;

	public my_ShaderVariables(){}
}
