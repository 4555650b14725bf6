// Stand-in for the HMS Video Editor engine (com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor), a renderer
// that is not rebuilt: it holds one timeline and a play clock (seek/play/pause move the clock on the main
// looper); nothing is rendered or decoded. Only the members the project calls.
package com.huawei.hms.videoeditor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HuaweiVideoEditor {
    public interface SeekCallback { void onSeekFinished(); }

    public interface PlayCallback { void onPlayProgress(long timeMs); void onPlayStopped(); }

    private static final long TICK = 40;
    private final HVETimeLine timeLine = new HVETimeLine();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayCallback playCallback;
    private boolean playing;
    private boolean globalMute;
    private long playEnd;

    public static HuaweiVideoEditor create(Context context) { return new HuaweiVideoEditor(); }

    public HVETimeLine getTimeLine() { return timeLine; }

    public void setPlayCallback(PlayCallback callback) { playCallback = callback; }

    public void seekTimeLine(long timeMs, SeekCallback callback) {
        timeLine.setCurrentTime(Math.max(0, Math.min(timeMs, timeLine.getDuration())));
        if (callback != null) handler.post(callback::onSeekFinished);
    }

    public void playTimeLine(long start, long end) {
        handler.removeCallbacks(tick);
        timeLine.setCurrentTime(start);
        playEnd = end;
        playing = true;
        handler.postDelayed(tick, TICK);
    }

    public void pauseTimeLine() {
        handler.removeCallbacks(tick);
        if (playing) { playing = false; if (playCallback != null) playCallback.onPlayStopped(); }
    }

    public boolean isPlaying() { return playing; }

    public void setGlobalMuteState(boolean mute) { globalMute = mute; }

    public boolean isGlobalMute() { return globalMute; }

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            long now = Math.min(timeLine.getCurrentTime() + TICK, playEnd);
            timeLine.setCurrentTime(now);
            if (playCallback != null) playCallback.onPlayProgress(now);
            // Reaching the end stops play through pauseTimeLine, so the listener hears
            // onPlayStopped; the SDK's PlayCallback also has onPlayFinished for this, which this
            // stub neither declares nor calls.
            if (now >= playEnd) pauseTimeLine(); else handler.postDelayed(this, TICK);
        }
    };
}
