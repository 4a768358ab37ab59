/*
 * Collects a CPF tax ID, hands it to FSPOptInIdViewModel and reacts to what the view model
 * publishes. startObserver wires three LiveData streams: view state goes to onStateChange from
 * FSPStateActivity, one-shot actions route to the opt-in form, the terms message or back
 * navigation, and a boolean flag sets or clears the field error. Submitting comes from either the
 * continue button or the retry hook, and both read the field afresh. The consumer read from the
 * launching intent is passed to the form and is required before the terms message is shown.
 */
package br.com.selvenex.smartpromo.view.optinid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import br.com.selvenex.smartpromo.databinding.FspActivityOptInIdBinding
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.unmask
import br.com.selvenex.smartpromo.view.optinform.FSPOptInFormActivity
import br.com.selvenex.smartpromo.view.terms.FSPTermsMessage
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity

internal class FSPOptInIdActivity : FSPStateActivity<FspActivityOptInIdBinding>() {
    companion object {
        private const val CONSUMER = "consumer"

        /**
         * The consumer travels as an extra under CONSUMER and is read back with getParcelableExtra
         * in onCreate.
         */
        fun init(context: Context, consumer: FSPConsumer): Intent {
            return Intent(context, FSPOptInIdActivity::class.java).apply {
                putExtra(CONSUMER, consumer)
            }
        }
    }

    /**
     * Stays null when the intent carried no consumer, in which case showTerms shows nothing.
     */
    private var consumer: FSPConsumer? = null

    override val binding by lazy { FspActivityOptInIdBinding.inflate(layoutInflater) }

    private val viewModel: FSPOptInIdViewModel by viewModels()

    override val containerLoading: View by lazy { binding.fspSpinner.root }
    override val content: View by lazy { binding.content }
    override val containerError: View by lazy { binding.fspContainerError.root }

    // Closes this screen once the opt-in form finishes successfully
    private val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        consumer = intent.getParcelableExtra(CONSUMER)

        // The error container starts fully transparent, so it is not visible before any state is
        // observed.
        containerError.alpha = 0f
    }

    override fun startObserver() {
        this.viewModel.run {

            state.observe(this@FSPOptInIdActivity) {
                onStateChange(it)
            }

            action.observe(this@FSPOptInIdActivity) {
                // Only a non-null value from the FSPAction wrapper's get() is passed to onAction.
                it.get()?.let { action ->
                    onAction(action)
                }
            }

            taxIdError.observe(this@FSPOptInIdActivity) { error ->
                onTaxIdErrorChange(error)
            }
        }
    }

    override fun setupViews() {
        super.setupViews()

        setupInputTaxId()
        setupBtnContinue()
    }

    private fun setupInputTaxId() {
        // Shows the input in CPF layout, e.g. the eleven digits 12345678901 appear as
        // 123.456.789-01.
        binding.fspTilTaxId.mask("###.###.###-##")
    }

    private fun setupBtnContinue() {
        binding.fspBtnContinue.setOnClickListener {
            this.closeKeyboard()
            actionOptIn()
        }
    }

    private fun onAction(action: FSPOptInIdAction) {
        when (action) {
            is FSPOptInIdAction.NavigateToOptInForm -> {
                navigateToForm(action)
            }
            is FSPOptInIdAction.ShowTerms -> showTerms(action)
            is FSPOptInIdAction.Back -> onBackPressed()
        }
    }

    private fun onTaxIdErrorChange(error: Boolean) {
        if (error) {
            binding.fspTilTaxId.showInvalidError()
        } else {
            binding.fspTilTaxId.error = null
        }
    }

    /**
     * Retrying re-reads the current field text, so a tax ID edited after a failure is the one
     * submitted.
     */
    override fun actionTryAgain() {
        actionOptIn()
    }

    private fun actionOptIn() {
        // The view model receives the text after unmask, not the masked string shown in the field.
        val taxId = binding.fspTilTaxId.editText?.text.toString().unmask()
        this.viewModel.optIn(taxId, this)
    }

    private fun navigateToForm(action: FSPOptInIdAction.NavigateToOptInForm) {
        // consumer may still be null here; the form gets it together with the tax ID the view
        // model validated, and a RESULT_OK from the form closes this screen.
        resultLauncher.launch(FSPOptInFormActivity.init(this, consumer, action.consumerID))
    }

    private fun showTerms(action: FSPOptInIdAction.ShowTerms) {
        this.consumer?.let {
            // The validated tax ID is passed as the consumer ID, and the dismiss callback leaves
            // this screen through onBackPressed.
            FSPTermsMessage(action.consumerID, it, this) {
                onBackPressed()
            }.show()
        }
    }

}
