/*
 * Draws a filled, anti-aliased circle centered in the view and sized to fit its shorter side. The
 * color comes from the circular_point_color attribute, falls back to a color resource, and can be
 * replaced later through setColor.
 */
package com.callevex.vedioc.user.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.callevex.vedioc.user.R;

public class CircularPoint extends View {
    public int mColor;

    public Paint p = new Paint();

    public CircularPoint(Context context) {
        this(context, null);
    }

    public CircularPoint(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularPoint(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularPoint);
        // When the attribute is absent, the color_FF4433 resource is used.
        mColor = typedArray.getColor(R.styleable.CircularPoint_circular_point_color, ContextCompat.getColor(context, R.color.color_FF4433));
        // The TypedArray must be recycled after reading, and mColor keeps the resolved value.
        typedArray.recycle();
    }

    public void setColor(int color) {
        mColor = color;
        // invalidate schedules a redraw so the new color appears on the next onDraw.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        p.setColor(mColor);
        p.setAntiAlias(true);//抗锯齿
        int width = getWidth();
        int height = getHeight();
        // Halving by shift truncates: a 30 by 21 view gives min 21 and radius 10, so the circle
        // stays inside the shorter side.
        float radius = Math.min(width, height) >> 1;
        canvas.drawCircle(width >> 1, height >> 1, radius, p);
    }

}
