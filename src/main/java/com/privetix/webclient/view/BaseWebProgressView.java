package com.privetix.webclient.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Progress view that WebLayout puts above the web view; WebProgressController drives it.
 */
public abstract class BaseWebProgressView extends FrameLayout {

    public BaseWebProgressView(@NonNull Context context) {
        super(context);
    }

    public abstract void reset();

    public abstract void show();

    public abstract void setProgress(int progress);

    public abstract void hide();

    public abstract FrameLayout.LayoutParams offerLayoutParams();
}
