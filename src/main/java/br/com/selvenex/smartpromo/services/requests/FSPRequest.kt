/*
 * Extends Volley's StringRequest to send either a JSON body or a multipart form upload. The
 * fileUpload flag picks both the content type and how getBody encodes the body. The same random
 * boundary is used in the header and in every part delimiter, so they always match.
 */
package br.com.selvenex.smartpromo.services.requests

import br.com.selvenex.smartpromo.util.FSPLog

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.util.UUID

import org.json.JSONObject

open class FSPRequest(method: Int, url: String, val header: HashMap<String,String>? = null, @get:JvmName("getBodyMap") val body: Map<String, Any>? = null,
                      val bodyData: ByteArray? = null, private val fileUpload: Boolean = false,
                      listener: Response.Listener<String>, errorListener: Response.ErrorListener): StringRequest(method, url, listener, errorListener) {
    private val boundary = UUID.randomUUID().toString()

    override fun getHeaders(): MutableMap<String, String> {
        // A supplied header map replaces Volley's default headers instead of being merged with
        // them.
        return (header ?: super.getHeaders())
    }

    override fun getBodyContentType(): String {
        return if (fileUpload) "multipart/form-data;boundary=$boundary" else "application/json"
    }

    override fun getBody(): ByteArray? {
        if (fileUpload) {
            val bos = ByteArrayOutputStream()
            val dos = DataOutputStream(bos)

            try {
                if (!body.isNullOrEmpty()) {
                    // In upload mode, each body value is read as an FSPFileDataPart.
                    val data = body as Map<String, FSPFileDataPart>
                    processData(dos, data)
                }

                // A null or empty body produces a zero-length multipart body.
                return bos.toByteArray()
            } catch (e: IOException) {
                // After an IOException, execution falls through to the JSON encoding below.
                FSPLog.e("Failed on upload image", e)
            }
        }

        // Raw bodyData takes precedence over the body map.
        val fixedBodyData = bodyData ?: body?.let { JSONObject(it).toString().toByteArray(Charsets.UTF_8) }

        // With neither bodyData nor a body map, the request sends "{}".
        return fixedBodyData ?: JSONObject().toString().toByteArray(Charsets.UTF_8)
    }

    private fun processData(dataOutputStream: DataOutputStream, data: Map<String, FSPFileDataPart>) {
        data.entries
            .forEach {
                val filePart = it.value
                // Each part is written as a delimiter, headers, a blank line, the bytes and a
                // CRLF. For example, key "file" gives name="file" plus that part's filename.
                dataOutputStream.writeBytes("--$boundary\r\n")
                dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + it.key + "\"; filename=\"" + filePart.name + "\"\r\n")
                dataOutputStream.writeBytes("Content-Type: ${filePart.type}\r\n\r\n")
                dataOutputStream.write(filePart.data)
                dataOutputStream.writeBytes("\r\n")
            }
        // The trailing "--" after the boundary ends the form.
        dataOutputStream.writeBytes("--$boundary--\r\n")
    }

}
