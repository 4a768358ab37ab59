package br.com.selvenex.smartpromo.example

import android.app.Activity
import android.os.Bundle

/**
 * The host app's part: a plain activity that SmartPromo screens are started above.
 */
class FSPExampleHostActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}
