/*
 * Binds the login screen layout to typed fields: inflate builds the view tree from activity_login,
 * and bind finds each of the five child views by id or throws. The layout root must be a
 * ConstraintLayout, and the binding keeps the found views for the caller.
 */
package com.callevex.videoc.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.callevex.videoc.login.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvLoginFaceBook;

  @NonNull
  public final TextView tvLoginFaceGoogle;

  public ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivLogo, @NonNull TextView tvAgree, @NonNull TextView tvLoginFaceBook,
      @NonNull TextView tvLoginFaceGoogle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivLogo = ivLogo;
    this.tvAgree = tvAgree;
    this.tvLoginFaceBook = tvLoginFaceBook;
    this.tvLoginFaceGoogle = tvLoginFaceGoogle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is done by hand below, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so when a view is missing the break leaves id
    // holding that view's id for the error message.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_login_face_book;
      TextView tvLoginFaceBook = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginFaceBook == null) {
        break missingId;
      }

      id = R.id.tv_login_face_google;
      TextView tvLoginFaceGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginFaceGoogle == null) {
        break missingId;
      }

      // Reached only when all five views were found; the cast throws if the layout root is not a
      // ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, ivBack, ivLogo, tvAgree,
          tvLoginFaceBook, tvLoginFaceGoogle);
    }
    // Turns the numeric id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
