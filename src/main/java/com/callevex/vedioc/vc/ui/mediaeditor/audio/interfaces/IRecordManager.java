/*
 * Declares the control surface of an audio recorder: start, pause, resume and stop recording, read
 * or delete the recorded file, set a maximum duration, release resources, and register a listener
 * for results.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.interfaces;

import android.os.Build;

import androidx.annotation.RequiresApi;

public interface IRecordManager {
    void startRecord();

    @RequiresApi(api = Build.VERSION_CODES.N)
    void pause();

    @RequiresApi(api = Build.VERSION_CODES.N)
    void resume();

    void stopRecord();

    String getPath();

    void deleteAudio();

    void setMaxDuration(int maxDuration);

    void release();

    void setOnRecordListener(OnRecordListener listener);
}
