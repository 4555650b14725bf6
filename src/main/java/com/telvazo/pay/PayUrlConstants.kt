/*
 * Builds payment endpoint URLs by appending fixed paths to BaseUrlConstants.BASE_PAY_URL.
 */
package com.telvazo.pay

import com.callevex.vedioc.common.net.BaseUrlConstants

class PayUrlConstants: BaseUrlConstants() {
    companion object {
        /**
         * The getter rebuilds the string on each read instead of storing it once.
         */
        val GET_COIN_CHARGE_CALLBACK: String
            get() = BaseUrlConstants.BASE_PAY_URL + "/api/third/google_pay_order"
        val GET_CHARGE_STATUS: String
            get() = BaseUrlConstants.BASE_PAY_URL + "/api/mobile/order_info"
    }
}
