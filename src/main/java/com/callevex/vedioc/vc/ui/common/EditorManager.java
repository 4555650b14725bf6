package com.callevex.vedioc.vc.ui.common;

import com.huawei.hms.videoeditor.sdk.HVETimeLine;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;

/**
 * Holds the editor engine of the open editor screen, so its fragments and helpers reach the same
 * timeline.
 */
public class EditorManager {
    private static final EditorManager INSTANCE = new EditorManager();
    private HuaweiVideoEditor editor;

    public static EditorManager getInstance() {
        return INSTANCE;
    }

    public void setEditor(HuaweiVideoEditor editor) {
        this.editor = editor;
    }

    public HuaweiVideoEditor getEditor() {
        return editor;
    }

    public HVETimeLine getTimeLine() {
        return editor == null ? null : editor.getTimeLine();
    }
}
