/*
 * Declares accessors for the general, H5 and pay-center domains and URL prefixes, plus constant
 * plain and secure scheme strings.
 */
package com.callevex.videoc.router.app

/**
 * 域名相关逻辑
 */
interface IHttpDomainService {

    companion object {
        const val BASE_HTTP = "http://"
        const val BASE_HTTPS = "https://"
    }

    fun getHttpProtocol(): String

    fun getUrlPrefix(): String

    fun getH5UrlPrefix(): String

    fun getPayUrlPrefix(): String

    val defaultDomain: String

    val H5Domain: String

    val payCenterDomain: String


}
