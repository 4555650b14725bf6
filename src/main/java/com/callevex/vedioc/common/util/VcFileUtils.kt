package com.callevex.vedioc.common.util

import java.io.File

/**
 * Size and clean-up of the files under a folder whose extension is in a given list.
 */
object VcFileUtils {

    private fun matches(file: File, suffixes: List<String>) = file.isFile && file.extension in suffixes

    /**
     * Bytes of the matching files under path, sub-folders included; 0 when path is no folder.
     */
    fun getFolderSize(path: String, suffixes: List<String>): Long {
        return File(path).walkTopDown().filter { matches(it, suffixes) }.sumOf { it.length() }
    }

    /**
     * Deletes the matching files under path, sub-folders included. True when every one is gone.
     */
    fun deleteFile(path: String, suffixes: List<String>): Boolean {
        return File(path).walkTopDown().filter { matches(it, suffixes) }.toList().map { it.delete() }.all { it }
    }
}
