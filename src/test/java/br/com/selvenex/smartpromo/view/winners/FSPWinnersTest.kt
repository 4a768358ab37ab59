/*
 * Robolectric tests that open the winners screen, with the campaign's status set to FINISHED
 * before each test. One path is the home's winners button; the other is the winner message sheet
 * shown to a winning consumer. Both end in shownWinners, which requires the screen's texts to be
 * exactly the title and the two winner lines.
 */
package br.com.selvenex.smartpromo.view.winners

import android.view.View
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class FSPWinnersTest : FSPTestBase() {
    private val winners = listOf("Sorteio de janeiro", "Maria S. - São Paulo/SP")

    @Before
    fun finished() = backend.setCampaignField("status", "FINISHED")

    private fun shownWinners(from: FSPMainActivity) {
        val screen = startedBy<FSPWinnersActivity>(from)
        waitUntil("the winners") { winners[0] in texts(screen) }
        // Any extra or reordered text on the screen fails this comparison.
        assertEquals(listOf("Ganhadores") + winners, texts(screen))
    }

    @Test
    fun winnersButtonOpensTheWinners() {
        val main = goHome(FSPConsumer(cpf = "12345678909"))
        val button = main.findViewById<View>(R.id.fsp_btn_winners)!!
        waitUntil("the winners button") { button.isShown }
        button.performClick()
        shownWinners(main)
    }

    @Test
    fun winnerMessageOpensTheWinners() {
        // This consumer gets the winner message sheet, whose "Ver prêmio" button leads to the same
        // screen.
        backend.addConsumer("""{"consumer": {"cpf": "11144477735", "name": "Maria Souza", "email": "maria@example.com", "phone": "(21) 98765-4321",
            "optin": [{"question": "Li e aceito o regulamento.", "required": true, "answer": true}]},
            "receipts": [], "gifts": {}, "instant_prizes_won": []}""")
        val main = goHome(FSPConsumer(cpf = "11144477735"))
        advanceUntil("the winner message", 100, 30_000) { "Parabéns, você ganhou!" in dialogTexts() && "Ver prêmio" in dialogTexts() }
        tap(sheet(), "Ver prêmio")
        shownWinners(main)
    }
}
