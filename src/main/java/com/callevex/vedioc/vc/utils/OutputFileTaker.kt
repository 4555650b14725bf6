/*
 * Mutable holder for a single output File, null until one is set.
 */
package com.callevex.vedioc.vc.utils

import java.io.File

class OutputFileTaker(
    var file: File? = null
)
