/*
 * Integer codes for track and picture-in-picture kinds. Several names share one value, so
 * AUDIO_MUSIC_TRACK and PIP_MUSIC are both 1.
 */
package com.callevex.vedioc.vc.panl.util

const val MAIN = 0
const val AUDIO_MUSIC_TRACK = 1
const val PIP_MUSIC = 1

const val AUDIO_EFFECT_TRACK = 2
const val PIP_VIDEO = 2

const val AUDIO_RECORD_TRACK = 3
const val PIP_TEXT = 3
const val PIP_IMAGE = 4
const val PIP_UNKNOWN = 5
const val PIP_ALL_MATERIAL = 6
const val PIP_WATER_MARK = 7
const val PIP_STICKER = 8
