/*
 * Collects a receipt's access key, typed in four-character blocks across the input layouts found
 * in four containers, together with a date and an amount, and hands them to the view model.
 * setupViews wires the buttons, inputs and listeners, then passes the intent's receipt to
 * viewModel.setReceipt. The view model answers with actions observed in onCreate, and onAction
 * routes each one to filling fields, updating the date mask, flagging an invalid field or opening
 * the confirmation dialog. Every edit of a key block sends the joined key to checkDate. allInputs
 * is shared by most methods and must be built before any of them runs.
 */
package br.com.selvenex.smartpromo.view.manualinput

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.viewModels
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspActivityReceiptManualInputBinding
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.confirm.FSPConfirmReceiptMessage
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputAction.FillDate
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputAction.FillReceipt
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputAction.ShowConfirm
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputAction.ShowInvalidAmount
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputAction.ShowInvalidDay
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputAction.ShowInvalidKey
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout

class FSPReceiptManualInputActivity : FSPActivity<FspActivityReceiptManualInputBinding>() {

    private val bindingDelegate by lazy {
        FspActivityReceiptManualInputBinding.inflate(layoutInflater)
    }
    private val viewModel: FSPReceiptManualInputViewModel by viewModels()
    /**
     * Assigned in setupInputs, so reading it earlier throws. Order follows the containers and then
     * each container's children, which is the order of the access key's blocks; children that are
     * not FSPTextInputLayout stay in the list as null slots.
     */
    private lateinit var allInputs: List<FSPTextInputLayout?>

