/*
 * View-side callbacks for upload progress and outcome, on top of the IView contract. Image uploads
 * report an integer status, with a variant that also carries progress. Voice uploads use separate
 * progress, success and failure calls.
 */
package com.callevex.videoc.webview.interfaces;

import com.midezo.lieyou.lego.common.presenter.IView;
import com.callevex.videoc.webview.bean.UploadImgInfo;
import com.callevex.videoc.webview.bean.UploadVoiceInfo;

public interface IH5ModuleActivity extends IView {

    void uploadImgStatus(int uploadImgIng, Object photoInfo, UploadImgInfo uploadImgInfo);

    void uploadImgStatusWithProgress(int uploadImgIng, Object photoInfo, UploadImgInfo uploadImgInfo, double fProgress);

    void uploadVoiceProgress(double fproGress, UploadVoiceInfo uploadVoiceInfo);

    void uploadVoiceSuccess(UploadVoiceInfo uploadVoiceInfo);

    void uploadVoiceFailed(int errType, UploadVoiceInfo uploadVoiceInfo);
}
