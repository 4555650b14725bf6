/*
 * Builds the base HttpRepository from a context and a network client that LieyouRouter looks up
 * each time a subclass is constructed.
 */
package com.callevex.vedioc.common.base

import com.midezo.lieyou.lego.http.HttpRepository
import com.midezo.lieyou.lego.http.IHttpMod
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.videoc.router.app.IAppService

open class BaseVcRepository : HttpRepository(
    context = LieyouRouter.getService(IAppService::class.java).getContext(),
    netClient = LieyouRouter.getService(IHttpMod::class.java).getNetClient()
)
