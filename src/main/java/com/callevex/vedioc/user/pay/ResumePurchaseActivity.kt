/*
 * Shows a VIP purchase screen that switches between a forever-member layout and a subscription
 * layout with a price list, login status and a 24-hour free-trial countdown. onCreate wires views,
 * click listeners and LiveData observers, then initData reads membership from PurchaseViewModel,
 * fills one of two feature adapters and, for non-forever users, requests prices. A price result
 * picks a default plan, updates the subscribe button and starts the countdown. A payment result
 * reports the purchase and rebuilds the page without fetching prices again. The chosen plan is
 * kept only as the isSelected flag on the price adapter's beans and is read back by
 * getSelectedPrice.
 */
package com.callevex.vedioc.user.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.privetix.util.bar.StatusBarUtils
import com.welretra.tools.log.CLog
import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager
import com.midezo.lieyou.lego.common.activity.BaseActivity
import com.midezo.lieyou.lego.common.util.dp
import com.midezo.lieyou.lego.common.util.hide
import com.midezo.lieyou.lego.common.util.show
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.livedata.observeStatus
import com.callevex.vedioc.common.net.BaseUrlConstants
import com.callevex.vedioc.common.util.VipTimeUtils
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.databinding.ActivityResumePurchaseBinding
import com.callevex.vedioc.user.pay.adapter.ForeverVipListAdapter
import com.callevex.vedioc.user.pay.adapter.PriceListAdapter
import com.callevex.vedioc.user.pay.adapter.VipListAdapter
import com.callevex.vedioc.user.pay.view.FeatureItemDecoration
import com.callevex.vedioc.user.pay.view.GridFeatureItemDecoration
import com.callevex.vedioc.user.pay.view.PriceItemDecoration
import com.callevex.vedioc.user.pay.vm.PurchaseViewModel
import com.callevex.videoc.router.app.IAppService
import com.callevex.videoc.router.login.ILoginService
import com.callevex.videoc.router.pay.bean.VipPriceBean
import com.callevex.videoc.router.service.IWebViewRouterService
import com.tencent.mmkv.MMKV

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.ChronoField
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Vip购买
 */
class ResumePurchaseActivity : BaseActivity() {

    /**
     * REQUEST_CODE is passed to the login screen and matched in onActivityResult to refresh the
     * login state; KEY_REPORT names the extra whose value is reported once when the page is
     * created.
     */
    companion object {
        const val REQUEST_CODE = 1000
        const val KEY_REPORT = "report"

        @JvmOverloads
        fun startActivity(
            context: Context,
            requestCode: Int = -999,
            reportValue: String,
        ) {
            val intent = Intent(Intent(context, ResumePurchaseActivity::class.java)).apply {
                if(context !is Activity){
                    flags += Intent.FLAG_ACTIVITY_NEW_TASK
                }
                putExtra(KEY_REPORT, reportValue)
            }
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }

    }

    /**
     * Null until onCreate inflates the layout. The binding getter throws if it is read before
     * that.
     */
    private var _binding: ActivityResumePurchaseBinding? = null
    private val binding get() = _binding!!

    private val viewModel by lazy {
        ViewModelProvider(this)[PurchaseViewModel::class.java]
    }

    private val adapter by lazy {
        VipListAdapter(this, emptyList())
    }

    private val priceAdapter by lazy {
        PriceListAdapter(this, emptyList())
    }

    /**
     * Unlike the other adapters, this one reads binding when first created, so it must not be
     * touched before onCreate has set _binding.
     */
    private val foreverVipAdapter by lazy {
        ForeverVipListAdapter(this, emptyList(), binding.rvForeverVipList)
    }

    /**
     * Holds the running countdown subscription so it can be replaced on restart or stopped in
     * onPause.
     */
    private var disposable: Disposable? = null

    override fun isShowActionBar(): Boolean {
        return false
    }

    /**
     * Order matters: adapters are attached and observers registered before initData, which may
     * start the price request that those observers handle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(null)
        _binding = ActivityResumePurchaseBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initListener()
        initObserve()
        reportVipView()
        initData()
    }

    /**
     * The login state can change while the page is hidden. The countdown is restarted here because
     * onPause disposes it.
     */
    override fun onResume() {
        super.onResume()
        showLogin(isLogin())
        handle24CountDown()
    }

    override fun onPause() {
        super.onPause()
        // The timer is stopped while the page is not visible; onResume starts it again from the
        // stored start time.
        if (disposable != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            Log.e("vip_tag", "销毁 disposable: ${disposable?.isDisposed}")
        }
    }

