/*
 * Shows a timeline panel of material tracks (picture-in-picture, audio, sticker/word, effect,
 * filter) above two full-width rows. The user can long-press a material to drag it to another time
 * or track, or slide its edges to trim it, and committed results go to an OnPipMaterialListener.
 * Each material view is kept in allMaterialsMap and in one per-type map, both keyed by uuid.
 * currentToolMode picks which map is used for measuring, overlap checks, snapping and selection. A
 * drag runs from onLongClickListener, which arms dragView, to onInterceptTouchEvent, which
 * captures the gesture, to onTouchEvent and dragWithEvent, which move, snap and validate the view,
 * and ends on up or cancel with a commit or a reset. The horizontal scroll offset comes in through
 * resetOffset and is passed on to every track child.
 */
package com.callevex.vedioc.vc.panl

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.children
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.asset.HVEWordAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.vc.panl.bean.CustomSubHVEAsset
import com.callevex.vedioc.vc.panl.bean.LineAssetManager
import com.callevex.vedioc.vc.panl.bean.SubHVEAsset
import com.callevex.vedioc.vc.panl.bean.SubHVEEffect
import com.callevex.vedioc.vc.panl.util.TimeRatioManager
import com.callevex.vedioc.vc.panl.util.getDp
import com.callevex.vedioc.vc.panl.util.hide
import com.callevex.vedioc.vc.panl.util.show
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Acts as the OnSubMaterialListener for every track child it creates, so long-click, slide and
 * click callbacks from those children land here.
 */
