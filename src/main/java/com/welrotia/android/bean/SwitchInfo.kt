/*
 * Carries integer settings as an immutable data class; the first four values must be supplied,
 * while the six show_tool values default to 1 when omitted.
 */
package com.welrotia.android.bean

data class SwitchInfo(
    val pop_vip_on_luanch: Int,
    val show_guide_on_luanch: Int,
    val pop_index_ad_countval: Int,
    val none_vip_export_video_time: Int,
    val show_tool_dynamic_image:Int=1,
    val show_tool_smile:Int=1,
    val show_tool_animation:Int=1,
    val show_tool_highlight:Int=1,
    val show_tool_split:Int=1,
    val show_tool_beauty:Int=1
)
