/*
 * Robolectric tests of the gifts screen, run against the test backend that FSPTestBase holds. The
 * screen is reached either from the home screen's "Brindes" card or from the gifts prompt. Each
 * test taps by visible text, then compares the screen's texts (through shown) and its row icons
 * with exact lists, so any extra, missing or reordered text fails. Robolectric only records the
 * screens the gifts screen starts for a result, so the tests build the prize chooser and the
 * payment web view from the captured intent and hand their result code back with receiveResult.
 * Stopping and restarting the backend drives the error sheets and their retry.
 */
package br.com.selvenex.smartpromo.view.prizes

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import br.com.selvenex.smartpromo.view.paymentwebview.FSPPaymentWebViewActivity
import br.com.selvenex.smartpromo.view.prizes.chooseprize.FSPChoosePrizeActivity
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.net.URL

class FSPPrizesTest : FSPTestBase() {
    /**
     * The default consumer's cpf; it is also the last part of the voucher's QR payload.
     */
    private val joao = "52998224725"
    /**
     * The gifts screen's two heading lines; every full-screen assertion starts with them, and the
     * first one marks the screen as loaded.
     */
    private val header = listOf("Escolha seus brindes e pague o frete.", "Mostre este código na retirada dos brindes.")

    /**
     * Holds the home screen until its info cards include "Brindes", so a tap on that card cannot
     * come before the card exists.
     */
    private fun home(cpf: String = joao): FSPMainActivity =
        goHome(FSPConsumer(cpf = cpf)).also { main -> advanceUntil("info cards") { "Brindes" in texts(main) } }

    /** The gifts screen as the home screen's "Brindes" card opens it. */
    private fun gifts(): FSPPrizesActivity {
        val main = home()
        tap(main.window.decorView, "Brindes")
        return startedBy<FSPPrizesActivity>(main).also { s -> advanceUntil("gifts") { header[0] in texts(s) } }
    }

    /** What [view] shows, without the toolbar's title and the sheets' close button. */
    private fun shown(view: View) = texts(view).map(::norm) - "Fechar" - "Brindes"

    /** The screen [from] started for a result, skipping the starts of other screens. */
    private fun startedForResult(from: Activity, screen: Class<*>) = generateSequence { shadowOf(from).nextStartedActivityForResult }
        .firstOrNull { it.intent.component?.className == screen.name }?.intent

    /** The status icon of the row titled [title]. */
    private fun icon(screen: Activity, title: String): Int? = holder(screen.window.decorView, title)!!
        .findViewById<ImageView>(R.id.fsp_btn_icon_icon)!!.drawable?.let { shadowOf(it).createdFromResId }

