/*
 * Settings screen that shows the signed-in user's avatar, nickname and VIP status, and offers FAQ,
 * terms, privacy, cache clearing, purchase, login and log-out entries. When the view is created,
 * the fragment subscribes to the Bus, reads the stored LoginBean from the login info service and
 * draws it with updateUserInfo. Row taps either open routed services or call the view model, whose
 * LiveData results then update the views. The loginBean field is the shared state: both Bus
 * handlers reload it from the service and redraw, and defaultUnLogin clears it. All view access
 * depends on _binding, which exists only from onCreateView until onDestroyView.
 */
package com.callevex.vedioc.user.fragment

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.privetix.imagelib.interfaces.IImageManager
import com.welretra.tools.bus.Bus
import com.welretra.tools.log.CLog
import com.midezo.lieyou.component.dialog.export.ConfirmDialogBuilder
import com.midezo.lieyou.component.dialog.export.ICommonDialogManager
import com.midezo.lieyou.lego.router.LieyouRouter
import com.midezo.lieyou.lego.router.interfaces.IResourceHelp
import com.callevex.vedioc.common.event.RefreshUserInfoEvent
import com.callevex.vedioc.common.event.VipMemberEvent
import com.callevex.vedioc.common.livedata.observeStatus
import com.callevex.vedioc.common.net.BaseUrlConstants
import com.callevex.vedioc.common.util.LoadingStatusUtil
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.vedioc.common.util.VipTimeUtils
import com.callevex.vedioc.user.R
import com.callevex.vedioc.user.databinding.FragmentUserSettingBinding
import com.callevex.vedioc.user.vm.UserSettingViewModel
import com.callevex.videoc.router.login.ILoginInfoManagerService
import com.callevex.videoc.router.login.ILoginService
import com.callevex.videoc.router.login.LoginBean
import com.callevex.videoc.router.service.IUserSettingService
import com.callevex.videoc.router.service.IWebViewRouterService
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.temporal.ChronoField
import java.util.Date
import java.util.Locale
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserSettingFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentUserSettingBinding? = null

    /**
     * Throws if read outside that window; observers use viewLifecycleOwner and the Bus
     * subscription ends in onDestroyView, so callbacks stop together with the view.
     */
    val binding get() = _binding!!

    /**
     * Created lazily on first access and scoped to this fragment, so the view model outlives
     * recreated views.
     */
    val viewModel by lazy { ViewModelProvider(this)[UserSettingViewModel::class.java] }

    /**
     * Login data currently drawn; null makes updateUserInfo show the signed-out state.
     */
    private var loginBean: LoginBean? = null

    companion object {
        @JvmStatic
        fun newInstance() = UserSettingFragment()


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentUserSettingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The check keeps one registration per fragment even when the view is recreated; the
        // matching unregister is in onDestroyView.
        if (!Bus.isRegistered(this)) {
            Bus.register(this)
        }
        // initData runs last, so the cache-size request starts only after its observer is
        // attached.
        initView()
        initListener()
        initObserve()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        if (Bus.isRegistered(this)) {
            Bus.unregister(this)
        }
    }

    fun initView() {
        loginBean = LieyouRouter.getService(ILoginInfoManagerService::class.java).loginBean
        updateUserInfo()
    }


    fun initObserve() {
        // Drives the clear-cache flow: on success it shows a toast and asks for the cache size
        // again, so the row label shows the new size.
        viewModel.lvAppCache.observeStatus(viewLifecycleOwner,
            onLoading = {
                LoadingStatusUtil.showLoading(requireContext())
            },
            onSuccess = { data, _ ->
                LoadingStatusUtil.cancelLoading()
                ToastUtil.getInstance().toast(getString(R.string.user_clear_cache_succeed))
                viewModel.getAppCache()
            },
            onError = { _, _, _ ->
                LoadingStatusUtil.cancelLoading()
            })
        viewModel.lvCacheSize.observe(viewLifecycleOwner) {
            binding.zoneClearCache.setRightText(it)
        }
        // The loading indicator opened by the log-out dialog closes on any result, but only true
        // resets the screen to signed-out; false or null leaves it as it was.
        viewModel.lvLoginOut.observe(viewLifecycleOwner) { loginOutSuccess ->
            LoadingStatusUtil.cancelLoading()
            if (loginOutSuccess == true) {
                defaultUnLogin()
            }
        }
    }

    fun initListener() {
        binding.zoneFaq.setOnClickListener {
            LieyouRouter.getService(IWebViewRouterService::class.java)
                .startWebViewActivity(context, BaseUrlConstants.H5_SETTING_FAQ, false, false)
        }
        binding.zoneClearCache.setOnClickListener {
            // With a cache size of zero or less, a tap does nothing and no dialog appears.
            if (viewModel.cacheSize > 0.0) {
                val confirmDialogBuilder = ConfirmDialogBuilder()
                    .setSubTitle(getString(R.string.user_clear_cache_tip))
                    .setLeftText(getString(R.string.user_no))
                    .setRightText(getString(R.string.user_clear_yes))
                    .setSubTitleGravity(Gravity.START)
                // Clearing starts only from the right button; the left button does nothing more
                // than dismiss.
                LieyouRouter.getService(ICommonDialogManager::class.java)
                    .showConfirmDialog(requireActivity(), confirmDialogBuilder)
                    .setRightClickListener {
                        viewModel.clearAppCache()
                    }.setLeftClickListener {
                    }
            }
        }
        binding.zoneSubscribe.setOnClickListener {}
        binding.zoneTermsService.setOnClickListener {
            LieyouRouter.getService(IWebViewRouterService::class.java)
                .startWebViewActivity(context, BaseUrlConstants.H5_SETTING_SERVICE, false, false)
        }
        binding.zonePrivacyPolicy.setOnClickListener {
            LieyouRouter.getService(IWebViewRouterService::class.java)
                .startWebViewActivity(context, BaseUrlConstants.H5_SETTING_PRIVACY, false, false)
        }
        binding.viewVipJoin.setOnClickListener {
            LieyouRouter.getService(IUserSettingService::class.java).startPurchase(requireContext())
        }
        binding.tvLogOut.setOnClickListener {
            val confirmDialogBuilder = ConfirmDialogBuilder()
                .setSubTitle(getString(R.string.user_confirm_log_out_tip))
                .setSubTitleGravity(Gravity.START)
                .setLeftText(getString(R.string.user_no))
                .setRightText(getString(R.string.user_clear_yes))
            // Loading is shown before logOut and closed by the lvLoginOut observer in initObserve.
            LieyouRouter.getService(ICommonDialogManager::class.java)
                .showConfirmDialog(requireActivity(), confirmDialogBuilder)
                .setRightClickListener {
                    LoadingStatusUtil.showLoading(requireContext())
                    viewModel.logOut()
                }.setLeftClickListener {
                }
        }
        binding.viewAreaLogin.setOnClickListener {
            // Comparing with true treats a null login flag as signed out; for signed-in users this
            // tap does nothing.
            val isLogin =
                LieyouRouter.getService(ILoginInfoManagerService::class.java).isLogin == true
            if (!isLogin) {
                LieyouRouter.getService(ILoginService::class.java).startLogin(context)
            }
        }
    }

    fun initData() {
        viewModel.getAppCache()
    }


    /**
     * Reloads the login data from the service and redraws; the main-thread delivery lets it touch
     * views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccessEvent(event: RefreshUserInfoEvent) {
        loginBean = LieyouRouter.getService(ILoginInfoManagerService::class.java).loginBean
        updateUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaySuccessEvent(event: VipMemberEvent) {
        //支付成功后，刷新会员信息
        loginBean = LieyouRouter.getService(ILoginInfoManagerService::class.java).loginBean
        updateUserInfo()
    }


    /**
     * A bean without a user leaves the avatar and nickname unchanged and updates only the VIP
     * area. A null expireTime leaves the VIP views as they were. The log-out button is shown only
     * when a user is present.
     */
    fun updateUserInfo() {
        binding.tvLogOut.isVisible = loginBean?.user != null
        if (loginBean == null) {
            defaultUnLogin()
        } else {
            val userBean = loginBean?.user
            if (userBean != null) {
                LieyouRouter.getService(IImageManager::class.java)
                    .display(userBean.image, binding.ivAvatar)
                binding.tvNickName.text = userBean.nickname
            }
            loginBean?.expireTime?.let { showVipView(it) }
        }
    }

    /**
     * 显示vip信息
     * @param time Long vip过期时间，单位秒，为0则不是vip，-1表示永久会员
     */
    fun showVipView(time: Long) {
        // 0 means not VIP and -1 means lifetime. Any other value counts as VIP with a dated label;
        // getVipExpireTip returns an empty string for negative values other than -1.
        val isVip = (time != 0L)
        val isLifeTime = (time == -1L)
        // The VIP group and the join text are mutually exclusive: one is shown exactly when the
        // other is hidden.
        binding.groupVipView.isGone = !isVip
        binding.tvJoinMembership.isVisible = !isVip
        if (isVip) {
            binding.viewVipJoin.background = resources.getDrawable(R.drawable.ic_user_bg_vip)
            if (isLifeTime) {
                binding.tvMembershipDate.text =
                    LieyouRouter.getService(IResourceHelp::class.java)
                        .getString(R.string.user_life_time_vip)
                binding.tvMembershipTips.text = ""
            } else {
                binding.tvMembershipDate.text = getVipExpireTip(time)
                //暂时用不到
                binding.tvMembershipTips.text = ""
            }
        } else {
            binding.viewVipJoin.background = resources.getDrawable(R.drawable.ic_user_bg_un_vip)
        }
    }

    /**
     * 未登录状态
     */
    fun defaultUnLogin() {
        // Clearing the bean first means the next line always hides the log-out button.
        loginBean = null
        binding.tvLogOut.isVisible = loginBean?.user != null
        binding.ivAvatar.setImageResource(R.drawable.ic_user_un_login)
        binding.tvNickName.text = getString(R.string.user_log_in)
        // Passing 0 takes the non-VIP branch, which shows the join text and the non-VIP
        // background.
        showVipView(0)
    }

    fun getVipExpireTip(time: Long): String {
        // Seconds become milliseconds, e.g. 1500 becomes 1500000; a result of zero or less yields
        // an empty tip.
        val milliseconds = time * 1000
        if (milliseconds <= 0L) return ""
        //是vip的情况，获取vip到期时间
        val dateTimeFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        val dateStr = dateTimeFormatter.format(Date(milliseconds))

        var year: Int
        var month: Int
        var day: Int
        // On API 26 and later the string is parsed with LocalDate. Older versions split it on "-"
        // and fall back to 0 for any missing or non-numeric part. Both paths give the same numbers
        // for a "yyyy-MM-dd" string, e.g. a "07" day part becomes 7.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val inputDate: LocalDate = LocalDate.parse(dateStr)
            year = inputDate.get(ChronoField.YEAR)
            month = inputDate.get(ChronoField.MONTH_OF_YEAR)
            day = inputDate.get(ChronoField.DAY_OF_MONTH)
        } else {
            val split = dateStr.split("-")
            year = split.getOrNull(0)?.toIntOrNull() ?: 0
            month = split.getOrNull(1)?.toIntOrNull() ?: 0
            day = split.getOrNull(2)?.toIntOrNull() ?: 0
        }
        CLog.d("quin_log", "getVipExpireTip() >>> dateStr=$dateStr year=$year month=$month day=$day")
        // The day and year appear as plain numbers, while the 1–12 month goes through
        // VipTimeUtils.getFormatMonth.
        return "Membership expires on $day/${VipTimeUtils.getFormatMonth(month)}/$year."
    }

}
