/*
 * Supplies base URLs for the API, payment and H5 hosts. Each prefix uses the "videoapp.server"
 * system property when it is set. Otherwise it joins the protocol from getHttpProtocol with the
 * matching domain.
 */
package com.welrotia.android

import com.privetix.util.AppUtils
import com.callevex.videoc.router.app.IHttpDomainService
import com.sankuai.waimai.router.annotation.RouterService

@RouterService(interfaces = [IHttpDomainService::class], singleton = true)
class HttpDomainService : IHttpDomainService {

    override fun getUrlPrefix(): String {
        return System.getProperty(SERVER_PROPERTY) ?: (getHttpProtocol() + defaultDomain)
    }

    override val defaultDomain: String = "api.videoapp.example"

    override val payCenterDomain: String = "pay.videoapp.example"

    override val H5Domain: String = "m.videoapp.example"

    override fun getHttpProtocol(): String {
        // Test builds use plain HTTP, and all others use HTTPS.
        return (if (AppUtils.isTest()) "http://" else "https://")
    }

    override fun getPayUrlPrefix(): String {
        return System.getProperty(SERVER_PROPERTY) ?: (getHttpProtocol() + payCenterDomain)
    }

    override fun getH5UrlPrefix(): String {
        return System.getProperty(SERVER_PROPERTY) ?: (getHttpProtocol() + H5Domain)
    }

    companion object {
        /** System property naming a server (e.g. http://127.0.0.1:8080) that takes the place of all three domains. */
        const val SERVER_PROPERTY = "videoapp.server"
    }
}
