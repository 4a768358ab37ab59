/*
 * ExtendedFloatingActionButton recolored from globalColor when it is set at construction. Text and
 * icon become white. The background uses the color when enabled and color.toAlpha(0.4f) when
 * disabled. Without globalColor, the theme styling stays.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet

import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.util.extensions.toAlpha

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

class FSPExtendedFloatingActionButton(context: Context, attrs: AttributeSet) : ExtendedFloatingActionButton(context, attrs) {

    init {
        globalColor?.also { color ->
            setTextColor(Color.WHITE)

            // Rows are matched in order: the enabled row first, and the negated row for any view
            // that is not enabled.
            val states = arrayOf(
                intArrayOf(android.R.attr.state_enabled),
                intArrayOf(-android.R.attr.state_enabled),
            )

            setIconTintResource(android.R.color.white)

            val colors = intArrayOf(
                color, color.toAlpha(0.4f)
            )
            backgroundTintList = ColorStateList(states, colors)
        }
    }

}
