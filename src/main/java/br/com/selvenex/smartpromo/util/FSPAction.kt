/*
 * Wraps a value so that only the first get() returns it and every later call returns null.
 */
package br.com.selvenex.smartpromo.util

class FSPAction<out T>(private val action: T) {
    private var hasBeenHandled = false

    fun get(): T? {
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            action
        }
    }
}
