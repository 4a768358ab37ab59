/*
 * Robolectric tests of receipt capture, with the camera permission granted to the app before each
 * test. The camera is made to see a QR through cameraSeesQr, or a photo through the
 * smartpromo.camera.image system property. Each flow opens the capture screen either from a host
 * that called SmartPromo.scan or from the home's capture button, and clears that mode's tutorial.
 * It then moves through the confirm sheet, "Enviar", "Nota enviada!" and "Concluir", which
 * finishes the screen. Manual key entry, its validation, a server refusal and the home's reloaded
 * receipt count are tested the same way.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.children
import br.com.selvenex.smartpromo.FSPImageDecoderShadow
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputActivity
import br.com.selvenex.smartpromo.view.receipts.FSPReceiptsActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout
import java.awt.image.BufferedImage
import java.time.Duration
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class FSPReceiptCaptureTest : FSPTestBase() {
    /**
     * JUnit deletes this folder and every file made in it after each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val cpf = "52998224725"
    /**
     * The access key placed inside the QR payload of the scan test.
     */
    private val key = "35250211222333000181650010000023451918273649"

    @Before
    fun grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    /** Waits, moving the main looper's clock about as fast as real time (camera frames, animations, timers). */
    private fun waitFor(what: String, done: () -> Boolean) = advanceUntil(what, 20, done = done)

    /**
     * When [text] is missing, fails with every current dialog text instead of a bare null error.
     */
    private fun tapDialog(text: String) {
        (find(sheet(), text) ?: error("no '$text' in ${dialogTexts()}")).performClick()
    }

    /**
     * Each capture mode first shows a tutorial titled [title]; its got-it button must be pressed
     * before the mode's controls are used.
     */
    private fun gotTutorial(capture: Activity, title: String) {
        waitFor("tutorial $title") { texts(capture).contains(title) }
        capture.findViewById<View>(R.id.fsp_btn_got_it)!!.performClick()
    }

    /** A host that has called SmartPromo.scan. */
    private fun scan(): Activity = host().also { smartPromo().scan(cpf, it) }

    /** Manual input from the capture screen's button; the capture screen stops beneath it, as on a device. */
    private fun openManual(capture: ActivityController<FSPReceiptCaptureActivity>): FSPReceiptManualInputActivity {
        // The QR tutorial shows first; the manual button then shows its own tutorial, still on the
        // capture screen, before the manual screen starts.
        gotTutorial(capture.get(), "Leia o QR code")
        capture.get().findViewById<View>(R.id.fsp_btn_manual)!!.performClick()
        gotTutorial(capture.get(), "Digite a chave")
        return startedBy<FSPReceiptManualInputActivity>(capture.get()).also { capture.pause().stop() }
    }

    /** Types the key in its 11 blocks, the day and the amount, then taps Confirm. */
    private fun type(screen: Activity, key: String, day: String, amount: String) {
        // The key fields are gathered from four containers in this order, and within each in child
        // order, so field i receives the i-th group of four characters.
        val blocks = listOf(R.id.fsp_content_1, R.id.fsp_content_2, R.id.fsp_content_3, R.id.fsp_content_4)
            .flatMap { screen.findViewById<ViewGroup>(it)!!.children.filterIsInstance<FSPTextInputLayout>() }
        assertEquals(11, blocks.size)
        // A 44-character key splits into 44 / 4 = 11 groups, one per field; a longer key would
        // index past the last field and throw.
        key.chunked(4).forEachIndexed { i, block -> blocks[i].editText!!.setText(block) }
        // Only the day of the month is typed; the confirm sheet later shows a full date.
        til(screen, R.id.fsp_til_date).editText!!.setText(day)
        // The amount is typed as digits with no separator: "4590" appears as 45,90 on the confirm
        // sheet.
        til(screen, R.id.fsp_til_amount).editText!!.setText(amount)
        screen.findViewById<View>(R.id.fsp_btn_confirm)!!.performClick()
        waitFor("confirm") { true }
    }

    private fun til(screen: Activity, id: Int) = screen.findViewById<FSPTextInputLayout>(id)!!

    @Test
    fun scanReadsNfceQrAndSendsReceipt() {
        // The camera sees a QR whose payload carries [key].
        cameraSeesQr("https://www.nfce.fazenda.sp.gov.br/qrcode?p=$key|2|1|1|0A1B2C3D4E5F")
        val host = scan()
        val capture = startedBy<FSPReceiptCaptureActivity>(host)
        gotTutorial(capture, "Leia o QR code")
        val flash = capture.findViewById<ImageButton>(R.id.fsp_btn_flash)!!
        // The flash button shows only once the camera runs; one tap switches it to the flash-off
        // icon, and the photo button stays visible in QR mode.
        waitFor("flash") { flash.isShown }
        flash.performClick()
        assertEquals(R.drawable.fsp_ic_flash_off, shadowOf(flash.drawable).createdFromResId)
        assertTrue(capture.findViewById<View>(R.id.fsp_btn_picture)!!.isShown)

        // No tap is needed here: reading the QR alone brings up the confirm sheet.
        waitFor("confirm sheet") { dialogTexts().contains("Confirme sua nota") }
        val sheet = dialogTexts()
        listOf("Mercado Central", "2345", "03/02/2025").forEach { assertTrue("$it in $sheet", it in sheet) }
        // The amount is matched as a substring, so the currency prefix and its spacing do not
        // matter.
        assertTrue(sheet.toString(), sheet.any { it.contains("150,50") })

        tapDialog("Enviar")
        waitFor("sent") { dialogTexts().contains("Nota enviada!") }
        tapDialog("Concluir")
        assertTrue(capture.isFinishing)

        // The sent receipt is then listed for this cpf: the home's "Notas" card opens the receipts
        // screen, which shows its number.
        smartPromo().setConsumer(FSPConsumer(cpf = cpf)).go(host)
        val main = startedBy<FSPMainActivity>(host)
        waitFor("campaign") { texts(main).any { it.contains("Olá") } }
        tap(main.window.decorView, "Notas")
        val receipts = startedBy<FSPReceiptsActivity>(main)
        waitFor("receipt listed") { texts(receipts).contains("Nº 2345") }
    }

    @Test
    @Config(shadows = [FSPImageDecoderShadow::class])
    fun homeCaptureButtonSendsPhotoAndHomeReloads() {
        val photo = tmp.newFile("photo.png")
        // A 120 by 160 PNG with one white pixel becomes the camera's image, decoded under
        // FSPImageDecoderShadow.
        ImageIO.write(BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB).apply { setRGB(5, 5, 0xFFFFFF) }, "png", photo)
        System.setProperty("smartpromo.camera.image", photo.path)
        val host = host()
        smartPromo().setConsumer(FSPConsumer(cpf = cpf)).go(host)
        // launchedBy returns a controller, so the test drives the home's lifecycle itself.
        val main = launchedBy<FSPMainActivity>(host)
        waitFor("campaign") { texts(main.get()).any { it.contains("Olá") } }
        main.get().findViewById<View>(R.id.fsp_btn_capture_receipt)!!.performClick()
        val capture = launchedBy<FSPReceiptCaptureActivity>(main.get())
        // The home stops beneath the capture screen, as on a device; restarting and resuming it
        // later is what the reload check waits on.
        main.pause().stop()
        gotTutorial(capture.get(), "Leia o QR code")
        capture.get().findViewById<View>(R.id.fsp_btn_picture)!!.performClick()
        gotTutorial(capture.get(), "Fotografe a nota")
        val shutter = capture.get().findViewById<View>(R.id.fsp_btn_capture)!!
        waitFor("camera") { shutter.isShown }
        shutter.performClick()
        waitFor("confirm sheet") { dialogTexts().contains("Confirme sua nota") }
        tapDialog("Enviar")
        waitFor("sent") { dialogTexts().contains("Nota enviada!") }
        tapDialog("Concluir")
        assertTrue(capture.get().isFinishing)
        capture.pause().stop().destroy()
        main.restart().resume()
        // The joined texts must hold the count 3 right before the "Notas" label.
        waitFor("home reloaded") { texts(main.get()).joinToString("|").contains("3|Notas") }
    }

    @Test
    fun manualInputFromHomeOpensConfirmAndSends() {
        val main = goHome(FSPConsumer(cpf = cpf))
        waitFor("campaign") { texts(main).any { it.contains("Olá") } }
        main.findViewById<View>(R.id.fsp_btn_capture_receipt)!!.performClick()
        val manual = openManual(launchedBy(main))
        // Day 07 and amount 4590 give the 45,90 checked on the confirm sheet.
        type(manual, "35250244555666000181650010000067891192837461", "07", "4590")
        waitFor("confirm sheet") { dialogTexts().contains("Confirme sua nota") }
        val sheet = dialogTexts()
        listOf("Farmácia Boa Saúde", "6789", "07/02/2025", "Digite a chave, o valor e a data exatamente como estão na nota.")
            .forEach { assertTrue("$it in $sheet", it in sheet) }
        assertTrue(sheet.toString(), sheet.any { it.contains("45,90") })
        tapDialog("Enviar")
        waitFor("sent") { dialogTexts().contains("Nota enviada!") }
        tapDialog("Concluir")
        assertTrue(manual.isFinishing)
        // The manual screen finishes with RESULT_OK once the receipt is sent.
        assertEquals(Activity.RESULT_OK, shadowOf(manual).resultCode)
    }

    @Test
    fun manualInputRejectsInvalidKeyDayAndAmount() {
        val manual = openManual(launchedBy(scan()))
        // This key differs from the accepted one only in its last digit and draws the "Dados
        // inválidos" sheet; "Limpar" dismisses it.
        type(manual, "35250244555666000181650010000067891192837462", "07", "4590")
        waitFor("invalid key") { dialogTexts().containsAll(listOf("Dados inválidos", "Confira a chave de acesso, a data e o valor da nota.")) }
        tapDialog("Limpar")
        // Day 30, and then an empty amount, are refused on their own fields rather than by a
        // sheet.
        type(manual, "35250244555666000181650010000067891192837461", "30", "4590")
        assertEquals("Dia da emissão é inválida", til(manual, R.id.fsp_til_date).error)
        type(manual, "35250244555666000181650010000067891192837461", "07", "")
        assertEquals("Valor total é inválido", til(manual, R.id.fsp_til_amount).error)
    }

    @Test
    fun keySentTwiceShowsErrorAndTryAgainSendsAgain() {
        val manual = openManual(launchedBy(scan()))
        // The server refuses this key, and the error sheet offers "Tentar novamente".
        type(manual, "35250111222333000181650010000012341102938474", "10", "12000")
        waitFor("confirm sheet") { dialogTexts().contains("Confirme sua nota") }
        tapDialog("Enviar")
        waitFor("refused") { dialogTexts().contains("Tentar novamente") }
        assertTrue(dialogTexts().containsAll(listOf("Ops!", "Algo deu errado. Tente novamente.")))
        synchronized(backend) { // the server answers nothing meanwhile
            tapDialog("Tentar novamente")
            // While the backend's lock is held, one simulated second on the main looper must bring
            // back the confirm sheet with the error gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertTrue(dialogTexts().toString(), "Confirme sua nota" in dialogTexts() && "Ops!" !in dialogTexts())
        }
        // Once the lock is released, the resend is refused again.
        waitFor("refused again") { dialogTexts().contains("Tentar novamente") }
    }

    @Test
    fun qrModeShowsInvalidQrMessageAndDelayWarning() {
        // A QR that is not a receipt's draws the invalid-QR sheet.
        cameraSeesQr("https://example.com/promo")
        val host = scan()
        val capture = startedBy<FSPReceiptCaptureActivity>(host)
        gotTutorial(capture, "Leia o QR code")
        waitFor("invalid QR") { dialogTexts().contains("QR code inválido") }
        assertTrue(dialogTexts().contains("Este QR code não é de uma nota fiscal."))
        System.clearProperty("smartpromo.camera.image")
        ShadowDialog.getLatestDialog().dismiss()
        // After 7 simulated seconds, under the 10 s warning delay, no dialog shows; the warning
        // appears only later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7)) // delay_to_warning is 10 s
        assertTrue(dialogTexts().isEmpty())
        waitFor("delay warning") { dialogTexts().contains("Não conseguimos ler") }
    }
}
