/*
 * Wraps a Material linear progress indicator in a frame layout, tints it with globalColor when one
 * is set, and exposes its progress as a plain read-write property.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import br.com.selvenex.smartpromo.globalColor

import com.google.android.material.progressindicator.LinearProgressIndicator

internal class FSPProgressBarLine(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val lineProgressBar = LinearProgressIndicator(context, attrs).also { bar ->
        globalColor?.let { bar.setIndicatorColor(it) }
        // A max of 100 makes progress a percentage, so setting 50 fills half the bar.
        bar.max = 100
        this.addView(bar)
    }

    var progress: Int
        get() = lineProgressBar.progress
        set(value) { lineProgressBar.progress = value }
}
