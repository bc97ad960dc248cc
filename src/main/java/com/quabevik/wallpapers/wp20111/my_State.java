/*
 * Drives the image cycle. It takes the image list and timings from my_Options and records the
 * current image, the previous one, and the time of the last switch. calc advances to the next
 * image once the timeout has passed, and getTransparency returns a 0 to 1 ramp that restarts at
 * each switch. The current and previous images alternate between texture slots 0 and 1, while slot
 * 2 holds normal10.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.os.SystemClock;

public class my_State {
	/**
	 * Drawable ids from getResourcesId; they are reloaded at each switch, so the length can change
	 * between calls.
	 */
	int[] images;
	int commonSlot = 0;
	int commonImageRes = 0;
	int secondImageRes = 0;
	int secondImage = 0;
	int commonImage = 0;
	int secondSlot = 0;
	int mipMapImage = 0;
	int mipMapImageRes = 0;
	int mipMapSlot = 0;
	float offsetX = 0.0f;
	float offsetY = 0.0f;
	int changeMode;
	int wavesMode;
	boolean useWaves;
	float wavesSpeed;
	float wavesCount;
	float wavesSize;
	float waves2Speed;
	float waves2Count;
	float waves2Size;

	Context context;
	my_Options options;
	public boolean changeProcess;
	
	long changeTime = 0;
	/**
	 * Milliseconds on the uptimeMillis clock; the constructor replaces both defaults through
	 * refreshOptions.
	 */
	long changeTimeout = 10000;
	long changeProcessTime = 5000;
	
	public my_State(Context _context){
		context = _context;
		options = new my_Options(context);
		changeTime = SystemClock.uptimeMillis();
		refreshOptions();
		commonImage = 0;
		// Requires at least one id in images, otherwise indexing throws.
		commonImageRes = images[commonImage];
		commonSlot = 0;
		mipMapImageRes = R.drawable.normal10;
		mipMapSlot = 2;
		changeProcess = false;
	}  
	
	public void refreshOptions(){
		options.loadPref();
		images = options.getResourcesId();
		// Seconds become milliseconds in long arithmetic: a timeout of 30 gives 30000.
		changeTimeout = (long) options.getTimeout()*1000;
		changeProcessTime = (long) options.getChangeProcess()*1000;
		useWaves = options.getWaves();
		wavesSpeed = options.getWavesSpeed();
		wavesCount = options.getWavesCount();
		wavesSize  = options.getWavesSize();
		waves2Speed = options.getWaves2Speed();
		waves2Count = options.getWaves2Count();
		waves2Size  = options.getWaves2Size();
		changeMode  = options.getChangeMode();
		wavesMode = options.getWavesMode();		
	}
	
	public boolean isSecondImageLoaded(){
		boolean result = false;
		if (secondImageRes != 0) result = true;
		return result;
	}
	
	/**
	 * Once more than changeTimeout ms have passed, it reloads options, moves the current image
	 * into the second fields, and advances. Example: with 3 images, commonImage 2 and slot 1, it
	 * becomes image 0 in slot 0.
	 */
	public void calc(){
		long currenttime = SystemClock.uptimeMillis();
		if ((currenttime - changeTime) > changeTimeout){
    		//Уже пора обновиться
    		refreshOptions();
    		//Текущую картинку делаем второй
    		secondImage = commonImage; 
    		secondImageRes = commonImageRes;
    		secondSlot = commonSlot;
    		//Новые данные для текущей
    		commonImage = (commonImage + 1) % images.length;
    		commonImageRes = images[commonImage];
    		commonSlot = (commonSlot + 1) % 2;
    		//Время обновления 
			changeTime = SystemClock.uptimeMillis();
		}
	}
	
	/**
	 * Previews what calc would choose, but calc reloads options first, so the image can differ if
	 * the settings changed.
	 */
	public int getNextSlot(){
		return (this.commonSlot + 1) % 2;
	}
	
	public int getNextImageRes(){
		int _commonImage = (this.commonImage + 1) % images.length;
		return images[_commonImage];
	}
	
	/**
	 * The same elapsed-time test as calc, without side effects.
	 */
	public boolean getChangeFlag(){
		boolean result = false;
		long currenttime = SystemClock.uptimeMillis();
		if ((currenttime - changeTime) > changeTimeout){
			result = true;
		}
		return result;
	}
	    
	/**
	 * Example: changeProcessTime 5000 and 2000 ms after a switch gives 0.4. A changeProcessTime of
	 * 0 never enters the branch, so no division by zero occurs.
	 */
	public float getTransparency(){
		float result = 1.0f;
		long currenttime = SystemClock.uptimeMillis();
		if (currenttime < changeTime + changeProcessTime){
			result = (float) (currenttime - changeTime)/ (float) changeProcessTime;
		}
		return result;
	}	
	
	public boolean getChangeProcess(){
		return changeProcess;
	}
	
	public void setChangeProcess(boolean _changeProcess){
		changeProcess = _changeProcess;
	}
}
