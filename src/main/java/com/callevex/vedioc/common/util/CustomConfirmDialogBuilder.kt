/*
 * Collects texts, colors, visibility flags and click handlers through chained setters. On show(),
 * it inflates a confirm layout, applies those values and hands the view to the routed
 * ICommonDialogManager service. Setters only change fields, so they take effect at the next
 * show(). The shown dialog is kept so that dismiss() or a repeated show() can cancel it, and
 * either button dismisses the dialog before running its handler.
 */
package com.callevex.vedioc.common.util

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager
import com.midezo.lieyou.component.dialog.export.IConfirmDialog
import com.midezo.lieyou.lego.common.util.hide
import com.midezo.lieyou.lego.common.util.show
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.R

class CustomConfirmDialogBuilder(val context: Context) {
    /**
     * No-op defaults, so a button with neither a listener nor a callback only dismisses the
     * dialog.
     */
    private var confirmClick: () -> Unit = {}
    private var cancelClick: () -> Unit = {}
    private var yesListener: View.OnClickListener? = null
    private var noListener: View.OnClickListener? = null
    /**
     * The title is empty and hidden by default; setHideTittle(false) is needed before it appears.
     */
    private var titleText: String = ""
    private var subTitleText: String = ""
    private var confirmText: String = context.resources.getString(R.string.common_confirm_ok)
    private var cancelText: String = context.resources.getString(R.string.common_confirm_cancel)
    private var confirmColor: Int = context.resources.getColor(R.color.color_B762D9)
    private var cancelColor: Int = context.resources.getColor(R.color.color_white)
    private var hideTitle = true
    private var hideCancel = false

    /**
     * Handle to the dialog from the last show(); it is null before the first show and after
     * dismiss().
     */
    private var dialog: IConfirmDialog? = null

    /**
     * Inflates a fresh view on every call, so values set since the last show() are picked up.
     */
    private fun build(): ConfirmDialogBuilder {
        // A null result becomes an explicit exception here instead of a later failure inside
        // initView.
        val view = LayoutInflater.from(context).inflate(R.layout.common_custom_confirm_dialog, null)
            ?: throw NullPointerException("view is null")
        initView(view)
        return ConfirmDialogBuilder()
            .setIsClickOutsideCancel(outsideCancel)
            .setCustomLayoutView(view)
    }

    private fun initView(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val tvSubTitle = view.findViewById<TextView>(R.id.tv_sub_title)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_right)
        val tvCancel = view.findViewById<TextView>(R.id.tv_left)
        tvTitle.text = titleText
        tvSubTitle.text = subTitleText
        tvConfirm.text = confirmText
        tvCancel.text = cancelText
        tvCancel.setTextColor(cancelColor)
        tvConfirm.setTextColor(confirmColor)
        if (hideCancel) {
            tvCancel.hide()
        } else {
            tvCancel.show()
        }
        if (hideTitle) {
            tvTitle.hide()
        } else {
            tvTitle.show()
        }
        // A set click listener takes precedence over the plain callback
        tvConfirm.setOnClickListener {
            // Dismissing first lets a handler call show() again without the new dialog being
            // cancelled afterwards.
            dismiss()
            yesListener?.onClick(it) ?: confirmClick()
        }
        tvCancel.setOnClickListener {
            dismiss()
            noListener?.onClick(it) ?: cancelClick()
        }
    }

    /**
     * Does nothing when no dialog is held, so repeated calls have no effect.
     */
    fun dismiss() {
        Log.d("TAG", ">>>>> >>>> dismiss")
        dialog?.cancel()
        dialog = null
    }

    /**
     * Initialized at construction like the other fields, so build() sees true unless
     * setClickOutsideCancel changed it.
     */
    private var outsideCancel = true

    /**
     * Cancelling any previous dialog keeps at most one dialog from this builder on screen.
     */
    fun show() {
        val builder = build()
        if (dialog != null) {
            dialog?.cancel()
            dialog = null
        }
        dialog = LieyouRouter.getService(ICommonDialogManager::class.java)
            .showConfirmDialog(context, builder)
    }

    /**
     * No setter resets this to null, so once it is set, the confirm callback never runs.
     */
    fun setConfirmClickListener(listener: View.OnClickListener): CustomConfirmDialogBuilder {
        this.yesListener = listener
        return this
    }

    fun setCancelClickListener(listener: View.OnClickListener): CustomConfirmDialogBuilder {
        this.noListener = listener
        return this
    }

    fun setConfirmClickCall(confirm: () -> Unit): CustomConfirmDialogBuilder {
        this.confirmClick = confirm
        return this
    }

    fun setCancelClickCall(cancel: () -> Unit): CustomConfirmDialogBuilder {
        this.cancelClick = cancel
        return this
    }

    fun setTitle(text: String): CustomConfirmDialogBuilder {
        this.titleText = text
        return this
    }

    fun setSubTitle(text: String): CustomConfirmDialogBuilder {
        this.subTitleText = text
        return this
    }

    fun setConfirmText(text: String): CustomConfirmDialogBuilder {
        this.confirmText = text
        return this
    }

    fun setCancelText(text: String): CustomConfirmDialogBuilder {
        this.cancelText = text
        return this
    }

    fun setCancelColor(cancelColor: Int): CustomConfirmDialogBuilder {
        this.cancelColor = cancelColor
        return this
    }

    fun setConfirmColor(confirmColor: Int): CustomConfirmDialogBuilder {
        this.confirmColor = confirmColor
        return this
    }

    /**
     * Affects only the cancel button; the confirm button always stays visible.
     */
    fun setHideCancel(hide: Boolean): CustomConfirmDialogBuilder {
        this.hideCancel = hide
        return this
    }

    fun setHideTittle(hide: Boolean): CustomConfirmDialogBuilder {
        this.hideTitle = hide
        return this
    }


    fun setClickOutsideCancel(cancel: Boolean): CustomConfirmDialogBuilder {
        this.outsideCancel = cancel
        return this
    }
}
