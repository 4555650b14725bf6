package com.callevex.vedioc.vc.ui.common.listener;

/** Told how the user left the VIP prompt. */
public interface VipDialogListener {
    void onVipDialogConfirm();

    void onVipDialogCancel();
}
