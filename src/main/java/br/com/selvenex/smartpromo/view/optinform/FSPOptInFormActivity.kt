/*
 * Opt-in form screen built on FSPDataFormActivity. It takes a consumer and consumer ID from its
 * intent and normalizes the consumer's address before the base setup runs. It then forwards events
 * from FSPOptInFormViewModel. The primary button leads to optIn, which emits FillConsumer and then
 * ShowTerms. Accepting the terms sets RESULT_OK and closes the screen. Zip code lookups go to the
 * view model, and their results come back as FillAddressFields events and zip field states.
 */
package br.com.selvenex.smartpromo.view.optinform

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import br.com.selvenex.smartpromo.databinding.FspActivityOptInFormBinding
import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.view.terms.FSPTermsMessage
import br.com.selvenex.smartpromo.view.ui.activity.FSPDataFormActivity

internal class FSPOptInFormActivity : FSPDataFormActivity<FspActivityOptInFormBinding>() {

    companion object {
        private const val CONSUMER = "consumer"
        private const val CONSUMER_ID = "consumer_id"

        /**
         * Only builds the Intent; the caller starts it and can read the RESULT_OK set after the
         * terms.
         */
        fun init(context: Context, consumer: FSPConsumer?, consumerID: String) =
            Intent(context, FSPOptInFormActivity::class.java).apply {
                putExtra(CONSUMER, consumer)
                putExtra(CONSUMER_ID, consumerID)
            }
    }

    private var consumerID: String? = null

    override val binding by lazy { FspActivityOptInFormBinding.inflate(layoutInflater) }
    override val content: LinearLayout by lazy { binding.fspContent }
    override val allFieldsAsOptional: Boolean = false
    override val btnPrimary: View by lazy { binding.fspBtnContinue }
    private val viewModel: FSPOptInFormViewModel by viewModels()

    /**
     * The consumer is prepared before super.onCreate, so the base creation already sees a non-null
     * address with a known state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        consumer = intent.getParcelableExtra(CONSUMER)
        consumerID = intent.getStringExtra(CONSUMER_ID)
        // A null consumer is left as is; only an existing consumer with no address gets an empty
        // one.
        if (consumer?.address == null) {
            consumer?.address = FSPAddress()
        }
        val state = consumer?.address?.state
        // Any state outside the known list, null included, is replaced by the campaign's uf, which
        // may itself be null.
        if (state !in FSPAddress.allStates()) {
            consumer?.address?.state = FSPCampaignService.campaign?.uf
        }

        super.onCreate(savedInstanceState)

        startObserver()
    }

    private fun startObserver() {
        // Only non-null results of get() reach onAction.
        viewModel.action.observe(this, Observer { it.get()?.let { onAction(it) } })
        viewModel.fieldZipCodeState.observe(this, Observer { onFieldZipCodeChange(it) })
    }

    override fun requestAddressByZipCode(zipCode: String, context: Context) {
        viewModel.requestAddressByZipCode(zipCode, context)
    }

    private fun onAction(action: FSPOptInFormAction) = when (action) {
        is FSPOptInFormAction.FillConsumer -> fillConsumer()
        is FSPOptInFormAction.ShowTerms -> showTerms(action)
        is FSPOptInFormAction.FillAddressFields -> fillAddressFields(action.address)
    }

    /**
     * Without a consumer ID extra, the primary action does nothing.
     */
    override fun action() {
        consumerID?.let { viewModel.optIn(it) }
    }

    private fun showTerms(action: FSPOptInFormAction.ShowTerms) {
        // With no consumer, no terms are shown and the screen stays open.
        consumer?.also {
            FSPTermsMessage(action.consumerID, it, this) {
                setResult(Activity.RESULT_OK)
                onBackPressed()
            }.show()
        }
    }
}
