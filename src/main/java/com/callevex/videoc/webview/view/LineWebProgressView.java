/*
 * Progress view that draws progress through its default base class, then forwards each value to an
 * optional listener.
 */
package com.callevex.videoc.webview.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.privetix.webclient.view.DefWebProgressView;
import com.callevex.videoc.webview.interfaces.IWebListener;

/**
 * 线条 + 百分比显示
 */
public class LineWebProgressView extends DefWebProgressView {
    /**
     * May be null, since setProgress checks it before each call; being public, it can be replaced
     * after construction.
     */
    public IWebListener mListener;

    public LineWebProgressView(@NonNull Context context, int size, IWebListener iWebListener) {
        super(context, size);
        this.mListener = iWebListener;
    }

    @Override
    public void setProgress(int progress) {
        super.setProgress(progress);

        if (null != mListener){
            mListener.onProgress(progress);
        }
    }
}
