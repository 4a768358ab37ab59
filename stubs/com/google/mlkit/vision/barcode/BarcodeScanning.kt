// Stand-in for ML Kit barcode scanning (com.google.mlkit:barcode-scanning 16.x: Barcode,
// BarcodeScannerOptions, BarcodeScanning, BarcodeScanner). The real package decodes through Google Play
// services and native code, which can't run under Robolectric; this one hands the decoding to zxing
// core and reads QR codes, the one format the code asks for.
@file:Suppress("UNUSED_PARAMETER")

package com.google.mlkit.vision.barcode

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader

class Barcode internal constructor(val rawValue: String?) {
    companion object {
        const val FORMAT_QR_CODE = 256
    }
}

class BarcodeScannerOptions private constructor() {
    class Builder {
        fun setBarcodeFormats(format: Int, vararg moreFormats: Int) = this
        fun build() = BarcodeScannerOptions()
    }
}

object BarcodeScanning {
    @JvmStatic
    fun getClient(options: BarcodeScannerOptions) = BarcodeScanner()
}

class BarcodeScanner internal constructor() {
    /** Every QR code in [image]; an image without one gives an empty list. */
    fun process(image: InputImage): Task<List<Barcode>> = try {
        val source = PlanarYUVLuminanceSource(
            image.luminance, image.width, image.height, 0, 0, image.width, image.height, false
        )
        val results = try {
            QRCodeMultiReader().decodeMultiple(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            emptyArray()
        }
        Tasks.forResult(results.map { Barcode(it.text) })
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}
