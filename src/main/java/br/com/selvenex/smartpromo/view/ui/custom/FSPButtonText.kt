package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.util.AttributeSet

import br.com.selvenex.smartpromo.globalColor

import com.google.android.material.R
import com.google.android.material.button.MaterialButton

class FSPButtonText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    MaterialButton(context, attrs, R.attr.borderlessButtonStyle) {

    init {
        // A text button: without a global color the theme's text colour stays.
        globalColor?.also {
            setTextColor(it)
        }
    }

}
