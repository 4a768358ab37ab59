package br.com.selvenex.smartpromo.util

import android.os.Handler
import android.os.Looper

internal class FSPAsync {
    companion object {
        /**
         * Executa bloco na UI Thread com delay opcional
         */
        fun runInMain(delay: Long = 0, block: () -> Unit) {
            Handler(Looper.getMainLooper()).postDelayed({ block.invoke() }, delay)
        }

        /**
         * Executa bloco na UI Thread com delay
         */
        fun runDelayed(delay: Long = 500, block: () -> Unit) {
            runInMain(delay, block)
        }
    }
}
