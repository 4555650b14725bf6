/*
 * Holds one constant key string, APPLICATION_KEY, for router code.
 */
package com.midezo.lieyou.lego.router.contants

object AppConstants {
    const val APPLICATION_KEY = "lieyou/router/application"
}
