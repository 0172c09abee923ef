package com.galvilio.norleRix.base

class DeviceType {
    companion object{
        const val WEIGHT = 0
        const val WEIGHT_TEMPERATURE = 1
        const val FAT = 2
        const val FAT_TEMPERATURE = 3
        const val RULER = 4
        const val BALANCE = 5
        const val KITCHEN = 6
        const val UNKNOWN = 7
        const val ELE = 8
        const val HEIGHT = 9
        const val SKIP = 10
        const val SKIP_SOUND = 17
        const val SKIP_LIGHT_AND_SOUND = 18
        /**
         * Light-and-sound (18) counts as both light and sound, so isSkipLight and isSkipSound both
         * return true for it.
         */
        const val SKIP_LIGHT_EFFECT = 13

        // 设备及手表类型
        const val WATCH_HEART = 300

        const val CMC_BROADCAST = 0

        //连接类型
        const val CMC_CONNECT = 1

        //连接子类型
        //连上广播
        const val COMMUNICATION_SUB_TYPE_BROADCAST = 1
        //连上连接
        const val COMMUNICATION_SUB_TYPE_CONNECT = 0



        fun isWatchHeart(nDeviceType: Int): Boolean = nDeviceType == WATCH_HEART
        /**
         * True only for 10, 13, 17 and 18; WATCH_HEART (300) is not a skip device.
         */
        fun isSkipDevice(nDeviceType: Int): Boolean =
            nDeviceType == SKIP || isSkipLight(nDeviceType) || isSkipSound(nDeviceType)
        fun isSkipLight(nDeviceType: Int): Boolean =
            nDeviceType == SKIP_LIGHT_EFFECT || nDeviceType == SKIP_LIGHT_AND_SOUND
        fun isSkipSound(nDeviceType: Int): Boolean =
            nDeviceType == SKIP_SOUND || nDeviceType == SKIP_LIGHT_AND_SOUND
    }
}
