package br.com.selvenex.smartpromo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.SmartPromoBackend
import br.com.selvenex.smartpromo.example.FSPExampleHostActivity
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the backend replacement on a free port, points the library at it, and drives screens the
 * way a host app does: SmartPromo's calls above a host activity, then the started screen.
 */
@RunWith(RobolectricTestRunner::class)
abstract class FSPTestBase {
    lateinit var backend: SmartPromoBackend

    @Before
    fun startBackend() {
        backend = SmartPromoBackend.start(0, SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)
        System.setProperty("smartpromo.url", backend.baseUrl())
        System.setProperty("smartpromo.zipcode.url", backend.baseUrl())
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    fun host(): Activity = Robolectric.buildActivity(FSPExampleHostActivity::class.java).setup().get()

    fun smartPromo(): SmartPromo = SmartPromo(backend.campaignId())
        .setupAccessKeyAndSecretKey(SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)

    /** Brings up (create, start, resume) the screen that [from] started last. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> startedBy(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("no screen was started")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the main looper until [done] holds; network answers arrive from other threads. */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out waiting for $what")
    }

    /** The texts of the visible TextViews (buttons included) under [view], in layout order. */
    fun texts(view: View): List<String> =
        if (!view.isShown) emptyList()
        else if (view is TextView) listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The texts of the dialog shown last (the messenger sheets), or none. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()
}
