package br.com.selvenex.smartpromo.services

import android.os.Looper
import backend.SmartPromoBackend
import br.com.selvenex.smartpromo.FSPTestBase
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The web layer's token and cache, through FSPCampaignService as the screens call it. */
class FSPWebServiceTest : FSPTestBase() {
    private val context get() = RuntimeEnvironment.getApplication()
    private val optedIn = "52998224725"

    @Before
    fun keys() {
        FSPWebService.setupAccessKeyAndSecretKey(SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)
        FSPOptInService.setup(backend.campaignId())
        FSPOptInService.consumerID = null
    }

    /** Every (success, fromCache) that fetchCampaign's handler got, once it got one (and a moment more). */
    private fun fetch(cpf: String?, useCache: Boolean): List<Pair<Boolean, Boolean>> {
        val calls = CopyOnWriteArrayList<Pair<Boolean, Boolean>>()
        FSPCampaignService.fetchCampaign(backend.campaignId(), cpf, useCache, context) { ok, cached -> calls += ok to cached }
        waitUntil("campaign handler") { calls.isNotEmpty() }
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        return calls
    }

    @Test
    fun wrongKeysFailAndA401BringsARefreshAndARetry() {
        FSPWebService.setupAccessKeyAndSecretKey(SmartPromoBackend.ACCESS_KEY, "wrong-secret")
        assertEquals(listOf(false to false), fetch(optedIn, false))
        FSPWebService.setupAccessKeyAndSecretKey(SmartPromoBackend.ACCESS_KEY, SmartPromoBackend.SECRET_KEY)
        assertEquals(listOf(true to false), fetch(optedIn, false))
        backend.invalidateTokens()
        FSPCampaignService.clear()
        assertEquals(listOf(true to false), fetch(optedIn, false))
        assertEquals(optedIn, FSPCampaignService.consumer?.cpf)
    }

    @Test
    fun scanModesCachedFetchComesFromTheCacheOnceTheServerIsStopped() {
        // Scan mode's fetch (FSPReceiptCaptureViewModel): no consumer, useCache at its default, true.
        assertEquals(listOf(true to false), fetch(null, true))
        backend.stop()
        FSPCampaignService.clear()
        assertEquals(listOf(true to true), fetch(null, true))
        assertEquals(backend.campaignId(), FSPCampaignService.campaign?.id)
        // Without useCache (as the home screen and update() ask) the cache is not read.
        assertEquals(listOf(false to false), fetch(null, false))
    }
}
