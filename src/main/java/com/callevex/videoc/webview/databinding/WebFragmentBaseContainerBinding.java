/*
 * Binds the web_fragment_base_container layout: a FrameLayout root holding flWebViewContainer, a
 * full-screen back image and a LieYouSmartRefreshLayout. bind resolves the three id-based children
 * in order and fails with the first missing id.
 */
package com.callevex.videoc.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callevex.vedioc.common.smartrefresh.LieYouSmartRefreshLayout;
import com.callevex.videoc.webview.R;

public final class WebFragmentBaseContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flWebViewContainer;

  @NonNull
  public final ImageView ivFullScreenBack;

  @NonNull
  public final FrameLayout layoutRoot;

  @NonNull
  public final LieYouSmartRefreshLayout refreshLayout;

  public WebFragmentBaseContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flWebViewContainer, @NonNull ImageView ivFullScreenBack,
      @NonNull FrameLayout layoutRoot, @NonNull LieYouSmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.flWebViewContainer = flWebViewContainer;
    this.ivFullScreenBack = ivFullScreenBack;
    this.layoutRoot = layoutRoot;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebFragmentBaseContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebFragmentBaseContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params; attachment is done below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.web_fragment_base_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebFragmentBaseContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_web_view_container;
      FrameLayout flWebViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flWebViewContainer == null) {
        break missingId;
      }

      id = R.id.iv_full_screen_back;
      ImageView ivFullScreenBack = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreenBack == null) {
        break missingId;
      }

      // layoutRoot is not looked up; it is the root cast to FrameLayout, so layoutRoot and
      // rootView are the same object, and id is left untouched so a later miss still reports
      // refresh_layout.
      FrameLayout layoutRoot = (FrameLayout) rootView;

      // refresh_layout is checked last; for example, with both earlier children present and it
      // absent, id equals R.id.refresh_layout when the block is left, and that name appears in the
      // message.
      id = R.id.refresh_layout;
      LieYouSmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // rootView is cast to FrameLayout a second time here, matching layoutRoot.
      return new WebFragmentBaseContainerBinding((FrameLayout) rootView, flWebViewContainer,
          ivFullScreenBack, layoutRoot, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
