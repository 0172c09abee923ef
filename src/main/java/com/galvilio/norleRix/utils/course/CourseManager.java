package com.galvilio.norleRix.utils.course;

import com.galvilio.norleRix.entity.course.CourseFileInfo;
import com.galvilio.norleRix.entity.course.CourseResultInfo;
import com.galvilio.norleRix.utils.SpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The course lists the main screen fetches: once a new action list is stored, the action map of
 * CourseResourceManager is read again; the video files are the fetched ones plus the videos of
 * the custom and training courses.
 */
public class CourseManager {

    public static CourseManager instance;

    public final List<CourseFileInfo> videoList = new ArrayList<>();

    public static CourseManager getInstance() {
        if (instance == null) {
            instance = new CourseManager();
        }
        return instance;
    }

    public void refreshActionList() {
        CourseResourceManager.getInstance().loadActionMap();
    }

    public void refreshVideoList() {
        videoList.clear();
        CourseResultInfo videoResult = SpHelper.INSTANCE.getCourseVideoResult();
        if (videoResult != null && videoResult.getSkip_video_files() != null) {
            videoList.addAll(videoResult.getSkip_video_files());
        }
    }

    public void addVideoList(List<CourseFileInfo> list) {
        if (list != null) {
            videoList.addAll(list);
        }
    }
}
