/*
 * Lets lint limit an annotated Int to the three audio track codes; the annotation is kept only in
 * source.
 */
package com.callevex.vedioc.vc.panl.util

import androidx.annotation.IntDef

@IntDef(AUDIO_MUSIC_TRACK, AUDIO_EFFECT_TRACK, AUDIO_RECORD_TRACK)
@Retention(AnnotationRetention.SOURCE)
public annotation class AudioTrackType
