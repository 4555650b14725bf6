/*
 * Gathers app-wide compile-time constants, string keys plus integer and long values, so callers
 * share one copy of each literal.
 */
package com.callevex.vedioc.common

object AppConstant {

    const val TAG_FROM = "fromTag"
    const val FLAG_WATER_MARK_SHOW = "flag_water_mark_show"

    const val WATER_MARK_STATUE_NONE = 0
    const val WATER_MARK_STATUE_USE = 1
    const val WATER_MARK_STATUE_DEFAULT = -1
    const val ITEMS_LIST_PER_AD = 9
    const val MAX_PROJECT_COUNT = 10
    const val PROJECT_ITEMS_LIST_PER_AD = 2;
    const val ADS_ITEM_PROJECT_ID = "adsId"
    const val TAG_FRAGMENT_GUIDE = "fromGuideFragment"
    /**
     * Evaluates to 86400, the number of seconds in 24 hours.
     */
    const val TIME_COUNT_DOWN_24H = 24 * 60 * 60
    /**
     * Evaluates to 361000 as a Long, because the 1000L term widens the whole sum.
     */
    const val MAX_ExPORT_TIME = 6 * 60 * 1000 + 1000L
    const val SHOW_FIRST_PAGE_TAB = "show_first_page_tab"
    const val SHOW_TOOL_BOX = "show_tool_box"
}
