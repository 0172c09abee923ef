/*
 * Classifies binds and devices by their numeric type code and by markers in their name. The bind
 * checks return false for a null bind. The S2 variants need type 19 plus a non-empty name that
 * contains a marker. isBindableDevice copies a device's type and name into a temporary RoomBind so
 * that the same rules apply to devices, and the integer helpers test raw codes.
 */
package app.core

import android.text.TextUtils
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice

class DeviceChecks {
    companion object {
        fun isSkipBind(bind: RoomBind?): Boolean {
            return bind != null && bind.getType() == 19
        }

        /**
         * The marker includes both hyphens, so a name that carries only "-S2P-" or "-S2S" fails
         * this check.
         */
        fun isS2Bind(roomBind: RoomBind?): Boolean {
            return roomBind != null && roomBind.getType() == 19 &&
                !TextUtils.isEmpty(roomBind.getName()) &&
                roomBind.getName().contains("-S2-")
        }

        fun isS2PBind(roomBind: RoomBind?): Boolean {
            return roomBind != null && roomBind.getType() == 19 &&
                !TextUtils.isEmpty(roomBind.getName()) &&
                roomBind.getName().contains("-S2P-")
        }

        /**
         * Unlike the other markers, "-S2S" has no trailing hyphen, so names with more characters
         * after it, such as "-S2SX", also match.
         */
        fun isS2SBind(roomBind: RoomBind?): Boolean {
            return roomBind != null && roomBind.getType() == 19 &&
                !TextUtils.isEmpty(roomBind.getName()) &&
                roomBind.getName().contains("-S2S")
        }

        fun isS2OrS2PBind(roomBind: RoomBind?): Boolean {
            return this.isS2Bind(roomBind) || this.isS2PBind(roomBind)
        }

        fun isType20(i: Int): Boolean {
            return i == 20
        }

        /**
         * True for an S2S-named bind of type 19, or for any bind of type 20 whatever its name.
         */
        fun isS2SOrType20Bind(roomBind: RoomBind?): Boolean {
            return roomBind != null && (this.isS2SBind(roomBind) || this.isType20(roomBind.getType()))
        }

        /**
         * For example, a device of type 20 is bindable with any name, while a device of type 19 is
         * bindable only if its name contains "-S2S".
         */
        fun isBindableDevice(roomDevice: RoomDevice?): Boolean {
            if (roomDevice == null) {
                return false
            }
            // Wrap the device in a bind so the bind checks can be reused
            val roomBind: RoomBind = RoomBind()
            roomBind.setType(roomDevice.getDevice_type())
            roomBind.setName(roomDevice.getName())
            return this.isS2SOrType20Bind(roomBind)
        }

        /**
         * Accepts codes 10, 13, 17, 18, 19 and 20; code 18 is covered by both pair helpers.
         */
        fun isSupportedType(i: Int): Boolean {
            return i == 10 || this.isType13Or18(i) ||
                this.isType17Or18(i) ||
                this.isType19(i) ||
                this.isType20(i)
        }

        fun isType19(i: Int): Boolean {
            return i == 19
        }

        fun isType13Or18(i: Int): Boolean {
            return i == 13 || i == 18
        }

        fun isType17Or18(i: Int): Boolean {
            return i == 17 || i == 18
        }
    }
}
