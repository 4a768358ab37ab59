package br.com.selvenex.smartpromo.example

import android.graphics.Color
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import org.junit.Test

/**
 * The host's part under Robolectric: FSPTestBase starts the backend replacement and sets the
 * settings; this opens SmartPromo above a host activity and prints what its home screen shows.
 * Run: mvn -B test -Dtest=FSPExample -Dsurefire.failIfNoSpecifiedTests=false
 */
class FSPExample : FSPTestBase() {
    @Test
    fun run() {
        val host = host()
        smartPromo()
            .setConsumer(FSPConsumer(cpf = "52998224725"))
            .setColor(Color.rgb(0, 121, 107))
            .go(host)
        val screen = startedBy<FSPMainActivity>(host)
        waitUntil("the campaign") { texts(screen).any { it.startsWith("Olá") } }
        println("SmartPromo home screen (campaign ${backend.campaignId()}, server ${backend.baseUrl()}):")
        texts(screen).forEach { println("  $it") }
    }
}
