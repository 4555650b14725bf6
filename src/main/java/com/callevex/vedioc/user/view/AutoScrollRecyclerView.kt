package com.callevex.vedioc.user.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that automatically scrolls horizontally,
 * using the built-in [smoothScrollBy].
 *
 *
 * The scroll will only be started while it's in the visible state.
 *
 *
 * @property handler A handler used to trigger the scrolling behavior.
 */
class AutoScrollRecyclerView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attributeSet, defStyle) {

    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            @SuppressLint("RestrictedApi")
            override fun handleMessage(msg: Message) {
                if (msg.what == START_SCROLL_MSG_WHAT) {
                    // A positive dx scrolls toward the end, 3 px per step.
                    smoothScrollBy(SCROLL_X_VALUE, 0)
                }
            }
        }
    }

    /**
     * Adding the scroll listener to the RecyclerView object.
     *
     * This will be used to trigger the scrolling behavior when there
     * is a change in the scrolling state.
     *
     *
     * This does not check what behavior we want to occur as that is
     * left up to the Handler.
     *
     */
    init {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Each short scroll that settles to idle queues the next one, so this listener is
                // what keeps auto scrolling going; any other scroll that settles, such as a fling,
                // also restarts it.
                if (newState == SCROLL_STATE_IDLE) {
                    startScroll()
                }
            }
        })
    }

    /**
     * A convenience function that will trigger the scrolling behavior
     * to occur only if the current state of the RecyclerView is set
     * to the visible state.
     */
    fun startScroll() {
        // When not visible nothing is queued, so the idle-driven loop ends until startScroll is
        // called again.
        if (visibility == VISIBLE) {
            handler.sendMessageDelayed(Message.obtain(handler).apply {
                what = START_SCROLL_MSG_WHAT
            }, 5L)
        }
    }

    /**
     * A convenience function that will just stop the auto scrolling
     * behavior.
     */
    fun stopAutoScroll() {
        handler.removeMessages(START_SCROLL_MSG_WHAT)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Pending steps are dropped on touch so queued scrolls don't fight the user's
                // drag.
                stopAutoScroll()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                startScroll()
            }
        }
        return super.onTouchEvent(e)
    }

    companion object {
        const val SCROLL_X_VALUE = 3
        const val START_SCROLL_MSG_WHAT = 100
        const val STOP_SCROLL_MSG_WHAT = -100
    }
}
