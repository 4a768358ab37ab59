/*
 * Shows a payment page in a WebView and closes with a paid result once navigation reaches a URL
 * containing the configured path. onCreate reads the URL and that path from the extras written by
 * init, configures the WebView, and then calls load, which sets LOADING and defers loadUrl. The
 * nested client drives the screen state: any load error sets ERROR, and a finished page sets
 * SUCCESS after a delay unless ERROR was recorded. lastState is the state the activity and the
 * client share.
 */
package br.com.selvenex.smartpromo.view.paymentwebview

import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import br.com.selvenex.smartpromo.FSPViewState
import br.com.selvenex.smartpromo.databinding.FspActivityPaymentWebViewBinding
import br.com.selvenex.smartpromo.util.FSPAsync
import br.com.selvenex.smartpromo.view.prizes.FSPPrizesActivity
import br.com.selvenex.smartpromo.view.ui.activity.FSPStateActivity

internal class FSPPaymentWebViewActivity : FSPStateActivity<FspActivityPaymentWebViewBinding>() {

    override val binding: FspActivityPaymentWebViewBinding by lazy { FspActivityPaymentWebViewBinding.inflate(layoutInflater) }
    override val containerLoading: View by lazy { binding.fspSpinner.root }
    override val content: View by lazy { binding.webview }
    override val containerError: View by lazy { binding.fspContainerError.root }

    /**
     * Substring matched against each URL the WebView navigates to; a match ends the activity with
     * the paid result.
     */
    private var paymentReceivedPath: String? = null

    private var url: String? = null

    private var lastState: FSPViewState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = intent.getStringExtra(URL)
        paymentReceivedPath = intent.getStringExtra(PAYMENT_RECEIVED_PATH)
        containerError.alpha = 0F
        binding.webview.webViewClient = MyWebViewClient(this)
        val settings = binding.webview.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        setupBtnClose()
        load()
    }

    private fun setupBtnClose() {
        binding.fspBtnClose.setOnClickListener { finish() }
    }

    /**
     * Walks back through the WebView's own history first, and leaves the screen only when no
     * earlier page remains.
     */
    override fun onBackPressed() {
        if (binding.webview.canGoBack())
            binding.webview.goBack()
        else
            super.onBackPressed()
    }

    override fun startObserver() {
    }

    /**
     * Retry restarts the whole load, which puts the screen back into LOADING before the URL is
     * requested again.
     */
    override fun actionTryAgain() {
        load()
    }

    private fun load() {
        setState(FSPViewState.LOADING)
        // loadUrl runs in a deferred call after the loading state is shown; with no URL extra
        // nothing loads and the screen stays in LOADING.
        FSPAsync.runDelayed {
            url?.let { binding.webview.loadUrl(it) }
        }
    }

    /**
     * Records the state before passing it to the base class, so the web client can check later
     * whether an error was already shown.
     */
    private fun setState(state: FSPViewState) {
        lastState = state
        onStateChange(state)
    }

    private class MyWebViewClient(var activity: FSPPaymentWebViewActivity) : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true stops the WebView from loading the confirmation URL itself, because
            // the activity finishes with RESULT_CODE_PAID; returning false lets the WebView load
            // every other URL normally.
            if (url?.contains(activity.paymentReceivedPath ?: "") == true) {
                // Result code reported when the payment confirmation page is reached
                activity.setResult(FSPPrizesActivity.RESULT_CODE_PAID)
                activity.finish()
                return true
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // An error reported during this load keeps the screen in ERROR; otherwise the page is
            // shown as SUCCESS once the deferred 2000 wait ends.
            if (activity.lastState != FSPViewState.ERROR)
                FSPAsync.runDelayed(2000) {
                    activity.setState(FSPViewState.SUCCESS)
                }
        }

        /**
         * A failed resource, an HTTP error status or an SSL error switches to ERROR, which also
         * prevents onPageFinished from scheduling SUCCESS.
         */
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?,
                                     error: WebResourceError?) {
            activity.setState(FSPViewState.ERROR)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?,
                                         errorResponse: WebResourceResponse?) {
            activity.setState(FSPViewState.ERROR)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?,
                                        error: SslError?) {
            activity.setState(FSPViewState.ERROR)
        }
    }

    companion object {
        private const val URL: String = "url"
        private const val PAYMENT_RECEIVED_PATH: String = "payment_received_path"

        /**
         * Builds the launch intent that carries the two extras onCreate reads back.
         */
        fun init(context: Context, url: String, paymentReceivedPath: String): Intent {
            val intent = Intent(context, FSPPaymentWebViewActivity::class.java)
            intent.putExtra(URL, url)
            intent.putExtra(PAYMENT_RECEIVED_PATH, paymentReceivedPath)
            return intent
        }
    }
}
