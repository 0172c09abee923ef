/*
 * Keeps the photo list for a feedback form, where each entry pairs a local file path with a remote
 * path once uploaded, plus flags for submit, upload and save progress. Picker results enter
 * through addLocalMedia, takePendingUploads hands out entries that still lack a remote path and
 * marks them uploading, and onUploadSuccess records each returned remote path. After every success
 * or removal, checkUploadFinished clears uploadingPhotos once no entry is still uploading. Entries
 * are matched by local path throughout, and four entries is the cap used for free slots and the
 * display list.
 */
package app.feedback;

import android.text.TextUtils;

import com.galvilio.norleRix.utils.GsonUtil;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.feedback.ICAFeedbackImageInfo;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPhotoManager {
    public boolean submitting = false;
    /**
     * Set true only through setUploadingPhotos by callers; checkUploadFinished is the only place
     * here that resets it to false.
     */
    public boolean uploadingPhotos = false;
    public boolean pendingSave = false;
    /**
     * Shared, mutable list handed out directly by getImageList; newest picks sit at the front
     * because addLocalMedia inserts at index 0.
     */
    public List<ICAFeedbackImageInfo> imageList = new ArrayList<>();
    public String remoteUrl = "";

    public boolean isSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public boolean isUploadingPhotos() {
        return uploadingPhotos;
    }

    public void setUploadingPhotos(boolean uploadingPhotos) {
        this.uploadingPhotos = uploadingPhotos;
    }

    public boolean isPendingSave() {
        return pendingSave;
    }

    public void setPendingSave(boolean pendingSave) {
        this.pendingSave = pendingSave;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public boolean isRemoteUrlEmpty() {
        // An "error_path" value also counts as empty, not just null or "".
        return isEmptyPath(remoteUrl);
    }

    public List<ICAFeedbackImageInfo> getImageList() {
        return imageList;
    }

    public int getRemainingSlots() {
        // With three images this gives 4 - 3 = 1 slot left.
        return 4 - imageList.size();
    }

    public void addLocalMedia(List<LocalMedia> result) {
        if (result != null && result.size() > 0) {
            // Walking backwards while inserting at 0 keeps the picker's order; picks [A, B] added
            // to [X] become [A, B, X]. Entries without a usable path are skipped.
            for (int i = result.size() - 1; i >= 0; i--) {
                ICAFeedbackImageInfo image = toFeedbackImage(result.get(i));
                if (image != null) {
                    imageList.add(0, image);
                }
            }
        }
    }

    public void removeImage(ICAFeedbackImageInfo image) {
        // Looks up by local path rather than identity, so an equal-path copy also removes the
        // stored entry.
        ICAFeedbackImageInfo target = findImage(image);
        if (target == null) {
            return;
        }
        imageList.remove(target);
        // Removing the last in-flight image can leave nothing uploading, so the finish check must
        // run here too.
        checkUploadFinished();
    }

    public void onUploadSuccess(String localPath, String remotePath) {
        // A probe built from localPath finds the stored entry; if it was removed while uploading,
        // the result is ignored.
        ICAFeedbackImageInfo image = findImage(new ICAFeedbackImageInfo(localPath));
        if (image == null) {
            return;
        }
        image.setStrPathRemote(remotePath);
        image.setUploading(false);
        checkUploadFinished();
    }

    public String getRemotePathsJson() {
        List<String> uploadedUrls = new ArrayList<>();
        for (ICAFeedbackImageInfo image : imageList) {
            // Entries not uploaded yet, or holding "error_path", are left out of the JSON list.
            if (isEmptyPath(image.getStrPathRemote())) {
                continue;
            }
            uploadedUrls.add(image.getStrPathRemote());
        }
        return GsonUtil.beanToJson(uploadedUrls);
    }

    public List<ICAFeedbackImageInfo> getDisplayList() {
        List<ICAFeedbackImageInfo> displayList = new ArrayList<>();
        displayList.addAll(imageList);
        // With fewer than four images an extra entry built by ICAFeedbackImageInfo(true) is
        // appended; at four none is added.
        if (displayList.size() < 4) {
            displayList.add(new ICAFeedbackImageInfo(true));
        }
        return displayList;
    }

    public List<ICAFeedbackImageInfo> takePendingUploads() {
        List<ICAFeedbackImageInfo> pendingUploads = new ArrayList<>();
        for (ICAFeedbackImageInfo image : imageList) {
            if (!isPendingUpload(image)) {
                continue;
            }
            // Marking uploading before returning keeps a second call from handing out the same
            // entry again while its upload runs.
            image.setUploading(true);
            pendingUploads.add(image);
        }
        return pendingUploads;
    }

    public void checkUploadFinished() {
        for (ICAFeedbackImageInfo image : imageList) {
            // Returns at the first entry still uploading, so the flag and log happen only when the
            // whole batch is done.
            if (image.isUploading()) {
                return;
            }
        }
        uploadingPhotos = false;
        LogHelper.INSTANCE.logInfo("ICAFeedbackPartner", "handlerUploadPhoto finish");
    }

    public boolean isEmptyPath(String path) {
        // Because "error_path" counts as empty, an entry holding it is picked up again by
        // takePendingUploads.
        return TextUtils.isEmpty(path) || "error_path".equals(path);
    }

    public boolean isPendingUpload(ICAFeedbackImageInfo image) {
        if (image == null) {
            return false;
        }
        // Pending means not currently uploading and with no usable remote path; null is never
        // pending.
        return !image.isUploading() && isEmptyPath(image.getStrPathRemote());
    }

    public ICAFeedbackImageInfo findImage(ICAFeedbackImageInfo searchImage) {
        if (searchImage == null) {
            return null;
        }
        // A probe with no local path matches nothing, even if stored entries also lack one.
        if (TextUtils.isEmpty(searchImage.getStrPathLocal())) {
            return null;
        }
        for (ICAFeedbackImageInfo image : imageList) {
            if (searchImage.getStrPathLocal().equals(image.getStrPathLocal())) {
                return image;
            }
        }
        return null;
    }

    public final ICAFeedbackImageInfo toFeedbackImage(LocalMedia localMedia) {
        if (localMedia == null) {
            return null;
        }
        String path;
        // Takes the first non-empty of c(), d(), then l(); if all are empty it returns null so
        // addLocalMedia skips the media.
        if (!TextUtils.isEmpty(localMedia.c())) {
            path = localMedia.c();
        } else if (!TextUtils.isEmpty(localMedia.d())) {
            path = localMedia.d();
        } else {
            path = localMedia.l();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        ICAFeedbackImageInfo image = new ICAFeedbackImageInfo();
        image.setStrPathLocal(path);
        return image;
    }
}
