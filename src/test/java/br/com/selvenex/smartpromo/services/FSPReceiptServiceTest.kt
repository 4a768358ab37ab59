/*
 * Checks how FSPReceiptService turns a scanned receipt code into a receipt against a list of known
 * stores. The store is chosen by matching the CNPJ carried in the code with an entry of stores.
 * The boolean argument selects the reader: false for an NFC-e access key, which yields only the
 * number and month, and true for a SAT QR code, which also yields the date and time, amount,
 * consumer and the raw code. A key whose check digit does not match yields null.
 */
package br.com.selvenex.smartpromo.services

import br.com.selvenex.smartpromo.models.FSPStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPReceiptServiceTest {

    private val service = FSPReceiptService()
    /**
     * The matching store comes second, so the lookup has to search the whole list and not just
     * take the first entry.
     */
    private val stores = listOf(FSPStore("Outra Loja", "99999999000191"), FSPStore("Mercado Teste", "12345678000195"))

    @Test
    fun nfceAccessKeyGivesStoreNumberAndMonth() {
        // A bare access key carries only a year and month, so the date is "2024-03" with no day,
        // and qrCode stays null.
        val receipt = service.extractInfoFromReceiptWithStoreName("35240312345678000195650010000123451123456782", stores, false)!!
        assertEquals("Mercado Teste", receipt.storeName)
        assertEquals("12345", receipt.number)
        assertEquals("2024-03", receipt.date)
        assertNull(receipt.qrCode)
    }

    @Test
    fun satQRCodeGivesDateTimeAmountAndConsumer() {
        // The pipe-separated fields after the key give the timestamp (20240315143020, which
        // becomes "2024-03-15 14:30:20"), the amount 25.90 and the consumer's CPF; the number "42"
        // comes from the key with its leading zeros dropped.
        val qr = "35240312345678000195590000123450000421234560|20240315143020|25.90|12345678909|assinatura"
        val receipt = service.extractInfoFromReceiptWithStoreName(qr, stores, true)!!
        assertEquals("Mercado Teste", receipt.storeName)
        assertEquals("42", receipt.number)
        assertEquals("2024-03-15 14:30:20", receipt.date)
        assertEquals(25.9, receipt.amount!!, 0.001)
        assertEquals("12345678909", receipt.consumer)
        assertEquals(qr, receipt.qrCode)
    }

    @Test
    fun keyWithWrongCheckDigitIsRejected() {
        // This key differs from the first test's key only in its last digit, the check digit, so
        // the whole receipt is refused rather than partly read.
        assertNull(service.extractInfoFromReceiptWithStoreName("35240312345678000195650010000123451123456783", stores, false))
    }
}
