/*
 * Keeps the wallpaper settings in the private preference file "LIVE_PREFS". The constructor loads
 * them, clamps numeric values into fixed ranges, and caches them in fields that the getters and
 * setters work on. savePref clamps again and writes every field back, and setDefaults resets the
 * scalar settings and saves them at once. The chosen images are stored as a comma-separated list
 * of zero-based indices, which getResourcesId turns into drawable ids named background1,
 * background2, and so on. Setters never range-check, so out-of-range values last only until the
 * next load or save.
 */
package com.quabevik.wallpapers.wp20111;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

public class my_Options{
	private String LOG_TAG = this.getClass().getName();

	//настройки   
	private final String prefName = "LIVE_PREFS";
	/**
	 * Keys inside the preference file; renaming one strands the stored value, and loadPref then
	 * falls back to the matching default below.
	 */
	private final String pref_images = "IMAGES";
	private final String pref_lighting = "LIGHTING";
	private final String pref_timeout = "TIMEOUT";
	private final String pref_changeprocess = "CHANGEPROCESS";
	private final String pref_waves = "WAVES";
	private final String pref_wavesmode = "WAVESMODE";
	private final String pref_wavesspeed = "WAVES1SPEED";
	private final String pref_wavescount = "WAVES1COUNT";
	private final String pref_wavessize  = "WAVES1SIZE";
	private final String pref_waves2speed = "WAVES2SPEED";
	private final String pref_waves2count = "WAVES2COUNT";
	private final String pref_waves2size  = "WAVES2SIZE";
	private final String pref_changemode = "CHANGEMODE";
	/**
	 * Defaults used when a key is missing and by setDefaults; each lies inside the range that
	 * checkValues enforces.
	 */
	private int defaultTimeout = 30;
	private int defaultChangeProcess = 5;
	private boolean defaultUseLighting = true;
	private boolean defaultUseWaves = true;
	private int defaultWavesMode = 1;
	private float defaultWavesSpeed = 1.0f;
	private float defaultWavesCount = 20.0f;
	private float defaultWavesSize  = 200.0f;
	private float defaultWaves2Speed = 3.0f;
	private float defaultWaves2Count = 20.0f;
	private float defaultWaves2Size = 2.0f;
	private int defaultChangeMode = 1;   

	//переменные-настройки
	public ArrayList<Integer> showImages;
	/**
	 * Cached values; they hold the last loaded or set value, not necessarily what is stored, until
	 * savePref runs.
	 */
	private boolean useLighting;
	private boolean useWaves;
	private float wavesSpeed;
	private float wavesCount;
	private float wavesSize;
	private float waves2Speed;
	private float waves2Count;
	private float waves2Size;
	private int timeout;
	private int changeProcess;
	private int changeMode;
	private int wavesMode;

	//контекст для определения настроек приложения
	private Context context;



	/**
	 * Loads straight away, so getters return real values as soon as the object exists.
	 */
	public my_Options(Context _context){
		context = _context;
		loadPref();
	}

	/**
	 * Rebuilds every cached field from storage, discarding unsaved setter changes; e.g. a stored
	 * list "0,2,x" gives showImages [0, 2].
	 */
	public void loadPref(){
		//Загрузить из настроек какие изображения показывать и другие параметры
		SharedPreferences sPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		//номера картинок хранятся строкой через запятую
		String[] _temp = sPref.getString(pref_images,"0").split(",");
		// A fresh list on every load, so a reference to the old list taken earlier no longer
		// follows later changes.
		showImages = new ArrayList<Integer>();
		for (int i = 0; i<_temp.length; i++){
			// Each token is parsed on its own, so a token that is not an integer (blank or text)
			// drops only itself.
			try{
				showImages.add(Integer.parseInt(_temp[i]));
			}catch(Exception e){				
			}
		}
		// Guarantees at least one selected index; a list with no valid entry becomes [0], the
		// first background.
		if (showImages.isEmpty()){
			showImages.add(0);
		}
		useLighting = sPref.getBoolean(pref_lighting, defaultUseLighting);
		useWaves = sPref.getBoolean(pref_waves, defaultUseWaves);
		wavesSpeed = sPref.getFloat(pref_wavesspeed, defaultWavesSpeed);
		wavesCount = sPref.getFloat(pref_wavescount, defaultWavesCount);
		wavesSize = sPref.getFloat(pref_wavessize, defaultWavesSize);
		waves2Speed = sPref.getFloat(pref_waves2speed, defaultWaves2Speed);
		waves2Count = sPref.getFloat(pref_waves2count, defaultWaves2Count);
		waves2Size = sPref.getFloat(pref_waves2size, defaultWaves2Size);
		wavesMode = sPref.getInt(pref_wavesmode, defaultWavesMode);
		timeout = sPref.getInt(pref_timeout, defaultTimeout);
		changeProcess = sPref.getInt(pref_changeprocess, defaultChangeProcess);
		changeMode = sPref.getInt(pref_changemode, defaultChangeMode);
		// Must run after all reads, because the changeProcess bound depends on the already-read
		// timeout.
		checkValues();
	}

