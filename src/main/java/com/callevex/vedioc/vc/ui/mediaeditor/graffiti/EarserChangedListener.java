/*
 * Parameterless callback: implementers get onChanged with no data attached.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.graffiti;

public interface EarserChangedListener {

    void onChanged();
}
