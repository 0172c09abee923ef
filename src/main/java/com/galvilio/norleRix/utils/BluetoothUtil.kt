/*
 * Reports whether the Bluetooth adapter is on and whether the device's location switch is on or
 * can be skipped at this SDK level. isLocationReadyOrNotRequired combines isLocationCheckRequired,
 * which uses the SDK table in isLocationServiceNeeded, with isLocationEnabled2. All members hold
 * no state and read system services or settings on each call.
 */
package com.galvilio.norleRix.utils

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Build
import android.provider.Settings

object BluetoothUtil {
    /**
     * 蓝牙是否打开
     */
    fun isBluetoothEnabled(context: Context): Boolean {
        // A device with no Bluetooth adapter gives a null adapter, which returns false.
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }


    fun isBluetoothAdapterOn(): Boolean {
        // Unlike isBluetoothEnabled, this also requires STATE_ON, so it returns false while the
        // adapter is turning on or off.
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled &&
                bluetoothAdapter.state == BluetoothAdapter.STATE_ON
    }

    /**
     * 位置是否OK，是否打开GPS
     */
    fun isLocationReadyOrNotRequired(context: Context): Boolean {
        // Example: on API 30 with location off, a check is required and fails, giving false. On
        // API 31 or higher, no check is required, giving true.
        return !isLocationCheckRequired() || isLocationCheckRequired() && isLocationEnabled2(context)
    }


    fun isLocationEnabled2(context: Context): Boolean {
        // API 28 and above ask LocationManager. Older versions read LOCATION_MODE, where any mode
        // but off counts as enabled and a missing value counts as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val enabled = locationManager.isLocationEnabled
            LogHelper.logInfo("BlueToothUtil", "VERSION_CODES.P:$enabled")
            return enabled
        } else {
            val state1 = Settings.Secure.getInt(context.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF
            LogHelper.logInfo("BlueToothUtil", "VERSION_CODES.<<P:$state1")
            return state1
        }
    }

    /**
     * 定位是否需要打开；
     */
    fun isLocationCheckRequired(): Boolean {
        return isLocationServiceNeeded(false)
    }


    /**
     * 根据当前的Sdk版本来确认是否需要确认定位已经开启了：
     */
    fun isLocationServiceNeeded(required: Boolean): Boolean {
        // Checked newest first: API 31+ false, API 29–30 true, API 28 only when the stored brand
        // matches, below 28 false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            return false
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            // android10.0、11 需要蓝牙的时候都需要打开定位
            return true
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // 在9.0 只有OnePlus机型需要
            return if (SpHelper.getPhoneBrand().contains("OnePlus")) {
                true
            } else {
                false
            }
        } else {
            return false
        }
    }
}
