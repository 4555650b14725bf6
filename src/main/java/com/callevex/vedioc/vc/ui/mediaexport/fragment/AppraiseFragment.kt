/*
 * Shows a rating prompt inside the export-success screen and sends the user to the app's store
 * listing. When the view is created, initView looks up the close and shop views, then initData
 * attaches their click handlers. initData also writes a true flag to the default MMKV store under
 * a VIP or non-VIP key, at creation rather than on any tap. Both buttons end in close, which
 * dismisses the prompt only when the parent fragment is an ExportSuccessFragment.
 */
package com.callevex.vedioc.vc.ui.mediaexport.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.main.R
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.tencent.mmkv.MMKV

class AppraiseFragment : Fragment() {
    private var ivClose: ImageView? = null
    private var tvGoShop: TextView? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_appraise, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because initData attaches listeners to the fields it fills; in
        // the other order the null-safe calls would skip both listeners.
        initView(view)
        initData()
    }


    fun initData() {
        ivClose?.setOnClickListener {
            close()
        }
        tvGoShop?.setOnClickListener {
            toGooglePlay()
            close()
        }
        // 记录已弹出过评价（区分 VIP 与非 VIP）
        MMKV.defaultMMKV()?.putBoolean(
            if (LieyouRouter.getService(ILoginInfoManagerService::class.java).isVip) {
                "vipGooglePlayAppraise"
            } else {
                "unVipGooglePlayAppraise"
            },
            true
        )
    }

    fun close() {
        parentFragment.apply {
            // With no parent, or a parent of another type, the tap does nothing and the prompt
            // stays visible.
            if (this != null && this is ExportSuccessFragment) {
                hideAppShopPop()
            }
        }
    }


    fun initView(view: View) {
        ivClose = view.findViewById(R.id.ivClose)
        tvGoShop = view.findViewById(R.id.tvGoShop)
    }

    fun toGooglePlay() {
        try {
            // The market scheme together with setPackage limits the intent to the Play Store app;
            // if that app is missing, startActivity throws and the catch below opens the web
            // listing instead.
            val uri: Uri = Uri.parse("market://details?id=" + context?.packageName)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.setPackage("com.android.vending")
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(goToMarket)
        } catch (e: Exception) {
            e.printStackTrace()
            //如果没有安装谷歌市场，通过浏览器进入GOOGLE PLAY
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    ("https://play.google.com/store/apps/details?id="
                            + context?.packageName)
                )
            )
            // NEW_TASK is added to match the first intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    companion object {
        /**
         * Each call builds a new fragment whose arguments bundle carries a "type" entry.
         */
        fun newInstance(): AppraiseFragment {
            val fragment = AppraiseFragment()
            val bundle = Bundle()
            bundle.putString("type", "")
            fragment.arguments = bundle
            return fragment
        }
    }
}
