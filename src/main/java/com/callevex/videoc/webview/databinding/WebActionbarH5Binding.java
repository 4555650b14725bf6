/*
 * Binds the web_actionbar_h5 layout to typed fields: inflate builds the view tree, then bind finds
 * each required child by id and throws if any is absent. The back and more buttons, the title
 * image and text, and the left and right icon containers are exposed as final fields that stay
 * fixed for the binding's life.
 */
package com.callevex.videoc.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callevex.videoc.webview.R;

public final class WebActionbarH5Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibtnBack;

  @NonNull
  public final ImageButton ibtnMore;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout leftIconContainer;

  @NonNull
  public final LinearLayout rightIconContainer;

  @NonNull
  public final TextView tvTitle;

  public WebActionbarH5Binding(@NonNull RelativeLayout rootView, @NonNull ImageButton ibtnBack,
      @NonNull ImageButton ibtnMore, @NonNull ImageView ivTitle,
      @NonNull LinearLayout leftIconContainer, @NonNull LinearLayout rightIconContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibtnBack = ibtnBack;
    this.ibtnMore = ibtnMore;
    this.ivTitle = ivTitle;
    this.leftIconContainer = leftIconContainer;
    this.rightIconContainer = rightIconContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActionbarH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActionbarH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; adding it to parent happens separately, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.web_actionbar_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActionbarH5Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of this labelled block leaves id on
    // the first child not found; lookups run in field order and stop at the first miss.
    missingId: {
      id = R.id.ibtn_back;
      ImageButton ibtnBack = ViewBindings.findChildViewById(rootView, id);
      if (ibtnBack == null) {
        break missingId;
      }

      id = R.id.ibtn_more;
      ImageButton ibtnMore = ViewBindings.findChildViewById(rootView, id);
      if (ibtnMore == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.left_icon_container;
      LinearLayout leftIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (leftIconContainer == null) {
        break missingId;
      }

      id = R.id.right_icon_container;
      LinearLayout rightIconContainer = ViewBindings.findChildViewById(rootView, id);
      if (rightIconContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root is cast to RelativeLayout, so a root
      // of another type throws ClassCastException.
      return new WebActionbarH5Binding((RelativeLayout) rootView, ibtnBack, ibtnMore, ivTitle,
          leftIconContainer, rightIconContainer, tvTitle);
    }
    // Turns the missing id into its resource name for the message; for example, if ibtn_back is
    // found but ibtn_more is not, id is R.id.ibtn_more and that view's name is reported, not any
    // later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
