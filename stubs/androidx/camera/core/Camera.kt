// Stand-in for CameraX's Camera, CameraInfo, CameraControl, CameraSelector and ExperimentalGetImage
// (androidx.camera:camera-core). CameraX drives a device and no version of it is served here; this
// stand-in has one back camera, which "sees" the image file named by the system property
// smartpromo.camera.image (see CameraSensor).
@file:Suppress("UNUSED_PARAMETER")

package androidx.camera.core

import androidx.annotation.RequiresOptIn

/** Marks [ImageProxy.image], which callers opt in to with androidx.annotation.OptIn. */
@RequiresOptIn
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalGetImage

class CameraSelector private constructor() {
    companion object {
        @JvmField
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}

class Camera internal constructor() {
    val cameraInfo = CameraInfo()
    val cameraControl = CameraControl()
}

class CameraInfo internal constructor() {
    /** The stand-in's back camera has a flash unit. */
    fun hasFlashUnit() = true
}

class CameraControl internal constructor() {
    /** The torch lights nothing here: the picture the camera sees stays the same. */
    fun enableTorch(torch: Boolean) {}
}
