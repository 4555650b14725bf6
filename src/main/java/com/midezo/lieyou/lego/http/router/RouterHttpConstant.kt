/*
 * Holds the single route-style path constant HTTP_MOD.
 */
package com.midezo.lieyou.lego.http.router

object RouterHttpConstant {
    const val HTTP_MOD = "/HTTP/MOD"
}
