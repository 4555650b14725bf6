/*
 * Turns raw touch events on a view into drag and pinch-scale callbacks. setFingerListener installs
 * a MOnTouchListener that keeps a touch mode. One finger down starts a drag, a second finger
 * switches to scaling, and lifting a finger ends either. The scale comes from the change in
 * distance between the first two pointers divided by the device's long side. That factor
 * multiplies the base returned by onScaleStart and is then clamped. Each event is passed to the
 * optional extra listener afterwards and always consumed.
 */
package com.welretra.tools.helper;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.welretra.tools.utils.DeviceSize;

public class FingerHelper {
    /**
     * The existing touch listener on the view is replaced. maxScale and minScale bound every
     * reported scale.
     */
    public void setFingerListener(View view, float maxScale, float minScale, IFingerListener fingerListener, View.OnTouchListener onTouchListener) {
        view.setOnTouchListener(new MOnTouchListener(view.getContext(), maxScale, minScale, fingerListener, onTouchListener));
    }

    /**
     * 计算两手指之间的距离
     *
     * @param event
     * @return double
     */
    public double getDistance(MotionEvent event) {
        // Uses pointer indexes 0 and 1, so it must only be called while the event holds at least
        // two pointers. Example: (0,0) and (30,40) give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 计算两手指之间中间点的坐标
     *
     * @param event
     * @return PointF
     */
    public PointF getMidPoint(MotionEvent event) {
        // Example: (0,0) and (30,40) give (15,20).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        return new PointF(x / 2, y / 2);
    }

    public class MOnTouchListener implements View.OnTouchListener {
        /**
         * 最大放大倍数
         */
        public float MAX_SCALE = 4.0f;
        /**
         * 最小缩小倍数
         */
        public float MIN_SCALE = 0.5f;

        /**
         * The constructor replaces this default with the device's long side, which serves as the
         * divisor for distance changes.
         */
        public float SCALE_denominator = 100f;
        public static final int TOUCH_MODE_NONE = 0;
        public static final int TOUCH_MODE_DRAW = 1;
        public static final int TOUCH_MODE_SCALE = 2;
        /**
         * Moves between NONE, DRAW and SCALE; each action below reads or resets it.
         */
        public int touchMode = TOUCH_MODE_NONE;


        public IFingerListener fingerListener;
        /**
         * Holds the latest clamped scale, later reported to onScaleStop.
         */
        public double scale;
        /**
         * Finger distance when scaling began; each move is measured against it.
         */
        public double mDistance;
        /**
         * preX and preY keep the last position reported to onDrag, not the latest raw event.
         */
        public float preY;
        public float preX;
        /**
         * Base scale returned by onScaleStart, which each move multiplies.
         */
        public double scaleDown;
        public View.OnTouchListener onTouchListener;

        private MOnTouchListener(Context context, float maxScale, float minScale, IFingerListener fingerListener, View.OnTouchListener onTouchListener) {
            this.onTouchListener = onTouchListener;
            this.fingerListener = fingerListener;
            // Spreading the fingers by the full long side of the screen adds 1 to the multiplier.
            SCALE_denominator = DeviceSize.LONG_SIDE(context);
            MAX_SCALE = maxScale;
            MIN_SCALE = minScale;
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking removes the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match their cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                //滑动
                case MotionEvent.ACTION_MOVE:
                    if (touchMode == TOUCH_MODE_DRAW) {

                        // Each axis is checked on its own against 2 px. Example: moving x from 100
                        // to 102 gives 4, which is ignored; 103 gives 9, which reports a drag and
                        // becomes the new reference.
                        if (((preX - event.getX()) * (preX - event.getX())) > 2 * 2 || (preY - event.getY()) * (preY - event.getY()) > 2 * 2) { //偏移超过2像素才处理拖动
                            preX = event.getX();
                            preY = event.getY();
                            fingerListener.onDrag((int) preX, (int) preY);
                        }
                    } else if (touchMode == TOUCH_MODE_SCALE) {
                        double distance = getDistance(event);
                        // Example: long side 2000, start distance 300, current distance 700, base
                        // 1.5: 1 + 400/2000 = 1.2, so scale = 1.8 before clamping.
                        double scaleNum = 1 + (distance - mDistance) / SCALE_denominator;
                        scale = scaleDown * scaleNum;
                        if (scale > MAX_SCALE) {
                            scale = MAX_SCALE;
                        } else if (scale < MIN_SCALE) {
                            scale = MIN_SCALE;
                        }
                        PointF point = getMidPoint(event);
                        // Reported on every move while scaling, even when clamping leaves the
                        // value unchanged.
                        fingerListener.onScale(scale, (int) point.x, (int) point.y);
                    }
                    break;
                // 第一个手指按下
                case MotionEvent.ACTION_DOWN:
                    preX = event.getX();
                    preY = event.getY();
                    // A new touch clears the flag set when the last drag ended. In the code shown,
                    // only the flag changes.
                    if (sliding) {
                        stopSlid();
                    }

                    touchMode = TOUCH_MODE_DRAW;
                    // Coordinates are truncated to int for every callback.
                    fingerListener.onDragStart((int) preX, (int) preY);
                    break;
                // 第二个以及后面的手指按下
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (touchMode == TOUCH_MODE_DRAW) {

                        // The drag ends at the primary pointer's position before scaling takes
                        // over.
                        fingerListener.onDragStop((int) event.getX(), (int) event.getY());
                    }
                    // A third finger while already scaling keeps the original base distance and
                    // scale.
                    if (touchMode != TOUCH_MODE_SCALE) {
                        touchMode = TOUCH_MODE_SCALE;
                        mDistance = getDistance(event);

                        PointF point = getMidPoint(event);
                        // The listener's return value becomes the base; FingerListener's default
                        // returns 1.
                        scaleDown = fingerListener.onScaleStart((int) point.x, (int) point.y);
                        scale = scaleDown;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // After a pinch, the mode is already NONE when the last finger lifts, so no
                    // drag-stop fires.
                    if (touchMode == TOUCH_MODE_DRAW) {
                        fingerListener.onDragStop((int) event.getX(), (int) event.getY());
                        startSlid();
                    }
                    touchMode = TOUCH_MODE_NONE;

                    break;
                // 仅剩一个手指时处理回调
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one finger of a pinch reports the last scale. The mode then drops to
                    // NONE, so the remaining finger's moves are ignored until a new ACTION_DOWN.
                    if (touchMode == TOUCH_MODE_SCALE) {
                        PointF point = getMidPoint(event);
                        fingerListener.onScaleStop(scale, (int) point.x, (int) point.y);
                    }
                    touchMode = TOUCH_MODE_NONE;
                    break;
            }

            if (onTouchListener != null) {
                onTouchListener.onTouch(v, event);
            }
            // Returning true keeps the view receiving the rest of the gesture. The extra
            // listener's return value is ignored.
            return true;
        }

        public final void startSlid() {

            sliding = true;
        }

        public final void stopSlid() {

            sliding = false;
        }

        /**
         * Set when a drag ends and cleared on the next ACTION_DOWN.
         */
        public boolean sliding = false;

    }


    public interface IFingerListener {

        /**
         * Returns the base scale that later moves multiply.
         */
        float onScaleStart(int px, int py);

        void onScale(double scale, int px, int py);

        void onScaleStop(double scale, int px, int py);

        void onSlide(int px, int py);

        void onSlideStart();

        void onSlideStop(int px, int py);

        void onDrag(int px, int py);

        void onDragStart(int px, int py);

        void onDragStop(int px, int py);
    }

    /**
     * Adapter with empty callbacks, so subclasses override only what they need. Scaling starts
     * from 1 by default.
     */
    public abstract static class FingerListener implements IFingerListener {
        public FingerListener() {
            super();
        }

        @Override
        public void onScale(double scale, int px, int py) {
        }

        @Override
        public float onScaleStart(int px, int py) {
            return 1;
        }

        @Override
        public void onScaleStop(double scale, int px, int py) {
        }

        @Override
        public void onSlide(int px, int py) {
        }

        @Override
        public void onSlideStart() {
        }

        @Override
        public void onSlideStop(int px, int py) {
        }

        @Override
        public void onDrag(int px, int py) {
        }

        @Override
        public void onDragStart(int px, int py) {

        }

        @Override
        public void onDragStop(int px, int py) {

        }
    }
}
