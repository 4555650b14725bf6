/*
 * Gives typed access to the item_purchase_feature layout, a ConstraintLayout root with an image
 * and a name text. inflate builds the layout detached, adds it to the parent only when
 * attachToParent is true, and passes the root to bind. bind looks up iv_feature and then
 * tv_feature_name, and throws NullPointerException naming the first one that is absent.
 */
package com.callevex.vedioc.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.callevex.vedioc.user.R;

public final class ItemPurchaseFeatureBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView ivFeature;

  @NonNull
  public final TextView tvFeatureName;

  public ItemPurchaseFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView ivFeature, @NonNull TextView tvFeatureName) {
    this.rootView = rootView;
    this.ivFeature = ivFeature;
    this.tvFeatureName = tvFeatureName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseFeatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseFeatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root itself; when attaching is requested, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_purchase_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseFeatureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both children are missing, the error names iv_feature.
      id = R.id.iv_feature;
      ShapeableImageView ivFeature = ViewBindings.findChildViewById(rootView, id);
      if (ivFeature == null) {
        break missingId;
      }

      id = R.id.tv_feature_name;
      TextView tvFeatureName = ViewBindings.findChildViewById(rootView, id);
      if (tvFeatureName == null) {
        break missingId;
      }

      // The root is cast without a lookup; a root of another type throws ClassCastException after
      // both children were found.
      return new ItemPurchaseFeatureBinding((ConstraintLayout) rootView, ivFeature, tvFeatureName);
    }
    // id still holds the failed lookup, so the message names the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
