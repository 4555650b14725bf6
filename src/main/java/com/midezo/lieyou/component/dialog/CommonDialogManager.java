/*
 * Router singleton that shows the app's confirm and loading dialogs. showConfirmDialog starts an
 * activity built by CommonActivityConfirmDialog.creatActivityDialog, which also gets the
 * ConfirmDialogOperation returned to the caller. When activityDialogAvailable is called, the
 * operation replays every listener stored so far and any pending cancel. After that it forwards
 * calls until activityDialogDestroyed. Fragment dialogs go to CommonConfirmFragmentDialog. One
 * loading Dialog is kept in a field, reused by showLoading and dropped by cancelLoading.
 */
package com.midezo.lieyou.component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder;
import com.midezo.lieyou.component.dialog.export.ConfirmFragmentDialogBuilder;
import com.midezo.lieyou.component.dialog.export.IActivityDialog;
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager;
import com.midezo.lieyou.component.dialog.export.IConfirmDialog;
import com.midezo.lieyou.component.dialog.export.OnCheckClickListener;
import com.sankuai.waimai.router.annotation.RouterService;

/**
 * Shows confirm dialogs as {@link CommonActivityConfirmDialog}, fragment confirm dialogs as
 * {@link CommonConfirmFragmentDialog}, and one loading dialog at a time.
 */
@RouterService(interfaces = ICommonDialogManager.class, singleton = true)
public class CommonDialogManager implements ICommonDialogManager {
    private Dialog loadingDialog;

    @Override
    public IConfirmDialog showConfirmDialog(Context context, ConfirmDialogBuilder builder) {
        // The activity starts later, so the caller gets a stand-in that hands its listeners on.
        ConfirmDialogOperation operation = new ConfirmDialogOperation();
        Intent intent = CommonActivityConfirmDialog.creatActivityDialog(context, builder, operation);
        // Starting an activity from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK; an Activity context keeps the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Returned before the activity exists; setters called on it now are stored and replayed
        // later.
        return operation;
    }

    @Override
    public void showConfirmFragmentDialog(FragmentManager fragmentManager, ConfirmFragmentDialogBuilder builder) {
        // show commits a fragment transaction. Every fragment dialog from here shares this tag.
        CommonConfirmFragmentDialog.newInstance(builder).show(fragmentManager, "CommonConfirmFragmentDialog");
    }

    @Override
    public void showLoading(Context context) {
        // A null message hides the message view.
        showLoading(context, null);
    }

    @Override
    public void showLoading(Context context, String msg) {
        // && binds tighter than ||. A new dialog is made when there is none, or when the old one
        // is not showing and its getContext() is not the same object as context. A showing dialog
        // is always reused, even for another context.
        if (loadingDialog == null || loadingDialog.getContext() != context && !loadingDialog.isShowing()) {
            loadingDialog = new Dialog(context);
            loadingDialog.setContentView(R.layout.tools_dialog_loading);
            // Not cancelable, so back does not close it; only cancelLoading or a direct dismiss
            // does.
            loadingDialog.setCancelable(false);
        }
        TextView tvMsg = loadingDialog.findViewById(R.id.tv_loading_msg);
        // Always set, even to null, because a reused dialog would otherwise keep the previous
        // message.
        tvMsg.setText(msg);
        tvMsg.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        loadingDialog.show();
    }

    @Override
    public void cancelLoading() {
        // Dismisses only a showing dialog, but always drops the reference, so the next showLoading
        // builds a new one.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Keeps what the caller sets until the dialog activity is available, then passes it on.
     */
    static class ConfirmDialogOperation implements IConfirmDialog, IActivityDialog {
        /**
         * The activity's dialog between activityDialogAvailable and activityDialogDestroyed; while
         * it is null, calls are only recorded.
         */
        private IConfirmDialog dialog;
        /**
         * Sticky: once cancel has been called, a dialog that becomes available later is cancelled
         * as soon as its listeners are set.
         */
        private boolean cancelled;
        private View.OnClickListener left, right, single;
        private CompoundButton.OnCheckedChangeListener checkListener;
        private OnCheckClickListener rightCheck, singleCheck;

        @Override
        public void activityDialogAvailable(IConfirmDialog dialog) {
            this.dialog = dialog;
            // Replays all six stored listeners, nulls included, so a listener set before the
            // activity started still arrives. The chain relies on each setter returning the
            // dialog.
            dialog.setLeftClickListener(left).setRightClickListener(right).setSingleClickListener(single)
                    .setCheckboxCheckListener(checkListener).setRightCheckClickListener(rightCheck)
                    .setSingleCheckClickListenr(singleCheck);
            if (cancelled) {
                dialog.cancel();
            }
        }

        @Override
        public void activityDialogDestroyed(IConfirmDialog dialog) {
            // Drops only the reference and ignores the argument; stored listeners and the
            // cancelled flag remain, so a later activityDialogAvailable replays them.
            this.dialog = null;
        }

        @Override
        public IConfirmDialog setLeftClickListener(View.OnClickListener click_listener) {
            // Each setter stores its value for replay, forwards it at once if a dialog is live,
            // and returns this operation, not the dialog.
            left = click_listener;
            if (dialog != null) dialog.setLeftClickListener(click_listener);
            return this;
        }

        @Override
        public IConfirmDialog setRightClickListener(View.OnClickListener click_listener) {
            right = click_listener;
            if (dialog != null) dialog.setRightClickListener(click_listener);
            return this;
        }

        @Override
        public IConfirmDialog setSingleClickListener(View.OnClickListener click_listener) {
            single = click_listener;
            if (dialog != null) dialog.setSingleClickListener(click_listener);
            return this;
        }

        @Override
        public IConfirmDialog setCheckboxCheckListener(CompoundButton.OnCheckedChangeListener checkLsitener) {
            checkListener = checkLsitener;
            if (dialog != null) dialog.setCheckboxCheckListener(checkLsitener);
            return this;
        }

        @Override
        public IConfirmDialog setRightCheckClickListener(OnCheckClickListener onCheckClickListener) {
            rightCheck = onCheckClickListener;
            if (dialog != null) dialog.setRightCheckClickListener(onCheckClickListener);
            return this;
        }

        @Override
        public IConfirmDialog setSingleCheckClickListenr(OnCheckClickListener onCheckClickListener) {
            singleCheck = onCheckClickListener;
            if (dialog != null) dialog.setSingleCheckClickListenr(onCheckClickListener);
            return this;
        }

        @Override
        public boolean isDialogShowing() {
            // False both before the activity's dialog is available and after it is destroyed.
            return dialog != null && dialog.isDialogShowing();
        }

        @Override
        public void cancelLoading() {
            // Does nothing while no dialog is live, and unlike cancel it is not remembered for
            // later.
            if (dialog != null) dialog.cancelLoading();
        }

        @Override
        public void cancel() {
            // Recorded before forwarding, so a cancel made before the activity is up is applied in
            // activityDialogAvailable.
            cancelled = true;
            if (dialog != null) dialog.cancel();
        }
    }
}
