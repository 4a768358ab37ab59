/*
 * Nested scroll view whose touch interception can be forced: a non-null interceptTouchEvent is
 * returned as is, and null falls back to the normal scroll behavior.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class FSPScrollView(context: Context, attrs: AttributeSet) : NestedScrollView(context, attrs) {

    var interceptTouchEvent: Boolean? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return interceptTouchEvent ?: super.onInterceptTouchEvent(ev)
    }
}
