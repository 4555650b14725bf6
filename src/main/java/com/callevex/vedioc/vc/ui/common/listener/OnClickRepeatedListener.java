package com.callevex.vedioc.vc.ui.common.listener;

import android.view.View;

import com.welretra.tools.helper.ClickHelper;

/**
 * Passes a click on unless it follows an accepted click too quickly (a double tap).
 */
public class OnClickRepeatedListener implements View.OnClickListener {
    private final View.OnClickListener listener;

    public OnClickRepeatedListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!ClickHelper.isFastDoubleClick()) {
            listener.onClick(v);
        }
    }
}
