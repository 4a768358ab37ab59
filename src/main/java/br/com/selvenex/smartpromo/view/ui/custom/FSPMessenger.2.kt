package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet

import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Item button callbacks receive this view; it adds nothing beyond CoordinatorLayout.
 */
class FSPMessenger(context: Context, attrs: AttributeSet? = null) : CoordinatorLayout(context, attrs)
