/*
 * Parses receipt QR codes or 44-digit access keys into FSPReceipt objects and posts receipt data
 * to endpoints built from FSPWebService.smartPromoURL. extractInfoFromReceipt checks the key with
 * isValidReceiptKey, then reads date, store, number and amount from fixed key positions and
 * pipe-separated QR fields. extractInfoFromReceiptWithStoreName adds a name from
 * storeNameFromCNPJ. uploadReceipt and uploadReceiptImageID build different bodies but both post
 * through uploadReceiptBody, and every network result arrives through a callback.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context
import android.net.Uri

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPStore
import br.com.selvenex.smartpromo.services.requests.FSPImageResponse
import br.com.selvenex.smartpromo.util.FSPLog

import com.android.volley.Request
import com.google.gson.reflect.TypeToken

class FSPReceiptService {
    fun consultReceipt(receiptURL: String, context: Context, handler: (FSPReceipt?) -> Unit) {
        val url = "${FSPWebService.smartPromoURL}/api/v1/receipt/data"
        val type = object : TypeToken<FSPReceipt>() {}.type
        // The receipt URL doubles as cache key, so a repeated lookup can be answered from cache;
        // handler receives null when no data was parsed.
        FSPWebService.request<FSPReceipt>(url, Request.Method.POST, body = mapOf("url" to receiptURL), cacheKey = receiptURL, typeOfT = type, context = context) { response ->
            if (response.data != null && !response.isFromCache) {
                FSPWebService.saveCacheForKey(receiptURL, response.json, context)
            }
            handler(response.data)
        }
    }

    fun uploadReceipt(
        receipt: FSPReceipt,
        seller: String?,
        consumerID: String,
        campaignID: String,
        context: Context,
        handler: (Boolean) -> Unit
    ) {
        val body = mutableMapOf<String, Any>()
        // QR content goes under both url and qrcode keys; null receipt fields are left out of the
        // body.
        receipt.qrCode?.let {
            body["url"] = it
            body["qrcode"] = it
        }
        receipt.accessKey?.let {
            body["key_nf"] = it
        }
        receipt.amount?.let {
            body["amount"] = it
        }
        receipt.date?.let {
            // A date without a colon has no time part, so noon is appended: a year-month-day value
            // becomes "year-month-day 12:00:00".
            if (it.contains(":")) {
                body["date"] = it
            } else {
                body["date"] = "$it 12:00:00"
            }
        }
        receipt.consumer?.let {
            body["consumer"] = it
        }

        uploadReceiptBody(body, seller, consumerID, campaignID, context, handler)
    }

    fun uploadReceiptImageID(
        imageID: String,
        seller: String?,
        consumerID: String,
        campaignID: String,
        context: Context,
        handler: (Boolean) -> Unit
    ) {
        uploadReceiptBody(
            mutableMapOf("fileID" to imageID),
            seller,
            consumerID,
            campaignID,
            context,
            handler
        )
    }

    /**
     * It adds seller to the caller's map in place and reports only response.success, ignoring any
     * returned data.
     */
    private fun uploadReceiptBody(
        body: MutableMap<String, Any>,
        seller: String?,
        consumerID: String,
        campaignID: String,
        context: Context,
        handler: (Boolean) -> Unit
    ) {
        val url = "${FSPWebService.smartPromoURL}/api/v1/campaign/$campaignID/receipt"
        if (!seller.isNullOrEmpty()) {
            body["seller"] = seller
        }
        FSPWebService.request<Void>(
            url,
            Request.Method.POST,
            consumerID,
            body,
            context = context
        ) { response -> handler(response.success) }
    }

    fun uploadReceiptImage(
        imageUri: Uri,
        campaignID: String,
        context: Context,
        handler: (String?) -> Unit
    ) {
        val url = "${FSPWebService.smartPromoURL}/api/v1/campaign/$campaignID/receipt/upload"
        // Handler gets the server's fileId or null; that ID can then be posted as fileID by
        // uploadReceiptImageID.
        FSPWebService.uploadImage(url, Request.Method.POST, imageUri = imageUri, context = context) { response ->
            handler(response.data?.fileId)
        }
    }

    fun extractInfoFromReceiptWithStoreName(qrCodeOrAccessKey: String, stores: List<FSPStore>, fromQRCode: Boolean): FSPReceipt? {
        val receipt = extractInfoFromReceipt(qrCodeOrAccessKey, fromQRCode)
        // Null from extraction passes through; otherwise storeName always gets a value, since
        // storeNameFromCNPJ has a fallback label.
        receipt?.let {
            receipt.storeName = storeNameFromCNPJ(receipt.storeCNPJ, stores)
            return receipt
        } ?: return null
    }

    /**
     * Returns null for null input or a key failing isValidReceiptKey; otherwise the receipt has at
     * least accessKey, storeCNPJ and a year-month date.
     */
    fun extractInfoFromReceipt(qrCodeOrAccessKey: String?, fromQRCode: Boolean): FSPReceipt? {
        var year: String? = null
        var month: String? = null
        var day: String? = null
        var time: String? = null
        var amount: Double? = null
        var isInCents = false
        var storeID: String
        var receiptNumber: String

        qrCodeOrAccessKey?.let {
            val receipt = FSPReceipt()
            if (fromQRCode) {
                receipt.qrCode = qrCodeOrAccessKey
            }

            // substringAfter returns the whole string when "p=" is absent, so equality means no
            // URL prefix and a bare key yields one field.
            val valuesStr = qrCodeOrAccessKey.substringAfter("p=")
            if (valuesStr != qrCodeOrAccessKey) {
                receipt.url = qrCodeOrAccessKey
            }

            val values = valuesStr.split("|")
            // Non-digits are stripped, so a key typed with spaces still becomes 44 digits.
            val accessKey = values[0].filter { it.isDigit() }
            accessKey?.let {
                receipt.accessKey = accessKey

                if (!isValidReceiptKey(accessKey)) {
                    return null
                }

                // Two-digit year and month of issue
                val parts = accessKey.substring(2, 4) to accessKey.substring(4, 6)
                year = parts.toList().filterNotNull()[0]
                month = parts.toList().filterNotNull()[1]
                receipt.date = "20$year-$month"
                
                // Digits 6 to 19 identify the store; digits 20 and 21, compared with
                // ReceiptType.CFE.code, pick which layout is read next.
                storeID = accessKey.substring(6, 20)
                receipt.storeCNPJ = storeID
                
                if (accessKey.substring(20, 22) == ReceiptType.CFE.code) {
                    receiptNumber = accessKey.substring(31, 37)
                    // Here values[1] is a timestamp string: characters 6–7 give the day and 8–13
                    // give hh:mm:ss, each read only when long enough.
                    if (values.count() > 2) {
                        val hourString = values[1]
                        if (hourString.count() >= 8) {
                            day = values[1].substring(6, 8)
                            if (hourString.count() >= 14) {
                                time = values[1].substring(8, 10) + ":" + values[1].substring(10, 12) + ":" + values[1].substring(12, 14)
                            }
                        }
                        amount = values[2].toDoubleOrNull()
                        isInCents = !(values[2].contains("."))
                    }
                    if (values.count() > 3) {
                        if (values[3].isNotEmpty()) {
                            receipt.consumer = values[3]
                        }
                    }
                } else {
                    // Number comes from digits 25–33; day and amount come from the fourth and
                    // fifth fields, read only when more than five fields exist.
                    receiptNumber = accessKey.substring(25, 34)
                    if (values.count() > 5) {
                        day = values[3]
                        amount = values[4].toDoubleOrNull()
                        isInCents = !(values[4].contains("."))
                    }
                }
                // The Int round trip drops leading zeros, e.g. "000123" becomes "123".
                receipt.number = receiptNumber.toIntOrNull()?.toString()
                day?.let {
                    // The day-level date replaces the year-month one, with time appended when
                    // known.
                    receipt.date = "20$year-$month-$day"
                    time?.let {
                        receipt.date += " $time"
                    }
                }
                amount?.let {
                    // Amounts without a decimal point are given in cents
                    if (isInCents) {
                        // For example "1050" gives 1050.0 / 100 = 10.5, while "10.50" is kept as
                        // 10.5.
                        receipt.amount = it / 100
                    } else {
                        receipt.amount = it
                    }
                }

                return receipt
            }
        }
        return null
    }

    /**
     * Returns the first store with an equal cnpj and a non-empty name; a null cnpj matches stores
     * with null cnpj. With no match a fixed label is returned, never null.
     */
    fun storeNameFromCNPJ(cnpj: String?, stores: List<FSPStore>): String? {
        for (store in stores) {
            if (store.cnpj == cnpj && !(store.name.isNullOrEmpty())) {
                return store.name
            }
        }
        return "estabelecimento comercial"
    }

    fun isValidReceiptKey(key: String?): Boolean {
        try {
            key?.let {
                // Keys must be exactly 44 characters and not one digit repeated throughout.
                if ((key.count() == 44) && (key != "00000000000000000000000000000000000000000000") &&
                    (key != "11111111111111111111111111111111111111111111") && (key != "22222222222222222222222222222222222222222222") &&
                    (key != "33333333333333333333333333333333333333333333") && (key != "44444444444444444444444444444444444444444444") &&
                    (key != "55555555555555555555555555555555555555555555") && (key != "66666666666666666666666666666666666666666666") &&
                    (key != "77777777777777777777777777777777777777777777") && (key != "88888888888888888888888888888888888888888888") &&
                    (key != "99999999999999999999999999999999999999999999")) {
                    // Mod-11 check digit over all but the last digit, weights 2..9 from the right
                    var sum = 0.0
                    // i counts from the rightmost checked digit, so weights run 2 to 9 and then
                    // restart at 2.
                    for ((i, position) in (0..(key.length - 2)).reversed().withIndex()) {
                        val character = key[position].toString()
                        sum += (i % 8 + 2) * character.toInt()
                    }
                    val remainder = (sum % 11).toInt()
                    // Remainder 0 or 1 gives digit 0; remainder 7 gives 11 − 7 = 4, which must
                    // equal the last digit.
                    val controlDigit = if ((remainder != 0) && (remainder != 1)) (11 - remainder) else 0
                    return (key.last().toString().toInt() == controlDigit)
                }
            }
        } catch (e: Exception) {
            // A non-digit character makes toInt throw, which ends here as an invalid key.
            FSPLog.d("Invalid key", e)
            return false
        }

        return false
    }
}
