/*
 * Symmetric AES encryption of strings, keyed by the raw bytes of a caller-supplied key string.
 * encrypt prefixes the Base64 ciphertext with the IV text it used, and decrypt reads that IV back
 * from the first 16 characters. Both methods catch every exception and return null. FSPLog
 * discards the logged errors, so a failure shows up only as that null.
 */
package br.com.selvenex.smartpromo.util

import android.util.Base64

import java.util.UUID

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object FSPCryptoUtil {
    private fun generateIV(): String {
        val iv = UUID.randomUUID().toString()
        // A UUID string has 36 characters, so the first 8 plus the last 8 give a 16-character IV,
        // which is 16 bytes and matches the AES block size that CBC needs.
        return StringBuilder().append(iv.substring(0, 8)).append(iv.substring(iv.length - 8)).toString()
    }

    fun encrypt(string: String, accessKey: String, iv: String? = null): String? {
        return try {
            val stringToEncrypt = string.toByteArray()
            val ivToEncrypt = iv ?: generateIV()
            val secretKey = SecretKeySpec(accessKey.toByteArray(), "AES")
            val cipher: Cipher
            // An explicit empty IV selects ECB, which takes no IV, and the output then carries no
            // prefix.
            if (ivToEncrypt.isEmpty()) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
                cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(
                    Cipher.ENCRYPT_MODE,
                    secretKey,
                    IvParameterSpec(ivToEncrypt.toByteArray())
                )
            }
            val message = Base64.encodeToString(cipher.doFinal(stringToEncrypt), Base64.NO_WRAP)
            // The IV travels in clear ahead of the ciphertext, so the receiver can rebuild the
            // cipher.
            return ivToEncrypt + message
        } catch (ex: Exception) {
            FSPLog.e("encrypt", ex)
            null
        }
    }

    fun decrypt(string: String, accessKey: String): String? {
        return try {
            // A string shorter than 16 characters throws here, and the method returns null.
            val iv = string.substring(0, 16)
            val codificado = string.substring(16, string.length)
            val secretKey = SecretKeySpec(accessKey.toByteArray(), "AES")
            val ivParameterSpec = IvParameterSpec(iv.toByteArray())
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec)
            return String(cipher.doFinal(Base64.decode(codificado, Base64.DEFAULT)))
        } catch (ex: Exception) {
            FSPLog.e("decrypt", ex)
            null
        }
    }
}
