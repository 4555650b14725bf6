package com.midezo.lieyou.lego.common.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.midezo.lieyou.lego.common.presenter.IPresenterManager
import com.midezo.lieyou.lego.common.presenter.IPresenterManagerImpl
import com.welrotia.android.databinding.BaseActionBarBinding

/**
 * Base of the app's activities: the content goes below a tool bar, which shows base_action_bar
 * with getActionBarTitle() when isShowActionBar() is true and is hidden otherwise.
 */
open class BaseActivity : AppCompatActivity() {

    /** Status bar colour and icon tint, set up in onCreate. */
    var immersionBar: ImmersionBar? = null
        private set

    private var toolBar: FrameLayout? = null
    private var actionBarBinding: BaseActionBarBinding? = null

    open fun isShowActionBar(): Boolean = true

    open fun getActionBarTitle(): String = ""

    @Throws(Exception::class)
    open fun setActionBarStatus(color: Int) {
        toolBar?.setBackgroundColor(color)
    }

    /** The presenters of this screen (AbsPresenter.init joins them); destroyed with it. */
    val presenterManager: IPresenterManager by lazy { IPresenterManagerImpl() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        immersionBar = ImmersionBar.with(this)
    }

    override fun onDestroy() {
        presenterManager.destroy()
        super.onDestroy()
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, FrameLayout(this), false))
    }

    override fun setContentView(view: View) {
        val bar = FrameLayout(this)
        toolBar = bar
        if (isShowActionBar()) {
            val actionBar = BaseActionBarBinding.inflate(layoutInflater, bar)
            actionBar.tvTitle.text = getActionBarTitle()
            actionBar.tvLeft.setOnClickListener { onBackPressed() }
            actionBarBinding = actionBar
        } else {
            bar.visibility = View.GONE
        }
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        super.setContentView(root)
    }

    /** Puts view in the tool bar in place of what it shows, and shows the bar. */
    fun setActionBarCustomView(view: View) {
        toolBar?.removeAllViews()
        toolBar?.addView(view)
        showToolBar()
    }

    fun hideToolBar() {
        toolBar?.visibility = View.GONE
    }

    fun showToolBar() {
        toolBar?.visibility = View.VISIBLE
    }

    /** A black status bar at alpha (0..1) with dark or light icons. */
    fun initStatusBar(alpha: Float, darkFont: Boolean) {
        immersionBar?.statusBarColorInt(Color.argb((alpha * 255).toInt(), 0, 0, 0))?.statusBarDarkFont(darkFont)?.init()
    }
}
