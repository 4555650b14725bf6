/*
 * The home screen shows the toolbox fragment. It also passes media picked by the toolbox's tools
 * to the clip editor and opens the settings and purchase screens through a router service. The
 * static start method is the entry point from any context.
 */
package com.callevex.vedioc.vc.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.fragment.ToolboxFragment
import com.callevex.vedioc.vc.ui.mediaeditor.VideoClipsActivity
import com.callevex.videoc.router.service.IUserSettingService
import com.midezo.lieyou.lego.common.activity.BaseActivity
import com.midezo.lieyou.lego.router.LieyouRouter

/**
 * The home screen: hosts the toolbox in fl_container.
 */
class HomeActivity : BaseActivity() {

    override fun isShowActionBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second toolbox.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, ToolboxFragment()).commit()
        }
    }

    /** Media a toolbox tool picked (request codes 4097-4102) goes to the editor. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picked item arrives as the result intent's data URI. Without one, nothing opens.
        val media = data?.data
        if (requestCode in 4097..4102 && resultCode == RESULT_OK && media != null) {
            // A single-item media list. A missing MIME type is passed as an empty string.
            VideoClipsActivity.start(this, arrayListOf(media), arrayListOf(data.type ?: ""))
        }
    }

    /** Opens the settings screen. */
    fun goSetting() {
        // The settings screen is reached through the router's user-setting service.
        LieyouRouter.getService(IUserSettingService::class.java).startSetting(this)
    }

    /** Opens the purchase screen. */
    fun goPurchase() {
        LieyouRouter.getService(IUserSettingService::class.java).startPurchase(this)
    }

    companion object {
        const val KEY_FROM = "from"

        /** Starts the home screen; from names the screen the user comes from. */
        @JvmStatic
        fun start(context: Context, from: String) {
            val intent = Intent(context, HomeActivity::class.java).putExtra(KEY_FROM, from)
            // Starting an activity from a non-Activity context such as the application needs
            // NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