    /**
     * Only the login flow started with REQUEST_CODE refreshes the header here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            showLogin(isLogin())
        }
    }

    private fun initView() {
        // 解决status bar字体颜色
        immersionBar?.statusBarDarkFont(false)?.init()

        binding.clRoot.setPadding(
            0, StatusBarUtils.getStatusBarHeight(this), 0, 0
        )
        binding.rvUnVip.addItemDecoration(FeatureItemDecoration(15.dp))
        binding.rvPriceList.addItemDecoration(PriceItemDecoration())
        binding.rvForeverVipList.addItemDecoration(GridFeatureItemDecoration())
        binding.rvUnVip.adapter = adapter
        binding.rvPriceList.adapter = priceAdapter
        binding.rvForeverVipList.adapter = foreverVipAdapter
    }

    private fun initListener() {
        binding.ivPurchaseClose.setOnClickListener {
            finish()
        }
        binding.tvNotLogin.setOnClickListener {
            LieyouRouter.getService(ILoginService::class.java)
                .startLogin(this, false, REQUEST_CODE)
        }
        binding.ivPurchaseHelp.setOnClickListener {
            LieyouRouter.getService(IWebViewRouterService::class.java)
                .startWebViewActivity(this, BaseUrlConstants.H5_SETTING_FAQ, false, false)
        }
        // Retry hides the error view, price list and pay button, shows loading and fetches again;
        // the price observer shows them again on success.
        binding.tvRetryBtn.setOnClickListener {
            binding.rlErrorLayout.hide()
            binding.rvPriceList.hide()
            binding.llPaySubscribe.hide()
            showLoading()
            viewModel.getPriceList()
        }

        // When logged out, a confirm dialog offers login. That login is started without
        // REQUEST_CODE, so the header is refreshed by onResume instead. When logged in, payment
        // starts with the selected plan, or nothing happens if no plan is selected.
        binding.llPaySubscribe.setOnClickListener {
            if (!isLogin()) {
                ConfirmDialogBuilder()
                    .setSubTitle(getString(R.string.user_login_tip))
                    .setSubTitleGravity(Gravity.START)
                    .setLeftText(getString(R.string.user_clear_cancel))
                    .setRightText(getString(R.string.user_log_in))
                    .let {
                        // The click listeners below are attached to whatever showConfirmDialog
                        // returns, not to the builder.
                        LieyouRouter.getService(ICommonDialogManager::class.java)
                            .showConfirmDialog(this, it)
                    }
                    .setRightClickListener {
                        LieyouRouter.getService(ILoginService::class.java).startLogin(this)
                    }
                    .setLeftClickListener {
                    }
            } else {
                getSelectedPrice()?.let { priceBean ->
                    viewModel.payForSubscription(this, priceBean)
                }
            }
        }

        // Single selection: every bean is cleared, the tapped one is marked, the whole list is
        // redrawn, and the button text follows the new plan.
        priceAdapter.setItemClickListener { view, position, bean ->
            priceAdapter.data.forEach {
                it.isSelected = false
            }
            bean.isSelected = true
            priceAdapter.notifyDataSetChanged()
            setSubscribeText(bean)
        }
    }

    /**
     * A plan with trial > 0 shows "Free trial" and hides the charge line. Otherwise the charge
     * line uses the billing text for the plan's month count, lowercased; for example, month 3 uses
     * the quarterly string.
     */
    private fun setSubscribeText(t: VipPriceBean) {
        if (t.trial > 0) {
            binding.tvMainSubscribe.text = "Free trial"
            binding.tvSubscribe.hide()
        } else {
            binding.tvMainSubscribe.text = "Subscribe"
            binding.tvSubscribe.show()
            binding.tvSubscribe.text =
                "Automatically charge ${getString(getPriceDesId(t.month)).lowercase()}"
        }
    }

