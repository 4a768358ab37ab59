/*
 * Builds a consumer data form at runtime by adding input fields to the subclass's content
 * container, validates them when the primary button is tapped, and copies their values back into
 * the consumer. With allFieldsAsOptional left true, every field is shown and none is mandatory; a
 * subclass that overrides it to false gets only the fields listed in the campaign's required
 * fields, each one mandatory. setupViews creates the fields, and a full zip code triggers the
 * subclass's address lookup, which reports back through onFieldZipCodeChange and
 * fillAddressFields. checkAndContinue calls action only when every field passes.
 */
package br.com.selvenex.smartpromo.view.ui.activity

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.viewbinding.ViewBinding
import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewInputAutoBinding
import br.com.selvenex.smartpromo.databinding.FspViewInputBinding
import br.com.selvenex.smartpromo.models.FSPAddress
import br.com.selvenex.smartpromo.models.FSPConsumer
import br.com.selvenex.smartpromo.models.FSPConsumerFields
import br.com.selvenex.smartpromo.models.FSPGenre
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.fromBasePtBRString
import br.com.selvenex.smartpromo.util.extensions.isValidEmail
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.toBasePtBRString
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPTextInputLayout
import java.util.Calendar
import java.util.Date

/**
 * Subclasses provide the container, the primary button, the address lookup and the final action,
 * and may pre-set consumer so its values are shown in the form.
 */
internal abstract class FSPDataFormActivity<VB: ViewBinding> : FSPActivity<VB>() {

    protected abstract val content: ViewGroup
    protected abstract val btnPrimary: View
    /**
     * Read when the fields are created to prefill them and written by fillConsumer; while it is
     * null the form starts empty and nothing is saved.
     */
    protected var consumer: FSPConsumer? = null
    /**
     * Each field reference stays null when its field is not shown, and later code uses that null
     * to skip validation and saving for it.
     */
    private var tiName: FSPTextInputLayout? = null
    private var tiEmail: FSPTextInputLayout? = null
    private var tiPhone: FSPTextInputLayout? = null
    private var tiGender: FSPTextInputLayout? = null
    private var tiBDate: FSPTextInputLayout? = null
    private var tiZipCode: FSPTextInputLayout? = null
    private var tiStreetName: FSPTextInputLayout? = null
    private var tiStreetNumber: FSPTextInputLayout? = null
    private var tiComplement: FSPTextInputLayout? = null
    private var tiNeighborhood: FSPTextInputLayout? = null
    private var tiCity: FSPTextInputLayout? = null
    private var tiState: FSPTextInputLayout? = null

    /**
     * Also becomes isOptional on every field created by addTextInput and addTextInputAuto.
     */
    protected open val allFieldsAsOptional = true

    override fun setupViews() {
        super.setupViews()
        setupInputFields()
        setupBtnPrimary()
    }

    private fun setupInputFields() {
        // With no campaign loaded the list is empty, so with the flag false no field is shown at
        // all.
        val consumerRequiredFields = FSPCampaignService.campaign?.consumerRequiredFields ?: emptyList()

        if (allFieldsAsOptional ||
            consumerRequiredFields.contains(FSPConsumerFields.NAME.value)
        ) {
            tiName = addTextInput(
                R.string.fsp_opt_in_field_name,
                consumer?.name
            )
        }
        if (allFieldsAsOptional ||
            consumerRequiredFields.contains(FSPConsumerFields.EMAIL.value)
        ) {
            tiEmail = addTextInput(
                R.string.fsp_opt_in_field_email,
                consumer?.email,
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            )
        }
        if (allFieldsAsOptional ||
            consumerRequiredFields.contains(FSPConsumerFields.PHONE.value)
        ) {
            tiPhone = addTextInput(
                R.string.fsp_opt_in_field_phone,
                consumer?.phone?.mask("(##) #####-####"),
                "(##) #####-####",
                InputType.TYPE_CLASS_NUMBER
            )
        }
        if (allFieldsAsOptional ||
            consumerRequiredFields.contains(FSPConsumerFields.GENRE.value)
        ) {
            // The choices are built from FSPGenre.values() in declaration order, so the selected
            // index maps straight back to a genre in selectedGenre.
            tiGender = addTextInputAuto(
                R.string.fsp_opt_in_field_genre,
                consumer?.genre?.string?.let { getString(it) },
                FSPGenre.values().map { getString(it.string) }
            )
        }
        if (allFieldsAsOptional ||
            consumerRequiredFields.contains(FSPConsumerFields.BDATE.value)
        ) {
            tiBDate = addTextInput(
                R.string.fsp_opt_in_field_bday,
                consumer?.bdate?.toBasePtBRString(),
                "##/##/####",
                InputType.TYPE_CLASS_NUMBER
            )
            // Adds the expected date format to the label, matching the ##/##/#### mask.
            tiBDate?.hint = getString(R.string.fsp_opt_in_field_bday) + " (DD/MM/AAAA)"
            tiBDate?.isMale = false
        }

        if (allFieldsAsOptional ||
            consumerRequiredFields.contains(FSPConsumerFields.ADDRESS.value)
        ) {
            addSubTitle(R.string.fsp_opt_in_field_address)
            setupTextInputZipCode()
            tiStreetName = addTextInput(
                R.string.fsp_opt_in_field_street,
                consumer?.address?.streetName
            )
            tiStreetName?.isMale = false

            tiStreetNumber = addTextInput(
                R.string.fsp_opt_in_field_number,
                consumer?.address?.streetNumber
            )
            tiComplement = addTextInput(
                R.string.fsp_opt_in_field_complement,
                consumer?.address?.complement
            )
            // Stays optional even when the address is required, so an empty complement never
            // blocks the form.
            tiComplement?.isOptional = true

            tiNeighborhood = addTextInput(
                R.string.fsp_opt_in_field_neighborhood,
                consumer?.address?.neighborhood
            )

            tiCity = addTextInput(
                R.string.fsp_opt_in_field_city,
                consumer?.address?.city
            )
            tiCity?.isMale = false

            // A saved state that is missing, including an empty one, is replaced by the first
            // state in the list, so the field always starts with a listed value.
            val states = FSPAddress.allStates()
            var selectedState = consumer?.address?.state ?: ""
            if (!states.contains(selectedState)) {
                selectedState = states.first()
            }
            tiState = addTextInputAuto(
                R.string.fsp_opt_in_field_state,
                selectedState,
                states
            )
            // Upper-cases typed letters to match the state list.
            tiState?.editText?.filters = arrayOf(InputFilter.AllCaps())
        }
    }

