/*
 * Collects the options for a confirm dialog through chained setters and flattens them into an
 * android.os.Bundle with create(). Each setter only stores its argument in a public field and
 * returns the same builder, so calls can be chained in any order and a later call for the same
 * field overwrites an earlier one. The fields can also be assigned directly. Nothing is checked
 * until create(), which skips unset text, zero numbers and the default checkbox margin, and always
 * writes the booleans. It never writes customLayoutView, which can only be reached through its
 * getter.
 */
package com.midezo.lieyou.component.dialog.export;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

public class ConfirmDialogBuilder {

    public CharSequence title;
    public CharSequence subTitle;
    public CharSequence leftText;
    public CharSequence rightText;
    public CharSequence singleBtnText;
    /**
     * These initial values are what create() writes for the boolean keys when the matching setter
     * is never called. For example, isClickOutsideCancel starts true and isChecked, which has no
     * initializer, starts false.
     */
    public boolean isSupportLoading = false;
    public boolean isClickOutsideCancel = true;
    public boolean isShowAllPlace = false;
    public boolean isCloseBackBtn = false;
    public View customLayoutView = null;
    public boolean isShowCheckbox = false;
    public boolean isShowHtml = false;
    public  boolean isChecked;
    public int leftTextColor;
    public int rightTextColor;
    public int singleBtnTextColor;
    public int subTitleGravity;
    public int titleGravity;
    /**
     * create() treats 20 as the default margin and writes the key only for other values.
     */
    public int checkBoxLeftMargin = 20;
    public CharSequence checkboxText;
    /**
     * Both sizes start at 0f, which create() reads as unset.
     */
    public Float leftTextSize = 0f;
    public Float rightTextSize = 0f;
    public boolean isAutoDismissWhenClick = true;

    public ConfirmDialogBuilder(){

    }

    public ConfirmDialogBuilder setTitle(CharSequence title){
        this.title = title;
        return this;
    }

    public ConfirmDialogBuilder setSubTitle(CharSequence subTitle){
        this.subTitle = subTitle;
        return this;
    }

    public ConfirmDialogBuilder setTitleGravity(int gravity){
        this.titleGravity = gravity;
        return this;
    }

    public ConfirmDialogBuilder setSubTitleGravity(int gravity){
        this.subTitleGravity  = gravity;
        return this;
    }

    public ConfirmDialogBuilder setLeftText(CharSequence leftText){
        this.leftText = leftText;
        return this;
    }

    public ConfirmDialogBuilder setRightText(CharSequence rightText){
        this.rightText = rightText;
        return this;
    }

    public ConfirmDialogBuilder setSingleBtnText(CharSequence singleBtnText){
        this.singleBtnText = singleBtnText;
        return this;
    }

    public ConfirmDialogBuilder setLeftTextColor(int color){
        this.leftTextColor = color;
        return this;
    }

    public ConfirmDialogBuilder setRightTextColor(int color){
        this.rightTextColor = color;
        return this;
    }

    public ConfirmDialogBuilder setSingleBtnTextColor(int color){
        this.singleBtnTextColor = color;
        return this;
    }

    public ConfirmDialogBuilder setCustomLayoutView(View customLayoutView){
        this.customLayoutView = customLayoutView;
        return this;
    }

    public ConfirmDialogBuilder setIsSupportLoading(boolean isSupportLoading){
        this.isSupportLoading = isSupportLoading;
        return this;
    }

    public ConfirmDialogBuilder setIsClickOutsideCancel(boolean isClickOutsideCancel){
        this.isClickOutsideCancel = isClickOutsideCancel;
        return this;
    }

    public ConfirmDialogBuilder setIsShowAllPlace(boolean isShowAllPlace){
        this.isShowAllPlace = isShowAllPlace;
        return this;
    }

    public ConfirmDialogBuilder setIsCloseBackBtn(boolean isCloseBackBtn){
        this.isCloseBackBtn = isCloseBackBtn;
        return this;
    }

    public ConfirmDialogBuilder setShowCheckbox(boolean show){
        this.isShowCheckbox = show;
        return this;
    }

    public ConfirmDialogBuilder setShowHtml(boolean show){
        this.isShowHtml = show;
        return this;
    }

    public ConfirmDialogBuilder setCheckboxText(CharSequence checkboxText){
        this.checkboxText = checkboxText;
        return this;
    }

