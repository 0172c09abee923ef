package app.di.viewmodel

import com.galvilio.norleRix.entity.room.RoomUser

/**
 * Sealed class that represents user actions.
 */
sealed class UserInfoIntent {

    object LoadIntent : UserInfoIntent()

    /**
     * Intent to upload a photo from a local path.
     */
    data class UploadPhoto2(val path: String) : UserInfoIntent()

    data class SubmitIntent(val user: RoomUser) : UserInfoIntent()
}
