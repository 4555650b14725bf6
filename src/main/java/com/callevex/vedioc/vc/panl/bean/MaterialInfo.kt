/*
 * Material record whose -1 defaults mean unset; isInvalidId treats both -1 and 0 as invalid.
 */
package com.callevex.vedioc.vc.panl.bean

/**
 * 素材信息
 */
data class MaterialInfo(
    val id: Int = -1,
    val type: Int = -1,
    val isVip: Boolean = false,
    val localPath: String? = null,
    val categoryId: Int = -1
) {

    /**
     * 是否无效id
     */
    fun isInvalidId(): Boolean {
        return id == -1 || id == 0
    }
}
