package com.quabevik.wallpapers.wp20111;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.my.target.nativeads.NativeAd;
import com.my.target.nativeads.factories.NativeViewsFactory;
import com.my.target.nativeads.views.NewsFeedAdView;

/**
 * Shows the list of backgrounds with their checkboxes. A native ad is added below the list only if
 * one loads.
 */
public class MainActivity extends Activity {

	private NativeAd ad;

	ListView lvSimple;
	my_Adapter adapter;
	LinearLayout mainLayout;

	String LOG_TAG = this.getClass().getName();

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainactivity);

		// The adapter must exist before setListeners runs, because setListeners attaches it to the
		// list.
		adapter = new my_Adapter(this);

		mainLayout = (LinearLayout)findViewById(R.id.lmainactivity);
        setListeners();

		// An ad failure is only logged, so the list still appears without an ad.
		try {
			this.initAd();
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage());
		}

    }
    
    public void onClickSettings(View v){ 
    	Intent intent = new Intent(this, SettingsActivity.class);
    	startActivity(intent);
    }

	public void setListeners()
	{
		lvSimple = (ListView)findViewById(R.id.lvSimple);

		lvSimple.setAdapter(adapter);
		lvSimple.setClickable(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initAd() {

		// Создаем экземпляр NativeAd
		ad = new NativeAd(ads_target.id_main, this);

		// Активируем автозагрузку фотографий
		ad.setAutoLoadImages(true);

		// Устанавливаем слушатель событий, происходящих с рекламным объявлением
		ad.setListener(new NativeAd.NativeAdListener() {

			// Если рекламное объявление загружено, добавим его на экран
			@Override
			public void onLoad(NativeAd ad) {

				// Создаем экземпляр класса обложки
				NewsFeedAdView newsFeedAdView = NativeViewsFactory.getNewsFeedView(ad, MainActivity.this);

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
				// The ad view is added after the list, at full width and at its own height.
				mainLayout.addView(newsFeedAdView,
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT
				);

			}

			// Если при загрузке произошла ошибка, то выведем ее в лог
			@Override
			public void onNoAd(String reason, NativeAd ad) {
				// With no ad, nothing is added to the layout; only the slot id and reason are
				// logged.
				Log.d(LOG_TAG, ads_target.id_main + ", " + reason);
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
