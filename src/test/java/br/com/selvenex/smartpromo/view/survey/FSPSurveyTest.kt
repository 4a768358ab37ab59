/*
 * Robolectric tests of the survey sheet that the home screen prompts for an opted-in consumer.
 * They cover answering both questions with a trip back, retrying a failed send, and declining with
 * "Agora não". Taps go through a local find that searches only shown views, and each wait passes
 * its own step and limit to advanceUntil. The answers the backend stores for the cpf come back as
 * a JSON string and are checked by substring.
 */
package br.com.selvenex.smartpromo.view.survey

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

class FSPSurveyTest : FSPTestBase() {
    private val cpf = "52998224725"

    /**
     * Searches depth-first, in child order, for the first shown view of [type]; when [text] is
     * given, the text must match exactly, and [type] is assumed to be a TextView.
     */
    private fun <T : View> find(view: View, type: Class<T>, text: String? = null): T? =
        if (type.isInstance(view) && view.isShown && (text == null || (view as TextView).text.toString() == text)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type, text) } }

    /** Taps the sheet's button [text] once the sheet shows it (the sheet swaps items after a fade). */
    private fun tap(text: String) {
        advanceUntil("\"$text\"", 100, 30_000) { text in dialogTexts() }
        // Fails if the text is in dialogTexts but no shown TextView carries it exactly.
        find(sheet(), TextView::class.java, text)!!.performClick()
    }

    /** The home screen of an opted-in consumer, until it prompts the survey. */
    private fun surveyPrompt() {
        goHome(FSPConsumer(cpf = cpf))
        advanceUntil("the survey's intro", 100, 30_000) { "Sua opinião" in dialogTexts() }
        // The filter keeps only the four prompt texts, so the assertion checks both that each
        // shows once and their order.
        assertEquals(listOf("Sua opinião", "Conte o que achou da promoção.", "Responder", "Agora não"),
            dialogTexts().filter { it in listOf("Sua opinião", "Conte o que achou da promoção.", "Responder", "Agora não") })
    }

    @Test
    fun answersTheSurveyFromTheHomeScreen() {
        surveyPrompt()
        tap("Responder")
        advanceUntil("question 1", 100, 30_000) { "Pergunta 1 de 2" in dialogTexts() }
        // Texts before the question counter, and the close label, are left out.
        assertEquals(listOf("Pergunta 1 de 2", "Como conheceu a promoção?", "TV", "Internet", "Na loja", "Próximo", "Voltar"),
            dialogTexts().dropWhile { it != "Pergunta 1 de 2" }.filter { it != "Fechar" })
        tap("Internet")
        tap("Próximo")
        advanceUntil("question 2", 100, 30_000) { "Pergunta 2 de 2" in dialogTexts() }
        assertEquals("Alguma sugestão?", dialogTexts()[dialogTexts().indexOf("Pergunta 2 de 2") + 1])
        // Back to question 1 and on again: question 1 has no text field, so it takes no text.
        find(sheet(), EditText::class.java)!!.setText("Mais lojas")
        tap("Voltar")
        advanceUntil("question 1 again", 100, 30_000) { "Pergunta 1 de 2" in dialogTexts() }
        tap("Próximo")
        advanceUntil("question 2 again", 100, 30_000) { "Pergunta 2 de 2" in dialogTexts() }
        // The text is typed again on question 2 after the trip back; the server must still keep a
        // single free-text answer.
        find(sheet(), EditText::class.java)!!.setText("Mais lojas")
        tap("Enviar")
        advanceUntil("the sent message", 100, 30_000) { "Enviado" in dialogTexts() }
        assertEquals(listOf("Enviado", "Obrigado!", "Fechar"), dialogTexts().dropWhile { it != "Enviado" })
        val stored = backend.surveyAnswers(cpf)!!
        assertTrue(stored, stored.contains("\"option_answer\":\"Internet\"") && stored.contains("\"free_text_answer\":\"Mais lojas\""))
        assertEquals(stored, 1, Regex("free_text_answer").findAll(stored).count())
    }

    @Test
    fun failedSendOffersTryAgain() {
        surveyPrompt()
        tap("Responder")
        tap("TV")
        tap("Próximo")
        backend.stop()
        tap("Enviar")
        // The retry label is read from the app's string resources rather than written out.
        val tryAgain = RuntimeEnvironment.getApplication().getString(R.string.fsp_action_try_again)
        advanceUntil("the error", 100, 30_000) { tryAgain in dialogTexts() }
        restartBackend()
        tap(tryAgain)
        advanceUntil("the sent message", 100, 30_000) { "Enviado" in dialogTexts() }
        assertTrue(backend.surveyAnswers(cpf)!!.contains("\"option_answer\":\"TV\""))
    }

    @Test
    fun notNowSendsAnEmptyList() {
        surveyPrompt()
        tap("Agora não")
        // Declining stores an empty JSON list for this cpf, and the sheet then closes.
        waitUntil("the empty list at the server") { backend.surveyAnswers(cpf) == "[]" }
        advanceUntil("the sheet to close", 100, 30_000) { !ShadowDialog.getLatestDialog()!!.isShowing }
    }
}
