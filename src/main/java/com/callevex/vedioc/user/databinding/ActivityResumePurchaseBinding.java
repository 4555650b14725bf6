/*
 * Gives typed final fields for the views of the activity_resume_purchase layout, so callers skip
 * repeated lookups. inflate builds the layout detached and passes its root to bind. bind looks up
 * each required child by id in a fixed order and stops at the first one that is absent; if all are
 * found, it hands them to the constructor. The root fills two fields, rootView and clRoot, both
 * cast to ConstraintLayout. A missing child raises NullPointerException naming that resource id.
 */
package com.callevex.vedioc.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.callevex.vedioc.common.view.LoadingView;
import com.callevex.vedioc.user.R;
import com.callevex.vedioc.user.view.AutoScrollRecyclerView;

/**
 * getRoot from ViewBinding returns the same root view that bind received.
 */
public final class ActivityResumePurchaseBinding implements ViewBinding {
  /**
   * The layout root itself, not a child found by id; it is the same object as clRoot.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  /**
   * A ConstraintLayout Group, which applies its visibility to every view it references.
   */
  @NonNull
  public final Group groupLogin;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivPurchaseClose;

  @NonNull
  public final ImageView ivPurchaseHelp;

  @NonNull
  public final LinearLayout llFreeTrial;

  @NonNull
  public final LinearLayout llPaySubscribe;

  @NonNull
  public final LoadingView loadView1;

  @NonNull
  public final RelativeLayout rlErrorLayout;

  @NonNull
  public final RecyclerView rvForeverVipList;

  @NonNull
  public final RecyclerView rvPriceList;

  /**
   * Declared with the custom type, so the view under rv_un_vip must be that class or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AutoScrollRecyclerView rvUnVip;

  @NonNull
  public final TextView tvFreeTerms;

  @NonNull
  public final TextView tvLoginName;

  @NonNull
  public final TextView tvMainSubscribe;

  @NonNull
  public final TextView tvMainVip;

  @NonNull
  public final TextView tvNotLogin;

  @NonNull
  public final TextView tvOutDate;

  @NonNull
  public final TextView tvPurchasePolicy;

  /**
   * Typed as MaterialButton, so the view under tvRetryBtn must be one for bind to succeed.
   */
  @NonNull
  public final MaterialButton tvRetryBtn;

  @NonNull
  public final TextView tvSubscribe;

  @NonNull
  public final TextView tvUnLookTip;

  @NonNull
  public final TextView tvVipName;

