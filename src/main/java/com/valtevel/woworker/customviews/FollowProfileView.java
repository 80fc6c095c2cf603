/*
 * A compound view that inflates a follow-button layout into itself through view binding and
 * switches it between a following and a not-following look. initViews runs in the constructor, so
 * the views exist before setFollowing is called.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.LanguageManager;

import com.apuntmedia.somapunt.R;
import com.valtevel.woworker.utils.AppUtils;

import strings.StringDecoder;

import databinding.FollowProfileBinding;

public class FollowProfileView extends LinearLayout
	{
		private FollowViews views;

		public FollowProfileView (final Context context, final AttributeSet attrs) {
			super(context, attrs);
			initViews();
		}

		/**
		 * Holds the three bound views of the inflated layout; only button and label are changed
		 * later.
		 */
		public class FollowViews
			{
				RelativeLayout layout;
				RelativeLayout button;
				TextViewCF label;

				public FollowViews(FollowProfileBinding b){
					layout = b.followLayout;
					button = b.followButton;
					label = b.followText;
				}
			}

		private void initViews(){
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-233680414855788L));
			// Passing this with attach true makes the inflated layout a child of this view.
			FollowProfileBinding b =  FollowProfileBinding.inflate(inflater, this, true);
			views = new FollowViews(b);
		}

		public void setFollowing(boolean isFollowing)
		{
			// Following shows a fully opaque button with a primary-coloured label on a white
			// background. Otherwise the button is 30% opaque, with a white label on a gray
			// background.
			if (isFollowing)
				{
					views.button.setAlpha(1);
					// toUpperCase without arguments follows the device's default locale.
					views.label.setText(LanguageManager.getString(StringDecoder.decode(-236910230262380L)).toUpperCase());
					views.label.setTextColor(AppUtils.primaryColor);
					views.button.setBackground(getResources().getDrawable(R.drawable.background_follow_white));
				}
			else
				{
					views.button.setAlpha(0.3f);
					views.label.setText(LanguageManager.getString(StringDecoder.decode(-236828625883756L)).toUpperCase());
					views.label.setTextColor(getContext().getResources().getColor(R.color.text_white));
					views.button.setBackground(getResources().getDrawable(R.drawable.background_follow_gray));
				}

		}


	}
