package br.com.selvenex.smartpromo.view.instantprize

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.SmartPromoBackend
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

class FSPInstantPrizeTest : FSPTestBase() {
    private val cpf = "52998224725"
    private val noPrize = "Não foi desta vez"

    private fun find(view: View, text: String): View? =
        if (view is TextView && view.isShown && view.text.toString() == text) view
        else if (view is ViewGroup) (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else null

    private fun click(root: View, text: String) {
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" in ${texts(root)}")
        while (v != null && !v.hasOnClickListeners()) v = v.parent as? View
        v!!.performClick()
    }

    private fun sheet(): View = ShadowDialog.getLatestDialog()!!.window!!.decorView
    private fun primary(): Button = sheet().findViewById(R.id.fsp_messenger_btn_primary)!!

    /** Like waitUntil, but moves the main looper's clock on, for delays and animations. */
    private fun advanceUntil(what: String, done: () -> Boolean) =
        waitUntil(what, 30_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    private fun home(): FSPMainActivity {
        val host = host()
        smartPromo().setConsumer(FSPConsumer(cpf = cpf)).go(host)
        return startedBy(host)
    }

    private fun prizesScreen(): FSPPrizesActivity {
        val main = home()
        waitUntil("info cards") { find(main.window.decorView, "Raspadinhas") != null }
        click(main.window.decorView, "Raspadinhas")
        return startedBy(main)
    }

    /** Runs a carousel play on the looper's clock; the title of the page it stops on. */
    private fun playCarousel(): String {
        advanceUntil("the draw") { sheet().findViewById<ViewPager2>(R.id.fsp_pager)?.adapter != null && !primary().isEnabled }
        advanceUntil("the carousel's end") { primary().isEnabled }
        val pager = sheet().findViewById<ViewPager2>(R.id.fsp_pager)!!
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        return page.findViewById<TextView>(R.id.fsp_txt_title)!!.text.toString()
    }

    /** Scratches the card off through its reveal listener; the title it uncovers. */
    private fun playScratch(): String {
        advanceUntil("the draw") { scratchView(sheet()) != null }
        scratchView(sheet())!!.let { it.revealListener!!(100f) }
        advanceUntil("the uncovered prize") { primary().isEnabled }
        return sheet().findViewById<TextView>(R.id.fsp_txt_message)!!.text.toString()
    }

    private fun scratchView(v: View): FSPScratchView? =
        v as? FSPScratchView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { scratchView(g.getChildAt(it)) } }

    @Test
    fun playsThePendingPlayFromThePrizesScreen() {
        val prizes = prizesScreen()
        val before = texts(prizes)
        click(prizes.window.decorView, "Jogar (1)")
        val shown = playCarousel()
        val isPrize = shown != noPrize
        assertEquals(if (isPrize) "Ver meus prêmios" else "Fechar", primary().text.toString())
        primary().performClick()
        // Dismissing reloads the campaign: the server's draw shows in the list, and no play is left.
        waitUntil("the reloaded prizes") { "Jogar (1)" !in texts(prizes) && texts(prizes).any { it.startsWith("Ganho em") } }
        val after = texts(prizes)
        val won = if (isPrize) 1 else 0
        assertEquals(before.count { it.startsWith("Ganho em") } + won, after.count { it.startsWith("Ganho em") })
        assertEquals(before.count { it == shown } + won, after.count { it == shown })
    }

    @Test
    fun offersPlayAgainWhilePlaysRemain() {
        backend.setCampaignField("instant_prize_mode", "SCRATCH")
        // An accepted receipt gives the consumer a second play.
        var sent = false
        FSPReceiptService().uploadReceipt(FSPReceipt(accessKey = "35250211222333000181650010000023451918273649"),
            null, cpf, backend.campaignId(), RuntimeEnvironment.getApplication()) { sent = it }
        waitUntil("the receipt") { sent }
        val prizes = prizesScreen()
        click(prizes.window.decorView, "Jogar (2)")
        playScratch()
        assertEquals("Jogar de novo (1)", primary().text.toString())
        primary().performClick()
        advanceUntil("the second card") { !primary().isEnabled }
        val shown = playScratch()
        assertEquals(if (shown != noPrize) "Ver meus prêmios" else "Fechar", primary().text.toString())
    }

    @Test
    fun failedDrawOffersTryAgain() {
        backend.setCampaignField("instant_prize_mode", "SCRATCH")
        val prizes = prizesScreen()
        val url = backend.baseUrl()
        backend.stop()
        click(prizes.window.decorView, "Jogar (1)")
        advanceUntil("the error") { prizes.getString(R.string.fsp_error_generic_title) in dialogTexts() }
        backend = SmartPromoBackend.start(url.substringAfterLast(':').toInt(), SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)
        click(sheet(), prizes.getString(R.string.fsp_action_try_again))
        assertTrue(playScratch().isNotEmpty())
    }

    @Test
    fun redeemsAPromoQrCodeAtTheCameraOnce() {
        backend.setCampaignField("capture_action", "QRCODE")
        backend.setCampaignField("instant_prize_mode", "SCRATCH")
        val png = File.createTempFile("promo-qr", ".png").apply { deleteOnExit() }
        val matrix = QRCodeWriter().encode(FSPCryptoUtil.encrypt("SMARTPROMO-LOJA-42", backend.campaignId())!!, BarcodeFormat.QR_CODE, 300, 300)
        val img = BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 300) for (y in 0 until 300) img.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        ImageIO.write(img, "png", png)
        System.setProperty("smartpromo.camera.image", png.path)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        val main = home()
        waitUntil("the QR button") { main.findViewById<View>(R.id.fsp_btn_capture_qrcode)!!.isShown }
        main.findViewById<View>(R.id.fsp_btn_capture_qrcode)!!.performClick()
        val capture = startedBy<FSPReceiptCaptureActivity>(main)
        advanceUntil("the tutorial") { capture.findViewById<View>(R.id.fsp_btn_got_it)!!.isShown }
        capture.findViewById<View>(R.id.fsp_btn_got_it)!!.performClick()
        val shown = playScratch()
        assertTrue(shown.isNotEmpty())
        assertEquals(if (shown != noPrize) "Ver meus prêmios" else "Fechar", primary().text.toString())
        primary().performClick()
        // Reading resumes, the camera still sees the code, and the server refuses it this time.
        advanceUntil("the refusal") { "QR code já utilizado" in dialogTexts() }
        assertTrue("Este QR code já foi usado." in dialogTexts())
    }
}
