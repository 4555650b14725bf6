/*
 * Operation codes stored by setOperate; UNKNOWN (0) means none is pending.
 */
@file:JvmName("IBaseMaterialKt")

package com.callevex.vedioc.vc.panl

const val UNKNOWN = 0
const val SEEK_TO_START = 1
const val SEEK_TO_END = 2
const val SEEK_TO_START_AND_SELECTED = 3
const val SEEK_TO_END_AND_SELECTED = 4
const val FADE_OPERATE = 5
const val ALPHA_OPERATE = 6
const val SEEK_TO_START_AND_SELECTED_NOT_POPUP = 7
