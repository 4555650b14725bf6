/*
 * A singleton that shows toasts in named slots (top, center, custom view) and always does the work
 * on the main thread. Each slot method cancels every other cached slot, creates a fresh Toast for
 * its own slot, applies the handler proxy on API 24–25, then sets view, gravity and duration
 * before showing it. sToastMap and sReflectMap are both keyed by slot name and must stay in step,
 * which getToast does by resetting the flag whenever it stores a toast. toastFix is a separate
 * path built on plain text toasts, with its own state in mToast and mLastMsg.
 */
package com.callevex.vedioc.common.util

import android.annotation.SuppressLint
import android.app.Application
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.app.IAppService
import java.lang.reflect.Method

class ToastUtil {


    /**
     * Maps each slot name to the last Toast created for it, so cancelRetain can cancel the toasts
     * of other slots.
     */
    private val sToastMap by lazy { HashMap<String, Toast>() }

    /**
     * Maps each slot name to whether the handler proxy was already put on that slot's current
     * toast.
     */
    private val sReflectMap by lazy { HashMap<String, Boolean>() }

    /**
     * Resolved through the router service on first use; every inflate and Toast creation uses this
     * context.
     */
    private val application : Application by lazy {  (LieyouRouter.getService(
        IAppService::class.java
    ) as IAppService).getApplication() }


    companion object {

        const val DEF_TOAST = "def_toast"
        const val TOP_TOAST = "top_toast"
        const val CENTER_TOAST = "center_toast"
        const val VIEW_TOAST = "view_toast"

        lateinit var INSTANCE: ToastUtil

        @JvmStatic
        fun getInstance(): ToastUtil {
            // The instance is created on the first call and then shared by all later callers.
            if (!::INSTANCE.isInitialized) {
                INSTANCE = ToastUtil()
            }
            return INSTANCE
        }

    }

