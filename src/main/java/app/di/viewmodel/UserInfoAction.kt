package app.di.viewmodel

import com.galvilio.norleRix.entity.room.RoomUser

/**
 * Sealed class that represents user actions that are passed to the action processor.
 */
sealed class UserInfoAction {
    object LoadAction : UserInfoAction()

    data class UploadPhoto2Action(val path: String) : UserInfoAction()

    data class SubmitAction(val user: RoomUser) : UserInfoAction()
}
