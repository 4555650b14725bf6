/*
 * Shows page-loading progress in a bar inflated from a layout into this view, with an optional
 * replacement progress drawable. Callers drive it through reset, show, setProgress and hide, and
 * any progress update makes it visible again.
 */
package com.privetix.webclient.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.privetix.webclient.R;

@SuppressLint("ViewConstructor")
public class DefWebProgressView extends BaseWebProgressView {
    public ProgressBar mProgressBar;

    public DefWebProgressView(@NonNull Context context, int progressDrawableId) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.web_view_def_progress, this);
        mProgressBar = findViewById(R.id.progress_bar);
        if (progressDrawableId != 0) {
            // Keeps the old drawable's bounds so the replacement draws in the same area; a
            // drawable id of 0 keeps the layout's own drawable.
            Rect bounds = mProgressBar.getProgressDrawable().getBounds();
            mProgressBar.setProgressDrawable(context.getResources().getDrawable(progressDrawableId));
            mProgressBar.getProgressDrawable().setBounds(bounds);
        }
    }

    @Override
    public void reset() {
        mProgressBar.setProgress(0);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void setProgress(int progress) {
        // Any progress update brings a hidden view back, so hide only lasts until the next update.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(progress);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public FrameLayout.LayoutParams offerLayoutParams() {
        return null;
    }
}
