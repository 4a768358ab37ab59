/*
 * Configures and launches the campaign screens through a chainable builder that holds one FSPData
 * built from the campaign ID and a default FSPConsumer. The setup methods write process-wide state
 * (FSPWebService keys and flag, globalColor), so they should run before go or scan. Both launch
 * methods hand the data to an activity's init and route through start.
 */
package br.com.selvenex.smartpromo

import android.app.Activity
import android.content.Intent

import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.view.main.FSPMainActivity
import br.com.selvenex.smartpromo.view.receiptcapture.FSPReceiptCaptureActivity

/**
 * Top-level, so one value is shared by the whole process; null until setColor assigns it.
 */
var globalColor: Int? = null

class SmartPromo(campaignID: String) {

    private val data = FSPData(campaignID, FSPConsumer())

    fun setupAccessKeyAndSecretKey(accessKey: String, secretKey: String): SmartPromo {
        FSPWebService.setupAccessKeyAndSecretKey(accessKey, secretKey)
        return this
    }

    /**
     * Unlike the other setters it returns Unit, so it ends a call chain.
     */
    fun setIsHomolog(isHomolog: Boolean) {
        FSPWebService.isHomolog = isHomolog
    }

    fun setConsumer(consumer: FSPConsumer?): SmartPromo {
        // A null argument leaves the current consumer in place rather than clearing it.
        consumer?.let { data.consumer = it }
        return this
    }

    fun setColor(color: Int?): SmartPromo {
        globalColor = color
        return this
    }

    fun go(above: Activity) {
        start(FSPMainActivity.init(above, data), above)
    }

    fun scan(consumerID: String, above: Activity) {
        start(FSPReceiptCaptureActivity.init(above, data, consumerID), above)
    }

    /**
     * Clears both services and checks the cache before launching; overridePendingTransition must
     * come right after startActivity to apply to that launch.
     */
    private fun start(intent: Intent, above: Activity) {
        FSPCampaignService.clear()
        FSPOptInService.clear()
        FSPWebService.checkCache(above)
        above.startActivity(intent)
        above.overridePendingTransition(R.anim.fsp_slide_in_bottom, R.anim.fsp_fade_out)
    }
}
