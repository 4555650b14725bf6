/*
 * Builds two endpoint URLs by appending fixed paths to the BASE_URL inherited from
 * BaseUrlConstants.
 */
package com.welrotia.android.constant

import com.callevex.vedioc.common.net.BaseUrlConstants

class AppUrlConstants: BaseUrlConstants() {

    companion object {
        /**
         * The custom getter concatenates again from BASE_URL on every access instead of caching
         * the value when the class loads.
         */
        @JvmStatic
        val SWITCH_INFO: String
            get() = BASE_URL + "/api/app/get_switch_info"

        @JvmStatic
        val FRAGMENT_DEFAULT_TAB: String
            get() = BASE_URL + "/api/app/index_default_tab"

    }
}
