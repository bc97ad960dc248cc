/*
 * Stand-in for the ad network's SDK: a plain vertical view holding the parts of a news-feed ad.
 * With no ad server nothing fills them.
 */
package com.my.target.nativeads.views;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NewsFeedAdView extends LinearLayout {

	private final TextView advertisingTextView = add(new TextView(getContext()));
	private final TextView ageRestrictionTextView = add(new TextView(getContext()));
	private final TextView disclaimerTextView = add(new TextView(getContext()));
	private final TextView titleTextView = add(new TextView(getContext()));
	private final Button ctaButtonView = add(new Button(getContext()));
	private final TextView votesTextView = add(new TextView(getContext()));
	private final View starsRatingView = add(new View(getContext()));
	private final TextView domainOrCategoryTextView = add(new TextView(getContext()));
	private final ImageView iconImageView = add(new ImageView(getContext()));

	public NewsFeedAdView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	private <T extends View> T add(T view) {
		addView(view);
		return view;
	}

	public TextView getAdvertisingTextView() { return advertisingTextView; }

	public TextView getAgeRestrictionTextView() { return ageRestrictionTextView; }

	public TextView getDisclaimerTextView() { return disclaimerTextView; }

	public TextView getTitleTextView() { return titleTextView; }

	public Button getCtaButtonView() { return ctaButtonView; }

	public TextView getVotesTextView() { return votesTextView; }

	public View getStarsRatingView() { return starsRatingView; }

	public TextView getDomainOrCategoryTextView() { return domainOrCategoryTextView; }

	public ImageView getIconImageView() { return iconImageView; }

	/**
	 * Empty in this stub, so the icon and other image views stay blank; the SDK's own loadImages
	 * fills those views with the ad's images.
	 */
	public void loadImages() {
	}
}
