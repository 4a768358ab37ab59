/*
 * Adjusts TextView content and styling. addImage covers the first occurrence of a substring with a
 * drawable span, and setStyle applies a text appearance through the overload that suits the API
 * level.
 */
package br.com.selvenex.smartpromo.util.extensions

import android.annotation.SuppressLint
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView

import androidx.core.content.ContextCompat

fun TextView.addImage(
    atText: String,
    imgSrc: Int,
    imgWidth: Int, imgHeight: Int
) {
    val ssb = SpannableStringBuilder(this.text)

    val drawable = ContextCompat.getDrawable(context, imgSrc)
    drawable?.let { d ->
        d.mutate()
        d.setBounds(0, 0, imgWidth, imgHeight)
        val start = text.indexOf(atText)
        ssb.setSpan(
            VerticalImageSpan(d),
            start,
            start + atText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        setText(ssb, TextView.BufferType.SPANNABLE)
    }
}

@Suppress("DEPRECATION")
@SuppressLint("NewApi")
fun TextView.setStyle(style: Int) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        setTextAppearance(style);
    } else {
        setTextAppearance(context, style);
    }
}
