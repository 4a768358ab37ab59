/*
 * Tints a MaterialButton with the app's global color when one is set, reading it once during
 * construction; with none it keeps the theme's styling.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha

import com.google.android.material.button.MaterialButton

class FSPButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MaterialButton(context, attrs) {

    init {
        // With a global color: white text on that color, faded to 40% when disabled.
        globalColor?.also { color ->
            setTextColor(Color.WHITE)
            // A ColorStateList takes the first row that matches, so an enabled button gets the
            // full color and every other state gets the faded one.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
            )
            backgroundTintList = ColorStateList(states, intArrayOf(color, color.toAlpha(0.4f)))
        }
    }

}
