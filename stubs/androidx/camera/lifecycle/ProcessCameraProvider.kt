// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle). CameraX drives a
// device and no version of it is served here; the stand-in's one camera "sees" the image file named by
// the system property smartpromo.camera.image, and runs while the bound lifecycle is started.
@file:Suppress("UNUSED_PARAMETER")

package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

class ProcessCameraProvider private constructor() {
    private val camera = Camera()
    private val bound = mutableListOf<UseCase>()
    private var owner: LifecycleOwner? = null
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_START -> setActive(true)
            Lifecycle.Event.ON_STOP -> setActive(false)
            Lifecycle.Event.ON_DESTROY -> unbindAll()
            else -> {}
        }
    }

    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase?): Camera {
        useCases.forEach { bound += requireNotNull(it) }
        owner?.lifecycle?.removeObserver(observer)
        owner = lifecycleOwner
        // Adding the observer replays ON_START when the owner is already started.
        lifecycleOwner.lifecycle.addObserver(observer)
        return camera
    }

    fun unbindAll() {
        setActive(false)
        bound.clear()
        owner?.lifecycle?.removeObserver(observer)
        owner = null
    }

    private fun setActive(active: Boolean) = bound.forEach { it.isActive = active }

    private class Done<V>(private val value: V) : ListenableFuture<V> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get() = value
        override fun get(timeout: Long, unit: TimeUnit) = value
    }

    companion object {
        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Done(instance)
    }
}
