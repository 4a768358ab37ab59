/*
 * Checks that FSPCryptoUtil.decrypt, given the same key, returns exactly the plain text that
 * encrypt produced.
 */
package br.com.selvenex.smartpromo.util

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPCryptoUtilTest {

    @Test
    fun decryptGivesBackWhatEncryptHid() {
        val key = "0123456789abcdef"
        val encrypted = FSPCryptoUtil.encrypt("11144477735", key)!!
        assertEquals("11144477735", FSPCryptoUtil.decrypt(encrypted, key))
    }
}
