/*
 * Drives FSPMainActivity, the SDK's home screen, against the backend. It checks the greeting and
 * the consumer's counts, which buttons the opt-in state, campaign status and capture_action show,
 * the order of the one-per-load prompts, pull-to-refresh with error recovery, the terms and
 * contact sheet, sign-out and closing. Campaign fields set on the backend carry over to every
 * later open() in the same test. Helpers wait on the looper's clock until the description text is
 * bound before anything is asserted.
 */
package br.com.selvenex.smartpromo.view.main

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class FSPMainTest : FSPTestBase() {
    /**
     * This CPF is opted in on the backend, whose data greets it as "Olá, João!".
     */
    private val joao = "52998224725"

    /**
     * Both helpers assert that the view exists, so a missing id fails right at the lookup.
     */
    private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    private fun <T : View> Activity.v(id: Int): T = window.decorView.v(id)

    /**
     * The description is filled only when a campaign is bound, so non-empty text marks a finished
     * load.
     */
    private fun loaded(main: Activity) = main.v<TextView>(R.id.fsp_txt_description).text.isNotEmpty()

    /** The home screen, with the campaign loaded (the fades and the prompts' 500 ms delay run on the clock). */
    private fun open(consumer: FSPConsumer = FSPConsumer(cpf = joao)): FSPMainActivity =
        goHome(consumer).also { main -> advanceUntil("campaign") { loaded(main) } }

    private fun click(root: View, id: Int) {
        root.v<View>(id).performClick()
        advanceUntil("click") { true }
    }

    /** The showing sheet that holds [text] (prompts may be showing too). */
    private fun sheet(text: String): View = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .map { it.window!!.decorView }.last { text in texts(it) }

    @Test
    fun goShowsTheCampaignAndTheConsumersCounts() {
        val main = open()
        // Joining with "|" lets one assertion check both the order and the content, and the whole
        // string is printed if it fails; this consumer has 2 receipts, 3 coupons, 1 gift and 1
        // play.
        val shown = texts(main).joinToString("|")
        assertTrue(shown, shown.startsWith("Olá, João!|2|Notas|Notas enviadas|3|Cupons|Cupons para o sorteio|1|Brindes|" +
            "A cada 2 cupons, um brinde|1|Raspadinhas|Jogadas disponíveis|" +
            "A cada R$ 50,00 em compras nas lojas participantes você ganha um cupom.|Regulamento e contato|Enviar nota fiscal"))
        // An opted-in consumer of a running campaign with receipt capture sees none of the opt-in,
        // QR or winners buttons.
        assertFalse(shown.contains("Participar") || shown.contains("Ler QR Code") || shown.contains("Ganhadores"))
        assertEquals(2, main.v<ViewPager2>(R.id.fsp_banner_pager).adapter!!.itemCount)
        advanceUntil("banner image") { main.window.decorView.findViewById<ImageView>(R.id.fsp_banner)?.drawable != null }
        // The host passed a CPF: no sign out.
        assertFalse(main.v<View>(R.id.fsp_btn_user).isEnabled)
    }

    @Test
    fun statusAndCaptureActionDecideTheButtons() {
        // This CPF is not opted in, so it gets the opt-in button and no greeting, counts or
        // capture button.
        var shown = texts(open(FSPConsumer(cpf = "12345678909")))
        assertTrue(shown.toString(), "Participar" in shown && "Notas" !in shown && "Enviar nota fiscal" !in shown)
        assertFalse(shown.any { it.startsWith("Olá") })

        backend.setCampaignField("capture_action", "QRCODE")
        shown = texts(open())
        assertTrue(shown.toString(), "Ler QR Code" in shown && "Enviar nota fiscal" !in shown && "Notas" in shown)

        // capture_action is still QRCODE from above, yet a finished campaign shows winners instead
        // of the QR button.
        backend.setCampaignField("status", "FINISHED")
        shown = texts(open(FSPConsumer(cpf = "12345678909")))
        assertTrue(shown.toString(), "Ganhadores" in shown && "Participar" !in shown && "Ler QR Code" !in shown)
    }

    @Test
    fun promptsComeOnePerLoadInOrderEachOnce() {
        // A winner of the finished campaign, with a survey to answer, a play and a gift to choose.
        backend.addConsumer("""{"consumer": {"cpf": "11144477735", "name": "Maria Souza",
            "optin": [{"question": "Li e aceito o regulamento.", "required": true, "answer": true}]},
            "receipts": [{"key_nf": "35250211222333000181650010000023451918273649"}], "gifts": {}, "instant_prizes_won": []}""")
        backend.setCampaignField("status", "FINISHED")
        val main = open(FSPConsumer(cpf = "11144477735"))
        val titles = listOf("Parabéns, você ganhou!", "Sua opinião", "Você tem prêmios instantâneos!", "Você tem brindes!")
        // The first prompt comes from the initial open, and each later one needs its own pull, so
        // the dialog count grows by exactly one per load, in this order.
        titles.forEachIndexed { n, title ->
            if (n > 0) pull(main, R.id.swipe_refresh_layout)
            advanceUntil(title) { ShadowDialog.getShownDialogs().size == n + 1 }
            val latest = texts(ShadowDialog.getLatestDialog().window!!.decorView)
            assertTrue(latest.toString(), title in latest)
        }
        // A fifth load, with a second of clock run, adds no dialog, so each prompt is shown only
        // once.
        pull(main, R.id.swipe_refresh_layout)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(titles.size, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun pullToRefreshLoadsAgainAndOffersTryAgainWhenItFails() {
        val main = open()
        // The description arrives as HTML and is shown as plain text with its tags removed.
        backend.setCampaignField("description", "<p>Agora com <b>sorteio</b> semanal.</p>")
        val ring = main.v<View>(R.id.fsp_progress)
        // Clearing the invalidation flag first means that a later redraw proves the cards were
        // bound again by the refresh.
        shadowOf(ring).clearWasInvalidated()
        pull(main, R.id.swipe_refresh_layout)
        assertTrue("Agora com sorteio semanal." in texts(main))
        // The info cards are bound again, and each progress ring redraws.
        assertTrue(shadowOf(ring).wasInvalidated())

        backend.stop()
        pull(main, R.id.swipe_refresh_layout)
        advanceUntil("error sheet") { ShadowDialog.getShownDialogs().any { it.isShowing && "Algo deu errado. Tente novamente." in texts(it.window!!.decorView) } }
        restartBackend()
        // The error sheet's primary button is the retry, which reloads once the server is back.
        click(sheet("Algo deu errado. Tente novamente."), R.id.fsp_messenger_btn_primary)
        // A new server holds the data file's description again.
        advanceUntil("reload") { texts(main).any { it.startsWith("A cada R$ 50,00") } }
    }

    @Test
    fun firstLoadFailureShowsTheErrorViewAndTryAgainLoads() {
        backend.stop()
        val main = goHome(FSPConsumer(cpf = joao))
        // LOADING and ERROR often come within one frame here; the fade-in must not inherit the fade-out's end.
        advanceUntil("error view") { texts(main) == listOf("Algo deu errado. Tente novamente.", "Tentar novamente") }
        restartBackend()
        click(main.v(R.id.container_error), R.id.fsp_btn_primary)
        advanceUntil("campaign") { "Olá, João!" in texts(main) && "Tentar novamente" !in texts(main) }
    }

    @Test
    fun termsAndContactSheetInHomologAndAsBlockNotice() {
        val host = host()
        val smartPromo = smartPromo()
        // The homolog flag lives on the SDK object, so finally turns it off again even when an
        // assertion fails.
        smartPromo.setIsHomolog(true)
        try {
            smartPromo.setConsumer(FSPConsumer(cpf = "12345678909")).go(host)
            // The setting still points the homolog build at the replacement.
            var main = startedBy<FSPMainActivity>(host).also { m -> advanceUntil("campaign") { loaded(m) } }
            click(main.window.decorView, R.id.fsp_btn_terms_and_contact)
            assertEquals(listOf("Regulamento e contato", "Fale com a gente de segunda a sexta, das 9h às 18h.", "(11) 91234-5678",
                "(11) 3000-0000", "contato@example.com", "Ver regulamento", "Versão 1.9 - Homolog"), texts(sheet("Regulamento e contato")).filter { it != "Fechar" })
            val opened = listOf(R.id.fsp_btn_whats_app, R.id.fsp_btn_phone, R.id.fsp_btn_email, R.id.fsp_btn_terms).map {
                click(sheet("Regulamento e contato"), it)
                // Each contact button's started intent is recorded as its action and data.
                shadowOf(main).nextStartedActivity.let { i -> i.action + " " + i.dataString }
            }
            // The WhatsApp link gets the country code 55 before the mobile number's digits, and
            // the dial intent uses the other, landline number.
            assertEquals(listOf("${Intent.ACTION_VIEW} https://wa.me/5511912345678", "${Intent.ACTION_DIAL} tel:(11) 3000-0000",
                "${Intent.ACTION_SENDTO} mailto:contato@example.com", "${Intent.ACTION_VIEW} ${backend.baseUrl()}/rules"), opened)

            // A block message turns the capture button into this sheet, with the message on top.
            backend.setCampaignField("block_message", "Valide seu cadastro para enviar notas.")
            // A fresh home screen is opened, so the block message set just above is loaded.
            main = open()
            click(main.window.decorView, R.id.fsp_btn_capture_receipt)
            assertEquals(listOf("Regulamento e contato", "Valide seu cadastro para enviar notas."), texts(sheet("Valide seu cadastro para enviar notas.")).filter { it != "Fechar" }.take(2))
            // With a block message set, tapping capture starts no activity.
            assertNull(shadowOf(main).nextStartedActivity)
        } finally {
            smartPromo.setIsHomolog(false)
        }
    }

    @Test
    fun signOutIsOfferedWithoutHostCpfAndForgetsTheConsumer() {
        // The first open, with the host's CPF, stores the consumer ID, which is why the open
        // without a CPF still greets João.
        open() // the host's CPF: the screen stores the consumer's ID
        val main = open(FSPConsumer())
        assertTrue("Olá, João!" in texts(main))
        // With no CPF from the host, the user button is enabled and offers sign-out.
        click(main.window.decorView, R.id.fsp_btn_user)
        val confirm = sheet("Deseja mesmo sair da sua conta?")
        assertEquals(listOf("Sair", "Deseja mesmo sair da sua conta?", "Sair", "Cancelar"), texts(confirm).filter { it != "Fechar" })
        click(confirm, R.id.fsp_messenger_btn_primary)
        // Confirming reloads the screen as a consumer who has not opted in.
        advanceUntil("opt-in button") { "Participar" in texts(main) && texts(main).none { it.startsWith("Olá") } }
        // A new open without a CPF stays signed out, because the stored ID was forgotten.
        assertTrue("Participar" in texts(open(FSPConsumer())))
    }

    @Test
    fun closeButtonLeavesTheSdk() {
        val main = open()
        click(main.window.decorView, R.id.fsp_btn_close)
        assertTrue(main.isFinishing)
    }
}
