/*
 * Fluent builder that fills a PictureSelectionConfig and then opens a picker screen for a result.
 * The constructor takes the config from PictureSelectionConfig.b() and stores the choose mode;
 * each setter writes one or two config fields and returns this for chaining. startForResult reads
 * the config flags to pick the activity class and launches it from the host's fragment if present,
 * otherwise from its activity. Some setters read fields that other setters write, so call order
 * matters.
 */
package app.picker;

import app.engine.ImageLoader;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureCustomCameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureSelectionConfig;

import app.util.FastClickGuard;
import app.util.PermissionUtils;

public class PictureSelectorBuilder {
    /**
     * The host holds only weak references, so its activity or fragment may be gone by launch time.
     */
    public PictureSelectorHost host;
    public PictureSelectionConfig config;

    public PictureSelectorBuilder(PictureSelectorHost host, int chooseMode) {
        this.host = host;
        // Config comes from PictureSelectionConfig.b(); the choose mode goes into field a.
        this.config = PictureSelectionConfig.b();
        this.config.a = chooseMode;
    }

    public PictureSelectorBuilder setMaxSelectNum(int maxSelectNum) {
        config.H = maxSelectNum;
        return this;
    }

    public PictureSelectorBuilder setFilterGif(boolean filterGif) {
        config.e0 = filterGif;
        return this;
    }

    public PictureSelectorBuilder setCameraEnabled(boolean cameraEnabled) {
        config.f0 = cameraEnabled;
        return this;
    }

    public PictureSelectorBuilder setFreeStyleCrop(boolean freeStyleCrop) {
        config.k0 = freeStyleCrop;
        return this;
    }

    public PictureSelectorBuilder setCropSize(int width, int height) {
        // Writes fields B and C, which differ from the p and q fields set by setCropWidth and
        // setCropHeight.
        config.B = width;
        config.C = height;
        return this;
    }

    public PictureSelectorBuilder setAllowSelectAll(boolean allowSelectAll) {
        config.a0 = allowSelectAll;
        return this;
    }

    public PictureSelectorBuilder setVideoLimit(int defaultValue) {
        config.u = defaultValue;
        return this;
    }

    public void startForResult(int requestCode) {
        // Any failed guard (rapid repeat click, collected activity, null config) returns without
        // launching or telling the caller.
        if (FastClickGuard.isFastClick()) {
            return;
        }
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        if (config == null) {
            return;
        }

        // b with L opens PictureCustomCameraActivity, b alone opens
        // PictureSelectorCameraEmptyActivity, and without b, K picks the WeChat-style picker over
        // the default one.
        Class<?> clz;

        // 跳转到拍照页面
        if (config.b && config.L) {
            clz = PictureCustomCameraActivity.class;
        } else {
            if (config.b) {
                // 单独调拍照
                clz = PictureSelectorCameraEmptyActivity.class;
            } else {
                clz = config.K
                        ? PictureSelectorWeChatStyleActivity.class
                        : PictureSelectorActivity.class;
            }
        }

        Intent intent = new Intent(activity, clz);
        // Q0 is reset to false on every launch, whatever earlier use left in it.
        config.Q0 = false;
        // Launching from the fragment sends the result to the fragment's onActivityResult instead
        // of the activity's.
        Fragment fragment = host.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
        // The enter animation comes from the static PictureSelectionConfig.a1, the exit animation
        // is the library's fade-in.
        activity.overridePendingTransition(PictureSelectionConfig.a1.a, R.anim.picture_anim_fade_in);
    }

    public PictureSelectorBuilder setCompressEnabled(boolean compressEnabled) {
        config.Z = compressEnabled;
        return this;
    }

    public PictureSelectorBuilder setRotateEnabled(boolean rotateEnabled) {
        config.g0 = rotateEnabled;
        return this;
    }

    public PictureSelectorBuilder setImageLoader(ImageLoader imageLoader) {
        // b1 is static, so the loader set here also applies to every later builder and launch.
        if (PictureSelectionConfig.b1 != imageLoader) {
            PictureSelectionConfig.b1 = imageLoader;
        }
        return this;
    }

    public PictureSelectorBuilder setMimeType(String type) {
        // Only when PermissionUtils prefers MIME types are ".png", ".jpeg" and ".mp4" mapped; any
        // other value, such as ".jpg", is stored unchanged.
        if (PermissionUtils.prefersMimeType() || PermissionUtils.prefersMimeTypeOnLater()) {
            // Map file suffixes to MIME types
            if (TextUtils.equals(type, ".png")) {
                type = "image/png";
            }
            if (TextUtils.equals(type, ".jpeg")) {
                type = "image/jpeg";
            }
            if (TextUtils.equals(type, ".mp4")) {
                type = "video/mp4";
            }
        }
        config.e = type;
        return this;
    }

    public PictureSelectorBuilder setMinVideoDuration(int duration) {
        config.A = duration;
        return this;
    }

    public PictureSelectorBuilder setPreviewVideo(boolean previewVideo) {
        config.P = previewVideo;
        return this;
    }

    public PictureSelectorBuilder setSingleMode(boolean singleMode) {
        config.N = singleMode;
        return this;
    }

    public PictureSelectorBuilder setSkipCrop(boolean skipCrop) {
        config.m0 = skipCrop;
        return this;
    }

    public PictureSelectorBuilder setOriginalEnabled(boolean originalEnabled) {
        config.Y = originalEnabled;
        return this;
    }

    public PictureSelectorBuilder setDisplayOriginal(boolean displayOriginal) {
        config.V = displayOriginal;
        return this;
    }

    public PictureSelectorBuilder setShowCompressed(boolean showCompressed) {
        config.Q = showCompressed;
        return this;
    }

    public PictureSelectorBuilder setQuickCapture(boolean quickCapture) {
        // Reads b at call time: X ends true only if b is false and quickCapture is true.
        config.X = !config.b && quickCapture;
        return this;
    }

    public PictureSelectorBuilder setHideThumbnail(boolean hideThumbnail) {
        config.j0 = hideThumbnail;
        return this;
    }

    public PictureSelectorBuilder setAudioPreview(boolean audioPreview) {
        config.T = audioPreview;
        return this;
    }

    public PictureSelectorBuilder setLivePhoto(boolean livePhoto) {
        config.U = livePhoto;
        return this;
    }

    public PictureSelectorBuilder setCameraOnly(boolean cameraOnly) {
        // Reads selection mode o, so setSelectionMode must come first; with o == 1 and cameraOnly
        // true, c becomes true and O is cleared, otherwise c is false and O keeps its value.
        config.c = config.o == 1 && cameraOnly;
        config.O = !(config.o == 1 && cameraOnly) && config.O;
        return this;
    }

    public PictureSelectorBuilder setRecordSound(boolean recordSound) {
        config.M = recordSound;
        return this;
    }

    public PictureSelectorBuilder setCropWidth(int cropWidth) {
        config.p = cropWidth;
        return this;
    }

    public PictureSelectorBuilder setCropHeight(int cropHeight) {
        config.q = cropHeight;
        return this;
    }

    public PictureSelectorBuilder setImageCompressQuality(int quality) {
        config.z = quality;
        return this;
    }

    public PictureSelectorBuilder setFullScreen(boolean fullScreen) {
        config.h0 = fullScreen;
        return this;
    }

    public PictureSelectorBuilder setHideBottomBar(boolean hideBottomBar) {
        config.i0 = hideBottomBar;
        return this;
    }

    public PictureSelectorBuilder setSelectionMode(int selectionMode) {
        // setCameraOnly reads this field, so set it before calling that method.
        config.o = selectionMode;
        return this;
    }
}
