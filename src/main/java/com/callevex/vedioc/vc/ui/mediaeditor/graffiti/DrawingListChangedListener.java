/*
 * Callback that receives the undo and redo counts after the drawing list changes.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.graffiti;

public interface DrawingListChangedListener {

    void onChanged(int undoSize,int redoSize);
}
