/*
 * Builds File handles for two app-private areas: a clearable cache folder under cacheDir, and a
 * scratch folder under filesDir. Neither method creates the file itself, only its parent
 * directory.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context

import java.io.File
import java.util.UUID

internal object FSPFileUtil {

    private const val prefix = "smartPromo"

    fun createCacheFile(context: Context, fileName: String, ext: String): File {
        val cacheDir = File(context.cacheDir, prefix)
        cacheDir.mkdirs()
        return File(cacheDir, "$fileName.$ext")
    }

    fun clearCache(context: Context) {
        FSPLog.d("Clear cache")
        val cacheDir = File(context.cacheDir, prefix)
        cacheDir.deleteRecursively()
    }

    fun createTempFile(
        context: Context,
        fileName: String = UUID.randomUUID().toString(),
        ext: String
    ): File {
        val tempDir = File(context.filesDir, "$prefix/tmp")
        // The tmp folder is wiped on every call, so any earlier temp file is gone once a new one
        // is requested.
        tempDir.deleteRecursively()
        tempDir.mkdirs()
        return File(tempDir, "$fileName.$ext")
    }

}
