/*
 * Holds the integer request code named for Google login.
 */
package com.callevex.videoc.login.constant

object LoginRequestCode {
    const val GOOGLE_REQUEST = 0b100000000
}
