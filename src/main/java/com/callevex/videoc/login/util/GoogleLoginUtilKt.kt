/*
 * Names the string resource that GoogleLoginUtil resolves to an identifier at runtime.
 */
@file:JvmName("GoogleLoginUtilKt")

package com.callevex.videoc.login.util

const val WEB_CLIENT_PROFILE = "default_web_client_id"