	/**
	 * Clamps rather than rejects; a non-positive value is replaced by a fixed fallback, which is
	 * not always the default (wavesCount 0 becomes 1, not 20). changeMode, wavesMode and the flags
	 * are not checked.
	 */
	private void checkValues(){
		if (timeout < 10) timeout = 10;
		// Relies on timeout being clamped first: timeout 5 becomes 10, so a changeProcess of 12
		// becomes 9, keeping the transition shorter than the interval between switches.
		if (changeProcess > timeout - 1) changeProcess = timeout - 1;
		if (wavesSpeed <= 0.0f) wavesSpeed = 1.0f;
		if (wavesSpeed >= 20.0f) wavesSpeed = 20.0f;
		if (wavesSize <= 0.0f) wavesSize = 200.0f;
		if (wavesSize >= 400.0f) wavesSize = 400.0f;
		if (wavesCount <= 0.0f) wavesCount = 1.0f;
		if (wavesCount >= 30.0f) wavesCount = 30.0f;
		if (waves2Speed <= 0.0f) waves2Speed = 2.0f;
		if (waves2Speed > 50.0f) waves2Speed = 50.0f;
		if (waves2Size <= 0.0f) waves2Size = 2.0f;
		if (waves2Size > 200.0f) waves2Size = 200.0f;       
		if (waves2Count <= 0.0f) waves2Count = 2.0f;
		if (waves2Count > 200.0f) waves2Count = 200.0f; 
	}

	/**
	 * Clamps first, so stored values always lie in the ranges loadPref would produce anyway.
	 */
	public void savePref(){
		//Сохранить какие изображения показывать и другие параметры
		checkValues();
		SharedPreferences sPref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = sPref.edit();
		// An empty selection is written as "0", matching the fallback that loadPref applies.
		String _images = "0";
		if (!showImages.isEmpty()){
		_images = TextUtils.join(",", showImages);
		}
		ed.putString(pref_images, _images);
		ed.putBoolean(pref_lighting, useLighting);
		ed.putBoolean(pref_waves, useWaves);
		ed.putFloat(pref_wavesspeed, wavesSpeed);
		ed.putFloat(pref_wavescount, wavesCount);
		ed.putFloat(pref_wavessize, wavesSize);
		ed.putFloat(pref_waves2speed, waves2Speed);
		ed.putFloat(pref_waves2count, waves2Count);
		ed.putFloat(pref_waves2size, waves2Size);
		ed.putInt(pref_wavesmode, wavesMode);
		ed.putInt(pref_timeout, timeout);
		ed.putInt(pref_changeprocess, changeProcess);
		ed.putInt(pref_changemode, changeMode);
		// commit writes synchronously, so a loadPref called afterwards, such as by
		// my_State.refreshOptions, reads the new values.
		ed.commit();	
	}

	/**
	 * Resets every scalar setting but leaves showImages as it is, then persists immediately.
	 */
	public void setDefaults(){
		//Установить настройки по умолчанию
		this.timeout = this.defaultTimeout;
		this.changeProcess = this.defaultChangeProcess;
		this.useLighting = this.defaultUseLighting;     
		this.useWaves = this.defaultUseWaves;
		this.wavesSpeed = this.defaultWavesSpeed;
		this.wavesCount = this.defaultWavesCount;
		this.wavesSize = this.defaultWavesSize;
		this.waves2Speed = this.defaultWaves2Speed;
		this.waves2Count = this.defaultWaves2Count;
		this.waves2Size = this.defaultWaves2Size;
		this.changeMode = this.defaultChangeMode;
		this.wavesMode = this.defaultWavesMode;
		savePref();
	}

	/**
	 * Probes background1, background2, and so on until getIdentifier returns 0, stopping at the
	 * first missing number. Index k in showImages selects background(k+1). Example: resources
	 * background1 to background3 and showImages [0, 2] return the ids of background1 and
	 * background3, and the probe of background4 ends the loop. The result can be empty if no
	 * selected index matches an existing resource.
	 */
	public int[] getResourcesId(){		
		//перебираем ресурсы background1, background2, ... пока не найдём отсутствующий
		//и берём только те, что отмечены для показа
		ArrayList<Integer> alresult = new ArrayList<Integer>();
		int resID;
		int imgnum = 1;
		do{
			resID = context.getResources().getIdentifier("background"+imgnum,"drawable","com.quabevik.wallpapers.wp20111");
			if (resID != 0 && showImages.contains(imgnum-1)){
				alresult.add(resID);
			}
			imgnum++;    	                   	    	
		}
		while (resID != 0);
		int[] result = new int[alresult.size()];
		for (int i=0; i<result.length; i++) result[i] = alresult.get(i);
		return result;
	}

