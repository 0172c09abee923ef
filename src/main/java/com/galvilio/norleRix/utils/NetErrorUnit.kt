/*
 * Turns a failed network call into feedback for the user: handleError checks connectivity first,
 * then picks a message by exception type. Most cases show a toast. A permission-denied connection
 * on a device that passes MIUIUnit.checkMIUI shows a dialog instead. The dialog's confirm button
 * calls goXIAOMIAppSettingActivity, which opens an app-details screen for this package. Every
 * string shown goes through StringUtil.getDisString, so translated text is used when it exists.
 */
package com.galvilio.norleRix.utils

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils

import com.afollestad.materialdialogs.MaterialDialog
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.http.NetUtil

import java.net.ConnectException

class NetErrorUnit {
    companion object {
        fun handleError(activity: Activity, throwable: Throwable) {
            // The connectivity check comes first, so with no network the exception is ignored and
            // only the open-network hint is shown.
            if (!NetUtil.checkNetWork(activity)) {
                ToastUtil.showToast(StringUtil.getDisString("open_network", activity, R.string.open_network))
                return
            }
            if (throwable is ConnectException) {
                // The text checked is the cause's, not the exception's own message. A null cause
                // becomes the string "null", which never contains the permission text and so leads
                // to the generic toast.
                val errMsg = throwable!!.cause.toString()
                if (!TextUtils.isEmpty(errMsg) && errMsg.contains("Permission denied") && MIUIUnit.checkMIUI()) {
                    showNoInternetPermission(activity)
                } else
                    showToastUnableConnectServer(activity)
            } else if (throwable is Errors.SimpleMessageError) {
                ToastUtil.showToast((throwable as Errors.SimpleMessageError).simpleMessage!!)
            } else {
                showToastUnableConnectServer(activity)
            }
        }

        private fun showNoInternetPermission(activity: Activity) {
            MaterialDialog(activity).show {
                title(text = StringUtil.getDisString("tips", context, R.string.tips))
                message(R.string.error_no_network_permission, text = StringUtil.getDisString("error_no_network_permission", activity, R.string.error_no_network_permission))
                positiveButton(R.string.confirm, StringUtil.getDisString("confirm", context, R.string.confirm)) {
                    NetErrorUnit.goXIAOMIAppSettingActivity(activity)
                }
                negativeButton(text = StringUtil.getDisString("cancel", context, R.string.cancel))
            }
        }

        /**
         * Returns true only when startActivity returns without throwing. Returns false when no
         * activity resolves for the intent or the launch throws. The dialog button that calls it
         * ignores the result.
         */
        fun goXIAOMIAppSettingActivity(activity: Activity): Boolean {
            var isSuccess: Boolean
            val localIntent = Intent()
            localIntent.component = ComponentName.unflattenFromString("com.miui.securitycenter/com.miui.appmanager.ApplicationsDetailsActivity")
            localIntent.putExtra("package_name", activity.packageName)
            localIntent.putExtra("package_label", activity.getString(R.string.app_name))
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // Only launch when the MIUI settings activity can be resolved
            val packageManager = BaseApplication.INSTANCE.getPackageManager()
            val list = packageManager.queryIntentActivities(localIntent, PackageManager.MATCH_DEFAULT_ONLY)
            if (!list.isEmpty()) {
                try {
                    activity.startActivity(localIntent)
                    return true
                } catch (e: Exception) {
                    isSuccess = false
                    e.printStackTrace()
                }

            } else {
                isSuccess = false
            }

            return isSuccess
        }

        /**
         * A null activity shows nothing.
         */
        private fun showToastUnableConnectServer(activit: Activity?) {
            if (activit == null) {
                return
            }

            ToastUtil.showToast(StringUtil.getDisString("key_unable_connect_server", activit, R.string.key_unable_connect_server))
        }
    }
}
