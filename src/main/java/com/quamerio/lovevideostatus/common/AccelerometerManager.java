/*
 * Detects shakes from the first accelerometer sensor and forwards readings to one static listener.
 * isSupported must run first with a context, since startListening builds its SensorManager from
 * the stored context. startListening then registers the single shared event listener at game rate,
 * and stopListening unregisters it. The event listener keeps the previous reading, compares the
 * change in the summed axes with threshold, and spaces shake callbacks by interval.
 */
package com.quamerio.lovevideostatus.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

@SuppressLint({"UseValueOf", "WrongConstant"})
public class AccelerometerManager {

    // Minimum gap between reported shakes in milliseconds; SensorEvent.timestamp counts
    // nanoseconds, so the gap is divided down before the comparison.
    public static  int interval = 200;
    // A reading counts as a shake candidate only when its force is strictly above this value.
    public static float threshold = 15.0f;
    public static AccelerometerListener listener;
    @SuppressLint("StaticFieldLeak")
    private static Context aContext = null;
    // Cached answer; once set, later calls skip the sensor lookup even with another context.
    private static Boolean supported;
    private static boolean running = false;
    private static SensorManager sensorManager = null;
    private static final SensorEventListener sensorEventListener =
            new SensorEventListener() {

                // Zero marks that no reading has been seen yet. This state lives in one static
                // instance, so it survives stopListening, and after a restart the first reading is
                // compared with the last one from before.
                private long lastUpdate = 0;
                private float lastX = 0;
                private float lastY = 0;
                private float lastZ = 0;

                private long lastShake = 0;

                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                public void onSensorChanged(SensorEvent event) {
                    long timestamp = event.timestamp;
                    float x = event.values[0];
                    float y = event.values[1];
                    float z = event.values[2];

                    // The first reading only seeds the previous values and the shake clock, so no
                    // shake can be reported within interval of it.
                    if (lastUpdate == 0) {
                        try {
                            this.lastUpdate = timestamp;
                            this.lastShake = timestamp;
                            this.lastX = x;
                            this.lastY = y;
                            this.lastZ = z;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        long timeDiff = timestamp - lastUpdate;

                        if (timeDiff > 0) {
                            try {
                                // Example: previous axes 0, 0, 9.8 and current 10, 5, 15 give |30
                                // - 9.8| = 20.2, above the default 15. Opposite changes on two
                                // axes cancel, so only the net change in the sum counts.
                                float force =
                                        Math.abs(x + y + z - lastX - lastY - lastZ);
                                if (Float.compare(force, threshold) > 0) {

                                    try {
                                        // Nanoseconds are divided down to milliseconds: a
                                        // candidate 150 ms after the last gives 150 < 200 and no
                                        // callback, yet lastShake still moves to it, so candidates
                                        // spaced under interval apart keep pushing the window
                                        // forward.
                                        if ((timestamp - lastShake) / 1000000 >= interval) {
                                            try {
                                                listener.onShake(force);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        lastShake = timestamp;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                this.lastX = x;
                                this.lastY = y;
                                this.lastZ = z;
                                this.lastUpdate = timestamp;
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception eee) {
                                    eee.printStackTrace();
                                }
                            }
                        }
                    }
                    // Runs for every reading, including the first one and those with a
                    // non-positive time difference.
                    listener.onAccelerationChanged(x, y, z);
                }
            };

    // Stores the context for startListening even when the answer is already cached; a null context
    // caches false.
    public static boolean isSupported(Context context) {
        aContext = context;
        if (supported == null) {
            if (aContext != null) {
                try {
                    sensorManager = (SensorManager) aContext.getSystemService(
                            Context.SENSOR_SERVICE);

                    List<Sensor> sensors = sensorManager.getSensorList(
                            Sensor.TYPE_ACCELEROMETER);
                    supported = new Boolean(sensors.size() > 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    supported = Boolean.FALSE;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return supported;
    }

    // Uses the first accelerometer in the list. running takes the result of registerListener, and
    // the listener is replaced only when a sensor exists.
    public static void startListening(
            AccelerometerListener accelerometerListener) {
        sensorManager = (SensorManager) aContext.getSystemService(
                Context.SENSOR_SERVICE);

        List<Sensor> sensors = sensorManager.getSensorList(
                Sensor.TYPE_ACCELEROMETER);

        if (sensors.size() > 0) {
            try {
                Sensor sensor = sensors.get(0);

                running = sensorManager.registerListener(
                        sensorEventListener, sensor,
                        SensorManager.SENSOR_DELAY_GAME);

                listener = accelerometerListener;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // running becomes false even if unregistering fails; the null check covers a call made before
    // any SensorManager was obtained.
    public static void stopListening() {
        running = false;
        try {
            if (sensorManager != null && sensorEventListener != null) {
                sensorManager.unregisterListener(sensorEventListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isListening() {
        return running;
    }

}
