package com.callevex.vedioc.common.util

/**
 * Month texts of the membership dates, for months 1..12.
 */
object VipTimeUtils {
    private val MONTHS = arrayOf(
        "January", "February", "March", "April", "May", "June",
        "July", "August", "September", "October", "November", "December"
    )

    /** Two-digit month number, e.g. 5 -> "05". */
    fun getFormatMonth(month: Int): String = String.format("%02d", month)

    /** English month name, e.g. 5 -> "May"; "" outside 1..12. */
    fun getMonthTrans(month: Int): String = MONTHS.getOrElse(month - 1) { "" }
}
