/*
 * Walks the opt-in flow from the home screen's opt-in button: the CPF screen when the host gives
 * no CPF, the registration form that FSPCampaignService's required fields shape, and the terms
 * sheet whose required box and store answer enable acceptance. The screens are launched by hand
 * from the intents each one starts, and a form's result is passed back to the CPF screen by hand.
 * Reopening the home screen after an opt-in reloads it and shows the greeting. requireFields edits
 * the loaded campaign in memory, so it must run after home() and takes effect at the next opt-in
 * tap.
 */
package br.com.selvenex.smartpromo.view.optin

import android.app.Activity
import android.os.Looper
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPGenre
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.extensions.toBasePtBRString
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import br.com.selvenex.smartpromo.view.optinform.FSPOptInFormActivity
import br.com.selvenex.smartpromo.view.optinid.FSPOptInIdActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult

class FSPOptInTest : FSPTestBase() {

    /**
     * A valid CPF that the backend does not know as opted in, so it goes through the whole form.
     */
    private val newCpf = "12345678909"

    /** The home screen from go(), loaded with its opt-in button; [consumer] is what the host hands over. */
    private fun home(consumer: FSPConsumer? = null): ActivityController<FSPMainActivity> {
        val host = host()
        smartPromo().setConsumer(consumer).go(host)
        val home = launch<FSPMainActivity>(shadowOf(host).nextStartedActivity)
        waitUntil("campaign") { home.get().view<View>(R.id.fsp_btn_opt_in).isShown }
        return home
    }

    /** Taps the home's opt-in button and brings up the screen it starts. */
    private fun <T : Activity> optInScreen(home: ActivityController<FSPMainActivity>): T {
        home.get().view<View>(R.id.fsp_btn_opt_in).performClick()
        val screen = launch<T>(shadowOf(home.get()).nextStartedActivity).get()
        // Pausing and stopping the home screen lets a later restart().resume() bring it back as a
        // return and reload it.
        home.pause().stop()
        return screen
    }

