/*
 * Handle on a confirm dialog: listeners for the left, right and single buttons and the checkbox,
 * and clicks that receive the checkbox state. It also reports whether the dialog is showing and
 * lets callers cancel it. ConfirmDialogOperation stores each setter's value to replay it.
 */
package com.midezo.lieyou.component.dialog.export;

import android.view.View;
import android.widget.CompoundButton;

/**
 * A shown confirm dialog. Setters return the dialog so calls can be chained.
 */
public interface IConfirmDialog {
    IConfirmDialog setLeftClickListener(View.OnClickListener click_listener);

    IConfirmDialog setRightClickListener(View.OnClickListener click_listener);

    IConfirmDialog setSingleClickListener(View.OnClickListener click_listener);

    IConfirmDialog setCheckboxCheckListener(CompoundButton.OnCheckedChangeListener checkLsitener);

    IConfirmDialog setRightCheckClickListener(OnCheckClickListener onCheckClickListener);

    IConfirmDialog setSingleCheckClickListenr(OnCheckClickListener onCheckClickListener);

    boolean isDialogShowing();

    void cancelLoading();

    void cancel();
}
