package com.callevex.vedioc.vc.ui.mediaeditor.ai.timelapse

import androidx.lifecycle.ViewModel

/**
 * Time-lapse state shared at activity level; 257 means a time-lapse is being made, and the
 * toolbox then ignores taps.
 */
class AITimeLapseViewModel : ViewModel() {
    var timeLapseStatus: Int = 0
}
