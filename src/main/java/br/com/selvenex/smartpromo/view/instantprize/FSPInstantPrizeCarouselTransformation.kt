/*
 * Turns a ViewPager2 into a stacked vertical carousel. Pages farther from the current one get
 * lower elevation, shrink and slide toward the centre, and pages more than three positions away
 * are hidden.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.view.View

import androidx.core.view.ViewCompat
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.absoluteValue
import kotlin.math.pow

internal class FSPInstantPrizeCarouselTransformation: ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        ViewCompat.setElevation(page, -kotlin.math.abs(position))
        // Example: at position 1 the scale is 1 - 0.1 = 0.9, and at position 2 it is about 1 -
        // 0.283 = 0.717.
        val topScale = -(position.absoluteValue.pow(1.5f)) * 0.1f + 1 // diminuindo o exponente, o efeito shrink perde força
        // At position 1 the offset is page.height / 1.3, and it is negative, so pages after the
        // current one move up.
        val topTranslation = -(position.absoluteValue.pow(1.12f)) * (page.height / 1.3f) // diminuindo o exponente, mais suave será a mudança
        // Alpha is reset on every call because pages are reused and a page may have been hidden
        // earlier.
        page.alpha = 1f
        when {
            position < -3 || position > 3 -> page.alpha = 0f
            position < 0 -> {
                page.translationY = -topTranslation
                page.scaleX = topScale
                page.scaleY = topScale
            }
            position > 0 -> {
                page.translationY = topTranslation
                page.scaleX = topScale
                page.scaleY = topScale
            }
            else -> {
                page.translationY = 0f
                page.scaleX = 1.0f
                page.scaleY = 1.0f
            }
        }
    }

}
