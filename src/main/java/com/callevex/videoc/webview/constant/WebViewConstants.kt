/*
 * Collects integer tags and codes plus string keys as compile-time const values, which are inlined
 * at each use site.
 */
package com.callevex.videoc.webview.constant

object WebViewConstants {
    const val BASE_URL_PREFIX                = "http://"
    const val BASE_AI_PAI_M                  = BASE_URL_PREFIX + "m.videoplay.example/"

    const val LOAD_IDLE                      = 0x0000
    const val LOAD_REFRESH                   = 0x0001
    const val URL_SHOULD_RELOAD_ON_RESUME    = "shouldReloadOnResume"
    const val PAGE_H5_WITH_SHARE             = "page_with_share_btn"

    /**
     * Base of a run of consecutive tags: show is 0x0101, hide is 0x0102 and so on up to save-data
     * at 0x0108, so a new tag added as +9 continues the run.
     */
    const val TAG_CONFIG_ACTION_BAR            = 0x0100
    const val TAG_SHOW_ACTION_BAR              = TAG_CONFIG_ACTION_BAR +1
    const val TAG_HIDE_ACTION_BAR              = TAG_CONFIG_ACTION_BAR +2
    const val TAG_FINISH_ACTIVITY              = TAG_CONFIG_ACTION_BAR +3
    const val TAG_UPLOAD_IMAGE                 = TAG_CONFIG_ACTION_BAR +4
    const val TAG_UPLOAD_VOICE                 = TAG_CONFIG_ACTION_BAR +5
    const val TAG_PAGE_STARTED                 = TAG_CONFIG_ACTION_BAR +6
    const val TAG_PAGE_FINISHED                = TAG_CONFIG_ACTION_BAR +7
    const val TAG_SAVE_H5_DATA                 = TAG_CONFIG_ACTION_BAR +8
    const val CAN_PULL_TO_REFRESH = "canPullToRefresh"

    /**
     * 0x1001 lies outside the 0x0101 to 0x0108 run above, so it cannot collide with those tags.
     */
    const val TAG_CHANGE_ACTION_BAR_BACKGROUND = 0X1001
    const val WEB_H5_LOAD_URL = "baseUrl"
    const val WEB_REQUEST_POST = "web_request_post"

    const val WEB_SHOW_PROGRESS_BAR = "should_show_progress_bar"
    const val WEB_ALLOW_REDIRECT = "allow_redirect"
    const val WEBVIEW_CONTENT_FULL_SCREEN = "webview_content_full_screen"
    const val URL_PURSE = BASE_AI_PAI_M + "mobile/home.php?dev&action=myWallet"

    const val WEB_DATA_STRING = "WebViewForH5ModuleFragment.webDataString"

    // 登录 --> 请求码
    const val REQUEST_CODE_LIEYOU_ACTIVITY_LOGIN = 0x00CC

    // 配置信息结果码
    const val RESULT_CODE_LIEYOU_ACTIVITY_MODIFY_INFO = 0X0068

    // ClipBitmapActivity --> 请求码
    const val REQUEST_CODE_LIEYOU_ACTIVITY_CLIP_BITMAP = 0X00CF
    const val SHARE_RED_PACKET = "shareRedPacket"
    const val SHARE_RED_PACKET_RULT = "shareRedPacketRult"
}