    companion object {

        private const val RECEIPT = "receipt"

        // Builds the launch intent; the receipt, possibly null, is read back under the same key in
        // setupViews.
        fun init(context: Context, receipt: FSPReceipt?) = Intent(context, FSPReceiptManualInputActivity::class.java).apply {
            putExtra(RECEIPT, receipt)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        startObserver()
    }

    private fun startObserver() {
        viewModel.action.observe(this, {
            // Only non-null values returned by get() reach onAction.
            it.get()?.let { onAction(it) }
        })
    }

    override fun setupViews() {
        super.setupViews()

        setupBtnClose()
        // Must run before setupAccessKeyListener and before the view model is given the receipt,
        // because both use allInputs.
        setupInputs()
        setupBtnClear()
        setupBtnConfirm()
        setupDateMask()
        setupAccessKeyListener()

        binding.fspTilDate.isMale = false
        binding.fspTilAmount.setAsMoney()

        // Runs last, after the text watchers are attached, so filling the inputs from a
        // FillReceipt action also triggers checkDate.
        viewModel.setReceipt(intent.getParcelableExtra(RECEIPT), this)
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener { onBackPressed() }
    }

    private fun setupInputs() {
        allInputs = sequenceOf(
            setupInput(binding.fspContent1),
            setupInput(binding.fspContent2),
            setupInput(binding.fspContent3),
            setupInput(binding.fspContent4)
        )
            .flatten()
            .toList()

        // With full manual input allowed, the amount field ends the keyboard's field chain and the
        // addon container is shown; otherwise the last key block gets the Done action and the
        // container is hidden.
        if (FSPConfig.globalConfig?.allowFullManualInput == true) {
            val lastFocus = binding.fspTilAmount
            lastFocus?.isLastFocus = true
            lastFocus?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.fspAddonContainer.isVisible = true
        } else {
            val lastFocus = allInputs.last()
            lastFocus?.isLastFocus = true
            lastFocus?.editText?.imeOptions = EditorInfo.IME_ACTION_DONE
            binding.fspAddonContainer.isGone = true
        }
    }

    private fun setupBtnClear() {
        binding.fspBtnClear.setOnClickListener { clear() }
    }

    private fun clear() {
        // Each emptied key block fires its watcher, so checkDate runs once per input.
        allInputs.forEach { it?.editText?.setText("") }
        binding.fspTilDate.editText?.setText("")
        binding.fspTxtDateMask.text = ""
        binding.fspTilAmount.editText?.setText("")
    }

    private fun setupBtnConfirm() {
        binding.fspBtnConfirm.setOnClickListener {
            viewModel.confirm(
                accessKey(),
                binding.fspTilDate.text,
                binding.fspTilAmount.double
            )
        }
    }

    private fun accessKey(): String {
        // Joins the blocks in list order, with null slots and empty texts adding nothing; for
        // example the blocks "ab12", "34cd" and "" give "ab1234cd".
        return allInputs.map { it?.editText?.text?.toString() ?: "" }.joinToString("")
    }

    // Each input holds one block of four characters of the access key
    private fun setupInput(content: ViewGroup): Sequence<FSPTextInputLayout?> {
        // The sequence is lazy, so maxLength is applied only when setupInputs flattens it into a
        // list.
        return content.children.map { (it as? FSPTextInputLayout)?.apply { maxLength = 4 } }
    }

    private fun setupAccessKeyListener() {
        allInputs.forEach {
            it?.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    viewModel.checkDate(accessKey(), this@FSPReceiptManualInputActivity)
                }
            })
        }
    }

    private fun setupDateMask() {
        applyDateMask(false)
        binding.fspTilDate.editText?.setOnFocusChangeListener { _, hasFocus -> applyDateMask(hasFocus) }
    }

    private fun applyDateMask(show: Boolean) {
        // The mask shows while the date field has focus or holds text; otherwise it is made
        // invisible, which keeps its layout space, unlike gone.
        if (show || binding.fspTilDate.text?.isNotEmpty() == true) {
            binding.fspTxtDateMask.isVisible = true
        } else {
            binding.fspTxtDateMask.isInvisible = true
        }
    }

    private fun onAction(action: FSPReceiptManualInputAction) {
        when (action) {
            is ShowConfirm -> showConfirm(action)
            is ShowInvalidKey -> showInvalidKey()
            is ShowInvalidDay -> showInvalidDay()
            is ShowInvalidAmount -> showInvalidAmount()
            is FillReceipt -> fillReceipt(action)
            is FillDate -> fillDate(action)
        }
    }

    private fun fillReceipt(action: FillReceipt) {
        // Clearing first leaves every block beyond the end of the new key empty.
        clear()

        // A ten-character key splits into "abcd", "efgh" and "ij", which go into inputs 0, 1 and
        // 2.
        action.accessKey.chunked(4).forEachIndexed { index: Int, block: String ->
            this.allInputs[index]?.editText?.setText(block)
        }

        binding.fspTilDate.editText?.setText(action.dayDate)
        binding.fspTxtDateMask.text = action.dateMask
        binding.fspTilAmount.editText?.setText(action.amount)

        // Passing false keeps the mask visible only when a date was filled in.
        applyDateMask(false)
    }

    private fun fillDate(action: FillDate) {
        binding.fspTxtDateMask.text = action.dateMask
    }

    private fun showConfirm(action: ShowConfirm) {
        // After a successful send the form is cleared and sentSuccess is set. On dismissal the
        // screen closes only if a receipt was supplied and the send succeeded, while actionDone
        // returns RESULT_OK before closing.
        FSPConfirmReceiptMessage(action.receipt, manualInput = true, actionAfterDismissing = {
            if (viewModel.receipt != null && viewModel.sentSuccess) {
                onBackPressed()
            }
        }, actionAfterSuccess = {
            viewModel.sentSuccess = true
            clear()
        }, actionDone = {
            setResult(Activity.RESULT_OK)
            onBackPressed()
        }, activity = this).show()
    }

    private fun showInvalidKey() {
        FSPMessenger(
            item = FSPMessengerItem(
                getString(R.string.fsp_receipt_manual_input_invalid_title),
                getString(R.string.fsp_receipt_manual_input_invalid_message),
                btnPrimaryTitle = getString(R.string.fsp_action_got_it),
                btnSecondaryTitle = getString(R.string.fsp_action_clear),
                btnSecondaryOnTap = { messenger ->
                    messenger.dismiss()
                    clear()
                })
        ).show(this)
    }

    private fun showInvalidDay() {
        // The field is marked as invalid and then focused, so the user lands on the field that
        // failed.
        binding.fspTilDate.showInvalidError()
        binding.fspTilDate.requestFocus()
    }

    private fun showInvalidAmount() {
        binding.fspTilAmount.showInvalidError()
        binding.fspTilAmount.requestFocus()
    }

    /**
     * Always returns the same lazily inflated binding.
     */
    override val binding get() = bindingDelegate
}
