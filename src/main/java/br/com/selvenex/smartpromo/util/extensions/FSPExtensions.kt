/*
 * Runs a closure on the values as a list only when every argument is non-null.
 */
package br.com.selvenex.smartpromo.util.extensions

fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) {
    if (elements.all { it != null }) {
        closure(elements.filterNotNull())
    }
}
