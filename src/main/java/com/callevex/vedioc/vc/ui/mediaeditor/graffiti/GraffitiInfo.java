package com.callevex.vedioc.vc.ui.mediaeditor.graffiti;

/** Kinds of graffiti strokes. */
public class GraffitiInfo {
    public enum Shape { LINE }
}
