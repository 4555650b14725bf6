package com.midezo.lieyou.component.dialog.export;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * Router service that shows the common confirm dialogs and the loading indicator.
 */
public interface ICommonDialogManager {
    IConfirmDialog showConfirmDialog(Context context, ConfirmDialogBuilder builder);

    void showConfirmFragmentDialog(FragmentManager fragmentManager, ConfirmFragmentDialogBuilder builder);

    void showLoading(Context context);

    void showLoading(Context context, String msg);

    void cancelLoading();
}
