// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is installed here
// and grants what is asked; grants and inserted data last for the process.
package com.samsung.android.sdk.healthdata;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class HealthPermissionManager {
    public enum PermissionType { READ, WRITE }

    public static class PermissionKey {
        private final String dataType;
        private final PermissionType permissionType;

        public PermissionKey(String dataType, PermissionType permissionType) {
            this.dataType = dataType;
            this.permissionType = permissionType;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PermissionKey && ((PermissionKey) o).dataType.equals(dataType)
                    && ((PermissionKey) o).permissionType == permissionType;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dataType, permissionType);
        }
    }

    public static class PermissionResult extends HealthResultHolder.BaseResult {
        private final Map<PermissionKey, Boolean> resultMap;

        public PermissionResult(Map<PermissionKey, Boolean> resultMap) {
            super(STATUS_SUCCESSFUL, resultMap.size());
            this.resultMap = resultMap;
        }

        public Map<PermissionKey, Boolean> getResultMap() {
            return resultMap;
        }
    }

    /**
     * Grants last only for this process, in a static set shared by every instance; Samsung Health
     * keeps them in its own app across restarts until the user revokes them.
     */
    private static final Set<PermissionKey> granted = new HashSet<>();

    public HealthPermissionManager(HealthDataStore store) {
    }

    public Map<PermissionKey, Boolean> isPermissionAcquired(Set<PermissionKey> keys) {
        Map<PermissionKey, Boolean> acquired = new HashMap<>();
        for (PermissionKey key : keys) acquired.put(key, granted.contains(key));
        return acquired;
    }

    /** The user grants every key asked for. */
    public HealthResultHolder<PermissionResult> requestPermissions(Set<PermissionKey> keys, Activity activity) {
        granted.addAll(keys);
        PermissionResult result = new PermissionResult(isPermissionAcquired(keys));
        return listener -> listener.onResult(result);
    }
}
