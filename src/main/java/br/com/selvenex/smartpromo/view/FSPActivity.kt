/*
 * Base activity that sets its view binding as the content and hooks up the shared toolbar as the
 * action bar. It also picks activity transitions from each activity's theme. Subclasses supply
 * binding, which onCreate reads right after super.onCreate, and setupViews runs immediately after
 * setContentView. On startActivity the target activity's theme chooses the opening transition, and
 * on onBackPressed the current activity's theme chooses the closing one. Both come from
 * windowAnimationStyle.
 */
package br.com.selvenex.smartpromo.view

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.FSPLog

import com.google.android.material.appbar.MaterialToolbar

abstract class FSPActivity<VB: ViewBinding> : AppCompatActivity() {

    protected abstract val binding: VB

    protected open val showBackButton: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }

    protected open fun setupViews() {
        // Activities whose layout has no toolbar with this id skip action bar setup entirely.
        findViewById<MaterialToolbar>(R.id.fsp_toolbar)?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(showBackButton)
            supportActionBar?.setDisplayShowHomeEnabled(showBackButton)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow is routed through onBackPressed so it plays the same closing transition.
        // The item still falls through to super afterward.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // Reads the launched activity's theme, not this one's. An intent with no explicit
        // component gives null, so the else branch keeps the default transition.
        when (windowAnimationStyle(intent?.component)) {
            R.style.ActivityPushAnimation -> overridePendingTransition(R.anim.fsp_slide_in, R.anim.fsp_fade_out)
            R.style.ActivityPresentAnimation -> overridePendingTransition(R.anim.fsp_slide_in_bottom, R.anim.fsp_fade_out)
            R.style.ActivityFadeAnimation -> overridePendingTransition(R.anim.fsp_fade_in, R.anim.fsp_fade_out)
            else -> Unit
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses this activity's own component, because the closing animation belongs to the screen
        // being left.
        when (windowAnimationStyle(componentName)) {
            R.style.ActivityPushAnimation -> overridePendingTransition(R.anim.fsp_fade_in, R.anim.fsp_slide_out)
            R.style.ActivityPresentAnimation -> overridePendingTransition(R.anim.fsp_fade_in, R.anim.fsp_slide_out_bottom)
            R.style.ActivityFadeAnimation -> overridePendingTransition(R.anim.fsp_fade_in, R.anim.fsp_fade_out)
            else -> Unit
        }
    }

    /**
     * Returns the windowAnimationStyle resource id from the component's manifest theme, or 0 when
     * the theme sets none. It returns null when the component is null or the lookup throws, and a
     * throw is only logged.
     */
    private fun windowAnimationStyle(componentName: ComponentName?): Int? {
        if (componentName != null) {
            try {
                val attrs: IntArray = intArrayOf(android.R.attr.windowAnimationStyle)
                val activityInfo = packageManager.getActivityInfo(componentName, 0)
                val info = obtainStyledAttributes(activityInfo.themeResource, attrs)
                val anim = info.getResourceId(0, 0)
                // Recycled before returning so the typed array is released on the success path.
                info.recycle()
                return anim
            } catch (e: Exception) {
                FSPLog.e("Can't get back animation", e)
            }
        }
        return null
    }
}
