package com.galvilio.norleRix.ui.health_connect

import android.app.Activity

/** The log tag of a screen: its class name. */
fun Activity.activityTag(): String = javaClass.simpleName
