package recorder

import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson

/**
 * Records a skip session on this phone: the count of its latest reading, and once it ends, the
 * finished record in the app settings' one slot for the last session.
 */
class SkipRecorder {
    var count = 0
        private set

    fun addCount(skipCount: Int) {
        count = skipCount
    }

    fun saveSkip(skip: RoomSkip) = SpHelper.putLastSkipData(skip.toJson())
}
