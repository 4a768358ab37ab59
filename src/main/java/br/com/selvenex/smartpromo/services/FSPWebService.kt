/*
 * Sends SmartPromo API calls through Volley, attaches a bearer token and an encrypted consumer
 * header, and decodes the JSON replies with Gson. The callback form of request runs on GlobalScope
 * and checks a file cache first. It then calls the suspending request, which makes sure a token
 * exists through checkToken and updateToken under tokenMutex. Volley's listeners resume that call
 * through onSuccess or onError. A 401 becomes UnauthorizedException, which causes one token
 * refresh and one retry with canUpdateToken off. updateToken posts the keys set by
 * setupAccessKeyAndSecretKey, and the cache files are named by the MD5 of their key.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import br.com.selvenex.smartpromo.services.requests.FSPFileDataPart
import br.com.selvenex.smartpromo.services.requests.FSPImageResponse
import br.com.selvenex.smartpromo.services.requests.FSPRequest
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPFileUtil
import br.com.selvenex.smartpromo.util.FSPGsonUTCDateAdapter
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.FSPPreferencesUtil
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.lang.reflect.Type
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Date
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object FSPWebService {

    /**
     * Holds the value with its "Bearer " prefix, or null when a new one must be fetched before the
     * next authorised call.
     */
    private var token: String? = null
    // One refresh at a time: concurrent requests wait for it and then use the token it got.
    private val tokenMutex = Mutex()
    // One queue, with its dispatcher threads, serves every request.
    private var requestQueue: RequestQueue? = null
    var isHomolog: Boolean = false
    var accessKey: String = ""
    private var secretKey: String = ""

    /**
     * The smartpromo.url system property overrides both hosts; otherwise isHomolog picks between
     * them.
     */
    val smartPromoURL: String
        get() = System.getProperty("smartpromo.url") ?:
            if (isHomolog) {
                "https://smartpromo-hlg.selvenex.com.br"
            } else {
                "https://smartpromo.selvenex.com.br"
            }

    /**
     * Kotlin camelCase fields map to snake_case JSON names, and Date fields go through the UTC
     * adapter, both when parsing and in toBody.
     */
    internal val gson: Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(Date::class.java, FSPGsonUTCDateAdapter())
        .create()

    /**
     * Clearing the token makes the next request authenticate again with the new keys.
     */
    fun setupAccessKeyAndSecretKey(accessKey: String, secretKey: String) {
        token = null
        this.accessKey = accessKey
        this.secretKey = secretKey
    }

    /**
     * Clears the file cache whenever the stored version differs from this literal, for example on
     * first run when nothing is stored yet, so cached JSON does not outlive a version change.
     */
    fun checkCache(context: Context) {
        try {
            val preferencesUtil = FSPPreferencesUtil(context)
            val version: String = "1.9 (10)"
            if (version != preferencesUtil.lastVersion()) {
                FSPLog.d("Set last version to: $version")
                preferencesUtil.setLastVersion(version)
                FSPFileUtil.clearCache(context)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            FSPLog.e("Failed on get version", e)
        }
    }

    fun uploadImage(
        url: String,
        method: Int, consumerID: String? = null, imageUri: Uri, context: Context,
        handler: ((FSPResponse<FSPImageResponse>) -> Unit)
    ) {
        // ImageDecoder is used from API 28 (P); older devices fall back to MediaStore.
        val bitmap =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ImageDecoder.decodeBitmap(
                ImageDecoder.createSource(
                    context.contentResolver,
                    imageUri
                )
            )
            else MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)

        val byteArrayOutputStream = ByteArrayOutputStream()
        // The full-size bitmap is encoded at JPEG quality 75 with no resizing.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, byteArrayOutputStream)
        val byteArray = byteArrayOutputStream.toByteArray()

        // A random UUID name keeps uploads from sharing a file name.
        val file = FSPFileDataPart(
            UUID.randomUUID().toString() + ".jpg",
            byteArray,
            "image/jpeg"
        )

        // The bytes go as the "file" entry with fileUpload set, and the reply is parsed as
        // FSPImageResponse.
        request(
            url,
            method,
            consumerID,
            mapOf("file" to file),
            fileUpload = true,
            typeOfT = FSPImageResponse::class.java,
            context = context,
            handler = handler
        )
    }


    /**
     * Returns at once; handler runs later on a GlobalScope coroutine thread, not on the caller's
     * thread. A network answer is not written to the cache here; saveCacheForKey does that.
     */
    fun <T> request(
        url: String, method: Int, consumerID: String? = null,
        body: Map<String, Any>? = null,
        bodyData: ByteArray? = null,
        fileUpload: Boolean = false,
        cacheKey: String? = null,
        onlyFromCache: Boolean = false,
        typeOfT: Type? = null,
        context: Context,
        handler: ((FSPResponse<T>) -> Unit)
    ) {
        val requestCall = suspend {
            // A cached answer is handed back alone; with onlyFromCache a miss fails without the network.
            val cached = cacheKey?.let { readFromCache(it, context) }
            handler(
                if (cached != null) makeResponse(cached, typeOfT, isFromCache = true)
                else if (onlyFromCache) FSPResponse(null, null, false)
                else request(
                    url = url,
                    method = method,
                    consumerID = consumerID,
                    body = body,
                    bodyData = bodyData,
                    fileUpload = fileUpload,
                    typeOfT = typeOfT,
                    context = context,
                )
            )
        }

        // Any exception, including a JSON parse failure passed on from onSuccess, reaches handler
        // as a response with no data.
        GlobalScope.launch {
            try {
                requestCall()
            } catch (e: Exception) {
                FSPLog.e("Failed on Request", e)
                handler(FSPResponse<T>(null, null, false))
            }
        }
    }

    /**
     * Raised by onError for HTTP 401 and caught by the suspending request to refresh the token.
     */
    class UnauthorizedException : Exception()

    /**
     * With canUpdateToken false no token is fetched; updateToken's own auth call and the single
     * retry use this.
     */
    suspend fun <T> request(
        url: String, method: Int, consumerID: String? = null,
        body: Map<String, Any>? = null,
        bodyData: ByteArray? = null,
        canUpdateToken: Boolean = true,
        fileUpload: Boolean,
        typeOfT: Type?,
        context: Context
    ): FSPResponse<T> {
        if (canUpdateToken) {
            checkToken(context)
            FSPLog.d("Did GET token")
            // A failed token fetch ends the call here without touching the network.
            if (token == null) {
                FSPLog.d("Token is NULL")
                return FSPResponse(null, null, false)
            }
        }
        FSPLog.d("Token is OK")

        val headers = HashMap<String, String>()
        /**
         * On the auth call the token is still null, so no Authorization header is sent.
         */
        token?.let { headers["Authorization"] = it }
        if (consumerID != null) {
            // The consumer id is encrypted with accessKey; if encryption yields null, an empty
            // header is sent.
            headers["consumerID"] = FSPCryptoUtil.encrypt(consumerID, accessKey) ?: ""
        }

        try {
            // Suspends until exactly one of the two listeners resumes the continuation with a
            // response or an exception.
            return suspendCoroutine { cont ->
                requestQueue(context).add(
                    FSPRequest(
                        method,
                        url,
                        headers,
                        body,
                        bodyData,
                        fileUpload,
                        Response.Listener<String> { json ->
                            onSuccess(cont, json, typeOfT)
                        },
                        Response.ErrorListener {
                            onError(cont, it)
                        },
                    )
                )
            }
        } catch (e: UnauthorizedException) {
            // At most one retry: the retry passes canUpdateToken false, so a second 401 falls
            // through to the failure below.
            if (canUpdateToken) {
                // Refreshed only while the refused token is still the current one; otherwise
                // another request has already refreshed it, and the retry uses that token.
                tokenMutex.withLock { if (token == headers["Authorization"]) updateToken(context) }
                return request(url, method, consumerID, body, bodyData, false, fileUpload, typeOfT, context)
            }
        }

        /**
         * Reached only after a 401 on a call that may not refresh, such as the auth call itself.
         */
        return FSPResponse(null, null, false)
    }

    /**
     * Taking the mutex here means several first requests trigger a single auth call. Later ones
     * find the token already set.
     */
    suspend fun checkToken(context: Context) {
        tokenMutex.withLock {
            if (token == null) {
                updateToken(context)
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two queues. The application
     * context keeps the queue from holding an Activity.
     */
    @Synchronized
    private fun requestQueue(context: Context): RequestQueue =
        requestQueue ?: Volley.newRequestQueue(context.applicationContext).also { requestQueue = it }

    /**
     * Nulling first means a failed auth leaves no token, so checkToken tries again on the next
     * request.
     */
    suspend fun updateToken(context: Context) {
        token = null
        request<FSPTokenResponse>(
            "$smartPromoURL/auth", Request.Method.POST,
            body = mapOf("access_key" to accessKey, "secret_key" to secretKey),
            canUpdateToken = false,
            fileUpload = false,
            typeOfT = FSPTokenResponse::class.java,
            context = context,
        ).data?.let {
            it.token?.let {
                // The stored value includes the prefix, which is why the retry path can compare it
                // with the Authorization header it sent.
                token = "Bearer $it"
            }
        }
    }

    /**
     * A parse failure resumes with the exception, so the suspending request throws instead of
     * returning.
     */
    fun <T> onSuccess(
        cont: Continuation<FSPResponse<T>>,
        json: String, typeOfT: Type?
    ) {
        FSPLog.d("Response $json")
        try {
            val response = makeResponse<T>(json, typeOfT, false)
            cont.resume(response)
        } catch (e: Exception) {
            FSPLog.e("Fail to parse json", e)
            cont.resumeWithException(e)
        }
    }

    /**
     * Only 401 becomes an exception. Other errors resume normally with null data and the error
     * body as text, or "Empty" when there is no error or no body.
     */
    fun <T> onError(cont: Continuation<FSPResponse<T>>, error: VolleyError?) {
        error?.networkResponse?.let {
            if (it.statusCode == 401) {
                cont.resumeWithException(UnauthorizedException())
                return
            }
        }
        val json = if (error?.networkResponse?.data != null) String(error.networkResponse.data, Charsets.UTF_8) else "Empty"
        FSPLog.e(json, error)
        cont.resume(FSPResponse(null, json, false))
    }

    /**
     * Without typeOfT the response carries neither data nor the raw JSON.
     */
    private fun <T> makeResponse(
        json: String,
        typeOfT: Type? = null,
        isFromCache: Boolean
    ): FSPResponse<T> =
        if (typeOfT != null) {
            val data = gson.fromJson<T>(json, typeOfT)
            FSPResponse<T>(data, json, isFromCache = isFromCache)
        } else {
            FSPResponse<T>(isFromCache = isFromCache)
        }

    /**
     * Hashing turns any key into a fixed 32-character file name.
     */
    private fun cacheFile(key: String, context: Context): File =
        FSPFileUtil.createCacheFile(context, md5FromString(key), "json")


    /**
     * A missing or unreadable file counts as a cache miss.
     */
    private fun readFromCache(key: String, context: Context): String? =
        try {
            cacheFile(key, context).readText()
        } catch (e: Exception) {
            null
        }

    fun saveCacheForKey(key: String?, json: String?, context: Context) {
        // A null key or null JSON is silently ignored.
        if (key != null && json != null) cacheFile(key, context).writeText(json)
    }

    private fun md5FromString(string: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest: ByteArray = md.digest(string.toByteArray())
        // The positive BigInteger drops leading zero nibbles: a digest starting with byte 0x0a
        // prints 31 hex digits.
        val bigInt = BigInteger(1, digest)
        var hashText = bigInt.toString(16)
        // Now we need to zero pad it if you actually want the full 32 chars.
        while (hashText.length < 32) {
            hashText = "0$hashText"
        }
        return hashText
    }


    /**
     * change receives the cached text, or null on a miss. Returning null deletes the file; any
     * other value overwrites it.
     */
    fun editCache(
        key: String,
        context: Context,
        change: ((String?) -> String?)
    ) {
        val file = cacheFile(key, context)
        change(readFromCache(key, context))?.let { file.writeText(it) } ?: file.delete()
    }

    /**
     * Serializes with the same snake_case policy, for use as bodyData.
     */
    fun toBody(data: Any): ByteArray =
        gson.toJson(data).toByteArray()
}
