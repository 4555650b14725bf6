/*
 * Wraps the activity_h5module layout in a typed holder whose single child reference, container, is
 * the layout's root view itself.
 */
package com.callevex.videoc.webview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.callevex.videoc.webview.R;

public final class ActivityH5moduleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  public ActivityH5moduleBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5moduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5moduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout params from parent
    // without adding the view; the view is added just below only when asked, and a true flag with
    // a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_h5module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5moduleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup happens here: the root is cast to RelativeLayout and used as container, so both
    // fields hold one object, and a root of any other type throws ClassCastException.
    RelativeLayout container = (RelativeLayout) rootView;

    return new ActivityH5moduleBinding((RelativeLayout) rootView, container);
  }
}
