package br.com.selvenex.smartpromo

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.SmartPromoBackend
import br.com.selvenex.smartpromo.example.FSPExampleHostActivity
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.net.URI
import java.time.Duration
import javax.imageio.ImageIO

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
        System.clearProperty("smartpromo.camera.image")
    }

    @After
    fun stopBackend() {
        backend.stop()
    }

    /** After backend.stop(): a new backend replacement on the same port, holding the data file's state again. */
    fun restartBackend() {
        backend = SmartPromoBackend.start(URI(backend.baseUrl()).port, SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)
    }

    /** Points the camera stand-in (the setting smartpromo.camera.image) at a picture of a QR code of [text]. */
    fun cameraSeesQr(text: String) {
        val m = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
        val img = BufferedImage(m.width, m.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until m.width) for (y in 0 until m.height) img.setRGB(x, y, if (m[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("camera-qr", ".png").apply { deleteOnExit() }
        ImageIO.write(img, "png", file)
        System.setProperty("smartpromo.camera.image", file.path)
    }

    fun host(): Activity = Robolectric.buildActivity(FSPExampleHostActivity::class.java).setup().get()

    fun smartPromo(): SmartPromo = SmartPromo(backend.campaignId())
        .setupAccessKeyAndSecretKey(SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)

    /** The home screen that go() starts above a new host for [consumer]. */
    fun goHome(consumer: FSPConsumer?): FSPMainActivity {
        val host = host()
        smartPromo().setConsumer(consumer).go(host)
        return startedBy(host)
    }

    /** Brings up (create, start, resume) the screen [intent] starts. */
    fun <T : Activity> launch(intent: Intent): ActivityController<T> {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** Brings up the screen that [from] started last. */
    fun <T : Activity> launchedBy(from: Activity): ActivityController<T> =
        launch(shadowOf(from).nextStartedActivity ?: error("no screen was started"))

    fun <T : Activity> startedBy(from: Activity): T = launchedBy<T>(from).get()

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

    /** Like waitUntil, but also moves the main looper's clock on by [stepMs] each round, so delayed posts and animations run. */
    fun advanceUntil(what: String, stepMs: Long = 50, timeoutMs: Long = 10_000, done: () -> Boolean) =
        waitUntil(what, timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs)); done() }

    /** Pull to refresh on the layout [id]: the listener the screen gave it, as a swipe calls it. */
    fun pull(screen: Activity, id: Int = R.id.fsp_swipe_refresh_layout) {
        val swipe = screen.findViewById<SwipeRefreshLayout>(id)!!
        swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        advanceUntil("refresh") { !swipe.isRefreshing }
    }

    /** Text with any run of spaces (the currency's no-break one too) as one space. */
    fun norm(text: CharSequence) = text.replace(Regex("[\\s\u00a0]+"), " ")

    /** The first shown TextView under [root] that reads [text] (spaces as [norm] sees them). */
    fun find(root: View, text: String): TextView? = when {
        root is TextView && root.isShown && norm(root.text) == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** The view a finger on [text] taps: the text's nearest holder that listens to clicks. */
    fun holder(root: View, text: String): View? =
        generateSequence(find(root, text) ?: error("no \"$text\" in ${texts(root)}") as View) { it.parent as? View }
            .firstOrNull { it.hasOnClickListeners() }

    /** Taps [text] under [root], then lets the main looper run (and its clock move) a moment. */
    fun tap(root: View, text: String) {
        holder(root, text)!!.performClick()
        advanceUntil("tap") { true }
    }

    /** The texts of the visible TextViews (buttons included) under [view], in layout order. */
    fun texts(view: View): List<String> =
        if (!view.isShown) emptyList()
        else if (view is TextView) listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        else if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else emptyList()

    fun texts(activity: Activity): List<String> = texts(activity.window.decorView)

    /** The dialog shown last (the messenger sheets). */
    fun sheet(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView

    /** The texts of the dialog shown last (the messenger sheets), or none. */
    fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) } ?: emptyList()
}