  /**
   * Stores the views as given without checks; bind is the path that ensures every argument was
   * found.
   */
  public ActivityResumePurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull Group groupLogin, @NonNull ImageView ivBg,
      @NonNull ImageView ivError, @NonNull ImageView ivPurchaseClose,
      @NonNull ImageView ivPurchaseHelp, @NonNull LinearLayout llFreeTrial,
      @NonNull LinearLayout llPaySubscribe, @NonNull LoadingView loadView1,
      @NonNull RelativeLayout rlErrorLayout, @NonNull RecyclerView rvForeverVipList,
      @NonNull RecyclerView rvPriceList, @NonNull AutoScrollRecyclerView rvUnVip,
      @NonNull TextView tvFreeTerms, @NonNull TextView tvLoginName,
      @NonNull TextView tvMainSubscribe, @NonNull TextView tvMainVip, @NonNull TextView tvNotLogin,
      @NonNull TextView tvOutDate, @NonNull TextView tvPurchasePolicy,
      @NonNull MaterialButton tvRetryBtn, @NonNull TextView tvSubscribe,
      @NonNull TextView tvUnLookTip, @NonNull TextView tvVipName) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.groupLogin = groupLogin;
    this.ivBg = ivBg;
    this.ivError = ivError;
    this.ivPurchaseClose = ivPurchaseClose;
    this.ivPurchaseHelp = ivPurchaseHelp;
    this.llFreeTrial = llFreeTrial;
    this.llPaySubscribe = llPaySubscribe;
    this.loadView1 = loadView1;
    this.rlErrorLayout = rlErrorLayout;
    this.rvForeverVipList = rvForeverVipList;
    this.rvPriceList = rvPriceList;
    this.rvUnVip = rvUnVip;
    this.tvFreeTerms = tvFreeTerms;
    this.tvLoginName = tvLoginName;
    this.tvMainSubscribe = tvMainSubscribe;
    this.tvMainVip = tvMainVip;
    this.tvNotLogin = tvNotLogin;
    this.tvOutDate = tvOutDate;
    this.tvPurchasePolicy = tvPurchasePolicy;
    this.tvRetryBtn = tvRetryBtn;
    this.tvSubscribe = tvSubscribe;
    this.tvUnLookTip = tvUnLookTip;
    this.tvVipName = tvVipName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResumePurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the XML root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResumePurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand. This way the returned root is
    // the layout's own root, not the parent that inflating with attach set to true would return.
    View root = inflater.inflate(R.layout.activity_resume_purchase, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResumePurchaseBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was not found.
    int id;
    // Labeled block: any break skips the return and falls to the error below. Completing every
    // lookup returns from inside the block.
    missingId: {
      // The root doubles as clRoot; a root of another type throws ClassCastException here, before
      // any child lookup runs.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.group_Login;
      // findChildViewById searches beneath the root. Lookups run in field order, so if both ivBg
      // and tvVipName are absent, the error names ivBg.
      Group groupLogin = ViewBindings.findChildViewById(rootView, id);
      if (groupLogin == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivError;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_purchase_close;
      ImageView ivPurchaseClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchaseClose == null) {
        break missingId;
      }

      id = R.id.iv_purchase_help;
      ImageView ivPurchaseHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivPurchaseHelp == null) {
        break missingId;
      }

      id = R.id.llFreeTrial;
      LinearLayout llFreeTrial = ViewBindings.findChildViewById(rootView, id);
      if (llFreeTrial == null) {
        break missingId;
      }

      id = R.id.ll_pay_subscribe;
      LinearLayout llPaySubscribe = ViewBindings.findChildViewById(rootView, id);
      if (llPaySubscribe == null) {
        break missingId;
      }

      id = R.id.load_view1;
      LoadingView loadView1 = ViewBindings.findChildViewById(rootView, id);
      if (loadView1 == null) {
        break missingId;
      }

      id = R.id.rlErrorLayout;
      RelativeLayout rlErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlErrorLayout == null) {
        break missingId;
      }

      id = R.id.rv_forever_vip_list;
      RecyclerView rvForeverVipList = ViewBindings.findChildViewById(rootView, id);
      if (rvForeverVipList == null) {
        break missingId;
      }

      id = R.id.rv_price_list;
      RecyclerView rvPriceList = ViewBindings.findChildViewById(rootView, id);
      if (rvPriceList == null) {
        break missingId;
      }

      id = R.id.rv_un_vip;
      AutoScrollRecyclerView rvUnVip = ViewBindings.findChildViewById(rootView, id);
      if (rvUnVip == null) {
        break missingId;
      }

      id = R.id.tv_free_terms;
      TextView tvFreeTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTerms == null) {
        break missingId;
      }

      id = R.id.tv_login_name;
      TextView tvLoginName = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginName == null) {
        break missingId;
      }

      id = R.id.tv_main_subscribe;
      TextView tvMainSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvMainSubscribe == null) {
        break missingId;
      }

      id = R.id.tvMainVip;
      TextView tvMainVip = ViewBindings.findChildViewById(rootView, id);
      if (tvMainVip == null) {
        break missingId;
      }

      id = R.id.tv_not_login;
      TextView tvNotLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvNotLogin == null) {
        break missingId;
      }

      id = R.id.tv_out_date;
      TextView tvOutDate = ViewBindings.findChildViewById(rootView, id);
      if (tvOutDate == null) {
        break missingId;
      }

      id = R.id.tv_purchase_policy;
      TextView tvPurchasePolicy = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasePolicy == null) {
        break missingId;
      }

      id = R.id.tvRetryBtn;
      MaterialButton tvRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryBtn == null) {
        break missingId;
      }

      id = R.id.tv_subscribe;
      TextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscribe == null) {
        break missingId;
      }

      id = R.id.tv_un_look_tip;
      TextView tvUnLookTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnLookTip == null) {
        break missingId;
      }

      id = R.id.tv_vip_name;
      TextView tvVipName = ViewBindings.findChildViewById(rootView, id);
      if (tvVipName == null) {
        break missingId;
      }

      return new ActivityResumePurchaseBinding((ConstraintLayout) rootView, clRoot, groupLogin,
          ivBg, ivError, ivPurchaseClose, ivPurchaseHelp, llFreeTrial, llPaySubscribe, loadView1,
          rlErrorLayout, rvForeverVipList, rvPriceList, rvUnVip, tvFreeTerms, tvLoginName,
          tvMainSubscribe, tvMainVip, tvNotLogin, tvOutDate, tvPurchasePolicy, tvRetryBtn,
          tvSubscribe, tvUnLookTip, tvVipName);
    }
    // getResourceName gives the full package:type/entry name; for a missing help icon, the name
    // ends in id/iv_purchase_help.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking a required view fails at bind time instead of at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
