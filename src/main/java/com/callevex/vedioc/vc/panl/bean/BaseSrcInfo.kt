package com.callevex.vedioc.vc.panl.bean

/**
 * The media file a material comes from.
 */
open class BaseSrcInfo(var path: String)
