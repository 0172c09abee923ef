// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.LinkedHashMap;
import java.util.Map;

/** The Fit data types an app asks to read or write. */
public final class FitnessOptions {
    public static final int ACCESS_READ = 0;
    public static final int ACCESS_WRITE = 1;

    private final Map<DataType, Integer> access;

    private FitnessOptions(Map<DataType, Integer> access) {
        this.access = access;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FitnessOptions && ((FitnessOptions) o).access.equals(access);
    }

    @Override
    public int hashCode() {
        return access.hashCode();
    }

    public static final class Builder {
        private final Map<DataType, Integer> access = new LinkedHashMap<>();

        public Builder addDataType(DataType type, int accessType) {
            access.merge(type, 1 << accessType, (a, b) -> a | b);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(access);
        }
    }
}
