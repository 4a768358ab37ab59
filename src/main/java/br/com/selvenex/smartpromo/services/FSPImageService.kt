/*
 * Loads images through Glide inside coroutines started in GlobalScope, turning Glide's listener
 * callbacks into a suspending call that resumes with the drawable or null. Both public methods run
 * that private loader and report back through a handler. preCacheImages starts one load per URL in
 * parallel and signals once when all of them have finished. Handlers run on the coroutine's
 * background thread, not the main thread.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class FSPImageService {

    /**
     * The handler gets null when the load fails.
     */
    fun getImage(url: String, context: Context, handler: (Drawable?) -> Unit) {
        GlobalScope.launch {
            val drawable = getImage(url, context)
            handler(drawable)
        }
    }

    fun preCacheImages(urls: List<String>, context: Context, handler: () -> Unit) {
        GlobalScope.launch {
            // Failed loads resume with null instead of throwing, so the handler still runs after
            // partial failure; an empty list calls it at once.
            urls.map { url -> GlobalScope.async { getImage(url, context) } }.awaitAll()
            handler()
        }
    }

    // Resumes with the loaded drawable, or null when loading fails
    private suspend fun getImage(url: String, context: Context): Drawable? = suspendCoroutine { cont ->
        Glide.with(context)
            .load(url)
            .addListener(object : RequestListener<Drawable> {

                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                        // Resuming with null keeps the caller from staying suspended forever.
                        cont.resume(null)
                        // Returning true tells Glide the event is handled, so no target is
                        // notified.
                        return true
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        cont.resume(resource)
                        return true
                    }

            })
            .preload()
    }
}
