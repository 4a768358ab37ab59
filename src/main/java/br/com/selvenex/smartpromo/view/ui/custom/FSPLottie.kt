/*
 * Holds a Lottie raw resource with optional size, speed, looping, a linked backLottie and an
 * afterBody flag.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import androidx.annotation.DimenRes
import androidx.annotation.RawRes

class FSPLottie(
    @RawRes val rawRes: Int,
    @DimenRes val sizeRes: Int? = null,
    val speed: Float? = null,
    val loop: Boolean = false,
    var backLottie: FSPLottie? = null,
    val afterBody: Boolean = true,
)
