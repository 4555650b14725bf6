/*
 * Vertical scroller hosting one MaterialLayout and drawing its own scroll bar on the right edge.
 * Most public methods forward to that layout, wrapping HVEAsset and HVEEffect in SubHVEAsset or
 * SubHVEEffect first. Touches brighten the bar, and after a touch ends a 50 ms poll dims it once
 * scrollY stops changing.
 */
package com.callevex.vedioc.vc.panl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect
import com.callevex.vedioc.vc.panl.bean.SubHVEAsset
import com.callevex.vedioc.vc.panl.bean.SubHVEEffect
import com.callevex.vedioc.vc.panl.util.dp

class MaterialVScrollView @JvmOverloads constructor(context: Context,attrs: AttributeSet?=null ) :NestedScrollView(context,attrs) {
    private val materialLayout:MaterialLayout by lazy{
        MaterialLayout(context)
    }
    private val handler1:Handler by lazy{
        Handler(Looper.getMainLooper())
    }
    private val slidePaint:Paint by lazy{
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.parseColor("#EDEDF7")
            style = Paint.Style.FILL
            alpha=(0.2f * 255).toInt()
        }
    }
    /**
     * Set once on first layout, then moved vertically in onScrollChanged.
     */
    private val slideRect = RectF()
    private val RADIUS = 2.dp.toFloat()
    private val slideHeight =37.dp
    private var isInitRect=false
    /**
     * Refreshed on each layout; the bar is drawn only when it exceeds the view height.
     */
    private var range=0f;
    init {
        addView(materialLayout,generateDefaultLayoutParams())
    }
    override fun onDrawForeground(canvas: Canvas) {
        if(range>height){
            canvas.drawRoundRect(slideRect,RADIUS,RADIUS,slidePaint)
        }
        super.onDrawForeground(canvas)
    }
    @SuppressLint("RestrictedApi")
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if(!isInitRect){
            // The bar is 3dp wide with a 3dp gap to the right edge.
            var left=width-3.dp-3.dp
            var right=left+3.dp
            slideRect.set(left.toFloat(),0f,right.toFloat(),slideHeight.toFloat())
            isInitRect=true
        }
        range= computeVerticalScrollRange().toFloat()
    }
    private var lastScrollY=0
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // t is added because the foreground is drawn in scrolled coordinates. With height 500, bar
        // 111, range 1500 and t 500, top is 500/1000*389+500 = 694.5, which is 194.5 pixels down
        // the visible area.
        val localHeight=height-slideHeight
        val r=range-height
        slideRect.top=t/r*localHeight+t*1f
        slideRect.bottom=slideRect.top+slideHeight

    }
    /**
     * While scrollY differs from the previous sample the bar stays bright and the check repeats;
     * once two samples match it dims and polling stops.
     */
    fun  checkScrollFinish(){
        handler1.postDelayed({
            if(scrollY==lastScrollY) {
                //scroll finish
                slidePaint.alpha=(0.2f*255).toInt()
                postInvalidate()
            }else{
                slidePaint.alpha=(0.8f*255).toInt()
                checkScrollFinish()
            }
            lastScrollY=scrollY
        },50)
    }
    /**
     * Moves this whole view horizontally by the scroll offset and passes it on.
     */
    fun resetOffset(scrollX: Int) {
        x=scrollX*1f
        materialLayout.resetOffset(scrollX)
    }

    fun setMaterialListener(listener: MaterialLayout.OnPipMaterialListener) {
        materialLayout.setListener(listener)

    }

    fun changeWordText(asset: HVEAsset) {
        materialLayout.changeMaterialText(asset)
    }

    fun resetPointAndSize(asset: HVEAsset){
        materialLayout.resetPointAndSize(asset.uuid)
    }
    fun updateViewSpeed(asset: HVEAsset){
        materialLayout.resetPointAndSize(asset.uuid)
    }
    fun updateViewOrSpeed(uuid:String) {
        materialLayout.resetPointAndSize(uuid)
    }
    @JvmOverloads
    fun updateAsset(asset: HVEAsset,withDrag:Boolean=false){
        materialLayout.updateAsset(asset,withDrag)
    }
    @JvmOverloads
    fun updateEffect(asset: HVEEffect,withDrag:Boolean=false){
        materialLayout.updateEffect(asset,withDrag)
    }

    fun addPip(asset: HVEAsset) {
        val subAsset=SubHVEAsset(asset)
        materialLayout.addPip(subAsset)
    }

    fun removePip(pip: HVEAsset) {
        val subAsset=SubHVEAsset(pip)
        materialLayout.removePip(subAsset)
    }
    /**
     * Removes the wrapper for last, then adds one for cur.
     */
    fun change(cur: HVEAsset, last: HVEAsset) {
        val subAsset=SubHVEAsset(last)
        val subCur=SubHVEAsset(cur)
        materialLayout.removePip(subAsset,false)
        materialLayout.addPip(subCur)
    }
    fun change(newLast: HVEAsset) {
        val subCur=SubHVEAsset(newLast)
        materialLayout.removePip(subCur,false)
        materialLayout.addPip(subCur)
    }
    fun addEffectPip(asset: HVEEffect) {
        val subAsset=SubHVEEffect(asset)
        materialLayout.addPip(subAsset)
    }

    fun removeEffectPip(pip: HVEEffect) {
        val subAsset=SubHVEEffect(pip)
        materialLayout.removePip(subAsset)
    }
    fun changeEffect(cur: HVEEffect, last: HVEEffect) {
        val subAsset=SubHVEEffect(last)
        val subCur=SubHVEEffect(cur)
        materialLayout.removePip(subAsset,false)
        materialLayout.addPip(subCur)
    }
    fun unSelect(id: String) {
        materialLayout.unSelect(id)
    }
    /**
     * The layout's point is treated as top in x and bottom in y. With scrollY 200, height 600 and
     * point (700, 900), the view scrolls to 300 so the bottom meets the lower edge.
     */
    fun select(id: String) {
        val point=materialLayout.select(id)
        post {
            if(point.x<scrollY){
                scrollTo(0,point.x.toInt())
            }
            if(point.y>(scrollY+height)){
                scrollTo(0,point.y.toInt()-height)
            }
        }
    }

    fun changeShowMode(modeId: Int) {
        materialLayout.changeShowMode(modeId)
    }

    fun requestAllMaterialLayout() {
        materialLayout.updateAllView()
    }
    /**
     * translate track.
     * @param id trackId
     */
    fun translationYTrackToTop(id:String){
        // Lines the row's top up with the visible top: a top of 300 at scrollY 100 gives
        // translationY -200.
        val point=materialLayout.getIdPointF(id)
        post {
            materialLayout.translationY =-point.x+ scrollY
        }
    }
    fun resetTranslationY(){
        materialLayout.translationY =0f
    }

    fun isNeedUnSelectedWithTouch(downX:Float,downY:Float) {
        materialLayout.isNeedUnSelectedWithTouch(downX,downY)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        Log.d("drag","[sub-parent] onTouchEvent")
        when(ev.action){
            MotionEvent.ACTION_DOWN ->{
                // A new touch cancels any pending fade check.
                handler1.removeCallbacksAndMessages(null)
                slidePaint.alpha=(0.8f*255).toInt()
            }
            MotionEvent.ACTION_MOVE->{
                slidePaint.alpha=(0.8f*255).toInt()
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL->{
                checkScrollFinish()
            }

        }
        return super.onTouchEvent(ev)
    }

    fun unSelectAll() {
        materialLayout.unSelectAll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending poll so it cannot run after the view leaves the window.
        handler1.removeCallbacksAndMessages(null)
    }
}
