/*
 * Opens a mail app with a prefilled recipient, subject and body through a mailto ACTION_SENDTO
 * intent.
 */
package com.galvilio.norleRix.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.galvilio.norleRix.base.BaseApplication

class EmailUtil {
    companion object {
        fun sendEmail(
            activity: Activity, strSendToEmail: String,
            strSendSubject: String, strSendContent: String
        ) {
            // The subject and body are percent-encoded so spaces, & or ? cannot break the query.
            // The address is inserted as given.
            val uri =
                Uri.parse("mailto:$strSendToEmail?subject=" + Uri.encode(strSendSubject) + "&body=" + Uri.encode(
                    strSendContent
                ))

            val intent = Intent(Intent.ACTION_SENDTO)
            intent.data = uri
            // If no installed app handles the intent, nothing is started and no error is raised.
            if (intent.resolveActivity(BaseApplication.INSTANCE.packageManager) != null) {
                activity.startActivity(intent)
            }
        }
    }

}
