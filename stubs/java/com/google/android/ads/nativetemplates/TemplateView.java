/*
 * Stand-in for Google's native ad templates (com.google.android.ads.nativetemplates, a source
 * module, not served): shows a set native ad as a plain placeholder (the word "Ad" on amber).
 */
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    private NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(NativeTemplateStyle styles) {
        if (styles.getMainBackgroundColor() != null) setBackground(styles.getMainBackgroundColor());
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        removeAllViews();
        TextView view = new TextView(getContext());
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xFFFFC107);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (80 * getResources().getDisplayMetrics().density)));
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
