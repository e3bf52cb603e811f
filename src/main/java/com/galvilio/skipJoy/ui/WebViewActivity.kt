/*
 * Shows one web page in a WebView: the title extra fills the toolbar, the value extra is loaded as
 * the URL, and back closes the screen.
 */
package com.galvilio.skipJoy.ui

import android.content.Intent
import android.os.Bundle
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import kotlinx.android.synthetic.main.activity_web_view.*
import com.galvilio.skipJoy.R

/**
 * Shows a web page (agreement, privacy policy, FAQ): extras value is its URL, title its title.
 */
class WebViewActivity : AppCompatActivity() {
    companion object {
        /**
         * Starts the given intent unchanged, so the caller sets its target class and extras.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        toolbar_title.text = intent.getStringExtra("title") ?: ""
        back.setOnClickListener { finish() }
        // With a WebViewClient set, links open inside this WebView rather than being handed to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("value") ?: "")
    }
}
