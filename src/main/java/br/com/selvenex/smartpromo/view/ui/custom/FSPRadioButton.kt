/*
 * Material radio button whose button tint becomes a single-color list built from globalColor when
 * one is set, so every state shows that one color.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet

import br.com.selvenex.smartpromo.globalColor

import com.google.android.material.radiobutton.MaterialRadioButton

internal class FSPRadioButton(context: Context, attrs: AttributeSet?=null): MaterialRadioButton(context, attrs) {

    init {
        globalColor?.let {
            buttonTintList = ColorStateList.valueOf(it)
        }
    }
}
