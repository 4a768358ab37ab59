/*
 * Robolectric tests of the receipts and coupons screens, each opened by tapping its info card on
 * the home screen. Tests join a screen's texts with "|" to check row order, and compare status
 * colours with the app's colour resources. Receipts are added on the server through
 * FSPReceiptService, either by key or as a photo followed by its id. A stopped backend drives the
 * failed-pull sheet, and a consumer with no receipts drives the empty message.
 */
package br.com.selvenex.smartpromo.view.receipts

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import br.com.selvenex.smartpromo.FSPImageDecoderShadow
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.view.coupons.FSPCouponsActivity
import com.google.android.material.bottomappbar.BottomAppBarTopEdgeTreatment
import com.google.android.material.card.MaterialCardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class FSPReceiptsTest : FSPTestBase() {
    private val joao = "52998224725"

    /** The home screen for [cpf], then a tap on its info card titled [card]: the screen that card starts. */
    private fun <T : Activity> fromCard(card: String, cpf: String = joao): T {
        val main = goHome(FSPConsumer(cpf = cpf))
        advanceUntil("info cards") { card in texts(main) }
        tap(main.window.decorView, card)
        // The screen type comes from the call site, as in fromCard<FSPReceiptsActivity>.
        return startedBy(main)
    }

    /** Sends a receipt by its key, as the capture screens do. */
    private fun send(screen: Activity, key: String, cpf: String = joao) {
        var sent = false
        // Only the access key is filled; the callback's boolean tells whether the send succeeded,
        // and the wait ends once it is true.
        FSPReceiptService().uploadReceipt(FSPReceipt(accessKey = key), null, cpf, backend.campaignId(), screen) { sent = it }
        advanceUntil("receipt sent") { sent }
    }

    private fun color(screen: Activity, text: String) = find(screen.window.decorView, text)!!.currentTextColor

    @Test
    @Config(shadows = [FSPImageDecoderShadow::class])
    fun receiptsCardListsTheReceiptsAndPullLoadsThemAgain() {
        val screen = fromCard<FSPReceiptsActivity>("Notas")
        advanceUntil("rows") { "Mercado Central" in texts(screen) }
        val shown = texts(screen).joinToString("|")
        // Each row shows store, number, date, amount and coupon count; a plain or non-breaking
        // space may follow R$, and one coupon is written in the singular.
        assertTrue(shown, shown.contains(Regex("Mercado Central\\|Nº 1234\\|10/01/2025\\|R\\$[\\s\\u00a0]+120,00\\|2 cupons\\|" +
                "Farmácia Boa Saúde\\|Nº 5678\\|15/01/2025\\|R\\$[\\s\\u00a0]+80,00\\|1 cupom")))
        // A receipt that earned coupons shows its count in green.
        assertEquals(ContextCompat.getColor(screen, R.color.fsp_green), color(screen, "2 cupons"))

        // A photo of a receipt reaches the server as the capture screen sends it; it is looked at by hand.
        val photo = File.createTempFile("receipt", ".png").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo)
        var sent = false
        // A photo goes in two steps: the image upload yields an id, and that id is then sent with
        // the cpf and campaign.
        FSPReceiptService().uploadReceiptImage(Uri.fromFile(photo), backend.campaignId(), screen) { id ->
            FSPReceiptService().uploadReceiptImageID(id!!, null, joao, backend.campaignId(), screen) { sent = it }
        }
        advanceUntil("photo sent") { sent }
        pull(screen)
        // After a pull, the photo's row shows "Em análise" in the secondary text colour; tapping
        // it opens an explaining sheet.
        assertEquals(ContextCompat.getColor(screen, R.color.fsp_text_secondary), color(screen, "Em análise"))
        tap(screen.window.decorView, "Em análise")
        assertEquals(listOf("Mais informações", "A foto da nota será conferida pela nossa equipe.", "Entendi"), dialogTexts() - "Fechar")
    }

    @Test
    fun couponsCardShowsATicketPerCoupon() {
        val screen = fromCard<FSPCouponsActivity>("Cupons")
        advanceUntil("rows") { "Cupom nº 000003" in texts(screen) }
        val shown = texts(screen).joinToString("|")
        assertTrue(shown, shown.contains("Cupom nº 000001|Nota 1234 - Mercado Central|Cupom nº 000002|Nota 1234 - Mercado Central|" +
                "Cupom nº 000003|Nota 5678 - Farmácia Boa Saúde"))
        // Walks up from the coupon's text to the first MaterialCardView around it; that card's
        // left edge uses BottomAppBarTopEdgeTreatment.
        val ticket = generateSequence(find(screen.window.decorView, "Cupom nº 000001") as View) { it.parent as? View }
            .filterIsInstance<MaterialCardView>().first()
        assertTrue(ticket.shapeAppearanceModel.leftEdge is BottomAppBarTopEdgeTreatment)
    }

    @Test
    fun anEmptyListShowsTheEmptyMessageAndItsButtonLoadsAgain() {
        backend.addConsumer("""{"consumer": {"cpf": "12345678909", "name": "Ana Lima",
            "optin": [{"question": "Li e aceito o regulamento.", "required": true, "answer": true}]},
            "receipts": [], "gifts": {}, "instant_prizes_won": []}""")
        val screen = fromCard<FSPReceiptsActivity>("Notas", cpf = "12345678909")
        advanceUntil("empty") { "Nenhum item encontrado." in texts(screen) }
        // The empty container holds just the message and the reload button.
        assertEquals(listOf("Nenhum item encontrado.", "Recarregar"), texts(screen.findViewById<View>(R.id.fsp_container_empty)!!))
        // The receipt reaches the server while the empty list stays; only "Recarregar" brings its
        // row in.
        send(screen, "35250244555666000181650010000067891192837461", "12345678909")
        tap(screen.window.decorView, "Recarregar")
        advanceUntil("row") { "Farmácia Boa Saúde" in texts(screen) && "Nenhum item encontrado." !in texts(screen) }
    }

    @Test
    fun aFailedPullOffersTryAgain() {
        val screen = fromCard<FSPReceiptsActivity>("Notas")
        advanceUntil("rows") { "Mercado Central" in texts(screen) }
        backend.stop()
        pull(screen)
        advanceUntil("error sheet") { "Algo deu errado. Tente novamente." in dialogTexts() }
        restartBackend()
        // Sent while the error sheet is up, so the retry's reload is the first to show it, in red.
        send(screen, "35250277888999000181650010000000421556677889") // a store out of the promotion
        tap(sheet(), "Tentar novamente")
        advanceUntil("reload") { "Loja não participante" in texts(screen) }
        assertEquals(ContextCompat.getColor(screen, R.color.fsp_red), color(screen, "Loja não participante"))
    }
}
