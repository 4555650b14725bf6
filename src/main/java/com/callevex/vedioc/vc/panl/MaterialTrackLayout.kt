package com.callevex.vedioc.vc.panl

/**
 * Slider touch states; each side has a DOWN value followed by a MOVE value.
 */
const val SLIDER_RESET = 0
const val LEFT_SLIDER_DOWN = 2
const val LEFT_SLIDER_MOVE = 3
const val RIGHT_SLIDER_DOWN = 4
const val RIGHT_SLIDER_MOVE = 5
