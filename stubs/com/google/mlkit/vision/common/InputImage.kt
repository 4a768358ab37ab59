// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common). The real package decodes through
// Google Play services and native code, which can't run under Robolectric; this one keeps the image's
// luminance for the zxing-based BarcodeScanner stand-in.
@file:Suppress("UNUSED_PARAMETER")

package com.google.mlkit.vision.common

import android.media.Image

class InputImage private constructor(internal val luminance: ByteArray, internal val width: Int, internal val height: Int) {
    companion object {
        /** Copies the Y plane of a YUV_420_888 [image]. QR codes read in any orientation, so [rotationDegrees] is not needed. */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val buffer = plane.buffer
            val w = image.width
            return InputImage(ByteArray(w * image.height) { buffer.get(it / w * plane.rowStride + it % w * plane.pixelStride) }, w, image.height)
        }
    }
}
