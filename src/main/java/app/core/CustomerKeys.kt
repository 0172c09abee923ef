/*
 * Holds shared string keys as companion members; every key can be read from anywhere but assigned
 * only inside this class, and an email regex is exposed as a constant.
 */
package app.core

class CustomerKeys {
    companion object {
        var iconMapsKey: String = "customer_icon_maps"
            private set
        var codeMapsKey: String = "customer_code_maps"
            private set
        var colorMapsKey: String = "customer_color_maps"
            private set
        var imageMapsKey: String = "customer_image_maps"
            private set
        var lastBindDeviceKey: String = "last_bind_customer_device"
            private set
        @JvmField
        val emailPattern: String = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
        var deviceActiveKey: String = "device_active"
            private set
        var deviceActiveMacKey: String = "DEVICE_ACTIVE_MAC_SETTING"
            private set
    }
}
