// Stand-in for CameraX's use cases (androidx.camera:camera-core): UseCase, Preview, ImageCapture,
// ImageCaptureException and ImageAnalysis. CameraX drives a device and no version of it is served here;
// the camera "sees" the image file named by the system property smartpromo.camera.image (CameraSensor).
@file:Suppress("UNUSED_PARAMETER")

package androidx.camera.core

import android.os.Handler
import android.os.Looper
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.util.concurrent.Executor
import javax.imageio.ImageIO

abstract class UseCase {
    /** True while bound to the camera and its lifecycle is started (set by ProcessCameraProvider). */
    internal var isActive = false
        set(value) {
            if (field == value) return
            field = value
            onActiveChanged()
        }

    internal open fun onActiveChanged() {}
}

/** The stand-in streams no preview: PreviewView stays a plain view. */
class Preview private constructor() : UseCase() {
    interface SurfaceProvider

    class Builder {
        fun build() = Preview()
    }

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {}
}

class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)

class ImageCapture private constructor() : UseCase() {
    class Builder {
        fun setCaptureMode(captureMode: Int) = this
        fun build() = ImageCapture()
    }

    class OutputFileOptions private constructor(internal val file: File) {
        class Builder(private val file: File) {
            fun build() = OutputFileOptions(file)
        }
    }

    class OutputFileResults internal constructor()

    interface OnImageSavedCallback {
        fun onImageSaved(output: OutputFileResults)
        fun onError(exc: ImageCaptureException)
    }

    /** Writes the picture the camera sees to the options' file as a JPEG, then calls back on [executor]. */
    fun takePicture(outputFileOptions: OutputFileOptions, executor: Executor, imageSavedCallback: OnImageSavedCallback) {
        val picture = CameraSensor.picture()
        val failure = when {
            !isActive -> ImageCaptureException("The camera is not open")
            picture == null -> ImageCaptureException("The camera sees no picture")
            else -> try {
                val rgb = BufferedImage(picture.width, picture.height, BufferedImage.TYPE_INT_RGB)
                rgb.setRGB(0, 0, rgb.width, rgb.height, picture.getRGB(0, 0, rgb.width, rgb.height, null, 0, rgb.width), 0, rgb.width)
                if (ImageIO.write(rgb, "jpeg", outputFileOptions.file)) null else ImageCaptureException("No JPEG writer")
            } catch (e: IOException) {
                ImageCaptureException("Cannot write ${outputFileOptions.file}", e)
            }
        }
        executor.execute {
            if (failure == null) imageSavedCallback.onImageSaved(OutputFileResults()) else imageSavedCallback.onError(failure)
        }
    }

    companion object {
        const val CAPTURE_MODE_MINIMIZE_LATENCY = 1
    }
}

/**
 * While active, the camera makes a frame every [FRAME_INTERVAL_MS] (on the main looper's clock) and hands
 * it to the analyzer on its executor, at most [MAX_FRAMES] per start. As with STRATEGY_KEEP_ONLY_LATEST,
 * no new frame comes until the analyzer closes the one it holds.
 */
class ImageAnalysis private constructor() : UseCase() {
    interface Analyzer {
        fun analyze(imageProxy: ImageProxy)
    }

    class Builder {
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis()
    }

    private var executor: Executor? = null
    private var analyzer: Analyzer? = null
    private var frames = 0
    private var frameOpen = false
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private val nextFrame = Runnable { deliverFrame() }

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
        restart()
    }

    override fun onActiveChanged() {
        frames = 0
        restart()
    }

    private fun restart() {
        handler.removeCallbacks(nextFrame)
        scheduleFrame()
    }

    private fun scheduleFrame() {
        if (isActive && analyzer != null && !frameOpen && frames < MAX_FRAMES) {
            handler.postDelayed(nextFrame, FRAME_INTERVAL_MS)
        }
    }

    private fun deliverFrame() {
        frames++
        val image = CameraSensor.frame()
        val executor = executor
        val analyzer = analyzer
        if (image == null || executor == null || analyzer == null) return scheduleFrame()
        frameOpen = true
        executor.execute {
            analyzer.analyze(ImageProxy(image) {
                handler.post {
                    frameOpen = false
                    scheduleFrame()
                }
            })
        }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
        const val FRAME_INTERVAL_MS = 100L
        const val MAX_FRAMES = 600
    }
}