	//Установить, показывать ли эту картинку
	public void setImageVisibility(int image, boolean visibility){
		// Keeps showImages free of duplicates when adding.
		if (visibility){
			if (!showImages.contains(image)) showImages.add(image);
		}else{
			// Removes by position via indexOf, because remove(int) on an Integer list removes by
			// index, not by value.
			if (showImages.contains(image)) showImages.remove(showImages.indexOf(image));
		}
	}

	public boolean getImageVisibility(int image){
		return showImages.contains(image);
	}
	//Волны
	public void setWaves(boolean flag){
		useWaves = flag;
	}    
	public boolean getWaves(){
		return useWaves;
	}  
	//Таймаут
	public void setTimeout(int _timeout){
		// Stores the value unchecked; checkValues applies only on the next savePref or loadPref.
		timeout = _timeout;
	}
	/**
	 * A parse failure is logged and the previous value kept; every String setter below follows the
	 * same pattern.
	 */
	public void setTimeout(String _timeout){
		try{
			this.setTimeout(Integer.parseInt(_timeout));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public int getTimeout(){
		return timeout;
	}
	//количество волн
	public void setWavesCount(float _wavesCount){
		wavesCount = _wavesCount;
	}
	public void setWavesCount(String _wavesCount){
		try{
			this.setWavesCount(Float.parseFloat(_wavesCount));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public float getWavesCount(){
		return wavesCount;
	}
	//размер волны
	public void setWavesSize(float _wavesSize){
		wavesSize = _wavesSize;
	}
	public void setWavesSize(String _wavesSize){
		try{
			this.setWavesSize(Float.parseFloat(_wavesSize));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public float getWavesSize(){
		return wavesSize;
	}
	//скорость волны
	public void setWavesSpeed(float _wavesSpeed){
		wavesSpeed = _wavesSpeed;
	}
	public void setWavesSpeed(String _wavesSpeed){
		try{
			this.setWavesSpeed(Float.parseFloat(_wavesSpeed));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public float getWavesSpeed(){
		return wavesSpeed;
	}
	//Длительность смены картинок
	public void setChangeProcess(int _changeProcess){
		changeProcess = _changeProcess;
	}
	/**
	 * Accepts any integer here; only savePref later caps it at timeout - 1.
	 */
	public void setChangeProcess(String _changeProcess){
		try{
			this.setChangeProcess(Integer.parseInt(_changeProcess));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public int getChangeProcess(){
		return changeProcess;
	}
	//Режим смены картинок
	public void setChangeMode(int _changeMode){
		changeMode = _changeMode;
	}
	public void setChangeMode(String _changeMode){
		try{
			this.setChangeMode(Integer.parseInt(_changeMode));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public int getChangeMode(){
		return changeMode;
	}
	//Режим воды
	public void setWavesMode(int _wavesMode){
		wavesMode = _wavesMode;
	}
	/**
	 * wavesMode has no range check anywhere, so any parsed integer is saved as is.
	 */
	public void setWavesMode(String _wavesMode){
		try{
			this.setWavesMode(Integer.parseInt(_wavesMode));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public int getWavesMode(){
		return wavesMode;
	} 
	//размер волны2
	public void setWaves2Size(float _wavesSize){
		// Capped later to at most 200 and replaced by 2 if not positive.
		waves2Size = _wavesSize;
	}
	public void setWaves2Size(String _wavesSize){
		try{
			this.setWaves2Size(Float.parseFloat(_wavesSize));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public float getWaves2Size(){
		return waves2Size;
	}
	//Количество волны2
	public void setWaves2Count(float _wavesCount){
		waves2Count = _wavesCount;
	}
	public void setWaves2Count(String _wavesCount){
		try{
			this.setWaves2Count(Float.parseFloat(_wavesCount));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public float getWaves2Count(){
		return waves2Count;
	}
	//Скорость волны2
	public void setWaves2Speed(float _wavesSpeed){
		// Capped later to at most 50 and replaced by 2 if not positive.
		waves2Speed = _wavesSpeed;
	}
	public void setWaves2Speed(String _wavesSpeed){
		try{
			this.setWaves2Speed(Float.parseFloat(_wavesSpeed));
		}catch(Exception e){
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	public float getWaves2Speed(){
		return waves2Speed;
	}
}
