/*
 * Callbacks a recorder fires when the maximum duration is reached, recording stops successfully,
 * or an error occurs.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.interfaces;

public interface OnRecordListener {
    /**
     * 录音达到最大值
     */
    void onRecordMaxReached();

    /**
     * 成功停止录制
     */
    void onStopRecordSuccess();

    void onError();

}
