/*
 * Opens a URL in whatever app handles ACTION_VIEW; the new-task flag allows any Context to start
 * it.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

fun Context.jumpBrowser(url: String) {
    val uri = Uri.parse(url)
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
}
