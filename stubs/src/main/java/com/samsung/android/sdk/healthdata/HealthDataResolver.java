// Plain stand-in for the Samsung Health data SDK (not served): Samsung Health is installed here
// and grants what is asked; grants and inserted data last for the process.
package com.samsung.android.sdk.healthdata;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthDataResolver {
    private static final Map<String, List<HealthData>> kept = new HashMap<>();

    public HealthDataResolver(HealthDataStore store, Handler handler) {
    }

    /** Keeps the request's data under its type and answers success with their count. */
    public HealthResultHolder<HealthResultHolder.BaseResult> insert(InsertRequest request) {
        kept.computeIfAbsent(request.dataType, type -> new ArrayList<>()).addAll(request.data);
        HealthResultHolder.BaseResult result = new HealthResultHolder.BaseResult(
                HealthResultHolder.BaseResult.STATUS_SUCCESSFUL, request.data.size());
        return listener -> listener.onResult(result);
    }

    /** The data kept of the type, oldest first (the SDK reads through a ReadRequest; this reads all). */
    public List<HealthData> read(String dataType) {
        return new ArrayList<>(kept.getOrDefault(dataType, new ArrayList<>()));
    }

    public static class InsertRequest {
        private final String dataType;
        private final List<HealthData> data = new ArrayList<>();

        private InsertRequest(String dataType) {
            this.dataType = dataType;
        }

        public void addHealthData(List<HealthData> list) {
            data.addAll(list);
        }

        public static class Builder {
            private String dataType;

            public Builder setDataType(String dataType) {
                this.dataType = dataType;
                return this;
            }

            public InsertRequest build() {
                return new InsertRequest(dataType);
            }
        }
    }
}
