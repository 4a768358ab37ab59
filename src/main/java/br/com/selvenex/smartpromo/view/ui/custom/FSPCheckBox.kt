/*
 * MaterialCheckBox that, if globalColor is set when it is built, uses that single color as its box
 * tint in every state. Otherwise it keeps the theme tint.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import br.com.selvenex.smartpromo.globalColor

import com.google.android.material.checkbox.MaterialCheckBox

class FSPCheckBox(context: Context, attrs: AttributeSet? = null) : MaterialCheckBox(context, attrs){
    init {
        globalColor?.also {
            buttonTintList = ColorStateList.valueOf(it)
        }
    }
}
