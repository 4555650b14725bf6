/*
 * Describes one drawn stroke: its paint, its path, its shape (a line by default) and optional
 * start and end coordinates.
 */
package com.callevex.vedioc.vc.ui.mediaeditor.graffiti;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * 描述:绘制路径的属性
 */
public class DrawPath {

    public Paint paint;
    public Path path;
    public GraffitiInfo.Shape shape = GraffitiInfo.Shape.LINE;
    public Position position;

    public static class Position {
        public float startX;
        public float startY;
        public float endX;
        public float endY;
    }
}
