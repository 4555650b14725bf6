package com.midezo.lieyou.lego.router

import android.app.Application
import android.content.Context

/** The application, as registered under "lieyou/router/application". */
fun lieyouApplication(): Application =
    LieyouRouter.getService(Context::class.java, "lieyou/router/application") as Application? ?: throw ApplicationNullException()
