/*
 * Persists small per-user flags in a private SharedPreferences file named after the app package.
 * Most keys are scoped to a campaign by a suffix, so each campaign tracks its own consumer ID and
 * tutorial state. lastVersion is the only global entry.
 */
package br.com.selvenex.smartpromo.util

import android.content.Context

internal class FSPPreferencesUtil(context: Context) {
    private val prefs =
        context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    /**
     * For example, key("consumerID", "abc") produces "consumerID_abc".
     */
    private fun key(key: String, campaignID: String): String = "${key}_${campaignID}"

    /**
     * apply() updates the in-memory values at once and writes to disk in the background.
     */
    fun setConsumerID(consumerID: String?, campaignID: String) =
        prefs.edit().putString(key("consumerID", campaignID), consumerID)
            .apply()

    fun getConsumerID(campaignID: String): String? = prefs.getString(key("consumerID", campaignID), null)

    fun setLastVersion(version: String) =
        prefs.edit().putString("lastVersion", version)
            .apply()

    fun lastVersion(): String? = prefs.getString("lastVersion", null)

    /**
     * Tutorial flags are only ever set to true here, so once shown a tutorial stays marked for
     * that campaign.
     */
    fun setShowedCaptureQrcodeTutorial(campaignID: String) =
        prefs.edit().putBoolean(key("showedCaptureTutorialQrcode7", campaignID), true)
            .apply()

    /**
     * The getter returns false when the flag was never stored for this campaign.
     */
    fun showedCaptureQrcodeTutorial(campaignID: String): Boolean =
        prefs.getBoolean(key("showedCaptureTutorialQrcode7", campaignID), false)

    fun setShowedCapturePictureTutorial(campaignID: String) =
        prefs.edit().putBoolean(key("showedCaptureTutorialPicture7", campaignID), true)
            .apply()

    fun showedCapturePictureTutorial(campaignID: String): Boolean =
        prefs.getBoolean(key("showedCaptureTutorialPicture7", campaignID), false)

    fun setShowedCaptureManualTutorial(campaignID: String) =
        prefs.edit().putBoolean(key("showedCaptureTutorialManual7", campaignID), true)
            .apply()

    fun showedCaptureManualTutorial(campaignID: String): Boolean =
        prefs.getBoolean(key("showedCaptureTutorialManual7", campaignID), false)

}
