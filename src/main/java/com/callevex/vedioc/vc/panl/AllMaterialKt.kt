/*
 * Fixed ids that AllMaterial assigns to its music and picture-in-picture group entries.
 */
package com.callevex.vedioc.vc.panl

const val ALL_MUSIC_ID = "-1001L"
const val ALL_PIP_ID = "-1002L"
