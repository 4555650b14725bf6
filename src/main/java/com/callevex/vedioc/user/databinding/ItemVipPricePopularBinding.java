/*
 * Binds the item_vip_price_popular layout, which has the same content container, price,
 * description and selection views as the plain price item, plus discount and popular labels and a
 * popular bottom view. inflate always inflates without attaching, adds the root to the parent
 * itself when asked, and passes the root to bind. bind checks seven required children in a fixed
 * order and builds the binding only when every one is found. If any child is missing, it throws an
 * exception naming the first missing one.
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

public final class ItemVipPricePopularBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContentContainer;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvPopular;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPriceDescribe;

  @NonNull
  public final View vPopularBottom;

  @NonNull
  public final View vSelected;

  public ItemVipPricePopularBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContentContainer, @NonNull TextView tvDiscount,
      @NonNull TextView tvPopular, @NonNull TextView tvPrice, @NonNull TextView tvPriceDescribe,
      @NonNull View vPopularBottom, @NonNull View vSelected) {
    this.rootView = rootView;
    this.clContentContainer = clContentContainer;
    this.tvDiscount = tvDiscount;
    this.tvPopular = tvPopular;
    this.tvPrice = tvPrice;
    this.tvPriceDescribe = tvPriceDescribe;
    this.vPopularBottom = vPopularBottom;
    this.vSelected = vSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPricePopularBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root keeps only the layout params declared in its
    // own XML.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPricePopularBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself and not the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.item_vip_price_popular, parent, false);
    if (attachToParent) {
      // Callers passing attachToParent true must also pass a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPricePopularBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are missing. If both
    // tv_popular and v_selected are absent, the break happens at tv_popular, so only that id
    // reaches the exception.
    missingId: {
      id = R.id.cl_content_container;
      ConstraintLayout clContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContentContainer == null) {
        break missingId;
      }

      id = R.id.tv_discount;
      TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tv_popular;
      TextView tvPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvPopular == null) {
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

      id = R.id.v_popular_bottom;
      View vPopularBottom = ViewBindings.findChildViewById(rootView, id);
      if (vPopularBottom == null) {
        break missingId;
      }

      id = R.id.v_selected;
      View vSelected = ViewBindings.findChildViewById(rootView, id);
      if (vSelected == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so this binding only fits layouts whose top-level
      // element is one; any other root type fails here with ClassCastException.
      return new ItemVipPricePopularBinding((ConstraintLayout) rootView, clContentContainer,
          tvDiscount, tvPopular, tvPrice, tvPriceDescribe, vPopularBottom, vSelected);
    }
    // Reached only through a break, so id is always an id whose lookup returned null.
    // getResourceName turns it into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
