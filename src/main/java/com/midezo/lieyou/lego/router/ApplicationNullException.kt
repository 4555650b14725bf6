package com.midezo.lieyou.lego.router

/** Thrown where the application is needed before the router can hand it out. */
class ApplicationNullException : RuntimeException("application is not registered in the router")
