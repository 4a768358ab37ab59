/*
 * Builds and shows a messenger dialog that lists a campaign's contact channels (WhatsApp, phone,
 * email), an optional contact note, a terms button and a build label. show() fills an
 * FSPMessengerItem, inflates the view binding and attaches its root as the item's child. It then
 * runs the setup methods, which hide or wire each control from the contact fields, and finally
 * displays the item through FSPMessenger. The binding is lateinit and assigned only in show(), so
 * the setup methods work only after that inflation. Every click launches an external app by intent
 * and logs failures instead of throwing.
 */
package br.com.selvenex.smartpromo.view.termsandcontact

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.FragmentActivity

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.databinding.FspViewTermsAndContactBinding
import br.com.selvenex.smartpromo.models.FSPCampaignContact
import br.com.selvenex.smartpromo.services.FSPWebService
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.fromHTML
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

class FSPTermsAndContactMessage(
    private val activity: FragmentActivity,
    private val message: String? = null,
    private val contact: FSPCampaignContact?,
    private val rulesUrl: String?
) {

    //region Properties
    private lateinit var binding: FspViewTermsAndContactBinding
    private var messenger: FSPMessenger? = null
    //endregion


    //region Methods
    fun show() {

        FSPMessengerItem().also {
            it.title = activity.getString(R.string.fsp_terms_and_contact_title)
            message?.let { msg ->
                it.message = msg
            }
            
            // The view is inflated with no parent and not attached, so it becomes part of the
            // dialog only through the item's children list.
            binding = FspViewTermsAndContactBinding.inflate(LayoutInflater.from(activity), null, false)

            it.children = listOf(binding.root)

            // These calls must follow the binding assignment; reading the lateinit binding any
            // earlier throws UninitializedPropertyAccessException.
            setupWhatsAppBtn()
            setupPhoneBtn()
            setupEmailAppBtn()
            setupMessage()

            //Build version
            var build = binding.fspTxtBuild.context.getString(R.string.fsp_build_version, "1.9")
            // The suffix is appended only in homolog mode.
            if (FSPWebService.isHomolog) {
                build += " - Homolog"
            }
            binding.fspTxtBuild.text = build

            messenger = FSPMessenger(it).show(activity)
        }
    }

    private fun setupWhatsAppBtn() {
        // Both the display text and the URL are required; for example, a WhatsApp number with an
        // empty URL hides the button.
        if (contact?.whatsApp.isNullOrEmpty() || contact?.whatsAppUrl.isNullOrEmpty()) {
            binding.fspBtnWhatsApp.visibility = View.GONE
        } else {
            binding.fspBtnWhatsApp.text = contact?.whatsApp
            binding.fspBtnWhatsApp.setOnClickListener {
                actionOpenURL(contact?.whatsAppUrl?: "")
            }
        }
    }

    private fun setupPhoneBtn() {
        if (contact?.phone.isNullOrEmpty()) {
            binding.fspBtnPhone.visibility = View.GONE
        } else {
            binding.fspBtnPhone.text = contact?.phone
            binding.fspBtnPhone.setOnClickListener {
                val phoneIntent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                phoneIntent.data = Uri.parse("tel:${contact?.phone}")
                try {
                    activity.startActivity(phoneIntent)
                } catch (e: Exception) {
                    FSPLog.e("Failed on open phone", e)
                }
            }
        }
    }

    private fun setupEmailAppBtn() {
        if (contact?.email.isNullOrEmpty()) {
            binding.fspBtnEmail.visibility = View.GONE
        } else {
            binding.fspBtnEmail.text = contact?.email
            binding.fspBtnEmail.setOnClickListener {
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                // SENDTO with a mailto URI targets email apps; if none handles it, startActivity
                // throws and the catch logs the error.
                emailIntent.data = Uri.parse("mailto:${contact?.email}")
                try {
                    activity.startActivity(emailIntent)
                } catch (e: Exception) {
                    FSPLog.e("Failed on open email", e)
                }
            }
        }
    }
    private fun setupMessage() {
        if (contact?.message.isNullOrEmpty()) {
            binding.fspTxtMessage.visibility = View.GONE
        } else {
            // The contact message is rendered as HTML markup rather than as plain text.
            binding.fspTxtMessage.text = contact?.message?.fromHTML()
        }
        // The terms button is wired even when contact is null; a null rulesUrl is passed on as an
        // empty string.
        binding.fspBtnTerms.setOnClickListener {
            actionOpenURL(rulesUrl?: "")
        }
    }
    //endregion


    //region Auxiliary methods
    private fun actionOpenURL(url: String) {
        // Parsing and launching share one try, so a URL with no handling app is logged instead of
        // crashing.
        try {
            val rulesIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(rulesIntent)
        } catch (e: Exception) {
            FSPLog.e("Failed on open rules", e)
        }
    }
    //endregion

}
