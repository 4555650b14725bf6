/*
 * Records mono AAC audio from the microphone into a "record" folder under the application cache
 * directory, wrapping a single MediaRecorder behind IRecordManager. The constructor gets the
 * application context through the router, creates that folder and opens default MMKV storage. Each
 * startRecord resets the recorder, rebuilds its configuration and output file, then prepares and
 * starts it. The isPrepared flag links startRecord to stopRecord, so stopping only happens after a
 * successful start. Recorder errors and info events are passed to the listener on the UI thread,
 * while stop and release run on a background thread.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.FileUtils;
import com.welretra.tools.helper.ThreadHelper;
import com.midezo.lieyou.lego.router.LieyouRouter;
import com.callevex.vedioc.main.R;
import com.callevex.vedioc.vc.ui.mediaeditor.audio.interfaces.IRecordManager;
import com.callevex.vedioc.vc.ui.mediaeditor.audio.interfaces.OnRecordListener;
import com.sankuai.waimai.router.annotation.RouterService;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Objects;

@RouterService(interfaces = IRecordManager.class)
public class RecordManager implements IRecordManager {
    public final String TAG = "RecordManager";
    /**
     * Set in the constructor to the cache directory plus "/record/". The trailing slash lets a
     * file name be appended directly.
     */
    public String AUDIO_PATH = "";
    public MediaRecorder mMediaRecorder;
    /**
     * Read only inside setMediaRecorderConfig, so a call to setMaxDuration affects the next
     * startRecord, not a recording already running.
     */
    public int mMaxDuration = Integer.MAX_VALUE;
    public String mPath = "";
    /**
     * Becomes true only after start() succeeds. stopRecord clears it whether stop() succeeds or
     * throws.
     */
    public boolean isPrepared = false;
    public MMKV mmkv;

    public OnRecordListener mListener;

    public RecordManager() {
        AUDIO_PATH = LieyouRouter.getService(Context.class, "lieyou/router/application").getCacheDir() + "/record/";
        mMediaRecorder = new MediaRecorder();
        File file = new File(AUDIO_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        mmkv = MMKV.defaultMMKV();
    }

    public final void setMediaRecorderConfig() {
        // The index is only read in this class and defaults to 1. For example, if the resource
        // string is "R" and the index is 3, the file becomes AUDIO_PATH + "R3.aac".
        int index = mmkv.getInt("keyRecordHistoryIndex", 1);
        String prefixAudioName = LieyouRouter.getService(Context.class, "lieyou/router/application").getString(R.string.audio_second_menu_record);
        String fileName = prefixAudioName + index;
        mPath = AUDIO_PATH + fileName + ".aac";
        // Deletes any existing file at mPath and creates an empty one, so an earlier recording
        // with the same name is replaced.
        FileUtils.createFileByDeleteOldFile(mPath);
        // MediaRecorder requires this order: source, then output format, then encoder and its
        // parameters, then output file, all before prepare(). The values are 65536 bps, 44100 Hz
        // and one channel.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setAudioEncodingBitRate(65536);
        mMediaRecorder.setAudioSamplingRate(44100);
        mMediaRecorder.setAudioChannels(1);
        mMediaRecorder.setMaxDuration(mMaxDuration);
        mMediaRecorder.setOutputFile(mPath);
        // Recorder errors are posted to the UI thread before the listener is notified.
        mMediaRecorder.setOnErrorListener((mr, what, extra) -> ThreadHelper.runOnUiThread(() -> {
            if (mListener != null) {
                mListener.onError();
            }
            Log.i(TAG, "OnError: what:" + what + "extra:" + extra);
        }));
        mMediaRecorder.setOnInfoListener((mr, what, extra) -> ThreadHelper.runOnUiThread(() -> {
            // Only the max-duration event reaches the listener. Every other info code is logged
            // and nothing more.
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                Log.i(TAG, "到达最大时长： MEDIA_RECORDER_INFO_MAX_DURATION_REACHED");
                if (mListener != null) {
                    mListener.onRecordMaxReached();
                }
            }
            Log.i(TAG, "what:" + what + "extra:" + extra);
        }));
    }

    @Override
    public void startRecord() {
        try {
            Log.e(TAG, "startRecord");
            // Returns the recorder to its idle state, so it can be configured again after an
            // earlier recording or failure.
            mMediaRecorder.reset();
            setMediaRecorderConfig();
            mMediaRecorder.prepare();
            mMediaRecorder.start();

            isPrepared = true;
            Log.e(TAG, "startRecord - start");
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void pause() {
        // MediaRecorder pause needs API 24. An exception, for example when nothing has been
        // started, is reported through onError on the calling thread.
        try {
            mMediaRecorder.pause();
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void resume() {
        try {
            mMediaRecorder.resume();
        } catch (Exception e) {
            e.printStackTrace();
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    @Override
    public void stopRecord() {
        // Returns without doing anything when no recording has started successfully, so stop() is
        // never called on an unstarted recorder.
        if (!isPrepared) return;
        // Runs off the UI thread, so onStopRecordSuccess arrives on that background thread. If
        // stop throws, isPrepared is cleared and onError is posted to the UI thread.
        ThreadHelper.runOnAsyncThread(() -> {
            try {
                Log.e(TAG, "stopRecord");
                mMediaRecorder.stop();
                isPrepared = false;
                if (mListener != null) {
                    mListener.onStopRecordSuccess();
                }
            } catch (Exception e) {
                e.printStackTrace();
                isPrepared = false;
                ThreadHelper.runOnUiThread(() -> {
                    if (mListener != null) {
                        mListener.onError();
                    }
                });
            }
        });
    }

    @Override
    public String getPath() {
        return this.mPath;
    }

    @Override
    public void deleteAudio() {
        Log.d(TAG, "deleteAudio");
        try {
            // Deletion success isn't checked. mPath is cleared either way, so a later release
            // skips the media scan.
            File file = new File(mPath);
            file.delete();
            mPath = "";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMaxDuration(int maxDuration) {
        this.mMaxDuration = maxDuration;
    }

    @Override
    public void release() {
        // After release() the recorder can't be used again. The scan runs only when mPath still
        // names a file, with no MIME types and no completion callback.
        ThreadHelper.runOnAsyncThread(() -> {
            try {
                Log.e(TAG, "release, mPath= " + mPath);
                mMediaRecorder.release();
                if (mPath != null && !Objects.equals(mPath, "")) {
                    MediaScannerConnection.scanFile(LieyouRouter.getService(Context.class, "lieyou/router/application"), new String[]{mPath}, null, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void setOnRecordListener(OnRecordListener listener) {
        this.mListener = listener;
    }
}
