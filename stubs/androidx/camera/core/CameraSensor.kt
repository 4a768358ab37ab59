// Stand-in for the camera device behind CameraX (no CameraX version is served here): what the camera
// "sees" is the image file named by the system property smartpromo.camera.image, read with
// javax.imageio. Also the stand-in's ImageProxy and ImageInfo (androidx.camera:camera-core).
package androidx.camera.core

import android.graphics.ImageFormat
import android.media.Image
import java.awt.image.BufferedImage
import java.io.File
import java.nio.ByteBuffer
import javax.imageio.ImageIO

internal object CameraSensor {
    const val PROPERTY = "smartpromo.camera.image"

    private var seenKey: String? = null
    private var seen: BufferedImage? = null
    private var luminance: ByteArray? = null

    /** The picture in view, or null while the property names no readable image. */
    @Synchronized
    fun picture(): BufferedImage? {
        val file = System.getProperty(PROPERTY)?.let(::File)
        val key = file?.let { "${it.absolutePath}|${it.lastModified()}|${it.length()}" }
        if (key != seenKey) {
            seenKey = key
            seen = file?.takeIf { it.isFile }?.let { runCatching { ImageIO.read(it) }.getOrNull() }
            luminance = null
        }
        return seen
    }

    /** A YUV_420_888 frame of the picture in view: its luminance, with neutral chroma. */
    @Synchronized
    fun frame(): Image? {
        val picture = picture() ?: return null
        val w = picture.width
        val y = luminance ?: ByteArray(w * picture.height) {
            val rgb = picture.getRGB(it % w, it / w)
            ((299 * (rgb shr 16 and 255) + 587 * (rgb shr 8 and 255) + 114 * (rgb and 255)) / 1000).toByte()
        }.also { luminance = it }
        return YuvFrame(w, picture.height, y)
    }

    private class YuvFrame(private val w: Int, private val h: Int, y: ByteArray) : Image() {
        private val chroma = ByteArray((w + 1) / 2 * ((h + 1) / 2)) { 128.toByte() }
        private val yuv = arrayOf<Plane>(
            FramePlane(y, w), FramePlane(chroma, (w + 1) / 2), FramePlane(chroma, (w + 1) / 2)
        )
        private val time = System.nanoTime()

        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getTimestamp() = time
        override fun getTransform() = 0
        override fun getScalingMode() = 0
        override fun getPlanes() = yuv
        override fun close() {}
    }

    private class FramePlane(private val bytes: ByteArray, private val stride: Int) : Image.Plane() {
        override fun getRowStride() = stride
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes).asReadOnlyBuffer()
    }
}

/** One frame for an ImageAnalysis.Analyzer; [close] hands the camera back for the next frame. */
class ImageProxy internal constructor(
    @get:ExperimentalGetImage val image: Image?,
    private val onClose: () -> Unit,
) : AutoCloseable {
    /** The picture file is upright, so frames need no rotation. */
    val imageInfo = ImageInfo(0)
    private var closed = false

    @Synchronized
    override fun close() {
        if (closed) return
        closed = true
        onClose()
    }
}

class ImageInfo internal constructor(val rotationDegrees: Int)
