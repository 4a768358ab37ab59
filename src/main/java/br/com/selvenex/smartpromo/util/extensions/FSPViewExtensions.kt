package br.com.selvenex.smartpromo.util.extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.inputmethod.InputMethodManager

/**
 * Fades to 0 and then sets INVISIBLE, so the view keeps its layout space.
 */
fun View.hide(): ViewPropertyAnimator {
    return this.animate()
        .alpha(0f)
        .withEndAction { visibility = View.INVISIBLE }
}

/**
 * Only a hidden or fully transparent view restarts from alpha 0. A visible view fades from its
 * current alpha.
 */
fun View.show(targetAlpha: Float = 1f): ViewPropertyAnimator {
    // Drops a hide() not started yet, whose INVISIBLE end action would otherwise end this fade-in.
    animate().cancel()
    // Check if we need to reset the alpha value, i.e. if the View is really invisible
    if (visibility != View.VISIBLE || alpha == 0f) {
        alpha = 0f
        visibility = View.VISIBLE
    }
    return this.animate()
        .alpha(targetAlpha)
}

fun View.setMargins(left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
    // Does nothing unless the layout params support margins. Values are in pixels.
    if (this.layoutParams is ViewGroup.MarginLayoutParams) {
        val p = this.layoutParams as ViewGroup.MarginLayoutParams
        p.setMargins(left, top, right, bottom)
        this.requestLayout()
    }
}

fun View.closeKeyboard() {
    val inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
}
