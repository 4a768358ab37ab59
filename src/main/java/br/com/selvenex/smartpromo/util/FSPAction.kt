package br.com.selvenex.smartpromo.util

internal class FSPAction<out T>(private val content: T) {
    private var hasBeenHandled = false

    fun get(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }
}
