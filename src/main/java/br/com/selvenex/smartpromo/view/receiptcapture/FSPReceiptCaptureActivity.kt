/*
 * Runs a full-screen camera screen that captures a receipt or promotional code by live QR
 * scanning, by photo, or by sending the user to manual entry. CameraX feeds preview, still capture
 * and frame analysis; each decoded QR string enters foundQRCode, which looks up a receipt or
 * decrypts a prize code depending on the campaign's capture action. The view model drives the
 * screen through LiveData: tutorial items, the capture mode and one-shot actions such as
 * GotReceipt and the loading states. The isReading and isQRCodeMode flags gate scanning, and every
 * dialog, tutorial or manual-input launch clears isReading and restores it when it closes.
 */
package br.com.selvenex.smartpromo.view.receiptcapture

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import br.com.selvenex.smartpromo.R
import br.com.selvenex.smartpromo.globalColor
import br.com.selvenex.smartpromo.databinding.FspActivityReceiptCaptureBinding
import br.com.selvenex.smartpromo.models.FSPCaptureAction
import br.com.selvenex.smartpromo.models.FSPCaptureMode
import br.com.selvenex.smartpromo.models.FSPConfig
import br.com.selvenex.smartpromo.models.FSPData
import br.com.selvenex.smartpromo.models.FSPInstantPrizeType
import br.com.selvenex.smartpromo.models.FSPReceipt
import br.com.selvenex.smartpromo.models.FSPTutorialItem
import br.com.selvenex.smartpromo.services.FSPCampaignService
import br.com.selvenex.smartpromo.services.FSPReceiptService
import br.com.selvenex.smartpromo.services.QRCodeImageAnalyzer
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.util.FSPCryptoUtil
import br.com.selvenex.smartpromo.util.FSPFileUtil
import br.com.selvenex.smartpromo.util.FSPLog
import br.com.selvenex.smartpromo.util.extensions.hide
import br.com.selvenex.smartpromo.util.extensions.resColorStateList
import br.com.selvenex.smartpromo.util.extensions.setStyle
import br.com.selvenex.smartpromo.util.extensions.show
import br.com.selvenex.smartpromo.view.FSPActivity
import br.com.selvenex.smartpromo.view.confirm.FSPConfirmReceiptMessage
import br.com.selvenex.smartpromo.view.instantprize.FSPInstantPrizeViewMessage
import br.com.selvenex.smartpromo.view.manualinput.FSPReceiptManualInputActivity
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessenger
import br.com.selvenex.smartpromo.view.ui.custom.FSPMessengerItem

