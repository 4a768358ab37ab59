/*
 * Plays instant prizes through the SDK screens against the backend: a pending play started from
 * the prizes screen, a second play earned by an uploaded receipt, a draw that fails and is
 * retried, and a promo QR code redeemed at the camera. backend.drawOnly fixes the drawn prize and
 * setCampaignField switches between carousel and scratch modes. playCarousel and playScratch drive
 * one play on the looper's clock until the sheet's primary button comes back enabled, then return
 * the prize text shown. That button's label then tells which action the sheet offers next.
 */
package br.com.selvenex.smartpromo.view.instantprize

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class FSPInstantPrizeTest : FSPTestBase() {
    private val cpf = "52998224725"
    private val noPrize = "Não foi desta vez"

    /**
     * The sheet's primary button is disabled while a draw or its animation runs, so the helpers
     * treat its enabled state as the end of a play; its label names the next action.
     */
    private fun primary(): Button = sheet().findViewById(R.id.fsp_messenger_btn_primary)!!

    private fun home(): FSPMainActivity = goHome(FSPConsumer(cpf = cpf))

    private fun prizesScreen(): FSPPrizesActivity {
        val main = home()
        // The info cards appear only after the campaign loads, so the "Raspadinhas" card is
        // awaited before it is tapped.
        waitUntil("info cards") { find(main.window.decorView, "Raspadinhas") != null }
        tap(main.window.decorView, "Raspadinhas")
        return startedBy(main)
    }

    /** Runs a carousel play on the looper's clock; the title of the page it stops on. */
    private fun playCarousel(): String {
        // The pager having an adapter and the button being disabled together mark a running
        // carousel, not just a sheet that has opened.
        advanceUntil("the draw", 100, 30_000) { sheet().findViewById<ViewPager2>(R.id.fsp_pager)?.adapter != null && !primary().isEnabled }
        advanceUntil("the carousel's end", 100, 30_000) { primary().isEnabled }
        val pager = sheet().findViewById<ViewPager2>(R.id.fsp_pager)!!
        // ViewPager2's first child is its internal RecyclerView, so the page is read from the
        // holder at currentItem, which is the page the carousel stopped on and not necessarily the
        // first one.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        return page.findViewById<TextView>(R.id.fsp_txt_title)!!.text.toString()
    }

    /** Scratches the card off through its reveal listener; the title it uncovers. */
    private fun playScratch(): String {
        advanceUntil("the draw", 100, 30_000) { scratchView(sheet()) != null }
        // Calling the reveal listener with 100f stands for a fully scratched card, with no touch
        // events needed.
        scratchView(sheet())!!.let { it.revealListener!!(100f) }
        advanceUntil("the uncovered prize", 100, 30_000) { primary().isEnabled }
        return sheet().findViewById<TextView>(R.id.fsp_txt_message)!!.text.toString()
    }

    /**
     * Searches the view tree depth-first and returns the first FSPScratchView, or null when the
     * sheet holds none yet.
     */
    private fun scratchView(v: View): FSPScratchView? =
        v as? FSPScratchView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { scratchView(g.getChildAt(it)) } }

    @Test
    fun playsThePendingPlayFromThePrizesScreen() {
        backend.drawOnly("ip-vale10")
        val prizes = prizesScreen()
        // The texts before the play give the counts that the reloaded list is compared against.
        val before = texts(prizes)
        tap(prizes.window.decorView, "Jogar (1)")
        val shown = playCarousel()
        assertEquals("Vale-compras de R$ 10", shown)
        assertEquals("Ver meus prêmios", primary().text.toString())
        primary().performClick()
        // Dismissing reloads the campaign: the server's draw shows in the list, and no play is left.
        waitUntil("the reloaded prizes") { texts(prizes).count { it.startsWith("Ganho em") } == before.count { it.startsWith("Ganho em") } + 1 }
        val after = texts(prizes)
        assertTrue("Jogar (1)" !in after)
        assertEquals(before.count { it == shown } + 1, after.count { it == shown })
    }

    @Test
    fun offersPlayAgainWhilePlaysRemain() {
        backend.setCampaignField("instant_prize_mode", "SCRATCH")
        backend.drawOnly("ip-nada")
        // An accepted receipt gives the consumer a second play.
        var sent = false
        // The receipt is uploaded, and its callback awaited, before the prizes screen opens, so
        // the button already counts two plays.
        FSPReceiptService().uploadReceipt(FSPReceipt(accessKey = "35250211222333000181650010000023451918273649"),
            null, cpf, backend.campaignId(), RuntimeEnvironment.getApplication()) { sent = it }
        waitUntil("the receipt") { sent }
        val prizes = prizesScreen()
        tap(prizes.window.decorView, "Jogar (2)")
        playScratch()
        // With one play left, the finished card offers another play and shows the remaining count.
        assertEquals("Jogar de novo (1)", primary().text.toString())
        primary().performClick()
        // Waiting for the button to be disabled makes playScratch work on the second draw rather
        // than on the first card, which is already finished.
        advanceUntil("the second card", 100, 30_000) { !primary().isEnabled }
        assertEquals(noPrize, playScratch())
        // With no plays left, only closing is offered.
        assertEquals("Fechar", primary().text.toString())
    }

    @Test
    fun failedDrawOffersTryAgain() {
        backend.setCampaignField("instant_prize_mode", "SCRATCH")
        val prizes = prizesScreen()
        // The server stops only after the prizes screen has loaded, so only the draw request
        // fails.
        backend.stop()
        tap(prizes.window.decorView, "Jogar (1)")
        advanceUntil("the error", 100, 30_000) { prizes.getString(R.string.fsp_error_generic_title) in dialogTexts() }
        restartBackend()
        tap(sheet(), prizes.getString(R.string.fsp_action_try_again))
        // No prize is fixed here, so only a non-empty result is required.
        assertTrue(playScratch().isNotEmpty())
    }

    @Test
    fun redeemsAPromoQrCodeAtTheCameraOnce() {
        backend.setCampaignField("capture_action", "QRCODE")
        backend.setCampaignField("instant_prize_mode", "SCRATCH")
        backend.drawOnly("ip-sorvete")
        // First a code that isn't a promo one, with no message configured for it: reading goes on.
        backend.removeConfigField("invalid_qrcode_message")
        cameraSeesQr("https://example.com/promo")
        // The permission is granted before the capture screen starts, so the camera opens without
        // a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

        val main = home()
        waitUntil("the QR button") { main.findViewById<View>(R.id.fsp_btn_capture_qrcode)!!.isShown }
        main.findViewById<View>(R.id.fsp_btn_capture_qrcode)!!.performClick()
        val capture = startedBy<FSPReceiptCaptureActivity>(main)
        advanceUntil("the tutorial", 100, 30_000) { capture.findViewById<View>(R.id.fsp_btn_got_it)!!.isShown }
        capture.findViewById<View>(R.id.fsp_btn_got_it)!!.performClick()
        // A second's worth of frames pass with the non-promo code in view, to show that it is
        // ignored before the promo code appears.
        val second = System.currentTimeMillis() + 1_000
        advanceUntil("a second of frames of it", 100) { System.currentTimeMillis() > second }
        // The promo code is the text encrypted with the campaign ID as its key.
        cameraSeesQr(FSPCryptoUtil.encrypt("SMARTPROMO-LOJA-42", backend.campaignId())!!)
        assertEquals("Um sorvete", playScratch())
        assertEquals("Ver meus prêmios", primary().text.toString())
        primary().performClick()
        // Reading resumes, the camera still sees the code, and the server refuses it this time.
        advanceUntil("the refusal", 100, 30_000) { "QR code já utilizado" in dialogTexts() }
        assertTrue("Este QR code já foi usado." in dialogTexts())
    }
}
