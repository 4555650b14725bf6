/*
 * Binds the web_actionbar_share_h5 layout, an action bar that adds a red-packet button to the back
 * and more buttons and the title views. inflate builds the tree and hands its root to bind, which
 * resolves each child by id and throws, naming the first one missing.
 */
package com.callevex.videoc.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callevex.videoc.webview.R;

public final class WebActionbarShareH5Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibRedPacketRult;

  @NonNull
  public final ImageButton ibtnBack;

  @NonNull
  public final ImageButton ibtnMore;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvTitle;

  public WebActionbarShareH5Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibRedPacketRult, @NonNull ImageButton ibtnBack,
      @NonNull ImageButton ibtnMore, @NonNull ImageView ivTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibRedPacketRult = ibRedPacketRult;
    this.ibtnBack = ibtnBack;
    this.ibtnMore = ibtnMore;
    this.ivTitle = ivTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebActionbarShareH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebActionbarShareH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so parent only supplies layout params; the view is added only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.web_actionbar_share_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebActionbarShareH5Binding bind(@NonNull View rootView) {
    int id;
    // ib_red_packet_rult is looked up first, so a layout lacking it reports that id even if other
    // children are also missing; id is updated before each search, so it always names the view
    // that failed.
    missingId: {
      id = R.id.ib_red_packet_rult;
      ImageButton ibRedPacketRult = ViewBindings.findChildViewById(rootView, id);
      if (ibRedPacketRult == null) {
        break missingId;
      }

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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The child ids ibtn_back, ibtn_more, iv_title and tv_title use the same names as
      // WebActionbarH5Binding, but each binding searches only within its own root.
      return new WebActionbarShareH5Binding((RelativeLayout) rootView, ibRedPacketRult, ibtnBack,
          ibtnMore, ivTitle, tvTitle);
    }
    // getResourceName turns the numeric id into a name for the message, which is thrown as a
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
