/*
 * A process-wide singleton that derives device orientation from accelerometer and magnetometer
 * readings and reports it to one PostureListener. init must receive a Context before start, since
 * without a SensorManager start registers nothing. Each sensor event combines the latest stored
 * readings of both sensors into pitch, roll and azimuth in degrees and classifies the posture as
 * 222, 223 or 225. A sideways result switches processing off for throttleMs through handler. stop
 * unregisters the listener and turns processing back on.
 */
package com.galvilio.norleRix.ui.widget.skip_ai;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

public class SkipPostureSensor {

    public static SkipPostureSensor instance;
    /**
     * Monitor guarding the lazy creation in getInstance.
     */
    public static final Integer LOCK = 1;

    /**
     * Latest readings of each sensor; both must be present before any orientation is computed.
     */
    public float[] magneticValues;
    public float[] accelerationValues;
    /**
     * Cleared by pauseForDelay to drop events, and set again by the delayed enableSensing or by
     * cancelPendingEnable.
     */
    public boolean enabled = true;
    public final int throttleMs = 200;
    public SensorManager sensorManager;
    public PostureListener listener;
    /**
     * Created on the thread that first calls getInstance, which therefore needs a Looper; the
     * delayed re-enables run there.
     */
    public Handler handler = new Handler();
    public SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (!enabled) {
                return;
            }
            if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Values are cloned because the platform may reuse the event's array for later
                // events.
                accelerationValues = sensorEvent.values.clone();
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = sensorEvent.values.clone();
            }
            if (accelerationValues == null || magneticValues == null) {
                return;
            }
            // getOrientation fills azimuth, pitch and roll in radians, which are converted to
            // degrees below.
            float[] rotationMatrix = new float[16];
            SensorManager.getRotationMatrix(rotationMatrix, new float[16], accelerationValues, magneticValues);
            float[] values = new float[3];
            SensorManager.getOrientation(rotationMatrix, values);
            double x = toDegrees(values[0]);
            double y = toDegrees(values[1]);
            double z = toDegrees(values[2]);
            double azimuth = toDegrees(values[0]);
            double pitch = toDegrees(values[1]);
            double roll = toDegrees(values[2]);
            int orientation;
            // Device held sideways: roll between 45 and 135 degrees with little pitch
            if (Math.abs(roll) > 45.0d && Math.abs(roll) < 135.0d && Math.abs(pitch) < 45.0d) {
                // Example: roll -90 and pitch 10 gives 223, roll 100 gives 225, and roll 30 or
                // pitch 60 gives 222.
                orientation = roll < 0.0d ? 223 : 225;
            } else {
                orientation = 222;
            }

            // Sideways readings are still reported below, and then further events are dropped for
            // 200 ms.
            if (orientation == 223 || orientation == 225) {
                pauseForDelay();
            }
            if (listener != null) {
                listener.onPostureChanged(orientation);
                listener.onOrientationChanged(pitch, roll, azimuth);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public final void enableSensing() {
        enabled = true;
    }

    /**
     * Clears every pending message on handler and turns processing back on.
     */
    public final void cancelPendingEnable() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        enabled = true;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    // Ignores sensor updates for a short while after a sideways posture was reported
    public final void pauseForDelay() {
        // Cancelling first keeps only one re-enable pending, so each sideways reading restarts the
        // 200 ms window.
        cancelPendingEnable();
        enabled = false;
        handler.postDelayed(() -> enableSensing(), throttleMs);
    }

    public static SkipPostureSensor getInstance() {
        SkipPostureSensor skipPostureSensor;
        synchronized (LOCK) {
            if (instance == null) {
                instance = new SkipPostureSensor();
            }
            skipPostureSensor = instance;
        }
        return skipPostureSensor;
    }

    /**
     * Leaves enabled true, so a later start resumes processing at once.
     */
    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        cancelPendingEnable();
    }

    public void start() {
        registerSensors();
    }

    /**
     * Both sensors must exist; if either is missing, nothing is registered and the listener is
     * never called.
     */
    public final void registerSensors() {
        if (sensorManager != null) {
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor defaultSensor2 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (defaultSensor != null && defaultSensor2 != null) {
                sensorManager.registerListener(sensorListener, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL);
                sensorManager.registerListener(sensorListener, defaultSensor2, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void setListener(PostureListener postureListener) {
        listener = postureListener;
    }

    public double toDegrees(float f) {
        return Math.toDegrees(f);
    }

    /**
     * onPostureChanged receives 222, 223 or 225; onOrientationChanged gets degrees in the order
     * pitch, roll, azimuth.
     */
    public interface PostureListener {
        void onOrientationChanged(double pitch, double roll, double azimuth);

        void onPostureChanged(int posture);
    }
}
