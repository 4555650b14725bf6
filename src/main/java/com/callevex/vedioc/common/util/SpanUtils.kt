/*
 * Builds one SpannableStringBuilder. Each append records where the new piece starts, and each
 * style setter spans from that start to the current end. create returns the builder and, when made
 * with with, also sets it as the TextView's text. The order is append first, then that piece's
 * setters, before the next append.
 */
package com.callevex.vedioc.common.util

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Builds styled text piece by piece: each setter styles the piece appended last. Made with
 * with(textView), create() also puts the text on that view.
 */
class SpanUtils {
    private val builder = SpannableStringBuilder()
    /**
     * Start index of the last appended piece. Before any append it is 0, and a setter then spans
     * nothing.
     */
    private var start = 0
    private var textView: TextView? = null

    companion object {
        @JvmStatic
        fun with(textView: TextView): SpanUtils = SpanUtils().also { it.textView = textView }
    }

    fun append(text: CharSequence): SpanUtils {
        // Example: with "ab" built, appending "cd" sets start to 2, so following setters cover
        // indices 2 to 4.
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(@ColorInt color: Int): SpanUtils = span(ForegroundColorSpan(color))

    fun setFontSize(size: Int, isSp: Boolean): SpanUtils = span(AbsoluteSizeSpan(size, isSp))

    fun setBold(): SpanUtils = span(StyleSpan(Typeface.BOLD))

    fun setNonBold(): SpanUtils = span(StyleSpan(Typeface.NORMAL))

    /**
     * The span only receives clicks when the TextView uses a movement method such as
     * LinkMovementMethod.
     */
    fun setClickSpan(onClick: () -> Unit): SpanUtils = span(object : ClickableSpan() {
        override fun onClick(widget: View) = onClick()
    })

    fun create(): CharSequence {
        textView?.text = builder
        return builder
    }

    private fun span(what: Any): SpanUtils {
        // With exclusive-exclusive flags, text added later at either edge is not covered, so a
        // later append does not take on this piece's styles.
        builder.setSpan(what, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }
}
