/*
 * Hides the soft keyboard for an activity through its content root view.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.app.Activity
import android.view.View

fun Activity.closeKeyboard() {
    this.findViewById<View>(android.R.id.content)?.closeKeyboard()
}
