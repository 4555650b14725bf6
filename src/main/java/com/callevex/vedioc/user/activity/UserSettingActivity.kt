/*
 * Hosts the user settings screen. The activity inflates its binding layout, sets a dark status bar
 * with light icons, and puts a new settings fragment into the container. The companion starter can
 * launch it from any Context.
 */
package com.callevex.vedioc.user.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.midezo.lieyou.lego.common.activity.BaseActivity
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.databinding.ActivityUserSettingBinding
import com.callevex.vedioc.user.fragment.UserSettingFragment

class UserSettingActivity : BaseActivity() {

    lateinit var binding: ActivityUserSettingBinding

    override fun getActionBarTitle(): String {
        return getString(R.string.user_center_settings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the window's own background drawable, so only the inflated layout draws behind
        // the content.
        window?.setBackgroundDrawable(null)

        binding = ActivityUserSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initView()
        // savedInstanceState is not checked, so every onCreate, including recreation, swaps in a
        // new fragment instance.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, UserSettingFragment.newInstance())
                .commit()
    }

    fun initView() {
        // If immersionBar is null, the safe calls skip all status bar setup.
        immersionBar?.statusBarColorInt(resources.getColor(R.color.black_181818))
                ?.statusBarDarkFont(false)
                ?.init()
    }

    companion object {

        fun startActivity(context: Context) {
            val intent = Intent(context, UserSettingActivity::class.java)
            // Starting from a non-activity context requires a new task
            if (context !is Activity) {
                // A fresh Intent has flags 0, so adding the flag gives the same result as OR-ing
                // it in.
                intent.flags = intent.flags + Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
