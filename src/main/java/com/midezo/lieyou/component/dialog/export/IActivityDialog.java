package com.midezo.lieyou.component.dialog.export;

/**
 * Told when a dialog activity is up and when it goes away.
 */
public interface IActivityDialog {
    void activityDialogAvailable(IConfirmDialog dialog);

    void activityDialogDestroyed(IConfirmDialog dialog);
}
