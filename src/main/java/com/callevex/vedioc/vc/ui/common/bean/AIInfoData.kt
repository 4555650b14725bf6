package com.callevex.vedioc.vc.ui.common.bean

import androidx.annotation.DrawableRes

/**
 * One tool of the toolbox grid: its title, a line under it and its icon.
 */
data class AIInfoData(val title: String, val subtitle: String, @DrawableRes val icon: Int)
