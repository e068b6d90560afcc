/*
 * Loads a form URL and lets pages load normally until navigation reaches one that starts with the
 * return address, which is stopped and handed to onDone as a Uri.
 */
package com.peldalio.sdk.android.widgets

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** The web view that shows the payment service's forms; a form ends by going to [RETURN_URL]. */
class PaymentView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    fun load(url: String, onLoaded: () -> Unit, onDone: (Uri) -> Unit) {
        // Each load installs a new client, so only the latest call's callbacks fire.
        webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (!url.startsWith(RETURN_URL)) return false
                onDone(Uri.parse(url))
                return true
            }

            // Runs for every page that finishes, so onLoaded can fire more than once in one form.
            override fun onPageFinished(view: WebView, url: String) = onLoaded()
        }
        loadUrl(url)
    }

    companion object {
        const val RETURN_URL = "peldalio://done"
    }
}
