/*
 * Checks that isCPF accepts a formatted CPF only when both of its check digits are right.
 */
package br.com.selvenex.smartpromo.util.extensions

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FSPStringExtensionsTest {

    @Test
    fun isCPFChecksBothCheckDigits() {
        assertTrue("111.444.777-35".isCPF())
        // A wrong second check digit (6 instead of 5) is refused, and a wrong first one (0 instead
        // of 3) in the next line is refused too.
        assertFalse("111.444.777-36".isCPF())
        assertFalse("111.444.777-05".isCPF())
    }
}
