/*
 * Holds one campaign's data as deserialized, with Gson's SerializedName mapping the keys
 * "question" and "optin" onto couponQuestion and optInQuestions. Defaults cover captureMode (ALL),
 * captureAction (NONE) and recommendSeller (false). Two checks read the loaded data: one validates
 * the banners and logs through FSPLog, and the other tests whether any consumer field is required.
 */
package br.com.selvenex.smartpromo.models

import br.com.selvenex.smartpromo.util.FSPLog

import com.google.gson.annotations.SerializedName

data class FSPCampaign(
    var id: String,
    val title: String,
    val description: String?,
    val endDate: String?,
    val rulesUrl: String?,
    var uf: String?,
    var status: FSPCampaignStatus,
    val contact: FSPCampaignContact?,
    val banners: List<String>,
    val consumerRequiredFields: List<String>?,
    val winners: List<FSPCampaignWinner>?,
    val stores: List<FSPStore>?,
    val captureMode: FSPCaptureMode = FSPCaptureMode.ALL,
    val captureAction: FSPCaptureAction = FSPCaptureAction.NONE,
    @SerializedName("question") val couponQuestion: FSPCouponQuestion?,
    @SerializedName("optin") val optInQuestions: List<FSPOptInQuestion>,
    var survey: FSPSurvey?,
    val blockMessage: String?,
    val recommendSeller: Boolean = false,
    val instantPrizeMode: FSPInstantPrizeType?
) {
    fun hasRequiredFields(): Boolean {
        // Only banners is checked here: an empty list logs an error and yields false, and any
        // non-empty list yields true.
        if (this.banners.isEmpty()) {
            FSPLog.e("Invalid Campaign: Has no banners", null)
            return false
        }

        return true
    }

    // True when any of the known consumer fields is listed as required.
    fun requiredFields(): Boolean {
        // A null list skips the loop and yields false, as does an empty list or one whose entries
        // match none of the six values. Because forEach is inline, the return at the first match
        // exits requiredFields itself.
        this.consumerRequiredFields?.forEach {
            if (it == FSPConsumerFields.NAME.value
                || it == FSPConsumerFields.EMAIL.value
                || it == FSPConsumerFields.PHONE.value
                || it == FSPConsumerFields.BDATE.value
                || it == FSPConsumerFields.GENRE.value
                || it == FSPConsumerFields.ADDRESS.value) {
                return true
            }
        }
        return false
    }
}
