/*
 * Immutable snapshot of what the user-info screen shows: a loading flag, the last error and an
 * optional one-off event. Every field is a val, so any change needs a new instance.
 */
package app.di.viewmodel

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp

/**
 * A representation of the display state of the view.
 */
data class UserInfoViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: UserInfoUiEvent?
) {

    companion object {

        /**
         * Starting state: not loading, no error and no pending event.
         */
        fun initial(): UserInfoViewState {
            return UserInfoViewState(
                    isLoading = false,
                    errors = null,
                    uiEvent = null
            )
        }
    }

    /**
     * One-time UI events emitted to the view.
     */
    sealed class UserInfoUiEvent {

        /**
         * JumpMain carries the CommonResp for a saved user, while the two upload events carry
         * either the failure or the returned UploadPhoto2Resp.
         */
        data class JumpMain(val loginUser: CommonResp) : UserInfoUiEvent()

        data class UploadPhoto2Fail(val throwable: Throwable) : UserInfoUiEvent()

        data class UploadPhoto2Success(val data: UploadPhoto2Resp) : UserInfoUiEvent()

    }
}