    // Swaps the toast's internal TN handler for a proxy that catches exceptions thrown while showing or hiding
    fun reflectTNHandler(toast: Toast) {
        try {
            // getDeclaredField throws, rather than returning null, when the field is absent; the
            // catch below absorbs that.
            val sTNField = toast.javaClass.getDeclaredField("mTN") ?: return
            sTNField.isAccessible = true
            val tnObject = sTNField[toast] ?: return
            val sHandlerField = tnObject.javaClass.getDeclaredField("mHandler") ?: return
            sHandlerField.isAccessible = true
            // From here on, show and hide messages for this toast reach ProxyTNHandler instead of
            // the original handler.
            sHandlerField[tnObject] = ProxyTNHandler(tnObject)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Applies the handler proxy once per toast name, only on API 24 and 25
    fun reflectToast(toastName: String, toast: Toast) {
        // A slot with no entry counts as not yet reflected.
        val reflect = if (sReflectMap.containsKey(toastName)) sReflectMap[toastName] else false
        // The range is API 24 and 25 only: on SDK 25 the proxy is installed, on SDK 26 it is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O && !reflect!!) {
            reflectTNHandler(toast)
            sReflectMap[toastName] = true
        }
    }

    fun showToast(toast: Toast) {
        try {
            toast.show()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @SuppressLint("InflateParams")
    fun getToastView(text: CharSequence): View? {
        // Inflated without a parent, so only the message text is set on the common toast layout.
        if (application == null) return null
        val view = LayoutInflater.from(application).inflate(
            com.callevex.vedioc.common.R.layout
                .common_view_toast,
            null
        )
        val tvMessage = view.findViewById<TextView>(com.callevex.vedioc.common.R.id.tv_message)
        tvMessage.text = text
        return view
    }

    @SuppressLint("ShowToast")
    fun getToast(toastName: String): Toast? {
        var toast = sToastMap[toastName]
        // When the application is available, a new Toast replaces the cached one and its reflect
        // flag is reset, so reflectToast treats it as unpatched.
        if (application != null) {
            toast = Toast.makeText(application.applicationContext, "", Toast.LENGTH_SHORT)
            sToastMap[toastName] = toast
            sReflectMap[toastName] = false
        }
        return toast
    }

    fun getYOffset(toast: Toast): Int {
        // Reads the toast's current vertical offset so toastTop keeps the default offset while
        // changing gravity.
        return toast.yOffset
    }

    fun getText(strRes: Int): CharSequence {
        // Resource lookup failures yield an empty string instead of an exception.
        if (application == null) return ""
        return try {
            application.getText(strRes)
        } catch (e: Throwable) {
            ""
        }
    }

    fun inflateView(layoutRes: Int): View? {
        return try {
            // With a null root, the layout's own root params are not applied, so width
            // MATCH_PARENT and height WRAP_CONTENT are set by hand; any failure returns null, and
            // toastView then does nothing.
            val view = LayoutInflater.from(application).inflate(layoutRes, null);
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            view
        } catch (e: Throwable) {
            null
        }
    }

    // Cancels and drops every cached toast except the one with the given name
    fun cancelRetain(noCancelToastName: String?) {
        if (sToastMap.isEmpty()) return
        for ((key, value) in sToastMap) {
            // TextUtils.equals accepts null, so passing null (as cancel() does) matches no key and
            // targets every toast.
            if (!TextUtils.equals(key, noCancelToastName)) {
                value.cancel()
                sToastMap.remove(key)
            }
        }
    }

    @SuppressLint("HandlerLeak")
    inner class ProxyTNHandler(private val tnObject: Any) : Handler() {

        private var handleShowMethod: Method? = null
        private var handleHideMethod: Method? = null

        /**
         * If either method lookup fails, its reference stays null and the matching message is
         * later ignored by the safe call.
         */
        init {
            try {
                handleShowMethod = tnObject.javaClass.getDeclaredMethod("handleShow", IBinder::class.java)
                handleShowMethod?.isAccessible = true

                handleHideMethod = tnObject.javaClass.getDeclaredMethod("handleHide")
                handleHideMethod?.isAccessible = true
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        override fun handleMessage(msg: Message) {
            val what = msg.what
            when (what) {
                0 -> {
                    // A show message without an IBinder token returns early, also skipping the
                    // super call.
                    val token: IBinder = msg.obj as? IBinder ?: return
                    try {
                        // Exceptions from showing are printed and dropped, so they do not reach
                        // the main looper.
                        handleShowMethod?.invoke(tnObject, token)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                // Codes 1 and 2 both lead to the same hide call.
                1, 2 -> {
                    try {
                        handleHideMethod?.invoke(tnObject)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                else -> {}
            }
            super.handleMessage(msg)
        }


    }

    fun toast(msg: CharSequence?) {
        // Null or empty input shows the literal text "null" in the center slot.
        if (msg.isNullOrEmpty()) {
            toastCenter("null")
        } else {
            toastCenter(msg)
        }
    }

    fun toast(stringRes: Int) {
        toast(
            getText(
                stringRes
            )
        )
    }

    fun toast(msg: CharSequence, duration: Int) {
        toastCenter(msg, duration)
    }

    fun toastTop(msg: CharSequence) {
        // cancelRetain runs first, so a top toast replaces any center or view toast still on
        // screen.
        inMainThreadRunning {
            cancelRetain(TOP_TOAST)
            val toast = getToast(TOP_TOAST)
            if (toast != null) {
                reflectToast(TOP_TOAST, toast)
                toast.view = getToastView(msg)
                toast.setGravity(
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, getYOffset(toast)
                )
                toast.duration = Toast.LENGTH_SHORT
                showToast(toast)
            }
        }
    }

    fun toastTop(stringRes: Int) {
        toastTop(getText(stringRes))
    }

    fun toastCenter(msg: CharSequence) {
        inMainThreadRunning {
            cancelRetain(CENTER_TOAST)
            val toast = getToast(CENTER_TOAST)
            if (toast != null) {
                reflectToast(CENTER_TOAST, toast)
                // Center toasts use no offset, unlike toastTop, which keeps the toast's own
                // yOffset.
                toast.setGravity(
                    Gravity.CENTER, 0, 0
                )
                toast.view = getToastView(
                    msg
                )
                toast.duration = Toast.LENGTH_SHORT
                showToast(
                    toast
                )
            }
        }
    }

    fun toastCenter(msg: CharSequence, duration: Int) {
        inMainThreadRunning {
            cancelRetain(CENTER_TOAST)
            val toast = getToast(CENTER_TOAST)
            if (toast != null) {
                reflectToast(CENTER_TOAST, toast)
                toast.setGravity(
                    Gravity.CENTER, 0, 0
                )
                toast.view = getToastView(
                    msg
                )
                // The caller's duration is passed straight through, without a check against the
                // LENGTH_SHORT and LENGTH_LONG constants.
                toast.duration = duration
                showToast(
                    toast
                )
            }
        }
    }

    fun toastCenter(stringRes: Int) {
        toastCenter(getText(stringRes))
    }

    fun toastView(view: View?) {
        // A null view, such as a failed inflateView, shows nothing.
        if (view == null) return
        inMainThreadRunning {
            cancelRetain(VIEW_TOAST)
            val toast = getToast(VIEW_TOAST)
            if (toast != null) {
                reflectToast(VIEW_TOAST, toast)
                toast.setGravity(
                    Gravity.CENTER, 0, 0
                )
                toast.view = view
                toast.duration = Toast.LENGTH_SHORT
                showToast(
                    toast
                )
            }
        }
    }

    fun toastView(layoutRes: Int) {
        toastView(inflateView(layoutRes))
    }

    fun cancel() {
        cancelRetain(null)
    }

    /**
     * Holds the last toast shown by toastFix; it is not cached in sToastMap, so cancel() does not
     * reach it.
     */
    private var mToast: Toast? = null
    private var mLastMsg: CharSequence = ""
    // Reuses the last system toast for a repeated message and only re-shows it when it is no longer visible
    fun toastFix(msg: CharSequence) {
        val equal = TextUtils.equals(msg, mLastMsg)
        if (equal) {
            var isShow =
                if (mToast != null) mToast!!.view != null && mToast!!.view!!.windowVisibility == View.VISIBLE else false
            if (!isShow) {
                // On the first call, mLastMsg is empty and mToast is null, so an empty message
                // lands here and the safe calls do nothing.
                mToast?.setText(msg)
                mToast?.duration = Toast.LENGTH_SHORT
                mToast?.show()
            }
        } else {
            var isShow =
                if (mToast != null) mToast!!.view != null && mToast!!.view!!.windowVisibility == View.VISIBLE else false
            if (isShow) mToast?.cancel()
            // A differing message always gets a new toast, and mLastMsg is updated only here.
            mToast = Toast.makeText(application, msg, Toast.LENGTH_SHORT)
            mToast?.show()
            mLastMsg = msg
        }
    }

    fun inMainThreadRunning(listener: () -> Unit) {
        // On the main thread the block runs at once; from any other thread it is posted, so the
        // caller returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.invoke()
        } else {
            Handler(Looper.getMainLooper()).post { listener.invoke() }
        }
    }


}