    @Test
    fun giftsCardShowsHeaderVoucherRowsAndDetail() {
        val screen = gifts()
        // The default consumer has the bottle chosen and unpaid: the pay button carries the total
        // due, then the bottle's row shows its subtitle.
        assertEquals(header + listOf("Pagar (R$ 9,90)", "Garrafa térmica", "500 ml, inox"), shown(screen.window.decorView))
        // A chosen, unpaid gift ends in the trash icon; clicking that icon un-chooses the gift, as
        // the later tests do.
        assertEquals(R.drawable.fsp_ic_trash, icon(screen, "Garrafa térmica"))

        // The voucher: the prize's qrcode drawn as a QR, set modules over the view's background.
        val bitmap = (screen.findViewById<ImageView>(R.id.fsp_iv_qrcode)!!.drawable as BitmapDrawable).bitmap
        // getPixels copies the bitmap row by row, with a stride of its width and one ARGB int per
        // pixel.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // RGBLuminanceSource reads only the colour channels, so a transparent pixel would count by
        // its RGB value; turning every fully transparent pixel white gives the modules a light
        // ground.
        val onWhite = RGBLuminanceSource(bitmap.width, bitmap.height, pixels.map { if (Color.alpha(it) == 0) Color.WHITE else it }.toIntArray())
        // The payload is the campaign id, GIFT and the cpf, joined by colons; PURE_BARCODE tells
        // the reader the image holds nothing but the code.
        assertEquals("${backend.campaignId()}:GIFT:$joao",
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(onWhite)), mapOf(DecodeHintType.PURE_BARCODE to true)).text)

        tap(screen.window.decorView, "Garrafa térmica")
        assertEquals(listOf("Garrafa térmica", "Mantém a bebida gelada por 12 horas.", "Ver detalhes"), shown(sheet()))
        tap(sheet(), "Ver detalhes")
        // The detail link starts a VIEW intent on the backend's rules page; action and data are
        // joined so one assertion reports both.
        val link = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW + " " + backend.baseUrl() + "/rules", link.action + " " + link.dataString)
    }

    @Test
    fun giftsPromptOpensTheGifts() {
        // A consumer whose receipt gave a gift to choose, and whose play was used.
        backend.addConsumer("""{"consumer": {"cpf": "12345678909", "name": "Ana Lima",
            "optin": [{"question": "Li e aceito o regulamento.", "required": true, "answer": true}]},
            "receipts": [{"key_nf": "35250211222333000181650010000023451918273649"}], "gifts": {}, "instant_prizes_won": ["ip-nada"]}""")
        // This consumer has chosen nothing yet. The survey prompt comes first, and the test
        // reaches the gifts prompt through a pull of the home's refresh layout.
        val main = home("12345678909")
        advanceUntil("survey prompt") { "Sua opinião" in dialogTexts() }
        pull(main, R.id.swipe_refresh_layout)
        advanceUntil("gifts prompt") { "Você tem brindes!" in dialogTexts() }
        tap(sheet(), "Ver brindes")
        val screen = startedBy<FSPPrizesActivity>(main)
        advanceUntil("gifts") { "Escolha seu prêmio" in texts(screen) }
        // With no gift chosen, the row invites a choice and ends in a chevron instead of the trash
        // icon.
        assertEquals(R.drawable.fsp_ic_chevron_right, icon(screen, "Escolha seu prêmio"))
    }

    @Test
    fun unchoosingAndChoosingChangeTheServerAndTheRow() {
        // Another consumer took the last beach towel.
        backend.addConsumer("""{"consumer": {"cpf": "11144477735", "name": "Maria Souza",
            "optin": [{"question": "Li e aceito o regulamento.", "required": true, "answer": true}]},
            "receipts": [{"key_nf": "35250211222333000181650010000023451918273649"}], "gifts": {"gift-1": "g-toalha"}, "instant_prizes_won": []}""")
        // The default consumer's screen; the consumer added above holds the towel, so the towel
        // shows as sold out here.
        val screen = gifts()
        holder(screen.window.decorView, "Garrafa térmica")!!.findViewById<View>(R.id.fsp_btn_icon)!!.performClick()
        advanceUntil("un-chosen") { "Escolha seu prêmio" in texts(screen) }
        // The pull reloads from the server, so the assertion below checks what the server kept: no
        // total on the pay button and an empty choice row.
        pull(screen) // what the server holds now
        assertEquals(header + listOf("Pagar", "Escolha seu prêmio", "Escolha seu brinde"), shown(screen.window.decorView))

        tap(screen.window.decorView, "Escolha seu prêmio")
        // Picks the chooser's intent out of the screens started for a result; the same intent
        // later carries the result back.
        val started = startedForResult(screen, FSPChoosePrizeActivity::class.java)!!
        val chooser = Robolectric.buildActivity(FSPChoosePrizeActivity::class.java, started).setup().get()
        advanceUntil("options") { "Toalha de praia" in texts(chooser) }
        // Each option shows its subtitle and price; the bottle offers "Escolher", while the towel
        // shows "Esgotado".
        assertEquals(listOf("Escolha seu prêmio", "Garrafa térmica", "500 ml, inox", "R$ 9,90", "Escolher",
            "Toalha de praia", "70 x 140 cm", "R$ 14,50", "Esgotado"), shown(chooser.window.decorView))
        // The sold-out towel's texts are shown, yet holder finds no row for its title.
        assertNull(holder(chooser.window.decorView, "Toalha de praia"))

        tap(chooser.window.decorView, "Garrafa térmica")
        advanceUntil("chosen") { chooser.isFinishing }
        shadowOf(screen).receiveResult(started, shadowOf(chooser).resultCode, null)
        advanceUntil("row") { "Garrafa térmica" in texts(screen) }
        // The row updated from the result keeps the choice prompt as its subtitle; the bottle's
        // own subtitle appears only after the pull below.
        assertEquals(header + listOf("Pagar (R$ 9,90)", "Garrafa térmica", "Escolha seu brinde"), shown(screen.window.decorView))
        assertEquals(R.drawable.fsp_ic_trash, icon(screen, "Garrafa térmica"))
        pull(screen)
        assertEquals(header + listOf("Pagar (R$ 9,90)", "Garrafa térmica", "500 ml, inox"), shown(screen.window.decorView))
    }

    @Test
    fun payingOpensThePaymentPageAndMarksTheGiftsPaid() {
        val screen = gifts()
        tap(screen.window.decorView, "Pagar (R$ 9,90)")
        // Paying first asks whether the consumer's data may go to the payment provider.
        assertEquals(listOf("Compartilhar dados", "Podemos enviar seus dados ao meio de pagamento?", "Sim", "Não"), shown(sheet()))
        tap(sheet(), "Sim")
        var intent: Intent? = null
        // The payment page starts only after the order call, so the intent is caught inside the
        // repeated condition once the start appears.
        advanceUntil("payment page") { startedForResult(screen, FSPPaymentWebViewActivity::class.java)?.also { intent = it } != null }
        val payment = Robolectric.buildActivity(FSPPaymentWebViewActivity::class.java, intent).setup().get()
        val web = payment.findViewById<WebView>(R.id.webview)!!
        val page = intent!!.getStringExtra("url")!!
        advanceUntil("load") { shadowOf(web).lastLoadedUrl == page }
        // The buyer's data was shared: the page names him.
        assertTrue(URL(page).readText().contains("João da Silva"))

        // The WebView reports what happens to its own client: a failed load, a reload, then the pay link.
        web.webViewClient.onReceivedHttpError(web, null, null)
        // The client is called directly with a null request and response; all the test needs from
        // it is the error view with its retry button.
        advanceUntil("error view") { "Tentar novamente" in texts(payment) }
        tap(payment.window.decorView, "Tentar novamente")
        advanceUntil("reload") { "Tentar novamente" !in texts(payment) }
        web.webViewClient.onPageFinished(web, page)
        // The first href in the page's HTML, resolved against the page URL, is the pay link; a
        // true return means the client took the link itself, and the screen finishes.
        val href = Regex("href=\"([^\"]+)\"").find(URL(page).readText())!!.groupValues[1]
        @Suppress("DEPRECATION")
        assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, URI(page).resolve(href).toString()))
        assertTrue(payment.isFinishing)

        shadowOf(screen).receiveResult(intent, shadowOf(payment).resultCode, null)
        advanceUntil("received") { "Pagamento recebido" in texts(sheet()) }
        assertEquals(listOf("Pagamento recebido", "Recebemos R$ 9,90. Seus brindes serão enviados."), shown(sheet()))
        // Once paid, the pay button is gone and the bottle keeps its row with the clock icon.
        assertEquals(header + listOf("Garrafa térmica", "500 ml, inox"), shown(screen.window.decorView))
        assertEquals(R.drawable.fsp_ic_clock, icon(screen, "Garrafa térmica"))
        // check_gifts_order settled the order on the server.
        advanceUntil("paid on the server") { pull(screen); icon(screen, "Garrafa térmica") == R.drawable.fsp_ic_clock }
        assertEquals(header + listOf("Garrafa térmica", "500 ml, inox"), shown(screen.window.decorView))
    }

    @Test
    fun failedCallsOfferTryAgainAndPayingNothingAsksForAChoice() {
        val screen = gifts()

        // The order fails: the sheet offers to try again, which asks again without the share prompt.
        backend.stop()
        tap(screen.window.decorView, "Pagar (R$ 9,90)")
        tap(sheet(), "Não")
        advanceUntil("order error") { "Algo deu errado. Tente novamente." in texts(sheet()) }
        restartBackend()
        tap(sheet(), "Tentar novamente")
        advanceUntil("payment page") { startedForResult(screen, FSPPaymentWebViewActivity::class.java) != null }

        // Un-choosing fails: dismissing the error tries again.
        backend.stop()
        holder(screen.window.decorView, "Garrafa térmica")!!.findViewById<View>(R.id.fsp_btn_icon)!!.performClick()
        advanceUntil("un-choose error") { "Algo deu errado. Tente novamente." in texts(sheet()) }
        restartBackend()
        tap(sheet(), "Tentar novamente")
        advanceUntil("un-chosen") { "Escolha seu prêmio" in texts(screen) }

        // With nothing chosen, the pay button carries no total, and tapping it asks for a choice
        // instead of ordering.
        tap(screen.window.decorView, "Pagar")
        assertEquals(listOf("Escolha um brinde", "Escolha ao menos um brinde antes de pagar.", "OK"), shown(sheet()))
    }
}