class MaterialLayout
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
    ) : FrameLayout(context, attrs),
        MaterialTrackLayout.OnSubMaterialListener,
        CoroutineScope {
        // The context is only Dispatchers.IO with no Job, so anything launched in this scope runs
        // off the main thread and must post back before touching views.
        override val coroutineContext: CoroutineContext
            get() = Dispatchers.IO

        companion object {
            /**
             * SCROLL_BORDER is the band at the top and bottom of the parent's visible area in
             * which a drag scrolls the parent vertically by SCROLL_SPEED pixels per step.
             */
            val SCROLL_BORDER = 15.getDp()
            val SCROLL_SPEED = 10.getDp()
            const val SCROLL_MIN_TIME = 50L
        }

        // TRACK_HEIGHT is the row pitch used to turn a y coordinate into a track index.
        // ADSORPTION_WIDTH is the pixel distance within which edges snap together.
        // MIN_SLIDE_OFFSET is the step for each horizontal auto-scroll tick.
        private val MATERIAL_HEIGHT = 34.getDp()
        private val TRACK_HEIGHT = 40.getDp()
        private val ADSORPTION_WIDTH = 3.getDp()
        private val MIN_SLIDE_OFFSET = 20.getDp()

        // Recomputed in onMeasure as the highest origin index among the current map's views.
        // dragWithEvent allows dropping one index past it, which creates a new track.
        private var maxTrackIndex = 1
        // lastX, lastY and lastOffset are baselines captured when the drag is intercepted; dragX
        // and dragY follow the finger. dragWithEvent adds offset - lastOffset to the finger delta,
        // so horizontal scrolling during a drag also moves the dragged view.
        private var lastX = 0f
        private var lastY = 0f
        private var dragX = 0f
        private var dragY = 0f
        // Created and added as a child on first use, with full width and 2dp height.
        // showBottomLine moves it to the bottom edge to mark a drop onto a new track.
        private val bottomLineView: View by lazy {
            View(context).also {
                addView(it, -1, 2.getDp())
                it.setBackgroundColor(Color.parseColor("#CF3649"))
            }
        }

        // dragView is non-null from a long click until the next up or cancel; nearMaterial caches
        // the last neighbour returned by getNear.
        private var dragView: BaseTrackLayout? = null
        private var nearMaterial: BaseTrackLayout? = null
        private var listener: OnPipMaterialListener? = null
        private var offset = 0
        // slidePointX of -1 means no edge slide is in progress. distanceX latches the rowX of the
        // first slide callback. onSlideFinished resets both.
        private var slidePointX = -1f
        private var lastOffset = 0
        private var distanceX = 0f
        // Set while a drag is moving. It makes onMeasure reserve one extra track and keeps the
        // checkNeedScrollY loop rescheduling.
        private var isScrollY = false
        // Horizontal edge band: a drag or slide finger within SCOPE_WIDTH of the left or right
        // edge starts horizontal auto-scroll.
        private val SCOPE_WIDTH = 40.getDp()

        // Both rows are EditMaterialTrackLayout instances built from the same thumbnailMaterial
        // and differ only in the boolean passed to createContent. changeShowMode shows at most one
        // of them.
        private var thumbnailView: EditMaterialTrackLayout? = null
        private var editMaterialView: EditMaterialTrackLayout? = null
        // vib is null when the service is not a Vibrator. isVib latches so that a snap vibrates
        // once and stays quiet until checkNear finds no snap target.
        private val vib: Vibrator? by lazy { (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator) }
        private var isVib = false
        // Shared with thumbnailMaterial, so adds, removes and changes made here reach the two rows
        // when onTimeRationChange runs.
        private val lineManager: LineAssetManager by lazy { LineAssetManager() }
        private val thumbnailMaterial: AllMaterial by lazy { AllMaterial(lineManager = lineManager) }
        // allMaterialsMap holds every added material. The other maps each hold the subset for one
        // mode id, and a material sits in allMaterialsMap and in its type map at once.
        private val allMaterialsMap: HashMap<String, BaseTrackLayout> by lazy { hashMapOf() }
        private val audioMaterialsMap: HashMap<String, BaseTrackLayout> by lazy { hashMapOf() }
        private val stickerMaterialsMap: HashMap<String, BaseTrackLayout> by lazy { hashMapOf() }
        private val pipMaterialsMap: HashMap<String, BaseTrackLayout> by lazy { hashMapOf() }
        private val effectMaterialsMap: HashMap<String, BaseTrackLayout> by lazy { hashMapOf() }
        private val filterMaterialsMap: HashMap<String, BaseTrackLayout> by lazy { hashMapOf() }

        fun setListener(listener: OnPipMaterialListener) {
            this.listener = listener
        }

        // Maps a mode id to its map: 101 gives all, 102 audio, 103 and 104 stickers, 105 pip, 106
        // effect, 107 filter. Any other id falls back to allMaterialsMap. The default argument
        // makes most lookups follow the mode set by changeShowMode.
        fun getCurrentChildMap(type: Int = currentToolMode): HashMap<String, BaseTrackLayout> {
            return when (type) {
                101 -> allMaterialsMap
                102 -> audioMaterialsMap
                103, 104 -> stickerMaterialsMap
                105 -> pipMaterialsMap
                106 -> effectMaterialsMap
                107 -> filterMaterialsMap
                else -> allMaterialsMap
            }
        }

        fun getChildMapByType(type: Int): HashMap<String, BaseTrackLayout> {
            return getCurrentChildMap(type)
        }

        // Starts at 101, so until changeShowMode is called every lookup uses allMaterialsMap.
        private var currentToolMode: Int = 101

        // Both rows are added before any material, with match-parent width and wrap-content
        // height; the thumbnail row is added second and so draws above the edit row.
        init {
            addEditMaterial()
            addThumbnailMaterial()
        }

        // Height is TRACK_HEIGHT × (maxTrackIndex, plus 1 while dragging) + TRACK_HEIGHT, but
        // never less than what the parent's height or spec gives. Example: highest index 2 while
        // dragging gives 40dp × 3 + 40dp = 160dp. With no materials, maxTrackIndex is 0 and one
        // track height is used.
        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            maxTrackIndex = 0
            getCurrentChildMap().values.forEach {
                if (it.getOriginIndex() > maxTrackIndex) maxTrackIndex = it.getOriginIndex()
            }
            val newMax = if (isScrollY) maxTrackIndex + 1 else maxTrackIndex
            var h = TRACK_HEIGHT * newMax + TRACK_HEIGHT
            val pH = (parent as? ViewGroup)?.height ?: 0
            // getDefaultSize returns the spec size for EXACTLY and AT_MOST, and the given fallback
            // (-1 for width, the parent's height for height) only for UNSPECIFIED.
            setMeasuredDimension(
                View.getDefaultSize(-1, widthMeasureSpec),
                maxOf(h, View.getDefaultSize(pH, heightMeasureSpec)),
            )
        }

        // Intercepts only move events while a drag is armed. The baselines are snapshotted here,
        // so the first delta in dragWithEvent starts from zero. Once intercepted, later events of
        // the gesture come straight to onTouchEvent.
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
            return if (dragView != null && ev?.actionMasked == MotionEvent.ACTION_MOVE) {
                lastX = ev.x
                lastOffset = offset
                finishAutoScroll = false
                isAutoScroll = false
                lastY = ev.y
                true
            } else super.onInterceptTouchEvent(ev)
        }

        override fun onTouchEvent(event: MotionEvent?): Boolean {
            when (event?.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    if (dragView != null) {
                        // Keeps ancestors such as a scrolling container from taking the gesture
                        // back during the drag.
                        requestDisallowInterceptTouchEvent(true)
                        dragX = event.x
                        dragY = event.y
                        // checkNeedScrollY starts a self-rescheduling loop, so it is started only
                        // on the first move; setting isScrollY afterwards prevents a second loop.
                        if (!isScrollY) checkNeedScrollY()
                        isScrollY = true
                        // While horizontal auto-scroll is running, its posted callback moves the
                        // view instead of the finger events.
                        if (!isAutoScroll) dragWithEvent(dragView)
                        return true
                    }
                }
                // Up and cancel clear the vertical loop flag and set finishAutoScroll, so any
                // pending horizontal auto-scroll callback stops on its next run.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    isScrollY = false
                    showBottomLine(false)
                    invalidate()
                    dragView?.let {
                        dragX = 0f
                        dragY = 0f
                        finishAutoScroll = true
                        // An overlapping drop makes the view reset its point and size. A valid
                        // drop is reported with the new and old track index, but only when the
                        // view has a non-null asset.
                        if (!isCanSet(it)) {
                            it.resetPointAndSize()
                        } else {
                            Log.d(
                                "trackLog",
                                "drag== 画布新轨道 ${it.trackIndexs} 旧轨道= ${it.getOriginIndex()} ,starTime = ${it.startTime}",
                            )
                            val asset = it.getHwAsset()
                            if (asset != null) {
                                // 确定 不能动了 通知上层 改引擎
                                listener?.onMaterialChanged(
                                    it.getClipId(),
                                    asset,
                                    it.startTime,
                                    it.endTime,
                                    it.trackIndexs,
                                    it.getOriginIndex(),
                                    it.getPipType(),
                                )
                                // Relayout so onMeasure recomputes maxTrackIndex after a track
                                // change.
                                requestLayout()
                            }
                        }
                    }
                    // Runs on every up or cancel, whether or not a drag took place, and disarms
                    // any drag.
                    listener?.unSelectAll()
                    dragView = null
                    requestDisallowInterceptTouchEvent(false)
                }
            }
            return super.onTouchEvent(event)
        }

        // The long press arms the drag; the next move is intercepted by onInterceptTouchEvent.
        override fun onLongClickListener(view: BaseTrackLayout) {
            vib()
            dragView = view
        }

        // Records the finger and lets checkIsCanSlide compute and apply the trim. The return value
        // is always 0f.
        override fun onLeftSlide(view: BaseTrackLayout, dx: Int, pointX: Float, rowX: Float): Float {
            if (distanceX == 0f) distanceX = rowX
            slidePointX = pointX
            checkIsCanSlide(view, true)
            return 0f
        }

        override fun onRightSlide(view: BaseTrackLayout, dx: Int, pointX: Float, rowX: Float): Float {
            if (distanceX == 0f) distanceX = rowX
            slidePointX = pointX
            // When the finger is in an edge band and auto-scroll is already running, the loop in
            // checkIsCanSlide is moving the edge, so this callback does nothing. The left slide
            // has no such check.
            if ((SCOPE_WIDTH <= slidePointX && slidePointX <= width - SCOPE_WIDTH) || !isAutoScroll) {
                checkIsCanSlide(view, false)
            }
            return 0f
        }

        // Clearing slidePointX to -1 makes a still-pending checkIsCanSlide callback match neither
        // edge band, which ends the slide auto-scroll loop.
        override fun onSlideFinished(
            view: BaseTrackLayout,
            asset: CustomSubHVEAsset,
            startTime: Long,
            endTime: Long,
            trackIndex: Int,
            isLeft: Boolean,
        ) {
            nearMaterial = null
            distanceX = 0f
            slidePointX = -1f
            isAutoScroll = false
            listener?.onSlideFinished(
                view.getClipId(),
                asset,
                startTime,
                endTime,
                trackIndex,
                isLeft,
                view.getPipType(),
            )
        }

        // Selecting one child deselects every other child, including the two rows, so at most one
        // child stays selected.
        override fun onClickListener(view: BaseTrackLayout, isSelected: Boolean) {
            if (isSelected) {
                children.filter { it != view }.forEach {
                    it.isSelected = false
                }
            }
            listener?.onMaterialSelect(view.trackIndexs, view.getClipId(), isSelected, view.getPipType())
        }

        // Builds the thumbnail row (flag false) and aligns it with the current horizontal offset.
        fun addThumbnailMaterial() {
            thumbnailView =
                EditMaterialTrackLayout(context)
                    .also {
                        val lp =
                            generateDefaultLayoutParams()
                                .apply {
                                    width = -1
                                    height = -2
                                }
                        addView(it, lp)
                        it.createContent(thumbnailMaterial, TRACK_HEIGHT, MATERIAL_HEIGHT, false, this)
                        requestLayout()
                        it.resetOffset(offset)
                    }
        }

        // Builds the edit row (flag true) from the same thumbnailMaterial and aligns it with the
        // current offset.
        fun addEditMaterial() {
            editMaterialView =
                EditMaterialTrackLayout(context)
                    .also {
                        val lp =
                            generateDefaultLayoutParams()
                                .apply {
                                    width = -1
                                    height = -2
                                }
                        addView(it, lp)
                        it.createContent(thumbnailMaterial, TRACK_HEIGHT, MATERIAL_HEIGHT, true, this)
                        requestLayout()
                        it.resetOffset(offset)
                    }
        }

        // Registers a new material in lineManager, allMaterialsMap and its type map. For example,
        // a WORD asset maps through transformState to 103 and so goes into stickerMaterialsMap.
        // Both rows are then refreshed to reflect the new line data.
        fun addPip(pip: CustomSubHVEAsset) {
            MaterialTrackLayout(context).also {
                val lp =
                    generateDefaultLayoutParams()
                        .apply {
                            width = -1
                            height = MATERIAL_HEIGHT
                        }
                addView(it, lp)
                it.createContent(TRACK_HEIGHT, MATERIAL_HEIGHT, this, pip)
                lineManager.add(pip)
                allMaterialsMap[pip.uuid] = it
                val subType = pip.subType

                getChildMapByType(transformState(subType))[pip.uuid] = it
                requestLayout()
                it.resetOffset(offset)
                thumbnailView?.onTimeRationChange(false)
                editMaterialView?.onTimeRationChange(false)
            }
        }

        // With call false, the rows are not refreshed and a selected view is not deselected
        // through clickSelected. The view is removed only if it is found in its type map, while
        // the allMaterialsMap entry is removed in every case.
        fun removePip(
            pip: CustomSubHVEAsset,
            call: Boolean = true,
        ) {
            lineManager.remove(pip)
            if (call) {
                thumbnailView?.onTimeRationChange(false)
                editMaterialView?.onTimeRationChange(false)
            }
            val subType = pip.subType
            val remove = getChildMapByType(transformState(subType)).remove(pip.uuid)
            if (remove != null) {
                if (remove.isSelected && call) {
                    remove.clickSelected(false)
                }
                remove.recycleAsset()
                removeView(remove)
            }
            allMaterialsMap.remove(pip.uuid)
        }

        // Updates lineManager and refreshes the rows first, then hides and deselects everything,
        // then shows per mode. Mode 101 shows only the edit row, 108 to 110 show nothing, and any
        // other mode shows the thumbnail row plus that mode's materials.
        fun changeShowMode(modeId: Int) {
            lineManager.setModeType(modeId)
            thumbnailView?.onTimeRationChange(false)
            editMaterialView?.onTimeRationChange(false)
            hideAll()
            thumbnailView?.hide()
            editMaterialView?.hide()
            currentToolMode = modeId
            when (modeId) {
                // these modes show no material track
                108,
                109,
                110,
                -> {
                }

                101 -> {
                    editMaterialView?.show()
                }

                else -> {
                    thumbnailView?.show()
                    getCurrentChildMap().values.forEach {
                        it.show()
                    }
                }
            }
        }

        private var finishAutoScroll = false

        // Deselects through clickSelected before hiding, so a hidden view is not left selected.
        fun hideAll() {
            allMaterialsMap.values.forEach {
                if (it.isSelected) it.clickSelected(false)
                it.hide()
            }
        }

        fun updateAllView() {
            thumbnailView?.onTimeRationChange(false)
            editMaterialView?.onTimeRationChange(false)
        }

        // Looks up by id in allMaterialsMap, independent of the current mode.
        fun resetPointAndSize(id: String) {
            allMaterialsMap[id]?.resetPointAndSize()
        }

        // Only a view present in the current mode's map is updated. lineManager receives the
        // change only when withDrag is true.
        fun updateAsset(
            asset: HVEAsset,
            withDrag: Boolean = false,
        ) {
            val newAsset = SubHVEAsset(asset)
            getCurrentChildMap()[asset.uuid]?.change(newAsset)
            if (withDrag) lineManager.change(newAsset, asset.uuid)
        }

        fun updateEffect(
            asset: HVEEffect,
            withDrag: Boolean = false,
        ) {
            val newAsset = SubHVEEffect(asset)
            getCurrentChildMap()[asset.uuid]?.change(newAsset)
            if (withDrag) lineManager.change(newAsset, asset.uuid)
        }

        // The when is exhaustive over the enum types and returns the mode ids that
        // getCurrentChildMap understands.
        fun transformState(type: CustomSubHVEAsset.SubHVEAssetType): Int {
            return when (type) {
                CustomSubHVEAsset.SubHVEAssetType.AUDIO -> {
                    102
                }
                CustomSubHVEAsset.SubHVEAssetType.STICKER,
                CustomSubHVEAsset.SubHVEAssetType.WORD,
                -> {
                    103
                }
                CustomSubHVEAsset.SubHVEAssetType.VIDEO,
                CustomSubHVEAsset.SubHVEAssetType.IMAGE,
                -> {
                    105
                }

                CustomSubHVEAsset.SubHVEAssetType.EFFECT -> {
                    106
                }

                CustomSubHVEAsset.SubHVEAssetType.FILTER -> {
                    107
                }
            }
        }

        // y is in this view's coordinates; subtracting the parent's scrollY gives the position
        // inside the parent's visible window. Within SCROLL_BORDER of the bottom it returns
        // +SCROLL_SPEED, within SCROLL_BORDER of the top -SCROLL_SPEED, otherwise 0.
        fun scrollYMaterial(y: Float = dragY): Int {
            val scY = (parent as? ViewGroup)?.scrollY ?: 0
            val height = (parent as? ViewGroup)?.height ?: 0
            return when {
                (y - scY) > height - SCROLL_BORDER -> {
                    SCROLL_SPEED
                }

                (y - scY) < SCROLL_BORDER -> {
                    (-SCROLL_SPEED)
                }

                else -> 0
            }
        }

        // Scrolls the parent and shifts dragY by the same amount, clamped to [0, height], so the
        // finger stays over the same content. It reschedules itself every 50 ms while isScrollY is
        // true.
        fun checkNeedScrollY() {
            val scroll = scrollYMaterial()
            if (scroll != 0) {
                (parent as? ViewGroup)?.scrollBy(0, scroll)
                dragY = Math.max(min(dragY + scroll, height.toFloat()), 0f)
                dragWithEvent(dragView)
            }
            postDelayed(
                {
                    if (isScrollY) checkNeedScrollY()
                },
                50L,
            )
        }

        // Stores the offset used in the drag delta and forwards it to each BaseTrackLayout child;
        // the bottom line view is skipped by the cast.
        fun resetOffset(scrollX: Int) {
            offset = scrollX
            children.map { it as? BaseTrackLayout }.filterNotNull().forEach {
                it.resetOffset(scrollX)
            }
        }

        fun showBottomLine(isDrawBottomLine: Boolean) {
            if (isDrawBottomLine) {
                bottomLineView.y = height.toFloat() - 2.getDp()
                bottomLineView.visibility = View.VISIBLE
            } else bottomLineView.visibility = View.GONE
        }

        private var isAutoScroll = false

        // Computes the finger delta plus the scroll delta and the track under the finger. Example
        // with TRACK_HEIGHT 40px: dragY 130 gives index 3. With maxTrackIndex 2, max is 3, so the
        // bottom line is shown and the view goes to new track 3. The index is clamped to [0,
        // maxTrackIndex + 1].
        fun dragWithEvent(
            view: BaseTrackLayout?,
            isAutoScroll: Boolean = false,
        ) {
            view ?: return
            val dx = (dragX - lastX) + (offset - lastOffset)
            val trackIndex = dragY.toInt() / TRACK_HEIGHT
            val max = maxTrackIndex + 1
            showBottomLine(trackIndex >= max)
            val index = Math.max(Math.min(trackIndex, max), 0)
            view.dragPointBySmooth(dx.toInt(), index)
            // Dropping onto the current highest index triggers a relayout so the measured height
            // keeps room for the track after it.
            if (index == maxTrackIndex) requestLayout()
            // Snapping runs after positioning and may shift the view. The view is then faded to
            // 0.3 alpha while its spot overlaps another material on the same track.
            checkNear(view)
            if (!isCanSet(view)) {
                view.alpha = 0.3f
            } else view.alpha = 1f
            // A normal move runs the edge check only when no auto-scroll is running; the
            // auto-scroll callback passes true to keep its own loop going.
            if (!this.isAutoScroll || isAutoScroll) checkNeedScroll(view)
        }

        // When the finger is in an edge band, every 60 ms it re-drags and asks the listener to
        // scroll by MIN_SLIDE_OFFSET in that direction. Because dragWithEvent(view, true) calls
        // back into this method, the loop continues until the finger leaves the band or
        // finishAutoScroll is set.
        fun checkNeedScroll(view: BaseTrackLayout) {
            if (SCOPE_WIDTH <= dragX && dragX <= width - SCOPE_WIDTH) {
                isAutoScroll = false
            } else {
                isAutoScroll = true
                postDelayed(
                    {
                        if (finishAutoScroll) {
                            isAutoScroll = false
                            return@postDelayed
                        }
                        if (0f <= dragX && dragX <= SCOPE_WIDTH) {
                            dragWithEvent(view, true)
                            listener?.slideScroll(-MIN_SLIDE_OFFSET)
                        } else if (width - SCOPE_WIDTH <= dragX && dragX <= width) {
                            dragWithEvent(view, true)
                            listener?.slideScroll(MIN_SLIDE_OFFSET)
                        } else {
                            isAutoScroll = false
                        }
                    },
                    60L,
                )
            }
        }

        // Only word assets are handled. They are looked up in the map for mode 103 whatever the
        // current mode, and the view is relaid out for the new text.
        fun changeMaterialText(asset: HVEAsset) {
            when (asset) {
                is HVEWordAsset -> {
                    getChildMapByType(transformState(CustomSubHVEAsset.SubHVEAssetType.WORD))[asset.uuid]?.
                        apply {
                            changeMaterialText(asset.text)
                            requestLayout()
                        }
                }
            }
        }

        fun unSelect(id: String) {
            getCurrentChildMap()[id]?.clickSelected(false)
        }

        // Returns the material's vertical span, y to y + TRACK_HEIGHT; a zero PointF means the id
        // is not in the current map.
        fun select(id: String): PointF {
            return getCurrentChildMap()[id]?.let {
                it.clickSelected(true)
                PointF(it.y, it.y + TRACK_HEIGHT)
            } ?: PointF()
        }

        fun getIdPointF(id: String): PointF {
            return getCurrentChildMap()[id]?.let {
                PointF(it.y, it.y + TRACK_HEIGHT)
            } ?: PointF()
        }

        // rowPointX is the dragged edge corrected by where the finger first touched. Example for a
        // right slide: x 100, width 200, distanceX 10 gives rowPointX 290; a finger at 320 gives
        // dx 30. isCanSlide clamps dx before it is applied. During auto-scroll, scrollX shifts the
        // target, and the listener is asked to scroll by -scrollX.
        fun checkIsCanSlide(
            view: BaseTrackLayout,
            isLeft: Boolean,
            scrollX: Int = 0,
        ): Float {
            // Views narrower than the distance that getDistanceByTime returns for 1000 / 10 = 100
            // cannot be trimmed.
            val minWidth = TimeRatioManager.getDistanceByTime(1000 / 10L)
            if (view.width < minWidth) return 0f
            var rowPointX = if (isLeft) view.x + distanceX else view.x + view.width - distanceX
            val dx = slidePointX - (rowPointX + scrollX)
            val realDx = isCanSlide(view, dx, isLeft)
            if (realDx != 0f) {
                if (isLeft) {
                    view.slideByLeft(realDx)
                    listener?.slideScroll(-scrollX)
                } else {
                    view.slideByRight(realDx) { listener?.slideScroll(-scrollX) }
                }
            }
            if (slidePointX != -1f) {
                // Auto-scroll stops when the finger is outside the edge bands or when the slide
                // was clamped. When a loop is already running and this call comes from a finger
                // event (scrollX 0), it returns without scheduling a second loop.
                if ((SCOPE_WIDTH <= slidePointX && slidePointX <= width - SCOPE_WIDTH) || realDx != dx) {
                    isAutoScroll = false
                } else {
                    if (isAutoScroll && scrollX == 0) return realDx
                    isAutoScroll = true
                    postDelayed(
                        {
                            if (0f <= slidePointX && slidePointX <= SCOPE_WIDTH) {
                                checkIsCanSlide(view, isLeft, MIN_SLIDE_OFFSET)
                            } else if (width - SCOPE_WIDTH <= slidePointX && slidePointX <= width) {
                                checkIsCanSlide(view, isLeft, -MIN_SLIDE_OFFSET)
                            }
                        },
                        60L,
                    )
                }
            } else {
                isAutoScroll = false
            }
            return realDx
        }

        // Two materials on the same track are disjoint when max(|a.end − b.start|, |b.end −
        // a.start|) ≥ a.duration + b.duration. Example with durations 10 and 10: [0,10] and
        // [10,20] give max(0, 20) = 20 ≥ 20, which passes (touching is allowed). [0,10] and [5,15]
        // give max(5, 15) = 15 < 20, which fails.
        fun isCanSet(view: BaseTrackLayout): Boolean {
            val map = getCurrentChildMap().filter { it.key != view.getClipId() }
            map.values.forEach {
                if (it.trackIndexs == view.trackIndexs) {
                    // overlapping with another material on the same track
                    if (!(max(abs(it.end - view.start), abs(view.end - it.start)) >= it.duration + view.duration)) {
                        return false
                    }
                }
            }
            return true
        }

        // Returns the permitted edge movement, or 0 if the new start or end would leave the view's
        // borders. A neighbour on the moving side caps the move at its edge. A length below
        // TimeRatioManager.getDistance(3) is clamped to exactly that length. Example for a right
        // slide with start 100, end 300, dx -250: targetEnd is 50, so it returns 100 + d − 300,
        // which puts the end at start + d.
        fun isCanSlide(
            view: BaseTrackLayout,
            dx: Float,
            isLeft: Boolean,
        ): Float {
            val targetStart = if (isLeft) view.start + dx else view.start
            val targetEnd = if (isLeft) view.end else view.end + dx
            if (targetStart < view.getStartBorder() || targetEnd > view.getEndBorder()) {
                return 0f
            }
            if (isLeft) {
                val material = getNear(isLeft, view)
                return if (material != null && targetStart <= material.end) {
                    Math.min(material.end - view.start, 0f)
                } else if (material == null && targetStart < view.getStartBorder()) {
                    view.getStartBorder() - view.start
                } else if (targetEnd - targetStart < TimeRatioManager.getDistance(3)) {
                    view.end - TimeRatioManager.getDistance(3) - view.start
                } else {
                    dx
                }
            } else {
                val material = getNear(isLeft, view)
                return if (material != null && targetEnd >= material.start) {
                    Math.max(material.start - view.end, 0f)
                } else if (material == null && targetEnd > view.getEndBorder()) {
                    view.getEndBorder() - view.end
                } else if (targetEnd - targetStart < TimeRatioManager.getDistance(3)) {
                    view.start + TimeRatioManager.getDistance(3) - view.end
                } else {
                    dx
                }
            }
        }

        // Only other materials on the same track are considered, sorted by start. For the left
        // edge it returns the last one ending at or before view.start; for the right edge, the
        // first one starting at or after view.end. The result is cached in nearMaterial.
        fun getNear(
            isLeft: Boolean,
            view: BaseTrackLayout,
        ): BaseTrackLayout? {
            var near = getCurrentChildMap().values.filter { it.trackIndexs == view.trackIndexs && it.getClipId() != view.getClipId() }.sortedBy { it.start }
            val materialView =
                if (isLeft) {
                    near.lastOrNull { it.end <= view.start }
                } else {
                    near.firstOrNull { it.start >= view.end }
                }
            if (nearMaterial != materialView) {
                nearMaterial = materialView
            }
            return nearMaterial
        }

        // Checks other materials on every track, in map iteration order, and snaps to the first
        // one whose edge is within ADSORPTION_WIDTH. For each material the order is
        // start-to-start, end-to-start, start-to-end, then end-to-end. The first match returns;
        // isVib is cleared only when no match is found.
        fun checkNear(view: BaseTrackLayout) {
            val map = getCurrentChildMap().filter { it.key != view.getClipId() }
            map.values.forEach {
                when {
                    abs(it.start - view.start) < ADSORPTION_WIDTH -> {
                        view.dragPointByLeft(it.start)
                        if (!isVib) {
                            isVib = true
                            vib()
                        }
                        return
                    }
                    abs(it.end - view.start) < ADSORPTION_WIDTH -> {
                        if (view.trackIndexs == it.trackIndexs) {
                            view.dragPointByLeft(it.end)
                        } else {
                            view.dragPointByLeft(it.end)
                        }
                        if (!isVib) {
                            isVib = true
                            vib()
                        }
                        return
                    }
                    abs(it.start - view.end) < ADSORPTION_WIDTH -> {
                        if (view.trackIndexs == it.trackIndexs) {
                            view.dragPointByRight(it.start)
                        } else {
                            view.dragPointByRight(it.start)
                        }
                        if (!isVib) {
                            isVib = true
                            vib()
                        }
                        return
                    }
                    abs(it.end - view.end) < ADSORPTION_WIDTH -> {
                        view.dragPointByRight(it.end)
                        if (!isVib) {
                            isVib = true
                            vib()
                        }
                        return
                    }
                }
            }
            isVib = false
        }

        fun vib() {
            // Vibrates for 70 ms when a vibrator service was found.
            vib?.vibrate(70)
        }

        // Clears isSelected directly rather than through clickSelected, unlike hideAll and
        // unSelect.
        fun unSelectAll() {
            children.forEach {
                if (it.isSelected) it.isSelected = false
            }
        }

        // Lets each material in the current mode decide from the touch point whether to drop its
        // selection.
        fun isNeedUnSelectedWithTouch(
            x: Float,
            y: Float,
        ) {
            getCurrentChildMap().values.forEach {
                it.isNeedUnSelectedWithTouch(x, y)
            }
        }

        // Host callbacks: onMaterialSelect follows a click, onSlideFinished a trim,
        // onMaterialChanged a valid drop, slideScroll asks for a horizontal scroll by dx pixels,
        // and unSelectAll follows every up or cancel.
        interface OnPipMaterialListener {
            fun onMaterialSelect(
                trackIndex: Int,
                id: String,
                isSelected: Boolean,
                type: Int,
            )

            fun onSlideFinished(
                id: String,
                asset: CustomSubHVEAsset,
                startTime: Long,
                endTime: Long,
                trackIndex: Int,
                isLeft: Boolean,
                type: Int,
            )

            fun onMaterialChanged(
                id: String,
                asset: CustomSubHVEAsset,
                newStartTime: Long,
                newEndTime: Long,
                trackIndex: Int,
                oldTrackIndex: Int,
                type: Int,
            )

            fun slideScroll(dx: Int)

            fun unSelectAll()
        }
    }
