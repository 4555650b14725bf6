/*
 * Builds a toolbox screen with three parts: a two-column grid of feature tiles whose set comes
 * from a cached JSON config, a banner ad slot that is shown only when the ad manager allows it,
 * and a VIP header that runs a 24-hour countdown. initView finds the views and fills the grid, and
 * initData routes the VIP and settings taps to the hosting HomeActivity. initViewModelObserve
 * loads the banner. onResume starts the countdown and onPause disposes it, so it ticks only while
 * the fragment is resumed. Its start time is kept in MMKV, so the 24-hour window carries across
 * app restarts.
 */
package com.callevex.vedioc.vc.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.GoogleAdConstant
import com.callevex.vedioc.main.R
import com.callevex.vedioc.vc.main.HomeActivity
import com.callevex.vedioc.vc.mobileads.AdsManager
import com.callevex.vedioc.vc.panl.util.hide
import com.callevex.vedioc.vc.panl.util.show
import com.callevex.vedioc.vc.ui.common.BaseFragment
import com.callevex.vedioc.vc.ui.common.adapter.AIListAdapter
import com.callevex.vedioc.vc.ui.common.bean.AIInfoData
import com.callevex.vedioc.vc.ui.common.utils.SizeUtils
import com.callevex.vedioc.vc.ui.common.view.decoration.GridItemDividerDecoration
import com.callevex.vedioc.vc.ui.mediaeditor.ai.CameraActivity
import com.callevex.vedioc.vc.ui.mediaeditor.ai.timelapse.AITimeLapseViewModel
import com.callevex.vedioc.vc.ui.mediapick.activity.MediaPickActivity
import com.callevex.videoc.router.app.IAppService
import com.tencent.mmkv.MMKV
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class ToolboxFragment : BaseFragment() {
    /**
     * Scoped to mActivity, so the fragment gets the activity's instance of this view model rather
     * than its own; it is created on the first tile click, and the cast throws if mFactory is not
     * a ViewModelProvider.Factory.
     */
    val mTimeLapseViewModel: AITimeLapseViewModel by lazy {
        ViewModelProvider(mActivity, mFactory as ViewModelProvider.Factory).get(AITimeLapseViewModel::class.java)
    }

    private var tvMainVip: TextView? = null
    private var ivMainVip: ImageView? = null
    private var llVipFlash: LinearLayout? = null
    private var ivMainSetting: ImageView? = null

    //广告
    private var flAdContainer: FrameLayout? = null
    /**
     * Holds the countdown subscription; handle24CountDown disposes any live one before replacing
     * it, so at most one timer writes the label.
     */
    private var disposable: Disposable? = null
    /**
     * Filled on the first handle24CountDown call and reused after that.
     */
    private var mmkv: MMKV? = null

    val adManager: AdsManager by lazy { AdsManager() }
    override fun getContentViewId(): Int {
        return R.layout.fragment_toolbox
    }

    override fun setViewLayoutEvent(): Int {
        return 0
    }

    override fun initObject() {

    }

    override fun initView(view: View) {
        tvMainVip = view.findViewById<TextView>(R.id.tvMainVip)
        ivMainVip = view.findViewById(R.id.ivMainVip)
        llVipFlash = view.findViewById(R.id.llVipFlash)
        ivMainSetting = view.findViewById(R.id.ivMainSetting)
        flAdContainer = view.findViewById(R.id.flAdContainer)
        initAdapter(view)
    }

    /**
     * All three listeners cast mActivity to HomeActivity, so hosting this fragment in any other
     * activity throws on tap.
     */
    override fun initData() {
        ivMainVip?.setOnClickListener {
            (mActivity as HomeActivity).goPurchase()
        }
        llVipFlash?.setOnClickListener {
            (mActivity as HomeActivity).goPurchase()
        }

        ivMainSetting?.setOnClickListener {
            (mActivity as HomeActivity).goSetting()
        }

    }

    override fun initViewModelObserve() {
        initAdsData()
    }

    override fun initEvent() {

    }

    override fun onResume() {
        super.onResume()
        handle24CountDown()
    }

    override fun onPause() {
        super.onPause()
        // Disposing is enough to pause the timer: onResume recomputes the remaining time from the
        // stored start, so no ticks are lost or doubled.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
            Log.d("lxx", "销毁 ToolboxFragment disposable: ${disposable?.isDisposed}")
        }
    }

    /**
     * Does nothing if initView has not yet found the container; when ads are off the slot is
     * hidden, so it takes no space.
     */
    fun initAdsData() {
        flAdContainer?.let {
            if (!adManager.shouldShowAds()) {
                it.hide()
                return
            }
            it.show()
            adManager.createBannerAd(requireContext()).apply {
                loadBanner(it, GoogleAdConstant.TOOLBOX_BANNER_UNIT_ID)
                // Registers the banner on the fragment's lifecycle so it receives the fragment's
                // lifecycle events.
                lifecycle.addObserver(this)
            }
        }

    }


    /**
     * Tiles appear in the order addMenu adds them, two per row.
     */
    fun initAdapter(view: View) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerview)
        val aiInfoDataList = mutableListOf<AIInfoData>()

        getToolMenuData(aiInfoDataList)
        val aiListAdapter = AIListAdapter(aiInfoDataList)
        val gridLayoutManager = GridLayoutManager(activity, 2)
        recyclerView.itemAnimator = null
        // Adds the divider only once, so running this again on the same RecyclerView does not
        // stack the spacing.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                GridItemDividerDecoration(
                    SizeUtils.dp2Px(context, 12F),
                    SizeUtils.dp2Px(context, 12F),
                    ContextCompat.getColor(requireContext(), R.color.home_color_FF181818)
                )
            )
        }
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = aiListAdapter
        aiListAdapter.setOnItemClickListener { aiInfoData, i ->
            //延时摄影状态为 257 时不响应菜单点击
            if (mTimeLapseViewModel.timeLapseStatus == 257) {
                return@setOnItemClickListener
            }

            // Tiles are matched by their displayed title, so these getString calls must match the
            // ones in addMenu; a title that matches no branch does nothing. Each media-pick tile
            // passes its own request code from 4097 to 4102 along with its own first integer.
            when (aiInfoData.title) {
                getString(R.string.motion_photo) -> {
                    MediaPickActivity.startActivityForResult(
                        activity,
                        1, 4097
                    )
                }
                getString(R.string.face_smile) -> { //瘦脸微笑
                    MediaPickActivity.startActivityForResult(
                        activity,
                        1, 4098
                    )
                }
                getString(R.string.ai_color) -> { //AI调色
                    MediaPickActivity.startActivityForResult(
                        activity,
                        2,
                        4099
                    )

                }
                getString(R.string.cut_second_menu_time_lapse) -> { //延时摄影
                    MediaPickActivity.startActivityForResult(
                        activity,
                        1,
                        4100
                    )

                }
                getString(R.string.cut_second_menu_video_selection) -> { //视频精选
                    MediaPickActivity.startActivityForResult(
                        activity,
                        0,
                        4101
                    )

                }
                getString(R.string.cut_second_menu_segmentation) -> { //物体分割
                    MediaPickActivity.startActivityForResult(
                        activity,
                        1,
                        4102
                    )
                }
                // The beauty tile skips media picking and opens the camera screen directly, with
                // no request code.
                getString(R.string.beauty) -> { // 美颜
                    val intent = Intent(activity, CameraActivity::class.java)
                    startActivity(intent)
                }
            }
        }
    }


    /**
     * Fills the list from the "show_tool_box" cache entry, and falls back to all six tiles when
     * the entry is empty. For example,
     * {"show_tool_dynamic_image":1,"show_tool_smile":0,"show_tool_animation":1,"show_tool_highlight":1,"show_tool_split":1,"show_tool_beauty":1}
     * yields five tiles without the smile one. If any key is missing or not numeric, getInt throws
     * and the catch path applies.
     */
    fun getToolMenuData(aiInfoDataList: MutableList<AIInfoData>) {
        val cacheData =
            LieyouRouter.getService(IAppService::class.java).getCache()
                .get("show_tool_box", "")
        if (cacheData.isNotEmpty()) {
            try {
                //按缓存配置决定显示哪些菜单
                val json = JSONObject(cacheData)
                addMenu(
                    aiInfoDataList,
                    dynamicImage = json.getInt("show_tool_dynamic_image"),
                    smile = json.getInt("show_tool_smile"),
                    animation = json.getInt("show_tool_animation"),
                    highlight = json.getInt("show_tool_highlight"),
                    split = json.getInt("show_tool_split"),
                    beauty = json.getInt("show_tool_beauty")
                )

            } catch (ex: Exception) {
                ex.printStackTrace()
                //清除解析失败的脏数据
                aiInfoDataList.clear()
                // A parse failure shows every tile, the same as having no config.
                addMenu(aiInfoDataList)
            }

        } else {
            addMenu(aiInfoDataList)
        }
    }

    /**
     * A tile is added only when its flag is exactly 1; 0, 2 or -1 all hide it. The order of the
     * checks fixes the grid order.
     */
    fun addMenu(
        aiInfoDataList: MutableList<AIInfoData>,
        dynamicImage: Int = 1,// 图片动起来
        smile: Int = 1,  //瘦脸微笑
        animation: Int = 1,  //动画 延时摄影
        highlight: Int = 1, //视频精选
        split: Int = 1,  //物体分割
        beauty: Int = 1  //美颜
    ) {
        if (dynamicImage == 1) {
            aiInfoDataList.add(
                AIInfoData(
                    getString(R.string.motion_photo),
                    getString(R.string.motion_photo_subtitle),
                    R.drawable.ic_motion_photo
                )
            )
        }
        if (smile == 1) {
            aiInfoDataList.add(
                AIInfoData(
                    getString(R.string.face_smile),
                    getString(R.string.face_smile_subtitle),
                    R.drawable.ic_face_smile
                )
            )
        }
        if (animation == 1) {
            aiInfoDataList.add(
                AIInfoData(
                    getString(R.string.cut_second_menu_time_lapse),//延时摄影
                    getString(R.string.time_lapse_subtitle),
                    R.drawable.ic_time_lapse
                )
            )
        }
        if (highlight == 1) {
            aiInfoDataList.add(
                AIInfoData(
                    getString(R.string.cut_second_menu_video_selection),//视频精选
                    getString(R.string.video_selection_subtitle),
                    R.drawable.ic_video_selection
                )
            )
        }
        if (split == 1) {
            aiInfoDataList.add(
                AIInfoData(
                    getString(R.string.cut_second_menu_segmentation),//物体分割
                    getString(R.string.object_segmentation_subtitle),
                    R.drawable.edit_menu_segmentation
                )
            )
        }
        // This tile uses the same string for its title and its subtitle.
        if (beauty == 1) {
            aiInfoDataList.add(
                AIInfoData(
                    getString(R.string.beauty),//美颜
                    getString(R.string.beauty),
                    R.drawable.icon_beautify
                )
            )
        }
    }

    /**
     * Shows the flashing VIP banner with a live hh:mm:ss label for 24 hours after the first call,
     * then shows the plain VIP icon. The start time is never reset here, so after the window ends
     * every call takes the else branch. For example, a start one hour ago gives 86400 - 3600 =
     * 82800 seconds left.
     */
    fun handle24CountDown() {
        mmkv = mmkv ?: MMKV.defaultMMKV()
        // Returns 0 when the key was never written, and the code treats that as the first run.
        var countDown = mmkv?.getLong("24CountDown", 0)
        countDown?.let {
            var start = it
            if (start == 0L) {
                start = System.currentTimeMillis()
                mmkv?.putLong("24CountDown", start)
            }
            // Integer division drops partial seconds: 90.5 s elapsed counts as 90, which leaves
            // 86310.
            var totalSeconds = 86400L - ((System.currentTimeMillis() - start) / 1000L)
            if (totalSeconds > 0) {
                ivMainVip?.visibility = View.GONE
                llVipFlash?.visibility = View.VISIBLE
                if (disposable != null && !disposable!!.isDisposed) {
                    disposable!!.dispose()
                }
                // The zero initial delay emits at once, so the label fills right away.
                // take(totalSeconds) ends the stream after that many ticks and triggers the
                // completion handler.
                disposable = Flowable.interval(0, 1, TimeUnit.SECONDS)
                    .take(totalSeconds)
                    .doOnNext {
                    }
                    .map {
                        // Each label is recomputed from the clock instead of counting ticks, so it
                        // follows real elapsed time even if ticks are late. For example, 3725
                        // seconds left formats as 01:02:05.
                        val countDown = 86400L - ((System.currentTimeMillis() - start) / 1000L)
                        var seconds: Int = (countDown % 60).toInt();//转换秒
                        var minute: Int = ((countDown / 60) % 60).toInt();//转换分钟
                        // The value never exceeds 86400, so hours stay within 0..24.
                        var hour: Int = (countDown / (60 * 60)).toInt();//转换小时
                        return@map String.format("%02d:%02d:%02d", hour, minute, seconds);
                    }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ timeCountDownStr ->
                        tvMainVip?.text = timeCountDownStr
                        Log.d("lxx", "time= $timeCountDownStr")
                    }, { throwable ->
                        throwable.printStackTrace()

                    }, {
                        // Runs only when all ticks are delivered; a dispose in onPause or on
                        // restart skips it.
                        Log.d("lxx", "倒计时结束")
                        llVipFlash?.visibility = View.GONE
                        ivMainVip?.visibility = View.VISIBLE
                    })
            } else {
                // The window has already passed, so no timer is started.
                llVipFlash?.visibility = View.GONE
                ivMainVip?.visibility = View.VISIBLE
            }
        }
    }
}
