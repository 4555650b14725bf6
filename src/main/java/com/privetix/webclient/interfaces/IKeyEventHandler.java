/*
 * Declares key handling, back navigation and a back-availability check for a web view host.
 */
package com.privetix.webclient.interfaces;

import android.view.KeyEvent;

public interface IKeyEventHandler {
    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean back();

    boolean canGoBack();
}
