/*
 * Converts size and color ints. dp scales by the system display density, toAlpha scales a color's
 * alpha, and the ColorStateList helpers give one color for both the enabled and disabled states.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color

import androidx.core.content.ContextCompat

val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.toAlpha(toAlpha: Float): Int {
    return Color.argb(
        (Color.alpha(this) * toAlpha).toInt(),
        Color.red(this),
        Color.green(this),
        Color.blue(this)
    )
}

fun Int.resColorStateList(context: Context): ColorStateList {
    return ContextCompat.getColor(context, this).colorStateList()
}

fun Int.colorStateList(): ColorStateList {
    val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf(-android.R.attr.state_enabled))
    return ColorStateList(states, intArrayOf(this, this))
}
