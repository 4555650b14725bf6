/*
 * Holds string keys that the writer and the reader of extras both use, so both sides name each
 * value the same way.
 */
package com.callevex.videoc.webview.constant

object ActivityResultKey {
  const val COUPON_INFO = "coupon_info"
  const val IS_SIGN_IN = "isSignIn"
    /**返回数据使用key*/
  const val WEB_CALLBACK = "callback"
  const val WEEX_EXTRA = "weexExtra"

  const val CONFIG_LABEL_INFO = "config_label_info"
  const val CONFIG_LABEL_TYPE = "config_label_type"
}
