/*
 * Presenter for a web module screen that holds upload details: a voice upload record, which
 * uploadVoiceInfo fills with a duration and a file path, and a table of image upload info keyed by
 * long ids.
 */
package com.callevex.videoc.webview;

import android.util.LongSparseArray;

import com.midezo.lieyou.lego.common.presenter.AbsPresenter;
import com.callevex.videoc.webview.bean.LocalMedia;
import com.callevex.videoc.webview.bean.UploadImgInfo;
import com.callevex.videoc.webview.bean.UploadVoiceInfo;
import com.callevex.videoc.webview.interfaces.IH5ModuleActivity;

import java.util.List;

public class H5ModulePresenter extends AbsPresenter<IH5ModuleActivity> {

    public UploadVoiceInfo mUploadVoiceInfo;

    public LongSparseArray<UploadImgInfo> tasks = new LongSparseArray<>();


    public void setUploadVoiceInfo(UploadVoiceInfo uploadVoiceInfo) {
        this.mUploadVoiceInfo = uploadVoiceInfo;
    }

    public void uploadVoiceInfo(int recordTime, String resultPath) {
        // Does nothing until setUploadVoiceInfo has supplied a record to write into.
        if (this.mUploadVoiceInfo == null)
            return;

        mUploadVoiceInfo.voiceDuration = recordTime;
        mUploadVoiceInfo.voiceUrl = resultPath;

    }

    public void uploadImage(List<LocalMedia> images, String channel, UploadImgInfo info) {
        // An empty list returns at once; a null list would throw here.
        if (images.isEmpty())
            return;


        LocalMedia media = images.get(0);
    }

    public void clearObserver() {

    }
}
