/*
 * Static logging entry points for info, debug and error levels; every call does nothing and the
 * enabled flag is never read.
 */
package br.com.selvenex.smartpromo.util

internal class FSPLog {
    companion object {
        private const val enabled = false

        // Logging is disabled: messages are discarded.
        fun i(vararg message: Any) {
        }

        fun d(vararg message: Any) {
        }

        fun e(message: String, exception: Exception? = null) {
        }
    }
}
