package com.callevex.vedioc.vc.panl.view

/**
 * 左侧滑竿移动
 */
const val LEFT_SLIDER_MOVE = 3

/**
 * 右侧滑竿按下
 */
const val RIGHT_SLIDER_DOWN = 4

/**
 * 右侧滑竿移动
 */
const val RIGHT_SLIDER_MOVE = 5

/**
 * 图层的最大高度
 */
const val MAX_Z_INDEX = 1000

/**
 * 左侧滑竿按下
 */
const val LEFT_SLIDER_DOWN = 2
/**
 * 重置滑竿位置
 */
const val SLIDER_RESET = 0
