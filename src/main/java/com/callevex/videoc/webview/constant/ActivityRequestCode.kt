/*
 * Gathers integer request codes as compile-time constants, so Kotlin use sites get the number
 * inlined and Java reads them as static final int fields on ActivityRequestCode; a result handler
 * tells them apart by number alone.
 */
package com.callevex.videoc.webview.constant

object ActivityRequestCode {
    const val REQUEST_CODE_VIDEO_PUBLISH = 2
    const val REQUEST_CODE_HUNTER_IMAGE = 3
    const val REQUEST_CODE_EDIT_CAREER = 4
    const val REQUEST_CODE_EDIT_PERSONALITY = 5
    const val REQUEST_CODE_EDIT_NICKNAME_LOCAL = 6
    const val REQUEST_CODE_WATCH_LIST = 7
    const val REQUEST_CODE_QUALITY_ID= 8
    const val REQUEST_CODE_CONSTANTS_INTRODUCE = 1
    const val BIND_PHONE_REQUEST_CODE =10086
    const val REQUEST_CODE_STORE_PROP= 8
    const val EDIT_INTRO_REQUEST_CODE =10087
    const val REQUEST_COUPON_ID =10018
    const val h5 =67
    //获取标签页
    const val LABEL_PAGE = 200
    const val StarEventDetail = 201
    const val TOPICS_SERVICE_REQUEST_CODE=10088

    //二维码
    const val QRCODE = 1
}
