/*
 * Draws a string as a QR code in an ImageView. ZXing encodes the string into a square BitMatrix
 * sized from the fsp_qrcode_size dimension, with error correction level Q and no margin. Each set
 * module becomes a black pixel and every other pixel is transparent, and the ARGB_8888 bitmap that
 * results is shown. If encoding fails, the error is logged and the view keeps its current image.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.graphics.Bitmap
import android.graphics.Color
import android.widget.ImageView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.util.FSPLog

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import java.util.HashMap

fun ImageView.setQRCode(qrcode: String) {
    val dimen = resources.getDimension(R.dimen.fsp_qrcode_size).toInt()
    val hints = HashMap<EncodeHintType,Any>()
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
    hints[EncodeHintType.MARGIN] = 0

    var matrix: BitMatrix
    try {
        matrix = MultiFormatWriter().encode(
            qrcode,
            BarcodeFormat.QR_CODE, dimen, dimen, hints
        )
    } catch (e: Exception) {
        FSPLog.e("Failed to set QRCode", e)
        return
    }

    // The size is read back from the matrix rather than reused from dimen.
    val width = matrix.width
    val height = matrix.height
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        // Pixels are stored row by row, so (x, y) sits at y * width + x; for example, (3, 2) in a
        // 100-wide matrix lands at index 203.
        val offset = y * width
        for (x in 0 until width) {
            pixels[offset + x] = if (matrix[x, y]) Color.BLACK else Color.TRANSPARENT
        }
    }
    val bitmap = Bitmap
        .createBitmap(width, height, Bitmap.Config.ARGB_8888)
    // The stride equals the width because the array has no padding between rows.
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    setImageBitmap(bitmap)
}
