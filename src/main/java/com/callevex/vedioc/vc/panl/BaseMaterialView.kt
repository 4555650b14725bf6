/*
 * Base frame view for a material on the timeline. It keeps its scroll offset and edge geometry in
 * fields, and resetOffset stores a new offset before handing it to calTranslation, which
 * subclasses override to reposition themselves.
 */
package com.callevex.vedioc.vc.panl

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import kotlin.jvm.JvmOverloads

abstract class BaseMaterialView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), IMaterialView {

    var offset = 0
    var slideWidth = 0
    var startScroll = 0f
    var endScroll = 0f
    var difference = 0f
    var scrollDifference = 0f


    override fun setTempOffset(offset: Int) { }
    override fun resetTempOffset() { }

    abstract fun getClipId(): String
    /**
     * Stores the offset first, so calTranslation overrides can read it as well as the argument.
     */
    override fun resetOffset(offset: Int) {
        this.offset = offset
        calTranslation(offset)
    }
    open fun calTranslation(scrollX: Int) { }

}