    private fun initObserve() {
        // observeStatus takes callbacks for loading, success and error, in that order.
        viewModel.lvVipPrice.observeStatus(
            this,
            {
                showLoading()
            },
            { it, _ ->
                binding.rlErrorLayout.hide()
                priceAdapter.setData(it)
                binding.rvPriceList.show()
                binding.tvFreeTerms.show()
                binding.llPaySubscribe.show()
                if (!it.isNullOrEmpty()) {
                    // The 12-month plan is the default selection, falling back to the first item;
                    // for months [1, 3, 12], the third item is chosen.
                    val t = it.find { it.month == 12 } ?: it[0]
                    t.isSelected = true
                    setSubscribeText(t)
                }
                showLoadResult(true)
                // The countdown is started here because handle24CountDown returns early while the
                // price list is empty.
                handle24CountDown()
            },
            { _, errCode, desc ->
                setErrorLayout(desc)
            },
        )

        viewModel.lvPaySuccess.observeStatus(
            this,
            {
                showLoading()
            },
            { _, _ ->
                binding.rlErrorLayout.hide()
                // The purchase is reported only when the selected plan carries reportParams.
                getSelectedPrice()?.reportParams?.let {
                    LieyouRouter.getService(IAppService::class.java)
                        .report(R.string.report_purchase, it.reportParams())
                }
                showLoadResult(true, pay = true)
                // After payment the page is rebuilt from the new membership state, which may
                // switch it to the forever layout; the prices are not fetched again, so the
                // payment result stays shown.
                initData(false)
            },
            { _, errCode, desc ->
                setErrorLayout(desc, true)
            },
        )

        // Fired after the timeout that showLoadResult starts in the view model, so a result
        // message hides itself.
        viewModel.lvTimeOut.observe(this) {
            dismiss()
        }
    }

    /**
     * needRequest false rebuilds the lists without a network call. Forever members never request
     * prices and get the grid layout instead.
     */
    private fun initData(needRequest: Boolean = true) {
        val it = viewModel.getDataList(this)
        if (isForEverVip()) {
            foreverVipAdapter.setData(it)
            initShowForeverVip()
        } else {
            adapter.setData(it)
            initShowVip()
            if (needRequest){
                viewModel.getPriceList()
            }
        }
        showLogin(isLogin())
    }

    /**
     * Months map as follows: 3 to quarterly, 12 to annual, -1 to forever, and any other value to
     * monthly.
     */
    private fun getPriceDesId(month: Int): Int {
        return when (month) {
            3 -> R.string.user_resume_billed_quarter
            12 -> R.string.user_resume_billed_annually
            -1 -> R.string.user_resume_billed_foreved
            else -> R.string.user_resume_billed_monthly
        }
    }

    private fun showLoading() {
        binding.loadView1.visibility = View.VISIBLE
        binding.loadView1.showLoading()
    }

    /**
     * The load view stays visible to show success or failure. The view model's timeout then
     * triggers lvTimeOut, which calls dismiss.
     */
    private fun showLoadResult(
        success: Boolean,
        msg: String? = null,
        pay: Boolean = false,
    ) {
        binding.loadView1.visibility = View.VISIBLE
        binding.loadView1.setIvLoadResult(success, msg, pay)
        viewModel.timeOutDismiss()
    }

    private fun dismiss() {
        binding.loadView1.visibility = View.GONE
    }

    /**
     * Payment errors keep the page content and show only the failure result; price errors also
     * show the retry layout. Either way the free-trial banner is hidden.
     */
    private fun setErrorLayout(desc: String?, pay: Boolean = false) {
        if (!pay) {
            binding.rlErrorLayout.show()
        }
        showLoadResult(false, desc, pay)
        if (binding.llFreeTrial.visibility == View.VISIBLE) {
            binding.llFreeTrial.hide()
        }
    }

    private fun getSelectedPrice(): VipPriceBean? {
        return priceAdapter.data.find { it.isSelected }
    }

    /**
     * The not-logged-in prompt and the login group are mutually exclusive. The name and expiry
     * text are filled only when logged in.
     */
    private fun showLogin(login: Boolean) {
        binding.tvNotLogin.visibility = if (login) View.GONE else View.VISIBLE
        binding.groupLogin.visibility = if (login) View.VISIBLE else View.GONE
        if (login) {
            setLoginInfo(viewModel.getLoginInfo().nickname)
        }
    }

    /**
     * A missing extra becomes an empty string and is not reported.
     */
    private fun reportVipView() {
        intent.getStringExtra(KEY_REPORT)
            .orEmpty()
            .let {
                if (it.isNotEmpty()) {
                    Log.d("vip_tag", "上报vip页面，value= $it")
                    LieyouRouter.getService(IAppService::class.java)
                        .report(R.string.report_vip_view, HashMap<String, Any>().apply {
                            put("display_times", it)
                            put("number", 1)
                        })
                }
            }
    }

