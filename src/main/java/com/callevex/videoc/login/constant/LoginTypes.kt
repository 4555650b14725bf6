/*
 * Integer codes for login providers; LoginRepository maps only Facebook and Google.
 */
package com.callevex.videoc.login.constant

object LoginTypes {
    const val FACEBOOK_TYPE = 1

    const val TWITTER_TYPE = 2

    const val GOOGLE_TYPE = 3

    const val LINE_TYPE = 4

    const val DISCORD_TYPE = 5

    const val TIKTOK_TYPE = 6

}
