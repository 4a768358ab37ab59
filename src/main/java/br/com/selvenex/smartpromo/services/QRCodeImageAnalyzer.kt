/*
 * Scans camera frames for QR codes with ML Kit and passes each decoded raw text to the handler.
 * CameraX calls analyze for each frame. The ImageProxy stays open while the asynchronous scan runs
 * and is closed only after the scan finishes.
 */
package br.com.selvenex.smartpromo.services

import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

class QRCodeImageAnalyzer(private val handler: (String) -> Unit) : ImageAnalysis.Analyzer {
    // One scanner client serves every frame.
    private val barcodeScanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().setBarcodeFormats(
            Barcode.FORMAT_QR_CODE
        ).build()
    )

    @androidx.annotation.OptIn(ExperimentalGetImage::class)
    override fun analyze(imageProxy: ImageProxy) {
        imageProxy.image?.let {
            // The rotation is passed along so the scanner reads the frame upright.
            val inputImage = InputImage.fromMediaImage(it, imageProxy.imageInfo.rotationDegrees)

            barcodeScanner.process(inputImage)
                .addOnSuccessListener { barcodes ->
                    for (barcode in barcodes) {
                        // One frame can call the handler several times, and codes without raw text
                        // are skipped.
                        barcode.rawValue?.let { handler(it) }
                    }
                }
                .addOnFailureListener {
                    it.printStackTrace()
                }
                .addOnCompleteListener {
                    // The complete listener runs after success or failure, so the frame is closed
                    // either way.
                    imageProxy.close()
                }
        }
    }
}
