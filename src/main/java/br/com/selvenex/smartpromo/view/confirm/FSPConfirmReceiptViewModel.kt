/*
 * Drives the receipt confirmation screen through the action LiveData. init chooses a flow. With an
 * image URI it starts the image upload at once and shows the capture confirmation. With a parsed
 * receipt it shows the receipt confirmation. send then waits for that upload, reuses its image ID,
 * or uploads again; for a parsed receipt it submits the receipt directly. Every path ends in
 * onSend, which posts success or error, and init must run before send.
 */
package br.com.selvenex.smartpromo.view.confirm

import android.content.Context
import android.net.Uri

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPOptInService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.util.FSPAction
import br.com.selvenex.smartpromo.util.FSPAsync

internal class FSPConfirmReceiptViewModel : ViewModel() {

    val action = MutableLiveData<FSPAction<FSPConfirmReceiptAction>>()
    private val receiptService = FSPReceiptService()

    /**
     * These are read once, when the view model is built; a missing campaign or consumer leaves an
     * empty ID or false.
     */
    private val campaignID = FSPCampaignService.campaign?.id ?: ""
    private val recommendSeller = FSPCampaignService.campaign?.recommendSeller ?: false
    private val consumerID: String = FSPOptInService.consumerID ?: ""

    private var receipt: FSPReceipt? = null
    private var receiptImageUri: Uri? = null
    private var manualInput = false
    private var uploadedImageID: String? = null
    private var isUploadingImage = false
    /**
     * send sets this while an upload is in flight, and uploadImage's completion runs it once the
     * image ID is stored.
     */
    private var actionAfterUploadImage: (() -> Unit)? = null

    fun init(receipt: FSPReceipt? = null, receiptImageUri: Uri? = null, manualInput: Boolean, context: Context) {
        this.receipt = receipt
        this.receiptImageUri = receiptImageUri
        this.manualInput = manualInput

        // An image URI wins when both are given; with neither, no action is emitted.
        if (receiptImageUri != null) {
            uploadImage(receiptImageUri, context)
            action.value = FSPAction(action = FSPConfirmReceiptAction.ShowConfirmCapture(recommendSeller))
        } else if (receipt != null) {
            action.value = FSPAction(
                FSPConfirmReceiptAction.ShowConfirm(
                    receipt,
                    isQrCodeReceipt(receipt),
                    recommendSeller,
                    manualInput,
                )
            )
        }
    }

    fun send(seller: String?, context: Context) {
        action.value = FSPAction(action = FSPConfirmReceiptAction.ShowLoading)

        if (receiptImageUri != null) {
            // A local copy of the mutable property, so the call below gets a non-null Uri.
            val receiptImageUri = receiptImageUri ?: return
            if (isUploadingImage) {
                actionAfterUploadImage = { didUploadImage(seller, context) }
            } else if (uploadedImageID != null) {
                didUploadImage(seller, context)
            } else {
                // This is reached only when the first upload ended without an ID, so the image is
                // uploaded again.
                receiptService.uploadReceiptImage(receiptImageUri, campaignID, context) { imageID ->
                    uploadedImageID = imageID
                    didUploadImage(seller, context)
                }
            }
        } else if (receipt != null) {
            receiptService.uploadReceipt(receipt!!, seller, consumerID, campaignID, context) { success -> onSend(success) }
        }
    }

    private fun uploadImage(imageUri: Uri, context: Context) {
        isUploadingImage = true
        receiptService.uploadReceiptImage(imageUri, campaignID, context) { imageID ->
            // On the main thread, as send() is, so a send tapped meanwhile is never missed.
            FSPAsync.runInMain {
                isUploadingImage = false
                uploadedImageID = imageID
                actionAfterUploadImage?.invoke()
            }
        }
    }

    private fun isQrCodeReceipt(receipt: FSPReceipt?): Boolean {
        // The Elvis operator binds before the comparison: a null receipt or qrCode gives 0 > 0,
        // false, and a three-character code gives 3 > 0, true.
        return receipt?.qrCode?.length ?: 0 > 0
    }

    private fun onSend(success: Boolean) {
        if (success) {
            FSPCampaignService.mustUpdate = true
            // postValue can be called from any thread, so this works whichever thread the service
            // callbacks use.
            action.postValue(FSPAction(action = FSPConfirmReceiptAction.ShowSuccess))
        } else {
            action.postValue(FSPAction(action = FSPConfirmReceiptAction.ShowError))
        }
    }

    private fun didUploadImage(seller: String?, context: Context) {
        this.uploadedImageID?.let { imageID ->
            receiptService.uploadReceiptImageID(imageID, seller, consumerID, campaignID, context) { success ->
                onSend(success)
            }
        } ?: run {
            // An upload that returned no image ID is reported as an error without calling the
            // service.
            onSend(false)
        }
    }
}
