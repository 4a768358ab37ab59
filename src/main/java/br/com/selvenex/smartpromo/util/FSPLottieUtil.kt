/*
 * Creates a LottieAnimationView from a raw animation resource, ready to be added to a layout.
 * Looping is infinite unless turned off, a speed is applied only when given, and playback starts
 * at once when autoPlay is set. The view fills its parent's width, and its height comes from a
 * dimension resource that defaults to fsp_lottie_message.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT

import androidx.annotation.DimenRes
import androidx.annotation.RawRes

import br.com.selvenex.smartpromo.R

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

internal class FSPLottieUtil {

    companion object {
        fun createLottie(
            context: Context,
            @RawRes rawRes: Int,
            @DimenRes sizeRes: Int? = null,
            speed: Float? = null,
            loop: Boolean = true,
            autoPlay: Boolean = true
        ): LottieAnimationView = LottieAnimationView(context).apply {
            // With loop false the view keeps its default repeat count.
            if (loop) this.repeatCount = LottieDrawable.INFINITE
            speed?.also { this.speed = it }
            setAnimation(rawRes)
            if (autoPlay) playAnimation()
            // getDimension returns pixels as a float, which toInt truncates, for example 120.6
            // becomes 120.
            layoutParams = ViewGroup.MarginLayoutParams(
                MATCH_PARENT,
                context.resources.getDimension(sizeRes ?: R.dimen.fsp_lottie_message).toInt()
            )
        }
    }

}