    /**
     * The expiry line is chosen in priority order: forever membership, then an active VIP with its
     * date, then not VIP.
     */
    private fun setLoginInfo(name: String?) {
        binding.tvLoginName.text = name
        when {
            isForEverVip() -> {
                binding.tvOutDate.text = getString(R.string.user_vip_forever)
            }

            isVip() -> {
                binding.tvOutDate.text = getVipExpireTip()
            }

            else -> {
                binding.tvOutDate.text = getString(R.string.user_not_vip)
            }
        }
    }

    private fun initShowForeverVip() {
        binding.rvForeverVipList.visibility = View.VISIBLE
        binding.rvUnVip.hide()
        binding.rvPriceList.hide()
        binding.llPaySubscribe.hide()
        binding.tvPurchasePolicy.hide()
    }

    private fun initShowVip() {
        binding.rvForeverVipList.visibility = View.GONE
        binding.rvUnVip.show()
        binding.rvPriceList.show()
        binding.tvPurchasePolicy.show()
        binding.rvUnVip.startScroll()
    }

    private fun isForEverVip(): Boolean {
        return viewModel.isForEverVip()
    }

    private fun isVip(): Boolean {
        return viewModel.isVip()
    }

    private fun isLogin(): Boolean {
        return viewModel.isLogin()
    }

    /**
     * The expiry time is multiplied by 1000, so it is treated as seconds and made into
     * milliseconds; zero or negative gives an empty tip. The date is formatted as yyyy-MM-dd in
     * the default time zone, then split into numbers: through LocalDate on API 26 and up, by
     * splitting on "-" below that. For example, day 7 and month 3 give "7 <month text>, <year>".
     */
    private fun getVipExpireTip(): String {
        val time = viewModel.getExpiredTime() * 1000
        if (time <= 0L){
            return ""
        }
        val data = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(Date(time))
        var year = 0
        var month = 0
        var day = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate.parse(data).run {
                year = get(ChronoField.YEAR)
                month = get(ChronoField.MONTH_OF_YEAR)
                day = get(ChronoField.DAY_OF_MONTH)
            }
        } else {
            data.split("-").run {
                year = getOrNull(0)?.toIntOrNull() ?: 0
                month = getOrNull(1)?.toIntOrNull() ?: 0
                day = getOrNull(2)?.toIntOrNull() ?: 0
            }
        }
        CLog.d("expire_log", "getVipExpireTip() >>> dateStr=$data year=$year month=$month day=$day")
        return "Your pro plan will expire on $day ${VipTimeUtils.getMonthTrans(month)}, $year"
    }

    /**
     * The start time is saved the first time this runs with prices loaded, so the 24 hours count
     * across page visits and restarts. Once the window has passed, the method returns before
     * showing the banner.
     */
    private fun handle24CountDown() {
        if (priceAdapter.data.size <= 0) {
            binding.llFreeTrial.hide()
            return
        }
        MMKV.defaultMMKV()?.run {
            // 首次展示起24小时倒计时
            var countDown = getLong("24CountDown", 0L)
            if (countDown == 0L) {
                countDown = System.currentTimeMillis()
                putLong("24CountDown", countDown)
            }

            // Remaining seconds are 86400 minus elapsed seconds. For example, a start 3,600,000 ms
            // ago gives 86400 - 3600 = 82800 ticks.
            val maxSize = (3600 * 24 - (System.currentTimeMillis() - countDown) / 1000)
            if (maxSize <= 0) {
                return
            }
            binding.llFreeTrial.show()
            // Disposing the previous timer prevents onResume and the price result from running two
            // timers on the same label.
            if (disposable != null && disposable?.isDisposed == false) {
                disposable?.dispose()
            }
            // interval emits at once and then every second. take(maxSize) ends it at the deadline,
            // and the completion callback hides the banner.
            disposable = Flowable.interval(
                0,
                1,
                TimeUnit.SECONDS
            ).take(maxSize)
                .doOnNext {
                }
                .map {
                    // The remaining time is recomputed from the clock on each tick, so the label
                    // stays correct even if ticks arrive late. For example, diff 3725 gives
                    // 01:02:05.
                    val diff = (3600 * 24 - (System.currentTimeMillis() - countDown) / 1000)
                    val s = String.format(
                        "%02d:%02d:%02d",
                        diff / 3600,
                        diff / 60 % 60,
                        diff % 60,
                    )
                    s
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The label is set through findViewById on the main thread, because observeOn
                    // moves delivery there.
                    findViewById<TextView>(R.id.tvMainVip).text = it
                    Log.d("vip_tag", "time= $it")
                }, {
                    it.printStackTrace()
                }, {
                    binding.llFreeTrial.hide()
                })
        }
    }
}
