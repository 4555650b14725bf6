package com.callevex.vedioc.vc.panl.util

const val MAX_COUNT = 500//最大帧列表

const val TAG = "KU-GOU-PLAY"
