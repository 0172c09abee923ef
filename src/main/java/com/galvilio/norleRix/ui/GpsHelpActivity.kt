package com.galvilio.norleRix.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galvilio.norleRix.R

/**
 * Opened by PermissionFlow when the rope scan lacks location: with isGps the phone's location
 * service is off, without it the location permission was refused. The button opens the matching
 * system settings page; PermissionFlow checks again when the asking screen comes back.
 */
class GpsHelpActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gps_help)
        val isGps = intent.getBooleanExtra("isGps", false)
        findViewById<TextView>(R.id.tv_gps_help_message)
            .setText(if (isGps) R.string.gps_help_service_off else R.string.gps_help_permission_refused)
        findViewById<View>(R.id.btn_gps_help_settings).setOnClickListener {
            startActivity(
                if (isGps) Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                else Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
            )
            finish()
        }
    }
}
