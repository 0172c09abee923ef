/*
 * Builds its screen in code with no layout file: a title TextView above a WebView that takes the
 * rest of the height, then loads the URL once.
 */
package com.galvilio.norleRix.ui

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

/** Shows the page of the "value" extra under the "title" extra (agreement, privacy, FAQ pages). */
class WebViewActivity : AppCompatActivity() {

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) = activity.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply { text = intent.getStringExtra("title") }
        // With a WebViewClient set, links open inside this WebView instead of in another app.
        val web = WebView(this).apply { webViewClient = WebViewClient() }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(title)
            addView(web, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        })
        // A missing "value" extra loads nothing, which leaves the WebView blank under the title.
        intent.getStringExtra("value")?.let { web.loadUrl(it) }
    }
}
