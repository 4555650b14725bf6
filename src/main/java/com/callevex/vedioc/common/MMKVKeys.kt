/*
 * Holds the string keys for MMKV key-value storage as compile-time constants, so every read and
 * write of a stored value uses the same spelling.
 */
package com.callevex.vedioc.common

object MMKVKeys {

    const val KEY_FIRST_LAUNCHER = "firstLauncher"

    const val UN_VIP_GOOGLE_PLAY_APPRAISE = "unVipGooglePlayAppraise"

    const val VIP_GOOGLE_PLAY_APPRAISE = "vipGooglePlayAppraise"

    /**
     * Unlike the other keys, this one starts with a digit. Any value already saved stays readable
     * only if the text is not changed.
     */
    const val KEY_24_HOURS_COUNTDOWN_START = "24CountDown"

    //会员最大导出时间
    const val KEY_MAX_VIP_EXPORT_TIME = "MaxVipExportTime"

    //会员最大导出提示的页数
    const val KEY_MAX_VIP_PAGE_COUNT = "MaxVipPageCount"

    //会员已经提示过升级的数量
    const val KEY_VIP_PAGE_COUNT_KEY = "VipPageCountKey"

    const val KEY_RECORD_HISTORY_INDEX = "keyRecordHistoryIndex"

    const val KEY_EXTRACT_AUDIO_INDEX = "keyExtractAudioIndex"
}