    private fun addSubTitle(stringRes: Int) {
        val subTitle = AppCompatTextView(this)
        subTitle.setStyle(R.style.FSPSubTitle)
        subTitle.setText(stringRes)
        subTitle.setPadding(0, resources.getDimension(R.dimen.fsp_margin_4x).toInt(), 0, 0)
        content.addView(subTitle)
    }

    /**
     * Built before the other address fields, so it appears at the top of the address group and
     * holds the progress indicator.
     */
    private fun setupTextInputZipCode() {
        tiZipCode = addTextInput(
            R.string.fsp_opt_in_field_zip_code,
            consumer?.address?.zipCode?.mask("#####-###"),
            "#####-###",
            InputType.TYPE_CLASS_NUMBER
        )
        tiZipCode?.addProgressIndicator()
        tiZipCode?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) { }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) { }

            // The mask "#####-###" is 9 characters, so "01310-10" (8) does nothing and "01310-100"
            // (9) starts one lookup. The lookup runs again whenever the text reaches full length
            // once more.
            override fun afterTextChanged(editable: Editable?) {
                // Look up the address once the zip code fills the whole mask
                if (editable?.length == tiZipCode?.mask?.length) {
                    tiZipCode?.startLoading()
                    requestAddressByZipCode(editable.toString(), this@FSPDataFormActivity)
                }
            }
        })
    }

    /**
     * Inflates a new field, prefills it and appends it to content, or inserts it at index when one
     * is given. It returns the field so the caller can keep a reference and adjust it.
     */
    fun addTextInput(
        @StringRes label: Int,
        text: String? = null,
        mask: String? = null,
        inputType: Int = InputType.TYPE_CLASS_TEXT,
        index: Int? = null
    ): FSPTextInputLayout {
        val binding = FspViewInputBinding
            .inflate(LayoutInflater.from(this), null, false)
        val input = binding.root
        input.hint = getString(label)
        input.editText?.setText(text)
        input.editText?.inputType = inputType
        // Only plain number fields get the digits-only key listener. Email and text fields keep
        // their normal keyboards.
        if (inputType == InputType.TYPE_CLASS_NUMBER) {
            input.editText?.keyListener = DigitsKeyListener.getInstance("0123456789")
        }
        mask?.let { input.mask(it) }
        input.isOptional = allFieldsAsOptional
        index?.let {
            content.addView(input, it)
        } ?: content.addView(input)
        return input
    }

    /**
     * Same as addTextInput but for a field with a fixed list of choices; it is always appended and
     * never masked.
     */
    private fun addTextInputAuto(
        @StringRes label: Int,
        text: String? = null,
        selectableItems: List<String>,
    ): FSPTextInputLayout {
        val binding = FspViewInputAutoBinding
            .inflate(LayoutInflater.from(this), null, false)
        val input = binding.root
        input.hint = getString(label)
        input.editText?.setText(text)
        input.setSelectableItems(selectableItems)
        input.isOptional = allFieldsAsOptional
        content.addView(input)
        return input
    }

    /**
     * The keyboard is closed before validation so the first invalid field can take focus and be
     * seen.
     */
    private fun setupBtnPrimary() {
        btnPrimary.setOnClickListener {
            closeKeyboard()
            checkAndContinue()
        }
    }

    /**
     * Implementations are expected to call onFieldZipCodeChange with the load state and
     * fillAddressFields with the result.
     */
    abstract fun requestAddressByZipCode(zipCode: String, context: Context)
    
    /**
     * Any state other than LOADING, such as success or failure, hides the zip code progress
     * indicator.
     */
    protected fun onFieldZipCodeChange(state: FSPViewState) {
        when (state) {
            FSPViewState.LOADING -> tiZipCode?.startLoading()
            else -> { tiZipCode?.stopLoading() }
        }
    }

    /**
     * Street number and complement are left as typed; fields that were not created are skipped.
     */
    protected fun fillAddressFields(address: FSPAddress) {
        tiStreetName?.editText?.setText(address.streetName)
        tiNeighborhood?.editText?.setText(address.neighborhood)
        tiCity?.editText?.setText(address.city)
        tiState?.editText?.setText(address.state)
    }

    /**
     * Returns the parsed date only when its year is between 1900 and 2100 inclusive. For example,
     * 15/03/1985 is accepted and 01/01/1850 gives null, as does text that does not parse.
     */
    private fun validBirthdayDate(): Date? {
        val text = tiBDate?.editText?.text.toString().trim()
        val parsedDate = text.fromBasePtBRString()
        parsedDate?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it
            val year = calendar.get(Calendar.YEAR)
            if (year in 1900..2100) { return parsedDate }
        }
        return null
    }

    /**
     * Checks every form field in on-screen order and shows an error on each failing one, but
     * focuses only the first. action runs only when no field failed.
     */
    private fun checkAndContinue() {
        var errorInput: FSPTextInputLayout? = null
        content.children.forEach {
            if (it is FSPTextInputLayout) {
                val text = it.editText?.text.toString()
                // Empty optional fields are valid; checks on content apply only to non-empty text.
                val error = if (text.isEmpty() && !it.isOptional) {
                    it.showRequiredError()
                    true
                } else if (text.isNotEmpty()) {
                    // An input type equal to the email combination marks the email field. Because
                    // infix or binds tighter than ==, the whole combination is compared.
                    if (it.editText?.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && !text.isValidEmail()) {
                        it.showInvalidError()
                        true
                    } else if ((it.mask?.length ?: -1) > text.length) {
                        it.showInvalidError()
                        true
                    } else if (it == tiGender) {
                        if (selectedGenre() == null) {
                            it.showInvalidError()
                            true
                        } else {
                            false
                        }
                    } else if (it == tiState) {
                        if (selectedState() == null) {
                            it.showInvalidError()
                            true
                        } else {
                            false
                        }
                    } else if (it == tiName && !FSPConsumer.isValidName(text)) {
                        it.showError(R.string.fsp_error_input_invalid_name)
                        true
                    } else if (it == tiBDate && validBirthdayDate() == null) {
                        it.showInvalidError()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
                if (error && errorInput == null) { errorInput = it }
            }
        }
        errorInput?.let {
            it.editText?.requestFocus()
        } ?: run {
            action()
        }
    }

    /**
     * getOrNull returns null instead of throwing when the index is outside the genre list, which
     * is treated as no valid choice.
     */
    private fun selectedGenre() =
        FSPGenre.values().getOrNull(tiGender?.selectedItemIndex() ?: 0)

    /**
     * The index is read against FSPAddress.allStates(), the same list shown in the field.
     */
    private fun selectedState() =
        FSPAddress.allStates().getOrNull(tiState?.selectedItemIndex() ?: 0)

    /**
     * Values are trimmed before saving, and the birthday is stored as null when it fails the year
     * check.
     */
    protected open fun fillConsumer() {
        // Only the fields the form shows are written, so absent ones keep the consumer's data.
        tiName?.let { consumer?.name = it.editText?.text.toString().trim() }
        tiEmail?.let { consumer?.email = it.editText?.text.toString().trim() }
        tiPhone?.let { consumer?.phone = it.editText?.text.toString().trim() }
        tiGender?.let { consumer?.genre = selectedGenre() }
        tiBDate?.let { consumer?.bdate = validBirthdayDate() }

        // The zip code field exists only when the whole address group was built, so its absence
        // leaves the consumer's address untouched.
        if (tiZipCode == null) return
        val address = FSPAddress(
            tiZipCode?.editText?.text.toString().trim(),
            tiStreetName?.editText?.text.toString().trim(),
            tiStreetNumber?.editText?.text.toString().trim(),
            tiComplement?.editText?.text.toString().trim(),
            tiNeighborhood?.editText?.text.toString().trim(),
            tiCity?.editText?.text.toString().trim(),
            selectedState()
        )
        consumer?.address = address
    }

    /**
     * Called by checkAndContinue only after every field has passed validation.
     */
    abstract fun action()
}
