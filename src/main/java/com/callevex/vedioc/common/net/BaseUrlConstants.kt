/*
 * Gives the base, pay and H5 URL prefixes by looking up IHttpDomainService through LieyouRouter on
 * every read, so nothing is cached and a changed prefix shows on the next read. The H5 setting
 * pages add a fixed path and hash route to the H5 prefix, read freshly each time.
 */
package com.callevex.vedioc.common.net

import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.app.IHttpDomainService

open class BaseUrlConstants {

    companion object {
        val BASE_URL: String
            get() {
                return LieyouRouter.getService(IHttpDomainService::class.java).getUrlPrefix()
            }

        val BASE_PAY_URL: String
            get() {
                return LieyouRouter.getService(IHttpDomainService::class.java).getPayUrlPrefix()
            }

        val BASE_H5_URL: String
            get() {
                return LieyouRouter.getService(IHttpDomainService::class.java).getH5UrlPrefix()
            }

        @JvmStatic
        val H5_SETTING_SERVICE: String
            get() {
                return String.format("%s/videoCreator/setting/index.html#/service",
                    BASE_H5_URL
                )
            }
        @JvmStatic
        val H5_SETTING_PRIVACY: String
            get() {
                return String.format("%s/videoCreator/setting/index.html#/privacy",
                    BASE_H5_URL
                )
            }
        @JvmStatic
        val H5_SETTING_FAQ: String
            get() {
                return String.format("%s/videoCreator/setting/index.html#/faq",
                    BASE_H5_URL
                )
            }
    }
}
