/*
 * Wraps a Material text field with validation errors, focus hand-off, money and mask formatting, a
 * pick list and a loading spinner. Each feature works by attaching TextWatchers to the inner
 * editText. One watcher is installed on first layout; it clears the error and advances focus once
 * the text reaches maxLength. setAsMoney and mask add their own watchers that rewrite the text on
 * every change, and each guards against re-entry because its own rewrite fires watchers again.
 * startLoading and stopLoading only act after addProgressIndicator has set an animatable end icon.
 */
package br.com.selvenex.smartpromo.view.ui.custom

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.util.extensions.closeKeyboard
import br.com.selvenex.smartpromo.util.extensions.mask
import br.com.selvenex.smartpromo.util.extensions.toCurrency
import br.com.selvenex.smartpromo.util.extensions.unmask

import com.google.android.material.textfield.TextInputLayout

class FSPTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    private var selectableItems: List<String>? = null
    /**
     * Not a hard input limit; onChanged only moves focus or closes the keyboard once the length
     * reaches it.
     */
    var maxLength: Int? = null
    var mask: String? = null
    var isOptional: Boolean = false
        set(newValue) {
            field = newValue
            // Setting false leaves any helper text already shown in place.
            if (newValue) {
                setHelperText(context.getString(R.string.fsp_input_optional))
            }
        }

    /**
     * Picks the grammatical gender of the required and invalid messages.
     */
    var isMale: Boolean = true
    /**
     * When true, reaching maxLength closes the keyboard instead of moving focus to the next view.
     */
    var isLastFocus: Boolean = false

    private var addedOnChange: Boolean = false

    init {
        globalColor?.let {
            boxStrokeColor = it
            // A ColorStateList whose single empty state set matches every state, so the hint keeps
            // this color whether focused or not.
            hintTextColor = ColorStateList(arrayOf(intArrayOf()), intArrayOf(it))
        }
    }

    val text: String?
        get() = this.editText?.text?.toString()

    /**
     * Reads the digits as cents, so "12,34" gives 12.34 (see getDouble).
     */
    val double: Double
        get() = getDouble(text ?: "")

    fun showRequiredError() {
        showGenericError(
            if (isMale) {
                R.string.fsp_error_input_required_male
            } else {
                R.string.fsp_error_input_required_female
            }
        )
    }

    fun showInvalidError() {
        showGenericError(
            if (isMale) {
                R.string.fsp_error_input_invalid_male
            } else {
                R.string.fsp_error_input_invalid_female
            }
        )
    }

    private fun showGenericError(resId: Int) {
        var message = context.getString(resId)

        // Prefixes the hint, so with hint "Email" the error reads "Email " followed by the
        // message.
        hint?.let {
            message = "$it $message"
        }

        error = message
        showError(message)
    }

    fun showError(resId: Int) {
        showError(context.getString(resId))
    }

    private fun showError(message: String) {
        error = message
    }

    fun setSelectableItems(items: List<String>) {
        selectableItems = items
        val itemsAdapter = ArrayAdapter(context, android.R.layout.simple_selectable_list_item, items)
        (editText as? AutoCompleteTextView)?.setAdapter(itemsAdapter)
    }

    fun selectedItemIndex(): Int? {
        // Gives -1 when the typed text matches no item exactly, and null when no items were set.
        return selectableItems?.indexOf(editText?.text.toString())
    }

    fun addProgressIndicator() {
        val typedValue = TypedValue()
        // With resolveRefs false, data holds the style reference, from which
        // obtainStyledAttributes then reads indeterminateDrawable.
        context.theme.resolveAttribute(android.R.attr.progressBarStyleSmall, typedValue, false)
        val attrs = intArrayOf(android.R.attr.indeterminateDrawable)
        val typedArray = context.obtainStyledAttributes(typedValue.data, attrs)
        var progressIndeterminateDrawable = typedArray.getDrawable(0)

        globalColor?.let {
            val iconColor = ColorStateList(arrayOf(intArrayOf()), intArrayOf(it))
            setEndIconTintList(iconColor)
            progressIndeterminateDrawable?.setTintList(iconColor)
        }
        typedArray.recycle()

        // The custom end icon mode is what lets the spinner drawable replace the default icon.
        endIconMode = END_ICON_CUSTOM
        endIconDrawable = progressIndeterminateDrawable
    }

    fun startLoading() {
        (endIconDrawable as? Animatable)?.start()
    }

    fun stopLoading() {
        (endIconDrawable as? Animatable)?.stop()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The flag keeps later layout passes from stacking another watcher; editText is read here
        // rather than in init because the field is attached after construction.
        if (!addedOnChange) {
            addedOnChange = true
            editText?.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    onChanged()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        }
    }

    private fun onChanged() {
        // Any edit clears an error set by the show methods.
        error = null

        maxLength?.let {
            val length = editText?.length() ?: 0
            // With maxLength 8, the eighth character triggers the hand-off, and so does each
            // further edit while the length stays at 8 or more.
            if (length >= it) {
                if (isLastFocus) {
                    this.closeKeyboard()
                } else {
                    // Searches forward from editText across the whole view tree of the window;
                    // when no focusable view follows, nothing changes.
                    val focusableView = FocusFinder.getInstance().findNextFocus(
                        this.rootView as ViewGroup,
                        editText,
                        View.FOCUS_FORWARD
                    )
                    focusableView?.requestFocus()
                }
            }
        }
    }

    fun setAsMoney() {
        editText?.addTextChangedListener(object : TextWatcher {

            // Last text this watcher wrote; text equal to it is its own output and is left alone.
            private var currentMoney = ""

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.toString() != currentMoney) {
                    // Detached during setText so the rewrite does not call this method again, then
                    // re-attached below.
                    editText?.removeTextChangedListener(this)
                    currentMoney = getDouble(s).toCurrency()
                    editText?.setText(currentMoney)
                    // Keeps the cursor at the end so typed digits keep appending.
                    editText?.setSelection(currentMoney.length)
                    editText?.addTextChangedListener(this)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
    }

    private fun getDouble(inputString: CharSequence): Double {
        // The leading "0" turns digitless input into 0.0 instead of a parse failure. Digits are
        // read as cents, so "12,34" becomes 1234 and then 12.34. An input of 123456789 is capped
        // to 99999999 before the division.
        val builder = StringBuilder("0")

        for (c in inputString) {
            if (Character.isDigit(c)) {
                builder.append(c)
            }
        }

        // Limits the minimum to 0.00 and maximum to 999,999.99
        return minOf(builder.toString().toDouble(), 99999999.0) / 100
    }

    fun mask(mask: String) {
        this.mask = mask
        editText?.addTextChangedListener(object : TextWatcher {

            // Set before setText so that the nested onTextChanged fired by setText returns at once
            // and resets the flag.
            private var isUpdating: Boolean = false

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val str = s.toString().unmask()
                if (isUpdating) {
                    isUpdating = false
                    return
                }

                isUpdating = true
                // Masking starts from the unmasked text so that characters added by a previous
                // pass are not masked twice.
                val formattedText = str.mask(mask)
                editText?.setText(formattedText)
                editText?.setSelection(formattedText.length)
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
        })
    }
}
