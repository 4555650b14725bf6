/*
 * Holds typed references to the nine child views of the base_action_bar layout, plus the view they
 * were bound under. inflate places the layout inside the caller's parent and then binds that
 * parent. bind looks up each child by ID in a fixed order and either builds the binding or throws
 * with the resource name of the first view it could not find.
 */
package com.welrotia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welrotia.android.R;

public final class BaseActionBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView ivRightText;

  @NonNull
  public final LinearLayout llRightTextImage;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvRightText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLine;

  public BaseActionBarBinding(@NonNull View rootView, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull ImageView ivRightText,
      @NonNull LinearLayout llRightTextImage, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvRightText, @NonNull TextView tvTitle, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.ivRightText = ivRightText;
    this.llRightTextImage = llRightTextImage;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvRightText = tvRightText;
    this.tvTitle = tvTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BaseActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This check stays despite the annotation, because parent becomes the binding's root and a
    // null parent would leave nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent, so the lookups below search
    // parent. Calling this again on the same parent adds another copy.
    inflater.inflate(R.layout.base_action_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static BaseActionBarBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after any break, it still holds the ID
    // that was not found.
    int id;
    missingId: {
      // Views are checked in this order, and the search stops at the first miss. For example, if
      // iv_right and tv_title are both absent, the error names iv_right.
      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_right_text;
      ImageView ivRightText = ViewBindings.findChildViewById(rootView, id);
      if (ivRightText == null) {
        break missingId;
      }

      id = R.id.ll_right_text_image;
      LinearLayout llRightTextImage = ViewBindings.findChildViewById(rootView, id);
      if (llRightTextImage == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_right_text;
      TextView tvRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvRightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new BaseActionBarBinding(rootView, ivLeft, ivRight, ivRightText, llRightTextImage,
          tvLeft, tvRight, tvRightText, tvTitle, viewLine);
    }
    // getResourceName returns the full package:type/entry form, so the message points at the exact
    // missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
