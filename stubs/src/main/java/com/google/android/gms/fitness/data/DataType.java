// Plain stand-in for Google sign-in and Fit (play-services-auth/-fitness, not served): it lets
// the code run as a user signed in to Google who grants what the app asks; nothing is sent.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta");
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended");
    public static final DataType TYPE_LOCATION_SAMPLE = new DataType("com.google.location.sample");
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment");

    private final String name;

    private DataType(String name) {
        this.name = name;
    }

}
