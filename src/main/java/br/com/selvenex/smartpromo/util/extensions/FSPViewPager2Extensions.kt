/*
 * Scrolls a ViewPager2 to a target page over a chosen duration by driving a fake drag from a
 * ValueAnimator. Each frame drags only the pixels covered since the previous frame, and the start
 * and end listeners open and close the fake drag around those frames.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setCurrentItem(
    item: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxHeight: Int = height
) {
    var previousValue = 0
    // The end value is page height times the number of pages to move. With 800px pages, going from
    // page 1 to page 3 animates from 0 to 1600, and moving backward gives a negative end value.
    ValueAnimator.ofInt(0, pagePxHeight * (item - currentItem)).apply {
        addUpdateListener {
            val currentValue = it.animatedValue as Int
            // Fake-drag only by the distance covered since the previous frame
            val currentPxToDrag = (currentValue - previousValue).toFloat()
            fakeDragBy(-currentPxToDrag)
            previousValue = currentValue
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                beginFakeDrag()
            }
        })
        setInterpolator(interpolator)
        setDuration(duration)
        start()
    }
}
