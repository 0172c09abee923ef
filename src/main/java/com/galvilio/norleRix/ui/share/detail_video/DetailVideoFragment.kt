/*
 * Reads the skip record that the launching intent carries as JSON. It asks SkipAiManager for the
 * video path from the record's data id and measured time, then plays the file in a VideoView with
 * the standard media controls anchored to it. Playback is paused whenever the fragment pauses.
 */
package com.galvilio.norleRix.ui.share.detail_video

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView
import androidx.fragment.app.Fragment
import app.storage.SkipAiManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.utils.GsonHolder

/**
 * The second page of a skip record: the camera video that the AI skip session recorded with it
 * (DetailVideoActivity adds this page only when SkipAiManager has that video).
 */
class DetailVideoFragment : Fragment() {
    companion object {
        /**
         * The fragment's arguments are the activity intent's whole extras bundle, so the fragment
         * reads the same keys the activity was started with.
         */
        fun newInstance(intent: Intent) = DetailVideoFragment().apply {
            arguments = intent.extras
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_detail_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without the skip JSON extra the method returns early, and the layout shows with no video
        // set.
        val json = arguments?.getString("intent_value_skip_data") ?: return
        val skip = GsonHolder.getGson().fromJson(json, RoomSkip::class.java)
        val videoView = view.findViewById<VideoView>(R.id.vv_detail_video)
        videoView.setMediaController(MediaController(requireContext()).also { it.setAnchorView(videoView) })
        // The measured time is widened to Long before the path lookup.
        videoView.setVideoPath(SkipAiManager.getVideoPath(skip.data_id, skip.measured_time.toLong()))
    }

    override fun onPause() {
        super.onPause()
        // The view is null once it has been destroyed, and the safe calls then skip the pause.
        view?.findViewById<VideoView>(R.id.vv_detail_video)?.pause()
    }
}
