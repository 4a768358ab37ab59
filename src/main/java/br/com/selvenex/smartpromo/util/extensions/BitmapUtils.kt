/*
 * Measures bitmaps by their raw pixel bytes. Each extension copies the pixels into a heap
 * ByteBuffer of height × rowBytes bytes, counts bytes that meet its test, and returns that count
 * as a fraction of the buffer size, from 0 to 1.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.graphics.Bitmap

import java.nio.ByteBuffer

object BitmapUtils {

    fun Bitmap.compareEquivalence(another: Bitmap?): Float {
        // A null bitmap, or one whose width or height differs, scores 0 without any bytes being
        // copied.
        if (another != null
                && width == another.width
                && height == another.height) {

            var matches = 0

            val array1 = ByteBuffer.allocate(height * rowBytes)
            this.copyPixelsToBuffer(array1)
            val array2 = ByteBuffer.allocate(another.height * another.rowBytes)
            another.copyPixelsToBuffer(array2)

            val byteArray1 = array1.array()
            val byteArray2 = array2.array()
            // Compares byte by byte, not pixel by pixel: two ARGB_8888 pixels that differ in one
            // channel still add three matches out of four bytes.
            for (i in byteArray1.indices) {
                if (byteArray1[i] == byteArray2[i]) {
                    matches++
                }
            }

            return matches /byteArray1.size.toFloat()
        }

        return 0F
    }

    fun Bitmap.getTransparentPixelPercent(): Float {

        var transparent = 0

        val array1 = ByteBuffer.allocate(height * rowBytes)
        this.copyPixelsToBuffer(array1)

        val byteArray1 = array1.array()
        // Counts every zero byte, so the result is a share of bytes; for example, 4 zero bytes in
        // a 16-byte buffer give 0.25.
        for (i in byteArray1.indices) {
            if (byteArray1[i] == 0.toByte()) {
                transparent++
            }
        }

        return transparent /byteArray1.size.toFloat()
    }
}
