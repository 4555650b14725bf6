/*
 * A FrameLayout row for a user-center list that reads its ZoneItemLayout XML attributes once
 * during construction and builds its child views from them. The left label fills the whole frame
 * and carries the optional start icon and end arrow as compound drawables. The optional right text
 * or icon, red dot, switch and image are added on top of it, aligned to the end and centred
 * vertically. Which optional children exist is fixed by the need* flags read at inflation, and the
 * later setters check those flags and do nothing when the child was never added. Height defaults
 * to 47dp, and a divider is drawn along the bottom edge after the children.
 */
package com.callevex.vedioc.user.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.midezo.lieyou.lego.common.util.getDp
import com.callevex.vedioc.user.R
import kotlin.math.min

/**
 *  我的（用户中心） item
 */
class ZoneItemLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy resource lookups; measureHeight uses this value whenever the parent does not give an
     * EXACTLY height.
     */
    private val itemDefaultHeight: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.dp_47)
    } //item默认高度47dp
    private val itemDefaultPadding: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.dp_12)
    } //item两侧的padding 12dp
    private val rightTextColor: Int by lazy {
        ContextCompat.getColor(context, R.color.color_666666)
    }//item右侧文字颜色 #666666
    /**
     * Kept so setNeedEndArrow can rebuild the compound drawables without dropping the start icon.
     */
    private var startIconId: Int = 0
    /**
     * MATCH_PARENT in both directions, so its end compound drawable (the arrow) sits at the right
     * edge, inside the 12dp padding.
     */
    private val leftText: TextView by lazy {
        TextView(context).also {
            it.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            it.setTextColor(ContextCompat.getColor(context, R.color.color_111116))
            it.gravity = Gravity.CENTER_VERTICAL
            it.textSize = 17F
            it.setLineSpacing(1F, 1.1F)
        }
    }//item左侧文字

    /**
     * Defaults to true and is overwritten from zoneItemNeedEndArrow in initStartTextView.
     */
    private var needEndArrow: Boolean = true

    private var isShowDivider: Boolean = false//是否显示分割线
    /**
     * When false, rightText is never added, every right-text setter returns early, and the
     * right-text getters return null.
     */
    private var needEndText: Boolean = false//是否需要右侧文字描述
    private var needRedPoint: Boolean = false//是否增加个右侧的小电点
    private var isShowRedPoint: Boolean = false//是否显示小红点
    private var needSwitch: Boolean = false//是否显示Switch
    private var needNewIcon: Boolean = false//是否显示new的icon
    private var isShowNewIcon: Boolean = false

    /**
     * Added only by initArrow, which init never calls; the arrow normally comes from leftText's
     * end drawable.
     */
    private val arrowIcon: ImageView by lazy {
        ImageView(context).also {
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    .apply { gravity = Gravity.END or Gravity.CENTER }
        }
    }//item右侧箭头
    /**
     * The same instance is added by both initNewIcon and initImageEndIcon, so needNewIcon and
     * zoneItemImageIcon must not both be set, because a second addView of one view throws
     * IllegalStateException.
     */
    private val newIcon: ImageView by lazy {
        ImageView(context).also {
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    .apply {
                        marginEnd = it.resources.getDimensionPixelSize(R.dimen.dp_5)
                        gravity = Gravity.END or Gravity.CENTER
                    }
        }
    }

    /**
     * An 8dp square with 20dp end margin, so the dot sits left of the end content.
     */
    private val viewRedPoint: CircularPoint by lazy {
        CircularPoint(context).also {
            it.setColor(ContextCompat.getColor(context, R.color.color_FF4433))
            val radius = it.resources.getDimensionPixelSize(R.dimen.dp_8)
            val layoutParams = LayoutParams(radius, radius)
            layoutParams.gravity = Gravity.END or Gravity.CENTER
            layoutParams.marginEnd = it.resources.getDimensionPixelSize(R.dimen.dp_20)
            it.layoutParams = layoutParams
        }
    }//小电点

    /**
     * Single line, ellipsized at the end once it reaches the 190dp max width.
     */
    private val rightText: TextView by lazy {
        TextView(context).also {
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                    .apply {
                        marginEnd = it.resources.getDimensionPixelSize(R.dimen.dp_5)
                        gravity = Gravity.END or Gravity.CENTER
                    }
            it.setTextColor(rightTextColor)
            it.gravity = Gravity.CENTER_VERTICAL
            it.setSingleLine()
            it.maxLines = 1
            it.ellipsize = TextUtils.TruncateAt.END
            it.maxWidth = it.resources.getDimensionPixelSize(R.dimen.dp_190)
        }
    }//item右侧文字

    /**
     * Built on the first draw, so it reads the colour and stroke width set by initDividerLine. If
     * the divider was off at inflation, those fields are still 0 when the paint is built.
     */
    private val dividerPaint: Paint by lazy {
        Paint().also {
            it.color = dividerLineColor
            it.isAntiAlias = true
            it.strokeWidth = dividerLineHeight
        }
    }

    /**
     * A non-zero value overrides both side margins in dispatchDraw. It defaults to the 12dp
     * padding, so the Left and Right attributes only take effect when MarginLR is explicitly 0.
     */
    private var dividerLineMarginLR: Float = 0f//分割线
    private var dividerLineMarginLeft: Float = 0f//分割线
    private var dividerLineMarginRight: Float = 0f//分割线
    private var dividerLineHeight: Float = 0f
    private var dividerLineColor: Int = 0

    /**
     * Its height comes from getDp(31), and its width wraps the thumb and track drawables.
     */
    private val switchButton: SwitchCompat by lazy {
        SwitchCompat(context).also {
            val layout = LayoutParams(LayoutParams.WRAP_CONTENT, getDp(31))
            layout.gravity = Gravity.END or Gravity.CENTER
            it.layoutParams = layout
            it.setThumbResource(R.drawable.shape_switch_thumb)
            it.setTrackResource(R.drawable.selector_switch_track)
        }
    }

    /**
     * A plain flag that is not tied to any view; it is only stored and returned.
     */
    private var isImageChecked: Boolean = false



    /**
     * The TypedArray is recycled right after initView, so nothing in initView may keep a reference
     * to it. The padding is applied once all children exist.
     */
    init {
        val attribute = context.obtainStyledAttributes(attrs, R.styleable.ZoneItemLayout)
        initView(attribute)
        attribute.recycle()
        setPadding(itemDefaultPadding, 0, itemDefaultPadding, 0)

    }

    /**
     * Order matters here. isShowDivider must be read before initDividerLine, and leftText is added
     * first so that later children draw above it. Each need* field is assigned before the init
     * call that reads it.
     */
    fun initView(attribute: TypedArray) {
        isShowDivider = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemShowDividerLine, true)//默认显示分割线
        initBackground(attribute)//初始化背景
        initDividerLine(attribute)//初始化分割线
        initStartTextView(attribute)//初始化左侧文字（描述+icon）
        initEndTextView(attribute)//初始化右侧图标 文字描述
        needRedPoint = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemNeedRedPoint, false)
        isShowRedPoint = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemShowRedPoint, false)
        initRedPoint(needRedPoint, isShowRedPoint)
        needSwitch = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemNeedSwitch, false)
        initSwitch(needSwitch)
        needNewIcon = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemNeedNewIcon, false)
        initNewIcon(needNewIcon)
        initImageEndIcon(attribute)
    }


    /**
     * 初始化右侧图标或文字描述
     */
    fun initEndTextView(attribute: TypedArray) {
        // This must be assigned before setRightText and its siblings are called below, because
        // they return early when it is false.
        needEndText = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemNeedEndText, true)//默认显示右侧文字图标（右侧箭头与文字图标可以同时显示）
        if (!needEndText) {
            return
        }

        val endIconId = attribute.getResourceId(R.styleable.ZoneItemLayout_zoneItemEndIcon, 0)
        // An end icon takes precedence; when one is given, the text, colour and size attributes
        // are ignored.
        if (endIconId == 0) {
            val endText = attribute.getString(R.styleable.ZoneItemLayout_zoneItemEndText)
            val endTextColor = attribute.getColor(R.styleable.ZoneItemLayout_zoneItemEndTextColor, rightTextColor)
            // getDimension returns pixels, and setRightTextSize writes this value straight onto
            // the paint.
            val endTextSize = attribute.getDimension(R.styleable.ZoneItemLayout_zoneItemEndTextSize, resources.getDimensionPixelSize(R.dimen.dp_16).toFloat())
            setRightText(endText)
            setRightTextColor(endTextColor)
            setRightTextSize(endTextSize)
        } else {
            // The text is cleared so that only the end drawable shows.
            rightText.text = ""
            rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, endIconId, 0)
        }
        addView(rightText)
    }


    fun initBackground(attribute: TypedArray) {
        var backgroundId = attribute.getResourceId(R.styleable.ZoneItemLayout_zoneItemBackground, 0)
        // With no attribute set, the default white ripple background is used.
        if (backgroundId == 0) {
            backgroundId = R.drawable.ripple_item_white_bg
        }
        background = ContextCompat.getDrawable(context, backgroundId)
    }

    /**
     * 初始化分割线
     */
    fun initDividerLine(attr: TypedArray) {
        // When the divider is off, colour, height and margins keep their zero values.
        if (!isShowDivider) {
            return
        }
        dividerLineColor = attr.getColor(R.styleable.ZoneItemLayout_zoneItemDividerLineColor, ContextCompat.getColor(context, R.color.color_cccccc))
        // The fallback of 1f is one raw pixel, not 1dp.
        dividerLineHeight = attr.getDimension(R.styleable.ZoneItemLayout_zoneItemDividerLineHeight, 1f)
        dividerLineMarginLR = attr.getDimension(R.styleable.ZoneItemLayout_zoneItemDividerLineMarginLR, itemDefaultPadding.toFloat())
        dividerLineMarginLeft = attr.getDimension(R.styleable.ZoneItemLayout_zoneItemDividerLineMarginLeft, itemDefaultPadding.toFloat())
        dividerLineMarginRight = attr.getDimension(R.styleable.ZoneItemLayout_zoneItemDividerLineMarginRight, itemDefaultPadding.toFloat())
    }

    /**
     * 初始化右侧箭头图标
     */
    fun initArrow() {
        arrowIcon.setImageResource(R.drawable.ic_user_arrow_right)
        addView(arrowIcon)
    }

    /**
     * 初始化左侧图标+文字描述
     */
    fun initStartTextView(attribute: TypedArray) {
        startIconId = attribute.getResourceId(R.styleable.ZoneItemLayout_zoneItemStartIcon, 0)
        val startText = attribute.getString(R.styleable.ZoneItemLayout_zoneItemStartText) ?: ""
        val startIconPadding = attribute.getDimensionPixelSize(R.styleable.ZoneItemLayout_zoneItemStartIconDrawablePadding, resources.getDimensionPixelSize(R.dimen.dp_12))
        // Zero is treated as "unset", so the default label colour from leftText's initializer is
        // kept.
        val startTextColor = attribute.getColor(R.styleable.ZoneItemLayout_zoneItemStartTextColor, 0)
        if (startTextColor != 0) {
            leftText.setTextColor(startTextColor)
        }
        needEndArrow = attribute.getBoolean(R.styleable.ZoneItemLayout_zoneItemNeedEndArrow, true)

        leftText.compoundDrawablePadding = startIconPadding
        // A start icon id of 0 means no start icon; the arrow is the end drawable only while
        // needEndArrow is true.
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(startIconId, 0, if (needEndArrow)
            R.drawable.ic_user_arrow_right else 0, 0)
        leftText.text = startText
        addView(leftText)
    }

    /**
     * 初始化是否显示小红点
     */
    fun initRedPoint(needRedPoint: Boolean, isShowRedPoint: Boolean) {
        // The needRedPoint field was already set by initView, so setShowRedPoint below applies the
        // visibility before the dot is added.
        if (!needRedPoint) {
            return
        }
        setShowRedPoint(isShowRedPoint)
        addView(viewRedPoint)

    }

    /**
     * 初始化switch
     */
    fun initSwitch(needSwitch: Boolean) {
        if (!needSwitch) {
            return
        }
        addView(switchButton)
    }

    /**
     * 初始化是否显示new字样
     */
    fun initNewIcon(needNew: Boolean) {
        if (!needNew) {
            return
        }
        // The image is visible once added; setShowNewIcon toggles it afterwards.
        newIcon.setImageResource(R.drawable.icon_new_questionnaire)
        addView(newIcon)
    }

    /**
     * 右侧文字变更
     */
    fun setRightText(text: String?) {
        if (!needEndText) {
            return
        }
        // With the SPANNABLE buffer type, the stored text is a Spannable, and that is what
        // getRightText_2 returns.
        rightText.setText(text, TextView.BufferType.SPANNABLE)
    }

    fun setRightTextAndColor(text: String?, @ColorRes colorRes: Int) {
        if (!needEndText) {
            return
        }
        rightText.setText(text, TextView.BufferType.SPANNABLE)
        rightText.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    /**
     * Returns null when the right text is disabled, which is distinct from empty text.
     */
    fun getRightText_2(): CharSequence? {
        if (!needEndText) {
            return null
        }
        return rightText.text
    }

    /**
     * 获取左边的TextView
     */
    fun getLeftTextView(): TextView {
        return leftText
    }

    /**
     * Omitting colorRes resets the label to its default colour, even if the layout set
     * zoneItemStartTextColor.
     */
    fun setLeftTextUI(text: String?, @ColorRes colorRes: Int = R.color.color_111116) {
        leftText.text = text
        leftText.setTextColor(ContextCompat.getColor(context, colorRes))
    }

    fun getRightTextView(): TextView? {
        return if (needEndText) rightText else null
    }

    /**
     * 右侧文字变更颜色
     */
    fun setRightTextColor(@ColorInt textColor: Int) {
        if (!needEndText) {
            return
        }
        rightText.setTextColor(textColor)
    }

    /**
     * 右侧文字变更颜色
     */
    fun setRightTextColorRes(@ColorRes textColor: Int) {
        if (!needEndText) {
            return
        }
        setRightTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * 右侧文字变更大小
     */
    fun setRightTextSize(textSize: Float) {
        if (!needEndText) {
            return
        }
        // The value is in pixels and is set directly on the paint rather than through
        // TextView.setTextSize.
        rightText.paint?.textSize = textSize
    }

    fun setRightIcon(@DrawableRes iconId: Int) {
        if (!needEndText) {
            return
        }
        // This replaces any text with an end drawable, the same way as the icon branch of
        // initEndTextView.
        rightText.text = ""
        rightText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, iconId, 0)
    }

    fun setNeedEndArrow(needEndArrow: Boolean) {
        this.needEndArrow = needEndArrow
        // Rebuilt with the saved startIconId so the start icon survives toggling the arrow.
        leftText.setCompoundDrawablesRelativeWithIntrinsicBounds(startIconId, 0, if (needEndArrow)
            R.drawable.ic_user_arrow_right else 0, 0)
    }

    fun setShowRedPoint(isShow: Boolean) {
        // The state is stored even when no dot exists, so isShowRedPoint() reports the last
        // request.
        isShowRedPoint = isShow
        if (!needRedPoint) {
            return
        }
        viewRedPoint.visibility = if (isShowRedPoint) View.VISIBLE else View.GONE
    }

    fun setShowNewIcon(isShow: Boolean) {
        // The new icon's visibility only changes when needNewIcon was set; an image added through
        // zoneItemImageIcon alone is not toggled here.
        isShowNewIcon = isShow
        if (!needNewIcon) {
            return
        }
        if (isShow) {
            newIcon.visibility = View.VISIBLE
        } else {
            newIcon.visibility = View.GONE
        }
    }

    /**
     * 是否显示分割线
     */
    fun showDividerLine(isShow: Boolean) {
        isShowDivider = isShow
        // invalidate triggers a redraw so that dispatchDraw sees the new flag.
        invalidate()
    }

    /**
     * 是否显示小红点
     */
    fun isShowRedPoint(): Boolean {
        return isShowRedPoint
    }


    fun setCheck(checked: Boolean) {
        if (!needSwitch) {
            return
        }
        switchButton.isChecked = checked
    }

    fun setOnSwitchClickListener(l: (() -> Unit)) {
        if (!needSwitch) {
            return
        }
        // A click listener fires only on user taps, never on setCheck or setChecked. Each call
        // replaces the previous listener.
        switchButton.setOnClickListener {
            l()
        }
    }

    @Deprecated("don't use")
    fun setOnCheckedChangeListener(l: (Boolean) -> Unit) {
        if (!needSwitch) {
            return
        }
        // Unlike the click listener, this also fires when setCheck or setChecked changes the state
        // from code.
        switchButton.setOnCheckedChangeListener { _, isChecked ->
            l(isChecked)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super measures the children against the original height spec, and then only this view's
        // own height is replaced.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(widthMeasureSpec, measureHeight(heightMeasureSpec))
    }

    /**
     * 测量高度
     * 若设定固定高度则使用固定高度
     * 若不指定具体值 则使用[itemDefaultHeight]的值
     * 最大值不超过父控件的高度
     */
    fun measureHeight(measureSpec: Int): Int {
        var result = 0
        val specMode = MeasureSpec.getMode(measureSpec)// 得出测量的模式
        val specSize = MeasureSpec.getSize(measureSpec)// 从测量参数中得到测量大小
        // Example at density 2, where the default is 94px: EXACTLY 120 gives 120, UNSPECIFIED
        // gives 94, and AT_MOST 80 gives min(94, 80) = 80.
        result = if (specMode == MeasureSpec.EXACTLY) {// 判断测量模式
            specSize
        } else {
            itemDefaultHeight
        }

        if (specMode == MeasureSpec.AT_MOST) {//父控件的高度较小
            result = min(result, specSize)
        }

        return result
    }

    override fun dispatchDraw(canvas: Canvas?) {
        // The divider is drawn after the children so that it lies on top of them, along y =
        // height.
        super.dispatchDraw(canvas)
        if (!isShowDivider) {
            return
        }
        // This runs on every draw and overwrites the side margins, so MarginLR wins whenever it is
        // non-zero.
        if (dividerLineMarginLR != 0f) {
            dividerLineMarginLeft = dividerLineMarginLR
            dividerLineMarginRight = dividerLineMarginLR
        }
        // The line spans from the left margin to width minus the right margin; with 12dp margins
        // on a 360px-wide view at density 2, it runs from x=24 to x=336.
        canvas?.drawLine(dividerLineMarginLeft, height.toFloat(), (width - dividerLineMarginRight), height.toFloat(), dividerPaint)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

    }

    fun initImageEndIcon(attributes: TypedArray) {
        val iconId = attributes.getResourceId(R.styleable.ZoneItemLayout_zoneItemImageIcon, 0)
        // The view is resized to 55x35 through getDp and added regardless of needNewIcon.
        if (iconId != 0) {

            newIcon.setImageResource(iconId)
            val params = newIcon.layoutParams
            params.width = getDp(55)
            params.height = getDp(35)
            addView(newIcon)
        }
    }


    fun setImageEndIcon(@DrawableRes drawableRes: Int) {
        // The view is made visible and given the image, but it only shows if one of the init paths
        // added it.
        newIcon.visibility = View.VISIBLE
        newIcon.setImageResource(drawableRes)
    }


    fun setImageChecked(checked: Boolean) {
        this.isImageChecked = checked
    }

    fun isImageChecked(): Boolean {
        return isImageChecked
    }

    @Deprecated("don't use")
    fun setChecked(checked: Boolean, trigger: Boolean) {
    }

    /**
     * Behaves the same as setCheck.
     */
    fun setChecked(checked: Boolean) {
        if (!needSwitch) {
            return
        }
        switchButton.isChecked = checked
    }

    fun isChecked(): Boolean {
        // Returns false when no switch was added.
        if (!needSwitch) {
            return false
        }
        return switchButton.isChecked
    }
}
