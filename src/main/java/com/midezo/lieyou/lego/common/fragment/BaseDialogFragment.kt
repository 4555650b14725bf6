/*
 * A base for title-less, full-screen dialog fragments marked deprecated. Subclasses supply a
 * layout id through layout() and set up views in initView(). The root view is inflated once and
 * reused each time the view is recreated. Start, resume, pause, stop and destroy are forwarded to
 * a lazily created presenter manager. dismiss() does nothing once the fragment is detached or its
 * state is saved.
 */
package com.midezo.lieyou.lego.common.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import com.midezo.lieyou.lego.common.IBaseFragmentDialog
import com.midezo.lieyou.lego.common.R
import com.midezo.lieyou.lego.common.presenter.IPresenterManager
import com.midezo.lieyou.lego.common.presenter.IPresenterManagerImpl

@Deprecated(message = ("逐步废弃与 IPresenterManager 相关的MVP模式，尽量使用MVVM"))
abstract class BaseDialogFragment : DialogFragment(), IBaseFragmentDialog{

    /**
     * Set in onAttach; this class never clears it.
     */
    var mContext: Context? = null

    /**
     * Built on first access; the earliest lifecycle callback here that touches it is onStart.
     */
    val mPresenterManager: IPresenterManagerImpl by lazy {
        IPresenterManagerImpl()
    }

    val presenterManager: IPresenterManager
        get() = mPresenterManager

    var mRootView : View? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.common_base_full_screen_dialog);
    }

    /**
     * The first call inflates the view; later calls return that same view after removing it from
     * any old parent, because Android refuses to add a view that already has a parent.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (mRootView == null){
            // Subclasses must override layout(), since the default 0 is not a layout resource.
            mRootView = inflater.inflate(layout(), container, false);
        }
        val rootParent = mRootView?.parent
        rootParent?.let {
            if (it is ViewGroup){
                if (it.indexOfChild(mRootView) != -1){
                    it.removeView(mRootView)
                }
            }
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs on every view creation, so it runs again on the reused root and must
        // tolerate views already set up.
        mRootView = view
        initView()
    }

    open fun layout(): Int{
        return 0
    }

    open fun initView() {}

    /**
     * Returns null before the root exists or when no view has that id.
     */
    fun <T : View> findViewById(@IdRes id : Int): T? {
        return mRootView?.findViewById(id)
    }

    override fun onStart() {
        super.onStart()
        mPresenterManager.start()
    }

    override fun onResume() {
        super.onResume()
        mPresenterManager.resume()
    }

    /**
     * Teardown calls reach presenters before super, mirroring start and resume, which run after
     * super.
     */
    override fun onPause() {
        mPresenterManager.pause()
        super.onPause()
    }
    override fun onStop() {
        mPresenterManager.stop()
        super.onStop()
    }

    override fun onDestroy() {
        mPresenterManager.destroy()
        super.onDestroy()
    }

    override fun isShow(): Boolean {
        // A missing dialog counts as not showing.
        return dialog?.isShowing ?: false
    }

    override fun dismiss() {
        // Dismissing after state is saved would commit a fragment transaction too late, so the
        // call is dropped rather than deferred.
        if (context == null || this.fragmentManager == null) return
        val fragmentManager = fragmentManager
        if (fragmentManager == null || fragmentManager.isStateSaved){
            return
        }else{
            super.dismiss()
        }
    }
}