    public ConfirmDialogBuilder setChecked(boolean isChecked){
        this.isChecked = isChecked;
        return this;
    }

    /**
     * The argument must not be null, because create() unboxes the size to compare it with 0 and
     * would throw a NullPointerException; the same holds for setRightTextSize.
     */
    public ConfirmDialogBuilder setLeftTextSize(Float size){
        this.leftTextSize = size;
        return this;
    }

    public ConfirmDialogBuilder setRightTextSize(Float size){
        this.rightTextSize = size;
        return this;
    }

    public ConfirmDialogBuilder setCheckBoxLeftMargin(int margin){
        this.checkBoxLeftMargin = margin;
        return this;
    }

    public ConfirmDialogBuilder setAutoDismissWhenClick(boolean auto){
        this.isAutoDismissWhenClick = auto;
        return this;
    }

    /**
     * Each getter returns the stored field as it is. The view is only available here, because
     * create() does not put it in the Bundle.
     */
    public View getCustomLayoutView() {
        return customLayoutView;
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

    public boolean getIsCloseBackBtn() {
        return isCloseBackBtn;
    }

    public CharSequence getCheckboxText() {
        return checkboxText;
    }

    public boolean isShowHtml() {
        return isShowHtml;
    }

    public boolean isShowCheckbox() {
        return isShowCheckbox;
    }


    public boolean isChecked() {
        return isChecked;
    }


    public Float getLeftTextSize() {
        return leftTextSize;
    }

    public Float getRightTextSize() {
        return rightTextSize;
    }

    public int getCheckBoxLeftMargin() {
        return checkBoxLeftMargin;
    }

    public boolean isAutoDismissWhenClick(){
        return isAutoDismissWhenClick;
    }

    /**
     * Builds a new Bundle on every call from the fields as they are at that moment, and each key
     * is the name of its field. Optional values are written only when set, so a missing key means
     * the value was unset, empty, zero or the default.
     */
    public Bundle create() {
        Bundle argments = new Bundle();
        // TextUtils.isEmpty is true for both null and zero-length text, so setTitle("") leaves the
        // title key out, just as never calling setTitle does.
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
        // 0 marks an unset color, so a color int of exactly 0 (fully transparent) is never
        // written. Any other ARGB value, such as 0xFFFF0000, is put as given.
        if (leftTextColor != 0){
            argments.putInt("leftTextColor",leftTextColor);
        }
        if (rightTextColor != 0){
            argments.putInt("rightTextColor",rightTextColor);
        }
        if (singleBtnTextColor != 0){
            argments.putInt("singleBtnTextColor",singleBtnTextColor);
        }
        // A gravity of 0 is also left out, while a nonzero value such as Gravity.CENTER (17) is
        // written.
        if  (subTitleGravity != 0){
            argments.putInt("subTitleGravity",subTitleGravity);
        }
        if (titleGravity != 0){
            argments.putInt("titleGravity",titleGravity);
        }
        if (!TextUtils.isEmpty(checkboxText)){
            argments.putCharSequence("checkboxText",checkboxText);
        }
        // The booleans are written unconditionally, so their keys are always present and carry the
        // field defaults when no setter touched them.
        argments.putBoolean("isShowHtml",isShowHtml);
        argments.putBoolean("isSupportLoading", isSupportLoading);
        argments.putBoolean("isClickOutsideCancel", isClickOutsideCancel);
        argments.putBoolean("isShowAllPlace", isShowAllPlace);
        argments.putBoolean("isCloseBackBtn", isCloseBackBtn);
        argments.putBoolean("isShowCheckbox", isShowCheckbox);
        argments.putBoolean("isChecked", isChecked);
        // The unboxed size is compared with 0, so 0f means unset. setLeftTextSize(14f) puts
        // leftTextSize=14.0, and setLeftTextSize(0f) puts nothing.
        if (leftTextSize != 0){
            argments.putFloat("leftTextSize",leftTextSize);
        }
        if (rightTextSize != 0){
            argments.putFloat("rightTextSize",rightTextSize);
        }
        // Only a non-default margin is written: 20 gives no key, and 24 gives
        // checkBoxLeftMargin=24.
        if (checkBoxLeftMargin != 20){
            argments.putInt("checkBoxLeftMargin",checkBoxLeftMargin);
        }
        argments.putBoolean("isAutoDismissWhenClick", isAutoDismissWhenClick);
        return argments;
    }

}
