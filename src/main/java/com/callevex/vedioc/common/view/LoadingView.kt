/*
 * Shows either a spinning progress state or a result state with an icon and a status line. The
 * init block inflates the layout, keeps its three child views and adds it as this LinearLayout's
 * single child. showLoading switches to the spinner state, and setIvLoadResult switches to the
 * result icon with a message.
 */
package com.callevex.vedioc.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.callevex.vedioc.common.R

class LoadingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var loadingView: ProgressBar? = null
    private var ivResult: ImageView? = null
    private var tvStatue: TextView? = null

    init {
        // The child views are found on the inflated root before it is added, so the three fields
        // are set once and then reused.
        val root = LayoutInflater.from(context).inflate(R.layout.common_view_loading, null, false)
        loadingView = root.findViewById(R.id.ivIcon)
        ivResult = root.findViewById(R.id.ivResult)
        tvStatue = root.findViewById(R.id.tvStatue)
        addView(root)
    }

    fun setResultText(text: String) {
        tvStatue?.text = text
    }

    fun showLoading() {
        loadingView?.visibility = View.VISIBLE
        ivResult?.visibility = View.GONE
        tvStatue?.text = "Processing…"
    }

    /**
     * When isPay is true, the text depends only on succeed and msg is ignored. Otherwise a null
     * msg falls back to the same text that showLoading uses.
     */
    fun setIvLoadResult(succeed: Boolean, msg: String?, isPay: Boolean = false) {
        loadingView?.visibility = View.GONE
        ivResult?.visibility = View.VISIBLE
        val resultDrawable = resources.getDrawable(
            if (succeed) R.drawable.ic_common_load_succeed
            else R.drawable.ic_common_load_failed
        )
        ivResult?.setImageDrawable(resultDrawable)
        tvStatue?.text = if (isPay) {
            if (succeed) "Payment  \n successfully" else "Purchase \n failed"
        } else {
            msg ?: "Processing…"
        }
    }
}
