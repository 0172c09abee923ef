/*
 * Holds weak references to the activity and an optional fragment that launch the picker, so a
 * builder does not keep them alive. It creates PictureSelectorBuilder instances bound to itself.
 * Static helpers move LocalMedia lists in and out of result intents under "extra_result_media" and
 * into saved-state bundles under "selectList".
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelectorHost {

    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public static PictureSelectorHost of(Activity activity) {
        return new PictureSelectorHost(activity);
    }

    public PictureSelectorHost(Activity activity) {
        this(activity, null);
    }

    public PictureSelectorHost(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public Activity getActivity() {
        // Returns null once the activity has been collected; startForResult checks for this.
        return activityRef.get();
    }

    public Fragment getFragment() {
        return fragmentRef != null ? fragmentRef.get() : null;
    }

    public PictureSelectorBuilder createBuilder(int chooseMode) {
        return new PictureSelectorBuilder(this, chooseMode);
    }

    public static List<LocalMedia> obtainResultList(Intent data) {
        if (data != null) {
            // may be null if there's no data
            List<LocalMedia> selectList = data.getParcelableArrayListExtra("extra_result_media");
            // Never returns null: a missing intent or missing extra both give a new empty list.
            return selectList == null ? new ArrayList<>() : selectList;
        }
        return new ArrayList<>();
    }

    /**
     * Load the selected list.
     */
    public static List<LocalMedia> obtainSelectList(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Unlike obtainResultList, this returns null when there is no bundle or the key is
            // absent.
            return savedInstanceState.getParcelableArrayList("selectList");
        }
        return null;
    }

    public static Intent buildResultIntent(List<LocalMedia> result) {
        // The cast needs an ArrayList; any other List type throws ClassCastException.
        return new Intent().putParcelableArrayListExtra("extra_result_media", (ArrayList<LocalMedia>) result);
    }

    /**
     * Save the selected list.
     */
    public static void saveSelectList(Bundle outState, List<LocalMedia> result) {
        // outState must be non-null, and the same ArrayList cast applies as in buildResultIntent.
        outState.putParcelableArrayList("selectList", (ArrayList<LocalMedia>) result);
    }
}