    /** Campaign as loaded, with [fields] as the required consumer fields. */
    private fun requireFields(vararg fields: String) {
        // Only this in-memory copy changes: with no fields at all, the opt-in button skips the
        // form and goes straight to the terms.
        FSPCampaignService.campaign = FSPCampaignService.campaign!!.copy(consumerRequiredFields = fields.toList())
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

    /**
     * Lists the view and all its descendants in pre-order, which is the on-screen order that
     * fields and its indexes rely on.
     */
    private fun all(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    private fun fields(form: Activity) = all(form.view(R.id.fsp_content)).filterIsInstance<FSPTextInputLayout>()

    /**
     * A hint is matched by its prefix and the first match wins, so "Data" reaches the birth date
     * field.
     */
    private fun type(form: Activity, vararg values: Pair<String, String>) =
        values.forEach { (hint, text) -> fields(form).first { it.hint.toString().startsWith(hint) }.editText!!.setText(text) }

    /** Hint → error of each field that shows one. */
    private fun errors(form: Activity) = fields(form).filter { it.error != null }.associate { it.hint.toString() to it.error.toString() }

    /**
     * Finds a checkbox or radio button in the showing sheet by its exact text; it throws if none
     * matches.
     */
    private fun tap(text: String) = all(sheet()).filterIsInstance<CompoundButton>().first { it.text == text }.performClick()

    private fun acceptButton(): View = sheet().findViewById(R.id.fsp_btn_terms_accept)!!

    private fun continueFrom(screen: Activity) {
        screen.view<View>(R.id.fsp_btn_continue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun optInWithoutHostCpfGoesThroughCpfFormAndTermsToTheGreeting() {
        val home = home()
        val idScreen = optInScreen<FSPOptInIdActivity>(home)
        idScreen.view<FSPTextInputLayout>(R.id.fsp_til_tax_id).editText!!.setText(newCpf)
        continueFrom(idScreen)
        var started: IntentForResult? = null
        // The form is started for a result, so it is captured here for launching and for returning
        // its result later.
        waitUntil("form") { shadowOf(idScreen).nextStartedActivityForResult?.also { started = it } != null }
        val form = launch<FSPOptInFormActivity>(started!!.intent).get()

        assertEquals(listOf("Nome completo", "E-mail", "Celular"), fields(form).map { it.hint.toString() })
        // The phone is typed as bare digits and stored as "(11) 98765-4321".
        type(form, "Nome" to "Ana Paula Souza", "E-mail" to "ana@example.com", "Celular" to "11987654321")
        continueFrom(form)
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Regulamento"))
        // Acceptance needs both the required box and the store answer "Mercado Central".
        tap("Li e aceito o regulamento.")
        tap("Mercado Central")
        acceptButton().performClick()
        waitUntil("opt-in") { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
        // The result is handed to the CPF screen by hand, and on RESULT_OK that screen finishes
        // too.
        shadowOf(idScreen).receiveResult(started!!.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        assertTrue(idScreen.isFinishing)

        home.restart().resume()
        waitUntil("greeting") { texts(home.get()).containsAll(listOf("Olá, Ana!", "Notas")) }
        // What the replacement answers for this CPF now: what the form did not show stays as the form began it.
        val held = FSPCampaignService.consumer!!
        assertEquals(listOf(newCpf, "Ana Paula Souza", "ana@example.com", "(11) 98765-4321", null, FSPAddress(state = FSPCampaignService.campaign!!.uf)),
            listOf(held.cpf, held.name, held.email, held.phone, held.genre, held.address))
    }

    @Test
    fun optInButtonSendsAHostCpfToThePrefilledFormOrStraightToTheTerms() {
        val home = home(FSPConsumer(cpf = newCpf, name = "Ana Paula Souza", email = "ana@example.com", phone = "11987654321"))
        home.get().view<View>(R.id.fsp_btn_opt_in).performClick()
        val form = launch<FSPOptInFormActivity>(shadowOf(home.get()).nextStartedActivity).get()
        // Host data prefills the form, with the phone already formatted, and a host CPF skips the
        // CPF screen.
        assertEquals(listOf("Nome completo" to "Ana Paula Souza", "E-mail" to "ana@example.com", "Celular" to "(11) 98765-4321"),
            fields(form).map { it.hint.toString() to it.editText!!.text.toString() })

        requireFields()
        home.get().view<View>(R.id.fsp_btn_opt_in).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no required fields, no screen is started and the terms sheet opens over the home
        // screen.
        assertNull(shadowOf(home.get()).nextStartedActivity)
        assertTrue(dialogTexts().toString(), dialogTexts().containsAll(listOf("Regulamento", "Li e aceito o regulamento.")))
    }

    @Test
    fun cpfScreenRejectsAnInvalidCpfAndReturnsAKnownOneOptedIn() {
        val home = home()
        val idScreen = optInScreen<FSPOptInIdActivity>(home)
        val taxId = idScreen.view<FSPTextInputLayout>(R.id.fsp_til_tax_id)
        taxId.editText!!.setText("12345678900")
        continueFrom(idScreen)
        assertEquals("CPF é inválido", taxId.error)
        // The invalid CPF keeps its mask, and its error, in the field.
        assertEquals("123.456.789-00", taxId.editText!!.text.toString())

        taxId.editText!!.setText("52998224725")
        continueFrom(idScreen)
        waitUntil("known consumer") { idScreen.isFinishing }
        // A CPF that is already opted in finishes the CPF screen without starting the form.
        assertNull(shadowOf(idScreen).nextStartedActivity)
        home.restart().resume()
        waitUntil("greeting") { texts(home.get()).containsAll(listOf("Olá, João!", "Notas")) }
    }

    @Test
    fun formChecksEveryFieldFillsTheAddressFromTheZipAndSendsWhatWasTyped() {
        // The host's one-word name and partial e-mail are prefilled so that their format errors
        // show.
        val home = home(FSPConsumer(cpf = newCpf, name = "Ana", email = "ana@"))
        requireFields("name", "email", "phone", "genre", "bdate", "address")
        val form = optInScreen<FSPOptInFormActivity>(home)
        continueFrom(form)
        assertEquals(mapOf(
            "Nome completo" to "Informe nome e sobrenome", "E-mail" to "E-mail é inválido", "Celular" to "Celular é obrigatório",
            "Gênero" to "Gênero é obrigatório", "Data de nascimento (DD/MM/AAAA)" to "Data de nascimento (DD/MM/AAAA) é obrigatória",
            "CEP" to "CEP é obrigatório", "Rua" to "Rua é obrigatória", "Número" to "Número é obrigatório",
            "Bairro" to "Bairro é obrigatório", "Cidade" to "Cidade é obrigatória"), errors(form))
        // Focus goes to the first field with an error.
        assertTrue(fields(form).first().editText!!.hasFocus())
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, fields(form)[1].editText!!.inputType)

        type(form, "CEP" to "20040020")
        waitUntil("address") { fields(form).any { it.editText!!.text.toString() == "Rio de Janeiro" } }
        // drop(5) skips name, e-mail, phone, genre and birth date; the CEP lookup fills street,
        // neighbourhood, city and state, and leaves the two fields between them, including Número,
        // empty.
        assertEquals(listOf("20040-020", "Rua da Assembleia", "", "", "Centro", "Rio de Janeiro", "RJ"),
            fields(form).drop(5).map { it.editText!!.text.toString() })

        type(form, "Nome" to "Ana Paula Souza", "E-mail" to "ana@example.com", "Celular" to "1198765",
            "Gênero" to "Outro", "Data" to "01011850", "Número" to "100", "Estado" to "XX")
        continueFrom(form)
        assertEquals(mapOf("Celular" to "Celular é inválido", "Gênero" to "Gênero é inválido",
            "Data de nascimento (DD/MM/AAAA)" to "Data de nascimento (DD/MM/AAAA) é inválida", "Estado" to "Estado é inválido"), errors(form))
        // Focus moves to the phone field, now the first with an error, and no sheet opens while
        // errors remain.
        assertTrue(fields(form)[2].editText!!.hasFocus())
        assertTrue(dialogTexts().isEmpty())

        // A day of 32 keeps the date invalid while the other fields pass.
        type(form, "Celular" to "11987654321", "Gênero" to "Feminino", "Data" to "32011990", "Estado" to "RJ")
        continueFrom(form)
        assertEquals(mapOf("Data de nascimento (DD/MM/AAAA)" to "Data de nascimento (DD/MM/AAAA) é inválida"), errors(form))
        type(form, "Data" to "20051990")
        continueFrom(form)
        assertEquals(emptyMap<String, String>(), errors(form))
        tap("Li e aceito o regulamento.")
        tap("Mercado Central")
        acceptButton().performClick()
        waitUntil("opt-in") { form.isFinishing }
        val held = FSPCampaignService.consumer!!
        assertEquals(listOf("Ana Paula Souza", "(11) 98765-4321", FSPGenre.FEMALE, "20/05/1990"),
            listOf(held.name, held.phone, held.genre, held.bdate?.toBasePtBRString()))
        assertEquals(listOf("20040-020", "Rua da Assembleia", "100", "Centro", "Rio de Janeiro", "RJ"),
            held.address!!.run { listOf(zipCode, streetName, streetNumber, neighborhood, city, state) })
    }

    @Test
    fun termsAcceptNeedsTheRequiredBoxAndTheRightAnswerAndTriesAgainAfterAServerError() {
        val home = home(FSPConsumer(cpf = newCpf, name = "Ana Paula Souza"))
        requireFields()
        home.get().view<View>(R.id.fsp_btn_opt_in).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val accept = acceptButton()
        val enabled = mutableListOf(accept.isEnabled)
        // The taps tick the required box, pick a wrong store, pick the right one, untick the box
        // and tick it again.
        for (box in listOf("Li e aceito o regulamento.", "Loja Fantasma", "Mercado Central", "Li e aceito o regulamento.", "Li e aceito o regulamento.")) {
            tap(box)
            enabled += accept.isEnabled
        }
        // Accept is enabled only while the box is ticked and the right store is picked.
        assertEquals(listOf(false, false, false, true, false, true), enabled)

        backend.stop()
        accept.performClick()
        advanceUntil("error sheet", 100) { dialogTexts().contains("Tentar novamente") }
        assertTrue(dialogTexts().containsAll(listOf("Ops!", "Algo deu errado. Tente novamente.")))
        // A failed opt-in leaves the home screen without a greeting.
        assertFalse(texts(home.get()).contains("Olá, Ana!"))

        restartBackend()
        // The error sheet's primary button sends the opt-in again once the server is back.
        sheet().findViewById<View>(R.id.fsp_messenger_btn_primary)!!.performClick()
        advanceUntil("greeting", 100) { texts(home.get()).containsAll(listOf("Olá, Ana!", "Notas")) }
        assertEquals("Ana Paula Souza", FSPCampaignService.consumer!!.name)
    }
}
