/*
 * Runs the wallpaper settings screen. onCreate finds every control, builds my_Options, and
 * fillControls copies the stored values into the controls. onPause passes each control's value
 * back through saveParameters, so leaving the screen always stores what is shown. Text fields pass
 * their raw text to the my_Options setters, while the two radio pairs map to modes 1 and 2. A
 * native ad for the settings slot is requested at start and, once it loads, added to the end of
 * the settings layout; any exception while setting it up is logged, not thrown.
 */
package com.quabevik.wallpapers.wp20111;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.NewsFeedAdView;

public class SettingsActivity extends Activity implements View.OnClickListener{
	/**
	 * Read once at creation; the same instance receives the setters on every pause.
	 */
	my_Options options;
	LinearLayout settingsLayout;
	
	EditText edTimeout;
	EditText edChangeProcessTime;
	CheckBox cbWaves;
	EditText edWavesSpeed;
	EditText edWavesCount;
	EditText edWavesSize;
	EditText edWaves2Speed;
	EditText edWaves2Count;
	EditText edWaves2Size;
	RadioButton rbAlpha;
	RadioButton rbSlides;
	RadioButton rbMode1;
	RadioButton rbMode2;

    private NativeAd ad;

    String LOG_TAG = this.getClass().getName();
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.settings);

		// Container that the loaded ad view is appended to in onLoad.
		settingsLayout = (LinearLayout)findViewById(R.id.lsettings);
	    
		options = new my_Options(getApplicationContext());
		
	    edTimeout = (EditText)findViewById(R.id.edChangeTimeout);
	    edChangeProcessTime = (EditText)findViewById(R.id.edChangeProcessTime);
	    cbWaves = (CheckBox)findViewById(R.id.cbWaves);
	    edWavesSpeed = (EditText)findViewById(R.id.edWavesSpeed);
	    edWavesCount = (EditText)findViewById(R.id.edWavesCount);
	    edWavesSize = (EditText)findViewById(R.id.edWavesSize);
	    edWaves2Speed = (EditText)findViewById(R.id.edWaves2Speed);
	    edWaves2Count = (EditText)findViewById(R.id.edWaves2Count);
	    edWaves2Size = (EditText)findViewById(R.id.edWaves2Size);
	    rbAlpha = (RadioButton)findViewById(R.id.radio_blending);
	    rbSlides = (RadioButton)findViewById(R.id.radio_slides);
	    rbMode1 = (RadioButton)findViewById(R.id.radio_mode1);
	    rbMode2 = (RadioButton)findViewById(R.id.radio_mode2);
	    
	    // Must run after every findViewById above, since it uses each of these controls.
	    fillControls();

		// An exception from creating or requesting the ad is logged, so the settings screen still
		// opens without it.
		try {
			this.initAd();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

    }
    
	/**
	 * Only the defaults button has a case; clicks from the fields, checkbox and radio buttons that
	 * fillControls registers also arrive here and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.bDefaults:
				// Resets the stored values first, so fillControls below shows the defaults and
				// overwrites anything typed since the last fill.
				options.setDefaults();
				fillControls();
				break;
		}
	}

	@Override
	protected void onPause() {
		// Saving before super.onPause writes the values each time the screen is left, including
		// rotation and moving to the background.
		saveParameters();
		super.onPause();
	}

	private void saveParameters() {
		// The text is passed as typed, even when empty; turning it into a value is left to the
		// my_Options setters.
		options.setTimeout(edTimeout.getText().toString());
		options.setChangeProcess(edChangeProcessTime.getText().toString());
		options.setWaves(cbWaves.isChecked());

		options.setWavesSpeed(edWavesSpeed.getText().toString());
		options.setWavesCount(edWavesCount.getText().toString());
		options.setWavesSize(edWavesSize.getText().toString());
		options.setWaves2Speed(edWaves2Speed.getText().toString());
		options.setWaves2Count(edWaves2Count.getText().toString());
		options.setWaves2Size(edWaves2Size.getText().toString());

		// Any state other than the blending button checked saves mode 2, so with neither button
		// checked mode 2 is stored.
		if (rbAlpha.isChecked()) 
			 options.setChangeMode(1);
		else options.setChangeMode(2);

		// rbMode2 is not read here; the waves mode is 2 whenever rbMode1 is unchecked.
		if (rbMode1.isChecked()) 
			 options.setWavesMode(1);
		else options.setWavesMode(2);
		
		// Runs after every setter above, so all values are written together.
		options.savePref();
	}

	/**
	 * Copies each stored value into its control and sets this activity as its click listener; it
	 * runs at start and again after a defaults reset, where setOnClickListener replaces the
	 * earlier listener.
	 */
	private void fillControls(){
	    edTimeout.setText(String.valueOf(options.getTimeout()));
	    edTimeout.setOnClickListener(this);
	    
	    edChangeProcessTime.setText(String.valueOf(options.getChangeProcess()));
	    edChangeProcessTime.setOnClickListener(this);
	    
	    cbWaves.setChecked(options.getWaves());
	    cbWaves.setOnClickListener(this);
	    
	    // The waves values are cast to int for display, so a fractional stored value such as 2.7
	    // shows as 2, and that text is what saveParameters passes back on the next pause.
	    edWavesSpeed.setText(String.valueOf((int)options.getWavesSpeed()));
	    edWavesSpeed.setOnClickListener(this);

	    edWavesCount.setText(String.valueOf((int)options.getWavesCount()));
	    edWavesCount.setOnClickListener(this);

	    edWavesSize.setText(String.valueOf((int)options.getWavesSize()));
	    edWavesSize.setOnClickListener(this);

	    edWaves2Speed.setText(String.valueOf((int)options.getWaves2Speed()));
	    edWaves2Speed.setOnClickListener(this);

	    edWaves2Count.setText(String.valueOf((int)options.getWaves2Count()));
	    edWaves2Count.setOnClickListener(this);

	    edWaves2Size.setText(String.valueOf((int)options.getWaves2Size()));
	    edWaves2Size.setOnClickListener(this);

	    // Each radio button is checked by its own comparison, so a stored mode other than 1 or 2
	    // leaves both unchecked, which saveParameters then saves as mode 2.
	    rbAlpha.setChecked(options.getChangeMode() == 1);
	    rbAlpha.setOnClickListener(this);

	    rbSlides.setChecked(options.getChangeMode() == 2);
	    rbSlides.setOnClickListener(this);
	    
	    rbMode1.setChecked(options.getWavesMode() == 1);
	    rbMode1.setOnClickListener(this);

	    rbMode2.setChecked(options.getWavesMode() == 2);
	    rbMode2.setOnClickListener(this);
	    
	}

	/**
	 * Creates the ad for the settings slot id and sets image auto-loading and the listener before
	 * load, so the result arrives in onLoad or onNoAd.
	 */
	private void initAd() {

		// Создаем экземпляр NativeAd
		ad = new NativeAd(ads_target.id_settings, this);

		// Активируем автозагрузку фотографий
		ad.setAutoLoadImages(true);

		// Устанавливаем слушатель событий, происходящих с рекламным объявлением
		ad.setListener(new NativeAd.NativeAdListener() {

			// Если рекламное объявление загружено, добавим его на экран
			@Override
			public void onLoad(NativeAd ad) {

				// Создаем экземпляр класса обложки
				NewsFeedAdView newsFeedAdView = NativeViewsFactory.getNewsFeedView(ad, SettingsActivity.this);

				// Обращаемся к элементам обложки
				newsFeedAdView.getAdvertisingTextView();
				newsFeedAdView.getAgeRestrictionTextView();
				newsFeedAdView.getDisclaimerTextView();
				newsFeedAdView.getTitleTextView();
				newsFeedAdView.getCtaButtonView();
				newsFeedAdView.getVotesTextView();
				newsFeedAdView.getStarsRatingView();
				newsFeedAdView.getDomainOrCategoryTextView();
				newsFeedAdView.getIconImageView();

				// Загружаем фотографии в обложку
				newsFeedAdView.loadImages();

				// Регистрируем View, чтобы MyTarget мог посчитать
				// клики по нему
				ad.registerView(newsFeedAdView);
				// Appended after the existing settings controls, filling the width and taking only
				// the height it needs.
				settingsLayout.addView(newsFeedAdView,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);

			}

			// Если при загрузке произошла ошибка, то выведем ее в лог
			@Override
			public void onNoAd(String reason, NativeAd ad) {
				// Logs the slot id with the reason at debug level; nothing is shown to the user.
				Log.d(LOG_TAG, ads_target.id_settings + ", " + reason);
			}

			// Если пользователь кликнул на рекламное объявление
			@Override
			public void onClick(NativeAd ad) {

			}

		});

		// Загружаем данные с сервера
		ad.load();
	}

}
