package com.midezo.lieyou.lego.common.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Dims a view while it is pressed, as touch feedback for image buttons without a selector. It never
 * consumes the event, so clicks still arrive.
 */
public class OnSelectorTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setAlpha(1f);
                break;
            default:
                break;
        }
        return false;
    }
}
