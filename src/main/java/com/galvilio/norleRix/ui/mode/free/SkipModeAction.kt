/*
 * Closed set of skip-mode actions; each data class carries the room entity, code or course file
 * info its request needs, while EmptyAction carries nothing.
 */
package com.galvilio.norleRix.ui.mode.free

import com.galvilio.norleRix.entity.course.CourseFileInfo
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip

sealed class SkipModeAction {

    object EmptyAction: SkipModeAction()
    data class SkipDataUploadAction(
        val roomSkip: RoomSkip
    ):SkipModeAction()

    data class SkipMetalUploadAction(
        val metal: RoomMetal,
        val roomSkip: RoomSkip
    ):SkipModeAction()

    data class SkipGetSkipTransAction(
        var code: Int
    ):SkipModeAction()

    data class DownloadCourseFileAction(
        val courseFileInfo: CourseFileInfo
    ):SkipModeAction()

}
