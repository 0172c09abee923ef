/*
 * Builds the rows of a system permission screen. Each permission kind has an integer code.
 * initPermissionMaps fills three maps that link each code to its Android permission group, its
 * name string and its description string. buildPermissionList walks the codes for the running
 * Android version, looks each one up in all three maps and checks whether the whole group is
 * granted. getPermissionItems then wraps those results as adapter rows. The maps are filled once,
 * when getInstance first creates the singleton.
 */
package app.manager;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.SystemPermissionInfo;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.permission.ICAPermissionControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionManager {
    public static final Integer LOCK = 1;
    public static PermissionManager instance;
    public HashMap<Integer, String[]> permissionGroups = new HashMap<>();
    public HashMap<Integer, Integer> nameResIds = new HashMap<>();
    public HashMap<Integer, Integer> descResIds = new HashMap<>();

    public static PermissionManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new PermissionManager();
                instance.initPermissionMaps();
            }
        }
        return instance;
    }

    // Codes: 6701 nearby devices, 6702 record audio, 6703 location, 6704 camera, 6705 album
    public final int[] getPermissionCodes() {
        // From Android 12 (S) the nearby-devices code 6701 takes the place of location 6703;
        // otherwise both branches give the same four codes in the same order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new int[]{6701, 6702, 6704, 6705};
        } else {
            return new int[]{6703, 6702, 6704, 6705};
        }
    }

    /**
     * On either Android branch this returns five items: four permission rows, then one row with a
     * null payload.
     */
    public List<DetailAdapterInfo> getPermissionItems() {
        List<DetailAdapterInfo> result = new ArrayList<>();
        List<SystemPermissionInfo> permissions = buildPermissionList();
        
        // 1004: permission row, 1005: trailing settings row
        for (SystemPermissionInfo item : permissions) {
            result.add(new DetailAdapterInfo(item, 1004));
        }
        
        result.add(new DetailAdapterInfo(null, 1005));
        return result;
    }

    public final List<SystemPermissionInfo> buildPermissionList() {
        List<SystemPermissionInfo> result = new ArrayList<>();
        int[] codes = getPermissionCodes();
        
        for (int code : codes) {
            // Each code from getPermissionCodes has an entry in all three maps, so these lookups
            // find a value; a new code must be added to every map in initPermissionMaps.
            String name = StringResUtils.INSTANCE.getTranslatedString(nameResIds.get(code));
            String desc = StringResUtils.INSTANCE.getTranslatedString(descResIds.get(code));
            // Grant state is read live on each call, so rebuilding the list picks up changes made
            // in system settings.
            boolean granted = isGranted(permissionGroups.get(code));
            result.add(new SystemPermissionInfo(name, desc, granted));
        }
        return result;
    }

    public String getStatusText(boolean granted) {
        return StringResUtils.INSTANCE.getTranslatedString(granted ?
                R.string.SystemSettings_202410151502171436 : R.string.SystemSettings_202410151501598270);
    }

    public final void initPermissionMaps() {
        // Clearing first lets the method run again without keeping stale entries. All five codes
        // are stored on every Android version; getPermissionCodes decides which four are shown.
        permissionGroups.clear();
        permissionGroups.put(6701, ICAPermissionControl.getPermissionNearby());
        permissionGroups.put(6703, ICAPermissionControl.getPermissionLocation());
        permissionGroups.put(6702, ICAPermissionControl.getPermissionRecordAudio());
        permissionGroups.put(6704, ICAPermissionControl.getPermissionCamera());
        permissionGroups.put(6705, ICAPermissionControl.getPermissionAlbum());

        nameResIds.clear();
        nameResIds.put(6701, R.string.SystemSettings_202410161058113595);
        nameResIds.put(6703, R.string.SystemSettings_202410161058021863);
        nameResIds.put(6702, R.string.SystemSettings_202410161058128973);
        nameResIds.put(6704, R.string.SystemSettings_202410161058014797);
        nameResIds.put(6705, R.string.SystemSettings_202410151502005563);

        descResIds.clear();
        descResIds.put(6701, R.string.SystemSettings_202410151755169143);
        descResIds.put(6703, R.string.SystemSettings_202410151755040277);
        descResIds.put(6702, R.string.SystemSettings_202410151755185535);
        descResIds.put(6704, R.string.SystemSettings_202410151754585408);
        descResIds.put(6705, R.string.SystemSettings_202410151755200229);
    }

    public final boolean isGranted(String[] permissions) {
        // A null or empty group counts as not granted.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        
        for (String permission : permissions) {
            // One denied permission makes the whole group count as denied. For example, a group of
            // two with only one granted gives false.
            if (ContextCompat.checkSelfPermission(BaseApplication.instance, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
