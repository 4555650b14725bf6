/*
 * Turns the Facebook login button into a plain image button: the initializer strips the inherited
 * text, drawables and padding, sets its own background, and starts a Facebook login asking only
 * for the email permission when clicked. The measured size comes from that background rather than
 * the button's text layout. A host can set an intercept flag and a listener so that a click runs
 * the listener instead of the login. The touch path calls that listener on every press, whatever
 * the flag.
 */
package com.callevex.videoc.login.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.callevex.videoc.login.R

class FacebookLoginCustomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LoginButton(context, attrs, defStyleAttr) {

    private val facebookPermission by lazy { arrayOf("email") }

    private var mIsInterceptClickEvent = false //是否拦截点击事件

    private var mOnClickListener: (() -> Unit)? = null

    init {
        // Each setter goes to super so the inherited icon, label and padding are cleared and only
        // the background drawable shows.
        super.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        super.setCompoundDrawablePadding(0)
        super.setText("")
        super.setTextColor(0)
        super.setTextSize(0f)
        super.setTypeface(Typeface.DEFAULT_BOLD)
        super.setPadding(0, 0, 0, 0)
        super.setBackgroundResource(R.drawable.ic_login_facebook)
        // The login is only started when getActivity() returns an Activity; otherwise the click
        // does nothing.
        setOnClickListener {
            getActivity()?.let {
                Log.d("devlog", "LoginManager.getInstance().logIn");
                LoginManager.getInstance().logIn(it, facebookPermission.toList(), loggerID)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // getDefaultSize returns the suggested minimum (from the background) for UNSPECIFIED specs
        // and the spec size for AT_MOST or EXACTLY, so no text measurement takes part.
        setMeasuredDimension(View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    /**
     *
     * 设置此view是否拦截点击事件
     *
     */
    fun setTouchEventIntercept(isIntercept: Boolean) {
        mIsInterceptClickEvent = isIntercept
    }

    fun setInterceptListener(onClickListener: (() -> Unit)) {
        mOnClickListener = onClickListener
    }

    /**
     * With the flag set, the listener runs and false is returned, so the login click listener from
     * the initializer is skipped.
     */
    override fun performClick(): Boolean {
        return if (mIsInterceptClickEvent) {
            mOnClickListener?.invoke()
            false
        } else {
            super.performClick()
        }
    }

    /**
     * The listener runs on every ACTION_DOWN, even when not intercepting. Returning the flag
     * decides whether this view keeps receiving the rest of the gesture. Other actions go to the
     * normal handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            mOnClickListener?.invoke()
            return mIsInterceptClickEvent
        }
        return super.onTouchEvent(event)
    }
}