import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FSPReceiptCaptureActivity : FSPActivity<FspActivityReceiptCaptureBinding>() {

    companion object {
        private const val DATA = "DATA"
        private const val CONSUMER_ID = "CONSUMER_ID"

        /**
         * Builds the Intent for this screen; both extras are optional and are read back under the
         * same keys in onCreate and passed to viewModel.init.
         */
        fun init(context: Context, data: FSPData? = null, consumerID: String? = null): Intent =
            Intent(context, FSPReceiptCaptureActivity::class.java).apply {
                putExtra(DATA, data)
                putExtra(CONSUMER_ID, consumerID)
            }
    }

    override val binding: FspActivityReceiptCaptureBinding by lazy {
        FspActivityReceiptCaptureBinding.inflate(layoutInflater)
    }
    /**
     * Shares screen state with the view model, which gets this activity as a context in several
     * calls and answers through the observers set up in startObserver.
     */
    internal val viewModel by viewModels<FSPReceiptCaptureViewModel>()

    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set once the provider future completes in startCamera; unbinding it in stopAndGo releases
     * the camera before the screen leaves.
     */
    internal var cameraProvider: ProcessCameraProvider? = null
    internal var imageCapture: ImageCapture? = null
    internal var camera: Camera? = null

    /**
     * Warning countdown started by waitForTimeOut; it is cancelled whenever a receipt is found, a
     * new countdown starts, or the activity is destroyed.
     */
    private var timer: CountDownTimer? = null

    /**
     * Gate for handling decoded QR codes: cleared while a tutorial, dialog, lookup or manual input
     * is showing, and set again when they close or the screen resumes.
     */
    internal var isReading = true
    internal var isQRCodeMode = false

    /**
     * Skips the onResume that directly follows onCreate, so reading is forced back on only when
     * the user returns from another screen such as manual input.
     */
    private var ignoreFirstAppear = true
    /**
     * Most recent code decoded while scanning was gated, with the time it was seen; takePhoto uses
     * it if the user taps capture within 500 ms.
     */
    private var lastQRCodeFound: Pair<Date?, String>? = null

    private var isFlashOn = false

    private val blackButtonColor by lazy {
        R.color.fsp_black_button.resColorStateList(this)
    }
    private val blackButtonSelectedColor by lazy {
        R.color.fsp_black_button_selected.resColorStateList(this)
    }

    /**
     * Result of the manual input screen: RESULT_OK means a receipt was submitted there, so this
     * screen closes too, unbinding the camera on the way through onBackPressed.
     */
    internal val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            onBackPressed()
        }
    }

    private val receiptService = FSPReceiptService()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        cameraExecutor = Executors.newSingleThreadExecutor()

        // Requests camera permission before anything is bound; if the user denies it the camera
        // never starts and only manual input is usable.
        checkPermission()
        startObserver()

        binding.fspPictureMask.root.alpha = 0f
        binding.fspQrcodeMask.root.alpha = 0f

        // The tutorial is hidden and the content kept invisible until the view model reports a
        // tutorial or a capture mode.
        hideTutorial()
        binding.fspContent.visibility = View.INVISIBLE

        viewModel.init(intent.getParcelableExtra(DATA), intent.getStringExtra(CONSUMER_ID), this)
    }

    override fun onResume() {
        super.onResume()

        // Coming back from manual input or another activity re-enables scanning; the first resume
        // is skipped so it cannot override the state set during onCreate.
        if (!ignoreFirstAppear) isReading = true

        ignoreFirstAppear = false
    }

    private fun startObserver() {
        viewModel.showTutorial.observe(
            this
        ) { onShowTutorial(it) }
        viewModel.captureMode.observe(
            this
        ) { onCaptureMode(it) }
        // The action is wrapped so get() yields it only once, which keeps a GotReceipt or error
        // from replaying when the observer is reattached.
        viewModel.action.observe(
            this
        ) { it.get()?.let { onAction(it) } }
    }

    private fun onAction(action: FSPReceiptCaptureAction) {
        when (action) {
            is FSPReceiptCaptureAction.GotReceipt -> gotReceipt(action)
            is FSPReceiptCaptureAction.ShowLoading -> showLoading()
            is FSPReceiptCaptureAction.HideLoading -> hideLoading()
            is FSPReceiptCaptureAction.ShowGetCampaignError -> showGetCampaignError()
        }
    }

    override fun setupViews() {
        super.setupViews()

        setupBtnClose()
        setupBtnTutorial()
        setupBtnManualInput()
        setupBtnPictureInput()
        setupBtnQRCodeInput()
        setupBtnCapture()
        setupBtnFlash()
    }

    /**
     * All back navigation goes through stopAndGo so the camera use cases are unbound before the
     * activity finishes.
     */
    override fun onBackPressed() = stopAndGo {
        super.onBackPressed()
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener { onBackPressed() }
    }

    private fun setupBtnTutorial() {
        // Closing the tutorial tells the view model it was seen, then restores the capture content
        // and resumes scanning that onShowTutorial paused.
        binding.fspTutorialContent.fspBtnGotIt.setOnClickListener {
            viewModel.tutorialGotIt()
            hideTutorial()
            isReading = true
        }
    }

    private fun setupBtnManualInput() {
        binding.fspBtnManual.setOnClickListener {
            openManualInput()
        }
    }

    private fun setupBtnPictureInput() {
        binding.fspBtnPicture.setOnClickListener {
            actionPicture()
        }
    }

    private fun setupBtnQRCodeInput() {
        binding.fspBtnQrcode.setOnClickListener {
            actionQRCode()
        }
    }

    private fun gotReceipt(action: FSPReceiptCaptureAction.GotReceipt) {
        // Both spinners are hidden because the receipt may come from a live scan (QR mask spinner)
        // or from a code captured near a photo tap (picture mask loader).
        binding.fspQrcodeMask.fspSpinner.hide()
        binding.fspPictureMask.fspLoadingView.hide()

        // A receipt missing data goes to manual input prefilled with what was read, but only when
        // the global config allows full manual input; otherwise it is still shown for
        // confirmation.
        if (action.receipt.missingData() && FSPConfig.globalConfig?.allowFullManualInput == true) {
            return openManualInput(action.receipt)
        }

        FSPConfirmReceiptMessage(
            receipt = action.receipt,
            actionAfterDismissing = {
                isReading = true
                waitForTimeOut()
            },
            actionDone = { onBackPressed() },
            activity = this,
        ).show()
    }

    private fun showLoading() {
        binding.fspBackdrop.show()
        binding.fspGlobalSpinner.show()
    }

    private fun hideLoading() {
        binding.fspBackdrop.hide()
        binding.fspGlobalSpinner.hide()
    }

    private fun showGetCampaignError() {
        hideLoading()

        // The error item's callback sets onDismiss to retry loading the campaign and then
        // dismisses; the messenger's own onDismiss below finishes the activity.
        val error = FSPMessenger.errorMessageItem(this) {
            it.onDismiss = { viewModel.getCampaign(this@FSPReceiptCaptureActivity) }
            it.dismiss()
        }

        FSPMessenger(error).apply {
            onDismiss = { finish() }
        }.show(this)
    }

    private fun actionPicture() {
        isQRCodeMode = false
        // The view model may show a tutorial first; the callback switches the visuals and says
        // whether the photo warning message should follow.
        viewModel.checkTutorialToPictureInput(this) { shouldShowPhotoWarning ->
            showPictureMode()
            binding.fspBtnPicture.backgroundTintList = blackButtonSelectedColor
            binding.fspBtnQrcode.backgroundTintList = blackButtonColor
            if (shouldShowPhotoWarning) showPhotoWarning()
        }
    }

    /**
     * Picture mode shows the capture button and picture mask; QR scans are still decoded but only
     * remembered in lastQRCodeFound because isQRCodeMode is false.
     */
    internal fun showPictureMode() {
        binding.fspBtnCapture.show()
        binding.fspPictureMask.root.show()
        binding.fspQrcodeMask.root.hide()
    }

    private fun actionQRCode() {
        isQRCodeMode = true
        // The warning countdown starts only once QR mode is actually showing, after any tutorial.
        viewModel.checkTutorialToQRCodeInput(this) {
            showQrcodeMode()
            binding.fspBtnPicture.backgroundTintList = blackButtonColor
            binding.fspBtnQrcode.backgroundTintList = blackButtonSelectedColor
            waitForTimeOut()
        }
    }

    internal fun showQrcodeMode() {
        binding.fspBtnCapture.hide()
        binding.fspPictureMask.root.hide()
        binding.fspQrcodeMask.root.show()
    }

    private fun setupBtnCapture() {
        binding.fspBtnCapture.setOnClickListener {
            takePhoto()
        }
    }

    internal fun setupBtnFlash() {
        // Before startCamera has bound a camera, or on a camera without flash, the button stays
        // hidden; startCamera calls this again once the camera is available.
        if (camera?.cameraInfo?.hasFlashUnit() != true) {
            binding.fspBtnFlash.hide()
            return
        }

        binding.fspBtnFlash.show()

        binding.fspBtnFlash.setOnClickListener { btn ->
            isFlashOn = !isFlashOn
            // The icon shows the action the next tap performs: the off icon while the torch is
            // lit.
            camera?.cameraControl?.enableTorch(isFlashOn)
            (btn as ImageButton).setImageResource(
                if (isFlashOn) R.drawable.fsp_ic_flash_off else R.drawable.fsp_ic_flash_on
            )
        }
    }

    /**
     * A null tutorial means none is pending, so the normal capture content is shown instead.
     */
    private fun onShowTutorial(tutorial: FSPTutorialItem?) {
        tutorial?.let {
            // Scanning is paused while the tutorial covers the preview, so a code in view cannot
            // open a receipt behind it.
            isReading = false

            binding.fspTutorialContent.fspTitle.text = it.title

            // Rows are rebuilt from scratch each time so showing a second tutorial does not append
            // to the previous checklist.
            binding.fspTutorialContent.fspContainerChecklist.removeAllViews()

            val verticalMargin = resources.getDimension(R.dimen.fsp_margin_1_5x).toInt()
            val horizontalMargin = resources.getDimension(R.dimen.fsp_margin_2x).toInt()

            it.checklist.forEach { text ->
                val linearLayout = LinearLayout(this).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                }

                val imageView = ImageView(this).apply {
                    setImageResource(R.drawable.fsp_ic_checkmark)
                }
                linearLayout.addView(imageView)

                val textView = AppCompatTextView(this).apply {
                    setStyle(R.style.FSPText_Bold)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    this.text = text
                    setTextColor(ContextCompat.getColor(this@FSPReceiptCaptureActivity, android.R.color.white))
                    gravity = Gravity.START
                    setPadding(horizontalMargin, 0, 0, 0)
                }

                linearLayout.addView(textView)

                linearLayout.setPadding(0, verticalMargin, 0, verticalMargin)

                binding.fspTutorialContent.fspContainerChecklist.addView(linearLayout)
            }

            binding.fspTutorialContent.root.visibility = View.VISIBLE
            binding.fspContent.visibility = View.INVISIBLE
            // Masks are hidden here; showQrcodeMode or showPictureMode shows them again when a
            // mode is chosen or manual input is opened.
            binding.fspQrcodeMask.root.visibility = View.INVISIBLE
            binding.fspPictureMask.root.visibility = View.INVISIBLE

        } ?: run {
            hideTutorial()
        }
    }

    private fun hideTutorial() {
        binding.fspTutorialContent.root.visibility = View.GONE
        binding.fspContent.visibility = View.VISIBLE
    }

    private fun onCaptureMode(captureMode: FSPCaptureMode) {
        // Receipt campaigns let the capture mode choose between QR and picture buttons; any other
        // capture action is QR-only, with manual, picture and QR buttons hidden, and its codes are
        // decrypted as prize codes.
        if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
            binding.fspQrcodeMask.fspTxtInfoCapture.setText(R.string.fsp_capture_info_qrcode_receipt)

            hideTutorial()

            when (captureMode) {
                FSPCaptureMode.ALL -> {
                    // Modes that include QR start in QR scanning; only ONLY_PICTURE starts in
                    // picture mode.
                    actionQRCode()
                    binding.fspBtnPicture.visibility = View.VISIBLE
                    binding.fspBtnQrcode.visibility = View.VISIBLE
                }
                FSPCaptureMode.ONLY_QRCODE -> {
                    actionQRCode()
                    binding.fspBtnPicture.visibility = View.GONE
                    binding.fspBtnQrcode.visibility = View.VISIBLE
                }
                FSPCaptureMode.ONLY_PICTURE -> {
                    actionPicture()
                    binding.fspBtnPicture.visibility = View.VISIBLE
                    binding.fspBtnQrcode.visibility = View.GONE
                }
            }
        } else {
            binding.fspQrcodeMask.fspTxtInfoCapture.setText(R.string.fsp_capture_info_qrcode_qrcode)

            actionQRCode()

            binding.fspBtnManual.visibility = View.GONE
            binding.fspBtnPicture.visibility = View.GONE
            binding.fspBtnQrcode.visibility = View.GONE
        }
    }

    private fun checkPermission() {
        if (permissionsGranted()) {
            // With permission already held, the camera start is deferred through
            // FSPAsync.runDelayed rather than run inside onCreate.
            FSPAsync.runDelayed { startCamera() }
        } else {
            // The launcher is registered during onCreate, which is required before the activity is
            // started; a grant starts the camera directly.
            registerForActivityResult(
                ActivityResultContracts.RequestPermission()
            ) { isGranted ->
                if (isGranted) {
                    startCamera()
                }
            }.launch(
                Manifest.permission.CAMERA
            )
        }
    }

    private fun takePhoto() {
        // Without a bound ImageCapture (camera not started or permission denied) the tap does
        // nothing.
        val localImageCapture = imageCapture ?: return

        // A QR code seen less than 500 ms ago is used instead of taking the picture
        lastQRCodeFound?.let { codeFound ->
            val date = codeFound.first ?: return
            val qrcode = codeFound.second

            val time = Date().time - date.time
            if (time < 500) {
                if (qrcodeFromPicture(qrcode)) return
            }
        }

        val context = this
        // The photo goes to a temp JPEG whose file URI is handed to the confirmation dialog once
        // saved.
        val photoFile = FSPFileUtil.createTempFile(context, ext = "jpeg")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).build()

        localImageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                // A failed capture is only logged; the user sees no message and can tap again.
                override fun onError(exc: ImageCaptureException) {
                    FSPLog.e("Photo capture failed: ${exc.message}", exc)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    val uri = Uri.fromFile(photoFile)

                    FSPConfirmReceiptMessage(
                        receiptImageUri = uri,
                        actionDone = { onBackPressed() },
                        activity = this@FSPReceiptCaptureActivity,
                    ).show()
                }
            })
    }

    /**
     * Returns true only when the code parsed as a receipt and the lookup was started, so takePhoto
     * knows to skip the photo.
     */
    private fun qrcodeFromPicture(qrCode: String): Boolean {
        receiptService.extractInfoFromReceiptWithStoreName(
            qrCodeOrAccessKey = qrCode,
            stores = FSPCampaignService.campaign?.stores ?: emptyList(),
            fromQRCode = true
        )?.let {
            binding.fspPictureMask.fspLoadingView.show()
            showReceiptByQRCode(it)
            return true
        }

        return false
    }

    private fun startCamera() {
        val context = this
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The listener runs on the main executor, so the use cases and the camera field are set on
        // the UI thread.
        cameraProviderFuture.addListener({
            val cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
            cameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.fspPreview.surfaceProvider)
            }

            imageCapture = ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()

            // KEEP_ONLY_LATEST drops frames while the analyzer is busy, so the analyzer sees the
            // newest frame rather than a backlog.
            val imageAnalyzer = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()
                .also {
                    // The analyzer runs on the main executor, so foundQRCode can change views and
                    // dialogs directly.
                    it.setAnalyzer(
                        ContextCompat.getMainExecutor(this),
                        QRCodeImageAnalyzer { qrcode ->
                            foundQRCode(qrcode)
                        })
                }

            try {
                // Unbinding first lets this run again without the previous use cases staying bound
                // to the lifecycle.
                cameraProvider?.unbindAll()

                camera = cameraProvider?.bindToLifecycle(
                    this,
                    cameraSelector,
                    imageAnalyzer,
                    preview,
                    imageCapture
                )

                setupBtnFlash()
            } catch (exc: Exception) {
                FSPLog.e("Use case binding failed", exc)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    internal fun foundQRCode(qrcode: String) {
        // Codes arriving while paused or in picture mode are not acted on, only remembered with a
        // timestamp for the 500 ms window in takePhoto.
        if (!isReading || !isQRCodeMode) {
            lastQRCodeFound = Pair(Date(), qrcode)
            return
        }

        if (FSPCampaignService.campaign?.captureAction == FSPCaptureAction.RECEIPT) {
            searchReceiptByQrcode(qrcode)
        } else {
            decryptQrcode(qrcode)
        }
    }

    /**
     * A code that parses as a receipt starts the full lookup; any other code shows the
     * invalid-code message.
     */
    private fun searchReceiptByQrcode(qrcode: String) {
        receiptService.extractInfoFromReceiptWithStoreName(
            qrCodeOrAccessKey = qrcode,
            stores = FSPCampaignService.campaign?.stores ?: emptyList(),
            fromQRCode = true
        )?.let {
            binding.fspQrcodeMask.fspSpinner.show()
            showReceiptByQRCode(receiptItem = it)
        } ?: run {
            showInvalidQrcode()
        }
    }

    private fun decryptQrcode(qrcode: String) {
        // Without a campaign, consumer or instant prize list the code is ignored and reading stays
        // on, so the next frame is processed again.
        val campaign = FSPCampaignService.campaign ?: return
        val consumer = FSPCampaignService.consumer ?: return
        val instantPrize = consumer.instantPrizes ?: return

        // Reading stops before decrypting so frames of the same code do not open several prize
        // messages.
        isReading = false

        // The campaign id is the decryption key; a failed decrypt becomes an empty string and so
        // fails the prefix check below.
        val text = FSPCryptoUtil.decrypt(string = qrcode, accessKey = campaign.id) ?: ""

        if (!text.startsWith("SMARTPROMO")) {
            // showInvalidQrcode pauses reading again only while it shows its message.
            isReading = true
            showInvalidQrcode()
            return
        }

        // The prize view falls back to the carousel layout when the campaign sets no mode, and
        // resumes scanning when dismissed.
        FSPInstantPrizeViewMessage(
            type = campaign.instantPrizeMode ?: FSPInstantPrizeType.CAROUSEL,
            prize = instantPrize,
            qrcode = text,
            onDismiss = { isReading = true },
            activity = this,
        ).show()
    }

    private fun showInvalidQrcode() {
        // Without a configured message nothing is shown and reading is left as it was, so scanning
        // continues.
        val message = FSPConfig.globalConfig?.invalidQrcodeMessage ?: return

        isReading = false

        val item = FSPMessengerItem(
            message = message
        ).apply {
            // The primary button offers manual entry, since the scanned code could not be used.
            btnPrimaryOnTap = { messenger ->
                openManualInput()
                messenger.dismiss()
            }
        }

        FSPMessenger(
            item,
            onDismiss = { isReading = true },
        ).show(this)
    }

    private fun showReceiptByQRCode(receiptItem: FSPReceipt) {
        // A found receipt cancels the pending warning so it cannot pop up over the lookup.
        timer?.cancel()

        isReading = false

        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The access key is copied to the clipboard so the user can paste it elsewhere, for
        // example into manual entry.
        val clip = ClipData.newPlainText("Access Key", receiptItem.accessKey)
        clipboard.setPrimaryClip(clip)

        // The outcome returns asynchronously as view model actions, ending in gotReceipt or a
        // loading change.
        viewModel.requestFullReceipt(receiptItem, this)
    }

    private fun permissionsGranted() =
        ContextCompat.checkSelfPermission(
            this, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

    private fun stopAndGo(go: () -> Unit) {
        cameraProvider?.unbindAll()
        go()
    }

    private fun waitForTimeOut() {
        if (FSPCampaignService.campaign?.captureAction != FSPCaptureAction.RECEIPT) return
        timer?.cancel()
        // Delay comes from config in seconds, for example 30 gives 30 000 ms; a missing value
        // gives 0 ms, so the warning fires at once.
        val time = (FSPConfig.globalConfig?.delayToWarning ?: 0).toLong() * 1000

        // Interval equals the total time, so only onFinish matters and onTick is left empty.
        timer = object : CountDownTimer(time, time) {
            override fun onFinish() {
                // If the user switched to picture mode meanwhile, the warning is skipped.
                if (!isQRCodeMode) return

                FSPConfig.globalConfig?.delayWarningMessage?.let { message ->
                    val item = FSPMessengerItem(message).apply {
                        btnPrimaryOnTap = { messenger ->
                            openManualInput()
                            messenger.dismiss()
                        }
                    }
                    // Reading pauses while the warning is up and resumes when it is dismissed.
                    isReading = false

                    FSPMessenger(
                        item,
                        onDismiss = { isReading = true },
                    ).show(this@FSPReceiptCaptureActivity)
                }
            }

            override fun onTick(millisUntilFinished: Long) {}
        }

        timer?.start()
    }

    private fun openManualInput(receipt: FSPReceipt? = null) {
        // Reading stays off until onResume after the manual screen closes, or the resultLauncher
        // closes this screen on success.
        isReading = false

        fun openCapture() {
            resultLauncher.launch(FSPReceiptManualInputActivity.init(this, receipt))

            // After launching, the current mode's mask and buttons are restored, undoing any
            // hiding done by a tutorial shown on the way.
            FSPAsync.runDelayed {
                if (isQRCodeMode) {
                    showQrcodeMode()
                } else {
                    showPictureMode()
                }
            }
        }

        // A receipt passed in from gotReceipt skips the manual-input tutorial check and opens the
        // form at once.
        if (receipt != null) return openCapture()

        viewModel.checkTutorialToManualInput(this) {
            openCapture()
        }
    }

    private fun showPhotoWarning() {
        // Shown only when the config provides a message; its button switches to manual entry
        // instead of taking a photo.
        FSPConfig.globalConfig?.photoWarningMessage?.let { message ->
            val item = FSPMessengerItem(message).apply {
                btnPrimaryOnTap = { messenger ->
                    openManualInput()
                    messenger.dismiss()
                }
            }

            FSPMessenger(item).show(this)
        }
    }

    override fun onDestroy() {
        // In scan-only use the shared globalColor is cleared when this screen goes away.
        if (viewModel.isOnlyScan) {
            globalColor = null
        }
        // Cancelling prevents onFinish from opening a message on a destroyed activity.
        timer?.cancel()

        super.onDestroy()
        if (!cameraExecutor.isShutdown) {
            cameraExecutor.shutdown()
        }
    }
}
