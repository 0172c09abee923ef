package com.galvilio.norleRix.ui.mode.free

import com.galvilio.norleRix.entity.course.CourseFileInfo
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip

/**
 * Each subtype must have a branch in SkipModeViewModel.actionFromIntent, whose exhaustive when
 * fails to compile otherwise.
 */
sealed  class SkipModeIntent {
    object InitialIntent : SkipModeIntent()
    data class SkipDataIntentUpload(val roomSkip:RoomSkip):SkipModeIntent()
    data class SkipMetalUpload(val metal:RoomMetal,val roomSkip: RoomSkip):SkipModeIntent()
    data class SkipGetSkipTrains(var code: Int) : SkipModeIntent()
    data class DownloadCourseFileIntent(val courseFileInfo: CourseFileInfo) : SkipModeIntent()
}
