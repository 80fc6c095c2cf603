/*
 * Lays out a wall item header in code rather than from XML: a circular avatar at the top start, an
 * initials badge at the top end and a title between them. The constructor creates the three
 * children, adds them, then wires them together with a ConstraintSet. bind later fills them from
 * an immutable HeaderData, loading the avatar through Glide and tinting the badge background with
 * the data's color. The avatar stays gone until a non-empty image URL arrives.
 */
package com.valtevel.woworker.customviews.wall.items;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.res.ResourcesCompat;

import com.apuntmedia.somapunt.R;

import de.hdodenhof.circleimageview.CircleImageView;

import app.util.AppHelper;
import app.util.GlideHelper;

public class HeaderItemWall extends ConstraintLayout {

  private CircleImageView avatarView;
  private TextView initialsView;
  private TextView titleView;

  public HeaderItemWall(Context context, AttributeSet attrs) {
    super(context, attrs);
    setUp();
  }

  private void applyConstraints() {
    ConstraintSet cs = new ConstraintSet();
    cs.clone(this);

    cs.connect(avatarView.getId(), ConstraintSet.TOP, this.getId(), ConstraintSet.TOP);
    cs.connect(avatarView.getId(), ConstraintSet.START, this.getId(), ConstraintSet.START);

    cs.connect(initialsView.getId(), ConstraintSet.TOP, this.getId(), ConstraintSet.TOP);
    cs.connect(initialsView.getId(), ConstraintSet.END, this.getId(), ConstraintSet.END);

    cs.connect(titleView.getId(), ConstraintSet.TOP, this.getId(), ConstraintSet.TOP);
    cs.connect(titleView.getId(), ConstraintSet.START, avatarView.getId(), ConstraintSet.END);
    cs.connect(titleView.getId(), ConstraintSet.END, initialsView.getId(), ConstraintSet.START);
    // 1 is ConstraintSet.MATCH_CONSTRAINT_WRAP; the zero horizontal bias below keeps the title
    // against its start anchor rather than centred between avatar and badge, and while the avatar
    // is gone that anchor collapses to the parent's start.
    cs.constrainDefaultWidth(titleView.getId(), 1);
    cs.setHorizontalBias(titleView.getId(), 0);

    cs.applyTo(this);
  }

  private void setUp() {
    // ConstraintSet connections name the parent by id, so a layout created without one gets a
    // generated id before any constraint is built.
    if (this.getId() == NO_ID) {
      this.setId(View.generateViewId());
    }
    // Children must be added before applyConstraints, because clone(this) copies constraints only
    // for views already in the layout and applyTo finds them by id.
    buildAvatar();
    buildInitials();
    buildTitle();
    applyConstraints();
  }

  private void buildAvatar() {
    this.avatarView = new CircleImageView(getContext());
    // The fixed ids let the ConstraintSet address each child; the three values differ, so every
    // connection resolves to the intended view.
    this.avatarView.setId(85552);
    ConstraintLayout.LayoutParams paramsAvatar = new LayoutParams(
            AppHelper.dpToPx(34),
            AppHelper.dpToPx(34)
    );
    this.avatarView.setVisibility(View.GONE);
    this.avatarView.setLayoutParams(paramsAvatar);
    this.addView(this.avatarView);
  }

  private void buildInitials() {
    this.initialsView = new TextView(getContext());
    this.initialsView.setId(85554);
    ConstraintLayout.LayoutParams paramsIcon = new LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
    );
    this.initialsView.setLayoutParams(paramsIcon);
    // The 30dp minimums keep the badge at least that size in both directions even for a single
    // letter or empty text, and centre gravity places the letters in the middle.
    this.initialsView.setMinWidth(AppHelper.dpToPx(30));
    this.initialsView.setMinHeight(AppHelper.dpToPx(30));
    this.initialsView.setBackground(
        ResourcesCompat.getDrawable(getResources(), R.drawable.background_status_initial,null));
    this.initialsView.setGravity(Gravity.CENTER);
    this.initialsView.setTypeface(Typeface.DEFAULT_BOLD);
    this.initialsView.setTextColor(Color.BLACK);
    this.addView(this.initialsView);
  }

  private void buildTitle(){
    this.titleView = new TextView(getContext());
    this.titleView.setId(85553);
    ConstraintLayout.LayoutParams paramsTitle = new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    paramsTitle.setMargins(
            AppHelper.dpToPx(5),
            0,
            AppHelper.dpToPx(5),
            0
    );
    this.titleView.setLayoutParams(paramsTitle);
    this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
    this.addView(this.titleView);
  }

  public void bind(HeaderData header) {
    // TextUtils.isEmpty treats null and an empty string alike, so either hides the avatar; a
    // reused view that showed an image on an earlier bind is hidden again here.
    if (TextUtils.isEmpty(header.getImageUrl())) {
      this.avatarView.setVisibility(View.GONE);
    } else {
      GlideHelper.getAppRequestManager(getContext().getApplicationContext())
              .load(header.getImageUrl())
              .into(this.avatarView);
      this.avatarView.setVisibility(View.VISIBLE);
    }
    titleView.setText(header.getName());
    initialsView.setText(header.getInitials());
    Drawable background = initialsView.getBackground();
    // SRC_ATOP paints the color only over the background's opaque pixels, so the badge keeps its
    // drawable's shape and takes the header's color; the filter is set again on every bind.
    background.setColorFilter(header.getColor(), PorterDuff.Mode.SRC_ATOP);
  }

  /**
   * Immutable value handed to bind; the name is a SpannableString, so any styling spans reach the
   * title as they are.
   */
  public static class HeaderData {

    private final String imageUrl;
    private final SpannableString name;
    private final String initials;
    private final int color;

    public HeaderData(String imageUrl, SpannableString name, String initials, int color) {
      this.imageUrl = imageUrl;
      this.name = name;
      this.initials = initials;
      this.color = color;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public String getInitials() {
      return initials;
    }

    public int getColor() {
      return color;
    }

    public SpannableString getName(){ return this.name; }
  }
}
