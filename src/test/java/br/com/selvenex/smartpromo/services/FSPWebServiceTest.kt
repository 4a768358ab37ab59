package br.com.selvenex.smartpromo.services

import android.os.Looper
import backend.SmartPromoBackend
import br.com.selvenex.smartpromo.FSPTestBase
import br.com.selvenex.smartpromo.models.FSPConsumer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** The web layer's token and cache, through FSPCampaignService and FSPOptInService as the screens call them. */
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
    fun campaignHoldsTheConsumerOnlyOnceOptedIn() {
        val cpf = "12345678909"
        assertEquals(listOf(true to false), fetch(cpf, false))
        assertNull(FSPCampaignService.consumer)
        val campaign = FSPCampaignService.campaign!!

        // As FSPTermMessageViewModel.accept prepares it: the questions as answered, the coupon question's right answer.
        fun optIn(answered: Boolean): Boolean? {
            val consumer = FSPConsumer(cpf = cpf, name = "Ana Paula Souza", email = "ana@example.com", phone = "(11) 98765-4321")
            consumer.optInQuestions = campaign.optInQuestions.map { it.copy().apply { answer = answered && required } }
            consumer.couponQuestion = campaign.couponQuestion?.copy()?.apply { answer = rightAnswer }
            var result: Boolean? = null
            FSPOptInService.optInConsumer(consumer, cpf, context) { result = it }
            waitUntil("opt-in") { result != null }
            return result
        }
        assertEquals(false, optIn(answered = false))
        assertNull(FSPOptInService.consumerID)
        assertEquals(true, optIn(answered = true))
        assertEquals(cpf, FSPOptInService.consumerID)

        assertEquals(listOf(true to false), fetch(cpf, false))
        assertEquals("Ana Paula Souza", FSPCampaignService.consumer?.name)
    }

    @Test
    fun campaignFetchedWithUseCacheComesFromTheCacheOnceTheServerIsStopped() {
        assertEquals(listOf(true to false), fetch(optedIn, true))
        backend.stop()
        FSPCampaignService.clear()
        assertEquals(listOf(true to true), fetch(optedIn, true))
        assertEquals(optedIn, FSPCampaignService.consumer?.cpf)
        // Another consumer has no entry, and without useCache (as update() asks) the cache is not read.
        assertEquals(listOf(false to false), fetch("12345678909", true))
        assertEquals(listOf(false to false), fetch(optedIn, false))
    }
}
