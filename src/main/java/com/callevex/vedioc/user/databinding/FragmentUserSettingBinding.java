/*
 * Gives typed final fields for the views of the fragment_user_setting layout: the avatar, name and
 * membership texts, a log-out text, and five ZoneItemLayout rows. inflate builds the layout
 * detached and passes its root to bind. bind looks up each child by id in field order and stops at
 * the first absent one with a NullPointerException naming that id. The root is not looked up; it
 * is only cast to ConstraintLayout when the binding is built.
 */
package com.callevex.vedioc.user.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.callevex.vedioc.user.R;
import com.callevex.vedioc.user.view.ZoneItemLayout;

/**
 * getRoot returns the root view passed to bind.
 */
public final class FragmentUserSettingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to all views it references
   * together.
   */
  @NonNull
  public final Group groupVipView;

  /**
   * Must be a ShapeableImageView in the layout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView ivAvatar;

  @NonNull
  public final ImageView ivNameArrow;

  /**
   * The LinearLayout found under ll_zone_item_list; the five zone rows are looked up separately by
   * their own ids.
   */
  @NonNull
  public final LinearLayout llZoneItemList;

  @NonNull
  public final TextView tvJoinMembership;

  @NonNull
  public final TextView tvLogOut;

  @NonNull
  public final TextView tvMembershipDate;

  @NonNull
  public final TextView tvMembershipTips;

  @NonNull
  public final TextView tvNickName;

  /**
   * Typed as plain View, so any view class under view_area_login binds, and callers get only View
   * methods.
   */
  @NonNull
  public final View viewAreaLogin;

  /**
   * An ImageView, so the layout must give view_vip_join an ImageView for bind to succeed.
   */
  @NonNull
  public final ImageView viewVipJoin;

  /**
   * Each of the five zone fields must be the custom ZoneItemLayout class under its id.
   */
  @NonNull
  public final ZoneItemLayout zoneClearCache;

  @NonNull
  public final ZoneItemLayout zoneFaq;

  @NonNull
  public final ZoneItemLayout zonePrivacyPolicy;

  @NonNull
  public final ZoneItemLayout zoneSubscribe;

  @NonNull
  public final ZoneItemLayout zoneTermsService;

  /**
   * Assigns the arguments directly without checks; bind is the path that ensures every one was
   * found.
   */
  public FragmentUserSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupVipView, @NonNull ShapeableImageView ivAvatar,
      @NonNull ImageView ivNameArrow, @NonNull LinearLayout llZoneItemList,
      @NonNull TextView tvJoinMembership, @NonNull TextView tvLogOut,
      @NonNull TextView tvMembershipDate, @NonNull TextView tvMembershipTips,
      @NonNull TextView tvNickName, @NonNull View viewAreaLogin, @NonNull ImageView viewVipJoin,
      @NonNull ZoneItemLayout zoneClearCache, @NonNull ZoneItemLayout zoneFaq,
      @NonNull ZoneItemLayout zonePrivacyPolicy, @NonNull ZoneItemLayout zoneSubscribe,
      @NonNull ZoneItemLayout zoneTermsService) {
    this.rootView = rootView;
    this.groupVipView = groupVipView;
    this.ivAvatar = ivAvatar;
    this.ivNameArrow = ivNameArrow;
    this.llZoneItemList = llZoneItemList;
    this.tvJoinMembership = tvJoinMembership;
    this.tvLogOut = tvLogOut;
    this.tvMembershipDate = tvMembershipDate;
    this.tvMembershipTips = tvMembershipTips;
    this.tvNickName = tvNickName;
    this.viewAreaLogin = viewAreaLogin;
    this.viewVipJoin = viewVipJoin;
    this.zoneClearCache = zoneClearCache;
    this.zoneFaq = zoneFaq;
    this.zonePrivacyPolicy = zonePrivacyPolicy;
    this.zoneSubscribe = zoneSubscribe;
    this.zoneTermsService = zoneTermsService;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then attached by hand. The result is therefore always the layout root,
    // and parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_user_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserSettingBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error after the block names the first view that was not
    // found.
    int id;
    // A break from any failed lookup leaves this block and reaches the throw; finishing every
    // lookup returns from inside the block.
    missingId: {
      id = R.id.group_vip_view;
      Group groupVipView = ViewBindings.findChildViewById(rootView, id);
      if (groupVipView == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ShapeableImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_name_arrow;
      ImageView ivNameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNameArrow == null) {
        break missingId;
      }

      id = R.id.ll_zone_item_list;
      LinearLayout llZoneItemList = ViewBindings.findChildViewById(rootView, id);
      if (llZoneItemList == null) {
        break missingId;
      }

      id = R.id.tv_join_membership;
      TextView tvJoinMembership = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinMembership == null) {
        break missingId;
      }

      id = R.id.tv_log_out;
      TextView tvLogOut = ViewBindings.findChildViewById(rootView, id);
      if (tvLogOut == null) {
        break missingId;
      }

      id = R.id.tv_membership_date;
      TextView tvMembershipDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipDate == null) {
        break missingId;
      }

      id = R.id.tv_membership_tips;
      TextView tvMembershipTips = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipTips == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      // Generic lookup with View as the target type, so no class check is applied to this child.
      id = R.id.view_area_login;
      View viewAreaLogin = ViewBindings.findChildViewById(rootView, id);
      if (viewAreaLogin == null) {
        break missingId;
      }

      id = R.id.view_vip_join;
      ImageView viewVipJoin = ViewBindings.findChildViewById(rootView, id);
      if (viewVipJoin == null) {
        break missingId;
      }

      id = R.id.zone_clear_cache;
      ZoneItemLayout zoneClearCache = ViewBindings.findChildViewById(rootView, id);
      if (zoneClearCache == null) {
        break missingId;
      }

      id = R.id.zone_faq;
      ZoneItemLayout zoneFaq = ViewBindings.findChildViewById(rootView, id);
      if (zoneFaq == null) {
        break missingId;
      }

      id = R.id.zone_privacy_policy;
      ZoneItemLayout zonePrivacyPolicy = ViewBindings.findChildViewById(rootView, id);
      if (zonePrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.zone_subscribe;
      ZoneItemLayout zoneSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (zoneSubscribe == null) {
        break missingId;
      }

      id = R.id.zone_terms_service;
      ZoneItemLayout zoneTermsService = ViewBindings.findChildViewById(rootView, id);
      if (zoneTermsService == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a ConstraintLayout throws
      // ClassCastException only after all children are found.
      return new FragmentUserSettingBinding((ConstraintLayout) rootView, groupVipView, ivAvatar,
          ivNameArrow, llZoneItemList, tvJoinMembership, tvLogOut, tvMembershipDate,
          tvMembershipTips, tvNickName, viewAreaLogin, viewVipJoin, zoneClearCache, zoneFaq,
          zonePrivacyPolicy, zoneSubscribe, zoneTermsService);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // id/zone_faq when that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
