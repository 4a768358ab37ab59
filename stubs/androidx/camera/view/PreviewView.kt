// Stand-in for CameraX's PreviewView (androidx.camera:camera-view). CameraX drives a device and no
// version of it is served here; the stand-in camera streams no preview, so this is a plain view.
package androidx.camera.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val surfaceProvider: Preview.SurfaceProvider = object : Preview.SurfaceProvider {}
}
