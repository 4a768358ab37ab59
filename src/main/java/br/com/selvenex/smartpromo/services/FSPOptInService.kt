/*
 * Keeps the active campaign ID and consumer ID as process-wide state for campaign opt-in. setup
 * must supply the campaign ID first, because saving, clearing and fetching do nothing without it.
 * optInConsumer posts the consumer to the campaign's opt-in endpoint and saves the ID only on
 * success. Saved IDs are encrypted with FSPWebService.accessKey and stored per campaign through
 * FSPPreferencesUtil. fetchConsumerID later restores the ID into memory.
 */
package br.com.selvenex.smartpromo.services

import android.content.Context

import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPPreferencesUtil

import com.android.volley.Request

object FSPOptInService {

    var campaignID: String? = null
    var consumerID: String? = null

    fun setup(campaignID: String?) {this.campaignID = campaignID}

    fun clear() {
        consumerID = null
        campaignID = null
    }

    fun optInConsumer(consumer: FSPConsumer, consumerID: String, context: Context, handler: (Boolean) -> Unit) {
        val url = FSPWebService.smartPromoURL + "/api/v1/campaign/" + campaignID + "/optin"
        // The handler always receives the success flag, but only a successful response saves the
        // ID.
        FSPWebService.request<Any?>(url = url, method = Request.Method.POST, consumerID = consumerID, bodyData = FSPWebService.toBody(consumer), context = context) {resp ->
            if (resp.success) saveConsumerID(consumerID, context)
            handler(resp.success)
        }

    }

    fun saveConsumerID(consumerID: String, context: Context) {
        // Without a campaign, neither the stored ID nor the in-memory ID changes.
        val id = campaignID ?: return
        val preferencesUtil = FSPPreferencesUtil(context)
        this.consumerID = consumerID
        preferencesUtil.setConsumerID(FSPCryptoUtil.encrypt(consumerID, FSPWebService.accessKey), id)
    }

    fun clearConsumerID(context: Context) {
        val id = campaignID ?: return
        val preferencesUtil = FSPPreferencesUtil(context)
        consumerID = null
        // Storing null removes this campaign's saved ID.
        preferencesUtil.setConsumerID(null, id)
    }

    fun fetchConsumerID(checkConsumerID: String?, context: Context) {
        val id = campaignID ?: return
        val preferencesUtil = FSPPreferencesUtil(context)
        val consumerID = preferencesUtil.getConsumerID(id)
        if (consumerID != null) {
            this.consumerID = FSPCryptoUtil.decrypt(consumerID, FSPWebService.accessKey)
            // For example, a stored ID that decrypts to "A" with a check of "B" is cleared, while
            // a null or empty check keeps "A".
            if (!checkConsumerID.isNullOrEmpty() && checkConsumerID != this.consumerID){
                clearConsumerID(context)
            }
        } else {
            // With nothing stored, a stale in-memory ID from an earlier campaign is dropped.
            this.consumerID = null
        }
    }

}
