/*
 * Tints the indeterminate spinner drawable with the shared globalColor when one is set, otherwise
 * keeping the default tint.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

import br.com.selvenex.smartpromo.globalColor

internal class FSPProgressBar(context: Context, attrs: AttributeSet?=null) :
    ProgressBar(context, attrs) {

    init {
        globalColor?.let { indeterminateDrawable?.setTint(it) }
    }
}
