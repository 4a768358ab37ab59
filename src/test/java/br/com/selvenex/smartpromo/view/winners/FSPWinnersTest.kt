package br.com.selvenex.smartpromo.view.winners

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class FSPWinnersTest : FSPTestBase() {
    private val winners = listOf("Sorteio de janeiro", "Maria S. - São Paulo/SP")

    @Before
    fun finished() = backend.setCampaignField("status", "FINISHED")

    private fun home(cpf: String): FSPMainActivity {
        val host = host()
        smartPromo().setConsumer(FSPConsumer(cpf = cpf)).go(host)
        return startedBy(host)
    }

    private fun shownWinners(from: FSPMainActivity) {
        val screen = startedBy<FSPWinnersActivity>(from)
        waitUntil("the winners") { winners[0] in texts(screen) }
        assertEquals(listOf("Ganhadores") + winners, texts(screen))
    }

    @Test
    fun winnersButtonOpensTheWinners() {
        val main = home("12345678909")
        val button = main.findViewById<View>(R.id.fsp_btn_winners)!!
        waitUntil("the winners button") { button.isShown }
        button.performClick()
        shownWinners(main)
    }

    @Test
    fun winnerMessageOpensTheWinners() {
        backend.addConsumer("""{"consumer": {"cpf": "11144477735", "name": "Maria Souza", "email": "maria@example.com", "phone": "(21) 98765-4321",
            "optin": [{"question": "Li e aceito o regulamento.", "required": true, "answer": true}]},
            "receipts": [], "gifts": {}, "instant_prizes_won": []}""")
        val main = home("11144477735")
        waitUntil("the winner message", 30_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            "Parabéns, você ganhou!" in dialogTexts() && "Ver prêmio" in dialogTexts()
        }
        tap(ShadowDialog.getLatestDialog()!!.window!!.decorView, "Ver prêmio")
        shownWinners(main)
    }

    private fun tap(view: View, text: String): Boolean =
        if (view is TextView && view.isShown && view.text.toString() == text) view.performClick()
        else view is ViewGroup && (0 until view.childCount).any { tap(view.getChildAt(it), text) }
}
