/*
 * Builds the purchase endpoint URLs by adding fixed API paths to BASE_URL.
 */
package com.callevex.vedioc.user

import com.callevex.vedioc.common.net.BaseUrlConstants

class UserUrlConstants : BaseUrlConstants() {

    companion object {
        /**
         * Computed on each read, so these follow BASE_URL's current value.
         */
        val PURCHASE_PRICE_LIST: String
            get() = BASE_URL + "/api/vip/productList"

        val PURCHASE_PRICE_PAY: String
            get() = BASE_URL + "/api/vip/order"
    }
}
