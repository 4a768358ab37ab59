/*
 * Holds one promotional campaign and its consumer in shared mutable state, loaded from the
 * SmartPromo API. fetchCampaign must run first because it stores the campaign and consumer IDs
 * that the later calls read. Those calls skip their request while an ID they need is null. Every
 * request goes through FSPWebService.request and reports back through a callback. A fresh campaign
 * response is cached under a key built from the encrypted consumer ID plus the endpoint. clear
 * resets all four stored values.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context

import br.com.selvenex.smartpromo.models.FSPCampaign
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPInstantPrize
import br.com.selvenex.smartpromo.models.FSPMessage
import br.com.selvenex.smartpromo.models.FSPPaymentParameters
import br.com.selvenex.smartpromo.models.FSPPrizeType
import br.com.selvenex.smartpromo.models.FSPSurvey
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPLog

import com.android.volley.Request
import com.google.gson.reflect.TypeToken

object FSPCampaignService {

    /**
     * A getter rather than a stored value, so the URL is rebuilt on each access and follows any
     * change to smartPromoURL.
     */
    val CAMPAIGN_URL get() = FSPWebService.smartPromoURL + "/api/v1/campaign"

    private var campaignID: String? = null
    private var consumerID: String? = null
    var campaign: FSPCampaign? = null
    var consumer: FSPConsumer? = null
    var mustUpdate = false

    fun clear () {
        consumerID = null
        campaignID = null
        campaign = null
        consumer = null
    }

    fun fetchCampaign (campaignID: String, consumerID: String?, useCache: Boolean = true, context: Context, handler: (success: Boolean, fromCache: Boolean) -> Unit) {
        // Stored before the request, so cacheKey() and the later calls use these IDs even if this
        // fetch fails.
        this.campaignID = campaignID
        this.consumerID = consumerID
        val url = "$CAMPAIGN_URL/$campaignID"
        val cacheKey = cacheKey()
        val type = object : TypeToken<FSPCampaignResponse>() {}.type
        FSPLog.d("Will GET campaign: $url")
        FSPWebService.request(url, Request.Method.GET, consumerID, cacheKey = if (useCache) cacheKey else null, context = context, typeOfT = type) { resp: FSPResponse<FSPCampaignResponse> ->

            FSPLog.d("Did GET campaign with success? ${resp.success}: $url | ${resp.json}")

            // A response is accepted only if it succeeded, has a campaign and that campaign has
            // its required fields. Otherwise the handler gets false and the previously stored
            // campaign and consumer stay as they were.
            if (resp.success && resp.data?.campaign != null && resp.data!!.campaign!!.hasRequiredFields()) {
                // Only an explicit isValid of false drops the survey; a null survey or a null
                // isValid passes unchanged.
                if (resp.data?.campaign?.survey?.isValid == false) {
                    resp.data?.campaign?.survey = null
                }
                // Overwrites whatever id the body carried with the ID that was requested.
                resp.data?.campaign?.id = campaignID
                // Marks coupons as tickets and tags each prize group with its type, so later code
                // can tell them apart.
                resp.data?.consumer?.coupons?.forEach { it.isTicket = true }
                resp.data?.consumer?.instantPrizes?.type = FSPPrizeType.INSTANT_PRIZE
                resp.data?.consumer?.gifts?.type = FSPPrizeType.GIFT
                campaign = resp.data!!.campaign
                consumer = resp.data!!.consumer
                // A response replayed from the cache is not saved again and does not re-save the
                // consumer ID.
                if (resp.isFromCache.not()) {
                    if (consumer != null && consumerID != null) {
                        FSPOptInService.saveConsumerID(consumerID, context = context)
                    }
                    FSPWebService.saveCacheForKey(cacheKey, resp.json, context = context)
                }
                // Runs for cached and fresh responses alike, replacing the global config with the
                // response's value even when that value is null.
                FSPConfig.globalConfig = resp.data!!.config
                handler(true, resp.isFromCache)
            } else {
                handler(false, resp.isFromCache)
            }
        }
    }

    /**
     * Joins the encrypted consumer ID (an empty string when there is none) with the endpoint URL.
     * The key is null when encryption returns null.
     */
    private fun cacheKey (): String? {
        val endpoint = "$CAMPAIGN_URL/$campaignID"
        return FSPCryptoUtil.encrypt(if (consumerID == null) "" else consumerID!!, FSPWebService.accessKey, "")?.let { it + endpoint }
    }

    /**
     * Forces a network fetch with the stored IDs and drops the fromCache flag. Reports false
     * without a request when no campaign was fetched yet.
     */
    fun update (context: Context, handler: (success: Boolean) -> Unit) {
        if (campaignID != null) {
            fetchCampaign(campaignID!!, consumerID = consumerID, useCache = false, context = context) { success: Boolean, _: Boolean ->
                handler(success)
            }
        } else {
            handler(false)
        }
    }

    fun sendSurvey (survey: FSPSurvey?, context: Context, handler: (success: Boolean) -> Unit) {
        // Copied to a local so the null check holds for the rest of the method; with no campaign
        // ID no request is made and the handler is never called.
        val ID = campaignID
        if (ID != null) {
            val url = FSPWebService.smartPromoURL + "/api/v1/campaign/$ID/consumer/survey"
            val questions = survey?.questions
            // Sends an empty list when there is no survey or it has no questions.
            val body = if (questions != null) FSPWebService.toBody(questions) else FSPWebService.toBody(emptyList<Any>())
            FSPWebService.request(url, Request.Method.POST, consumerID, bodyData = body, cacheKey = null, context = context) { resp: FSPResponse<Void?> ->
                handler(resp.success)
            }
        }
    }

    fun getInstantPrize (qrcode: String?, context: Context, handler: (success: Boolean, prize: FSPInstantPrize?, errorMessage: FSPMessage?) -> Unit) {
        val ID = campaignID
        if (ID != null) {
            // With no consumer ID nothing is sent and the handler is never called.
            consumerID?.let { consumerID ->
                val url = FSPWebService.smartPromoURL + "/api/v1/campaign/$ID/instant_prize"
                val type = object : TypeToken<FSPInstantPrize>() {}.type
                FSPWebService.request(url, Request.Method.POST, consumerID, body = mapOf("qrcode" to (qrcode ?: "")), context = context, typeOfT = type) { resp: FSPResponse<FSPInstantPrize> ->
                    if (resp.success) {
                        handler(true, resp.data, null)
                    } else {
                        // On failure, tries to read the server's error message from the body.
                        // return@request stops a second handler call, and a parse error falls
                        // through to a failure with no message.
                        if (resp.json != null) {
                            try {
                                val error = FSPWebService.gson.fromJson(resp.json, FSPErrorResponse::class.java)
                                handler(false, null, error.errorMessage)
                                return@request
                            } catch (e: Exception) {
                                FSPLog.e("Failed on handler Prize error", e)
                            }
                        }
                        handler(false, null, null)
                    }
                }
            }
        }
    }

    internal fun getPaymentParameters(context: Context, shareData: Boolean, handler: (FSPPaymentParameters?) -> Unit) {
        // Returns without calling the handler when either ID is missing.
        val ID = campaignID ?: return
        val consumerID = consumerID ?: return
        val url = "${FSPWebService.smartPromoURL}/api/v1/campaign/$ID/gifts_order"
        val type = object : TypeToken<FSPPaymentParameters>() {}.type
        FSPWebService.request(
                url, Request.Method.POST, consumerID,
                body = mapOf("share_consumer_data" to shareData),
                context = context, typeOfT = type
        ) { resp: FSPResponse<FSPPaymentParameters> ->
            handler(if (resp.success) resp.data else null)
        }
    }

    /**
     * Nothing is done with the response.
     */
    fun sentCheckPaymentTrigger(context: Context) {
        val ID = campaignID ?: return
        val consumerID = consumerID ?: return
        val url = "${FSPWebService.smartPromoURL}/api/v1/campaign/$ID/check_gifts_order"
        FSPWebService.request(
                url, Request.Method.POST, consumerID,
                context = context
        ) { _: FSPResponse<FSPInstantPrize> -> }
    }

    fun choosePrize(prizeID: String, prizeItemID: String, context: Context, handler: (success: Boolean) -> Unit) {
        return choosePrize(prizeID, prizeItemID, true, context, handler)
    }

    fun unchoosePrizeID(prizeItemID: String, context: Context, handler: (success: Boolean) -> Unit) {
        return choosePrize(null, prizeItemID, false, context, handler)
    }

    /**
     * Choosing sends POST with the gift_id; unchoosing sends DELETE with no body. Only prizeItemID
     * goes in the URL, and no campaign ID is needed.
     */
    private fun choosePrize(prizeID: String?, prizeItemID: String, choose: Boolean, context: Context, handler: (success: Boolean) -> Unit) {
        val url = FSPWebService.smartPromoURL + "/api/v1/gifts/consumer/${prizeItemID}"
        FSPWebService.request(
                url,
                if (choose) Request.Method.POST else Request.Method.DELETE,
                consumerID,
                body = if (prizeID != null) mapOf("gift_id" to prizeID) else null,
                context = context
        ) { resp: FSPResponse<FSPInstantPrize> ->
            handler(resp.success)
        }
    }

}
