/*
 * Gathers the options and click callbacks for a confirm dialog through chained setters, then turns
 * the plain values into an android.os.Bundle with create(). Each setter stores its argument in a
 * public field and returns the same builder, so the order of calls does not matter and the last
 * call for a field wins. create() writes text only when it is non-empty, colors and the layout id
 * only when they are nonzero, and every boolean. The View, the three click listeners and the
 * checked-change listener are never written to the Bundle, so they have to be read from this
 * builder through their getters.
 */
package com.midezo.lieyou.component.dialog.export;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

public class ConfirmFragmentDialogBuilder {
    public CharSequence title;
    public CharSequence subTitle;
    public CharSequence leftText;
    public CharSequence rightText;
    public CharSequence singleBtnText;
    public boolean isSupportLoading = false;
    public boolean isClickOutsideCancel = true;
    public boolean isShowAllPlace = false;
    public boolean isCloseBackBtn = false;
    public View customLayoutView = null;
    /**
     * 0 stands for no id, and create() writes customLayoutViewId only when the id differs from 0.
     */
    public int customLayoutViewId = 0;
    public boolean isShowCheckbox = false;
    public  boolean isChecked;
    public int leftTextColor;
    public int rightTextColor;
    public int singleBtnTextColor;
    public CharSequence checkboxText;
    /**
     * The listener fields start null and create() does not carry them. The getters hand them back
     * unchanged, null included.
     */
    public View.OnClickListener leftClickListener;
    public View.OnClickListener rightClickListener;
    public View.OnClickListener singleClickListener;
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public boolean isAutoDismissWhenClick = true;

    public ConfirmFragmentDialogBuilder(){

    }

    public ConfirmFragmentDialogBuilder setTitle(CharSequence title){
        this.title = title;
        return this;
    }

    public ConfirmFragmentDialogBuilder setSubTitle(CharSequence subTitle){
        this.subTitle = subTitle;
        return this;
    }

    public ConfirmFragmentDialogBuilder setLeftText(CharSequence leftText){
        this.leftText = leftText;
        return this;
    }

    public ConfirmFragmentDialogBuilder setRightText(CharSequence rightText){
        this.rightText = rightText;
        return this;
    }

    public ConfirmFragmentDialogBuilder setSingleBtnText(CharSequence singleBtnText){
        this.singleBtnText = singleBtnText;
        return this;
    }

    public ConfirmFragmentDialogBuilder setLeftTextColor(int color){
        this.leftTextColor = color;
        return this;
    }

    public ConfirmFragmentDialogBuilder setRightTextColor(int color){
        this.rightTextColor = color;
        return this;
    }

    public ConfirmFragmentDialogBuilder setSingleBtnTextColor(int color){
        this.singleBtnTextColor = color;
        return this;
    }

    /**
     * The view and the id are stored separately, so setting one does not clear the other and both
     * can be present at once.
     */
    public ConfirmFragmentDialogBuilder setCustomLayoutView(View customLayoutView){
        this.customLayoutView = customLayoutView;
        return this;
    }

    public ConfirmFragmentDialogBuilder setCustomLayoutViewId(int viewId){
        this.customLayoutViewId = viewId;
        return this;
    }

    public ConfirmFragmentDialogBuilder setLeftClickListener(View.OnClickListener clickListener){
        this.leftClickListener = clickListener;
        return this;
    }

    public ConfirmFragmentDialogBuilder setRightClickListener(View.OnClickListener clickListener){
        this.rightClickListener = clickListener;
        return this;
    }

    public ConfirmFragmentDialogBuilder setSingleClickListener(View.OnClickListener clickListener){
        this.singleClickListener = clickListener;
        return this;
    }

    public ConfirmFragmentDialogBuilder setCheckChangeListener(CompoundButton.OnCheckedChangeListener listener){
        this.checkedChangeListener = listener;
        return this;
    }

    public ConfirmFragmentDialogBuilder setIsSupportLoading(boolean isSupportLoading){
        this.isSupportLoading = isSupportLoading;
        return this;
    }

    public ConfirmFragmentDialogBuilder setIsClickOutsideCancel(boolean isClickOutsideCancel){
        this.isClickOutsideCancel = isClickOutsideCancel;
        return this;
    }

    public ConfirmFragmentDialogBuilder setIsShowAllPlace(boolean isShowAllPlace){
        this.isShowAllPlace = isShowAllPlace;
        return this;
    }

