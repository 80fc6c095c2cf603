/*
 * A row that shows a story text, a badge and an optional round avatar, inflated into itself
 * through view binding. The two setters share their badge and avatar logic. setStory also paints
 * the text in the app's primary colour, while setSpannableStory sets no colour, so colours from
 * the spans still apply. Each row builds its own ImageLoader once, in initViews.
 */
package com.valtevel.woworker.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.UrlTemplates;

import com.valtevel.woworker.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import strings.StringDecoder;

import images.ImageLoader;

import databinding.GroupStoryBinding;

public class GroupStory extends LinearLayout {
	
	private StoryViews views;
	private ImageLoader imageLoader;

	public GroupStory(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void initViews() {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(StringDecoder.decode(-167245860721260L));
		GroupStoryBinding b = GroupStoryBinding.inflate(li, this, true);
		views = new StoryViews(b);
		imageLoader = new ImageLoader(getContext());
	}
	
	public void setSpannableStory(SpannableString story, String photoUrl, int type) {
		views.title.setText(story);
		// Type 1 hides the badge with INVISIBLE, so it keeps its space; any other type shows it.
		if (type == 1) {
			views.badge.setVisibility(INVISIBLE);
		} else {
			views.badge.setVisibility(VISIBLE);
		}
		// A null or empty URL hides the avatar with GONE, which removes its space; otherwise the
		// URL is passed through UrlTemplates.rewriteUrls before loading.
		if (!TextUtils.isEmpty(photoUrl)) {
			views.avatar.setVisibility(VISIBLE);
			String url = UrlTemplates.rewriteUrls(photoUrl, StringDecoder.decode(-167185731179116L));
			imageLoader.target(views.avatar).load(url);
		} else views.avatar.setVisibility(GONE);
	}
	
	public void setStory(String story, String photoUrl, int type) {
		views.title.setText(story);
		// Only this setter sets a text colour, so a title colour set here remains if
		// setSpannableStory is called later with spans that set no colour.
		views.title.setTextColor(AppUtils.primaryColor);
		if (type == 1) {
			views.badge.setVisibility(INVISIBLE);
		} else {
			views.badge.setVisibility(VISIBLE);
		}
		if (!TextUtils.isEmpty(photoUrl)) {
			views.avatar.setVisibility(VISIBLE);
			String url = UrlTemplates.rewriteUrls(photoUrl, StringDecoder.decode(-167177141244524L));
			imageLoader.target(views.avatar).load(url);
		} else views.avatar.setVisibility(GONE);
	}

	/**
	 * Holds the bound title, badge and avatar views from the inflated layout.
	 */
	public static class StoryViews {

		TextViewCF title;
		ImageView badge;
		CircleImageView avatar;

		public StoryViews(GroupStoryBinding b) {
			avatar = b.avatarImage;
			title = b.titleText;
			badge = b.badgeImage;
		}
	}

}
