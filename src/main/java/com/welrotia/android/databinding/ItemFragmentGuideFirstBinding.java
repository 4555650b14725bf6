/*
 * Binds the item_fragment_guide_first layout, exposing its ConstraintLayout root twice, as
 * rootView and as clRoot, together with a guideline and seven ImageViews. inflate creates the
 * layout unattached, adds it to parent only on request, and passes it to bind. bind casts the root
 * first, then looks up each child by ID in a fixed order. It stops at the first absent child and
 * throws with that ID's resource name.
 */
package com.welrotia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrotia.android.R;

public final class ItemFragmentGuideFirstBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both constructor
   * arguments. Work done through either field acts on one view.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * A Guideline positions sibling views inside a ConstraintLayout and is not drawn, yet it is
   * still required here; if it is missing, the bind fails.
   */
  @NonNull
  public final Guideline glideLine;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageView ivSkip;

  @NonNull
  public final ImageView ivText1;

  @NonNull
  public final ImageView ivText2;

  @NonNull
  public final ImageView ivText3;

  public ItemFragmentGuideFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull Guideline glideLine, @NonNull ImageView ivBg,
      @NonNull ImageView ivIcon, @NonNull ImageView ivIndicator, @NonNull ImageView ivSkip,
      @NonNull ImageView ivText1, @NonNull ImageView ivText2, @NonNull ImageView ivText3) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.glideLine = glideLine;
    this.ivBg = ivBg;
    this.ivIcon = ivIcon;
    this.ivIndicator = ivIndicator;
    this.ivSkip = ivSkip;
    this.ivText1 = ivText1;
    this.ivText2 = ivText2;
    this.ivText3 = ivText3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentGuideFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFragmentGuideFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_fragment_guide_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentGuideFirstBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when every child is present.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.glide_line;
      Guideline glideLine = ViewBindings.findChildViewById(rootView, id);
      if (glideLine == null) {
        break missingId;
      }

      id = R.id.iv_bg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      // Order matters only for the error. If iv_icon and iv_text3 are both missing, the message
      // names iv_icon, because the block breaks at the first null.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_indicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.iv_skip;
      ImageView ivSkip = ViewBindings.findChildViewById(rootView, id);
      if (ivSkip == null) {
        break missingId;
      }

      id = R.id.iv_text1;
      ImageView ivText1 = ViewBindings.findChildViewById(rootView, id);
      if (ivText1 == null) {
        break missingId;
      }

      id = R.id.iv_text2;
      ImageView ivText2 = ViewBindings.findChildViewById(rootView, id);
      if (ivText2 == null) {
        break missingId;
      }

      id = R.id.iv_text3;
      ImageView ivText3 = ViewBindings.findChildViewById(rootView, id);
      if (ivText3 == null) {
        break missingId;
      }

      return new ItemFragmentGuideFirstBinding(clRoot, clRoot, glideLine, ivBg, ivIcon, ivIndicator,
          ivSkip, ivText1, ivText2, ivText3);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