    public ConfirmFragmentDialogBuilder setIsCloseBackBtn(boolean isCloseBackBtn){
        this.isCloseBackBtn = isCloseBackBtn;
        return this;
    }

    public ConfirmFragmentDialogBuilder setShowCheckbox(boolean show){
        this.isShowCheckbox = show;
        return this;
    }

    public ConfirmFragmentDialogBuilder setCheckboxText(CharSequence checkboxText){
        this.checkboxText = checkboxText;
        return this;
    }

    /**
     * This sets the value create() writes as isChecked, which stays false unless this is called.
     * It does not invoke checkedChangeListener.
     */
    public ConfirmFragmentDialogBuilder setChecked(boolean isChecked){
        this.isChecked = isChecked;
        return this;
    }

    public ConfirmFragmentDialogBuilder setAutoDismissWhenClick(boolean auto){
        this.isAutoDismissWhenClick = auto;
        return this;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubTitle() {
        return subTitle;
    }

    public CharSequence getLeftText() {
        return leftText;
    }

    public CharSequence getRightText() {
        return rightText;
    }

    public int getLeftTextColor() {
        return leftTextColor;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public boolean getIsSupportLoading() {
        return isSupportLoading;
    }

    public boolean getIsClickOutsideCancel() {
        return isClickOutsideCancel;
    }

    public boolean getIsShowAllPlace() {
        return isShowAllPlace;
    }

    public boolean isAutoDismissWhenClick(){
        return isAutoDismissWhenClick;
    }

    public int getCustomLayoutViewId() {
        return customLayoutViewId;
    }

    public View.OnClickListener getLeftClickListener() {
        return leftClickListener;
    }

    public View.OnClickListener getRightClickListener() {
        return rightClickListener;
    }

    public View.OnClickListener getSingleClickListener(){return singleClickListener;}

    public CompoundButton.OnCheckedChangeListener getCheckedChangeListener(){
        return checkedChangeListener;
    }
    public boolean getIsCloseBackBtn() {
        return isCloseBackBtn;
    }
    public View getCustomLayoutView() {
        return customLayoutView;
    }

    /**
     * Returns a new Bundle on each call, built from the current fields. Setting new values on the
     * builder and calling create() again leaves Bundles already returned unaffected. Unlike
     * ConfirmDialogBuilder.create(), it writes no gravity, html, text size or margin keys.
     */
    public Bundle create() {
        Bundle argments = new Bundle();
        // TextUtils.isEmpty covers both null and "", so either one leaves the key absent.
        if (!TextUtils.isEmpty(title)) {
            argments.putCharSequence("title",title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            argments.putCharSequence("subTitle",subTitle);
        }
        if (!TextUtils.isEmpty(leftText)) {
            argments.putCharSequence("leftText",leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            argments.putCharSequence("rightText",rightText);
        }
        if (!TextUtils.isEmpty(singleBtnText)) {
            argments.putCharSequence("singleBtnText",singleBtnText);
        }
        // Zero means unset for each color, so exactly 0 is dropped, while a value such as
        // 0xFF000000 (opaque black) is written.
        if (leftTextColor != 0){
            argments.putInt("leftTextColor",leftTextColor);
        }
        if (rightTextColor != 0){
            argments.putInt("rightTextColor",rightTextColor);
        }
        if (singleBtnTextColor != 0){
            argments.putInt("singleBtnTextColor",singleBtnTextColor);
        }
        if (!TextUtils.isEmpty(checkboxText)){
            argments.putCharSequence("checkboxText",checkboxText);
        }
        // An id of 0 is skipped, and any nonzero id is written as it is.
        if (customLayoutViewId != 0){
            argments.putInt("customLayoutViewId",customLayoutViewId);
        }
        // The booleans always go in, defaults included. With no setters called, this writes
        // isClickOutsideCancel=true, isAutoDismissWhenClick=true, and false for the other five.
        argments.putBoolean("isSupportLoading", isSupportLoading);
        argments.putBoolean("isClickOutsideCancel", isClickOutsideCancel);
        argments.putBoolean("isShowAllPlace", isShowAllPlace);
        argments.putBoolean("isCloseBackBtn", isCloseBackBtn);
        argments.putBoolean("isShowCheckbox", isShowCheckbox);
        argments.putBoolean("isChecked", isChecked);
        argments.putBoolean("isAutoDismissWhenClick", isAutoDismissWhenClick);
        return argments;
    }
}
