/*
 * Wraps the item_vip_price layout in an object that holds typed references to its root
 * ConstraintLayout and five required children. Both inflate overloads build the view tree,
 * optionally attach it to a parent, and then hand the root to bind. bind looks up each child by id
 * and either builds the binding or throws naming the first child it could not find. getRoot
 * returns the outer ConstraintLayout so a host can add or reuse the whole item.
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

import com.callevex.vedioc.user.R;

public final class ItemVipPriceBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDescribe;

  @NonNull
  public final TextView tvPriceDescribeOther;

  @NonNull
  public final View vSelected;

  public ItemVipPriceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContentContainer, @NonNull TextView tvPrice,
      @NonNull TextView tvPriceDescribe, @NonNull TextView tvPriceDescribeOther,
      @NonNull View vSelected) {
    this.rootView = rootView;
    this.clContentContainer = clContentContainer;
    this.tvPrice = tvPrice;
    this.tvPriceDescribe = tvPriceDescribe;
    this.tvPriceDescribeOther = tvPriceDescribeOther;
    this.vSelected = vSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container; callers that need
    // them should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent, which bind needs. Attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.item_vip_price, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPriceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, where id still holds
    // the failing id. For example, if tv_price is absent, cl_content_container has already passed
    // and id equals R.id.tv_price.
    missingId: {
      id = R.id.cl_content_container;
      ConstraintLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.tv_price;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_price_describe;
      TextView tvPriceDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDescribe == null) {
        break missingId;
      }

      id = R.id.tv_price_describe_other;
      TextView tvPriceDescribeOther = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceDescribeOther == null) {
        break missingId;
      }

      id = R.id.v_selected;
      View vSelected = ViewBindings.findChildViewById(rootView, id);
      if (vSelected == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of another type throws
      // ClassCastException here.
      return new ItemVipPriceBinding((ConstraintLayout) rootView, clContentContainer, tvPrice,
          tvPriceDescribe, tvPriceDescribeOther, vSelected);
    }
    // getResourceName gives the full package:type/entry form, so the message identifies the exact
    // view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
