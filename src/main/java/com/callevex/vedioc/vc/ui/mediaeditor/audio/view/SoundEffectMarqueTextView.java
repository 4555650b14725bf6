/*
 * Provides a TextView that reports itself focused at all times. When it is set to marquee
 * ellipsizing, its text can scroll horizontally without the view holding real input focus.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.audio.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 一个可以水平滚动的TextView
 */
@SuppressLint("AppCompatCustomView")
public class SoundEffectMarqueTextView extends TextView {

    public SoundEffectMarqueTextView(Context context) {
        super(context);
    }

    public SoundEffectMarqueTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SoundEffectMarqueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SoundEffectMarqueTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Answering true regardless of actual focus makes the view behave as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
