/*
 * Robolectric tests for AccelerometerManager's shake detection, feeding fake accelerometer events
 * through ShadowSensorManager. Readings go to onAccelerationChanged, and a shake goes to onShake
 * once the change from the previous reading passes a threshold. Support detection and the
 * last-reading time live in static fields, so @Before resets them by reflection. The order
 * isSupported, startListening, then stopListening is followed, and without a sensor nothing
 * registers.
 */
package com.quamerio.lovevideostatus.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AccelerometerManagerTest {

    /**
     * Event timestamps are in nanoseconds, so this is one second.
     */
    private static final long SECOND = 1_000_000_000L;

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final List<Float> shakes = new ArrayList<>();
    /**
     * Counts every onAccelerationChanged call, including readings that cause no shake.
     */
    private int readings;

    private final AccelerometerListener listener = new AccelerometerListener() {
        @Override
        public void onAccelerationChanged(float x, float y, float z) {
            readings++;
        }

        @Override
        public void onShake(float force) {
            shakes.add(force);
        }
    };

    /**
     * The support answer and the last reading live in statics that outlast a test.
     */
    @Before
    public void forgetEarlierTests() {
        // Clears the cached support answer so each test detects the sensor again.
        ReflectionHelpers.setStaticField(AccelerometerManager.class, "supported", null);
        Object readingListener = ReflectionHelpers.getStaticField(AccelerometerManager.class, "sensorEventListener");
        // Zero makes the next event a baseline again, as on a first start.
        ReflectionHelpers.setField(readingListener, "lastUpdate", 0L);
    }

    private void send(long timestamp, float x, float y, float z) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, y, z}).setTimestamp(timestamp).build());
    }

    @Test
    public void aShakeOverTheThresholdIsReportedUntilListeningStops() {
        sensors.addSensor(accelerometer);
        assertTrue(AccelerometerManager.isSupported(app));
        AccelerometerManager.startListening(listener);
        assertEquals(1, sensors.getListeners().size());
        assertTrue(AccelerometerManager.isListening());

        // Baseline only: x + y + z = 10.
        send(SECOND, 0, 0, 10);
        // The change in x + y + z is 25 − 10 = 15, which is not reported.
        send(2 * SECOND, 7, 8, 10);
        // The change is 45 − 25 = 20, which is reported as the single shake 20.
        send(3 * SECOND, 17, 18, 10);

        assertEquals(Arrays.asList(20f), shakes);
        assertEquals(3, readings);

        AccelerometerManager.stopListening();
        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(AccelerometerManager.isListening());
    }

    /**
     * The first reading is only a baseline, a reading without a time gap leaves the baseline as it
     * was, the force counts either direction, and a second shake within the 200 ms interval is
     * dropped.
     */
    @Test
    public void baselineTimeGapDirectionAndIntervalRules() {
        sensors.addSensor(accelerometer);
        AccelerometerManager.isSupported(app);
        AccelerometerManager.startListening(listener);

        // The baseline is x + y + z = 30.
        send(SECOND, 30, 0, 0);
        // Same timestamp as the baseline, so it is counted as a reading but the baseline stays 30.
        send(SECOND, 0, 0, 0);
        // 60 − 30 = 30, the first shake.
        send(2 * SECOND, 60, 0, 0);
        // 40 − 60 = −20, reported as 20, so direction does not matter.
        send(3 * SECOND, 40, 0, 0);
        // 100 ns after the last shake, well inside 200 ms, so the change of 30 is dropped.
        send(3 * SECOND + 100, 10, 0, 0);
        // 100 ms after the last shake, still inside the interval, so it is dropped too.
        send(3 * SECOND + 100_000_000, 40, 0, 0);
        // A full second later the change 10 − 40 is reported as 30.
        send(4 * SECOND, 10, 0, 0);

        assertEquals(Arrays.asList(30f, 20f, 30f), shakes);
        // All seven events reach onAccelerationChanged, including the dropped ones.
        assertEquals(7, readings);
        AccelerometerManager.stopListening();
    }

    @Test
    public void withoutAnAccelerometerNothingListens() {
        // No sensor was added, so detection reports no accelerometer and startListening registers
        // nothing.
        assertFalse(AccelerometerManager.isSupported(app));
        AccelerometerManager.startListening(listener);

        assertTrue(sensors.getListeners().isEmpty());
        assertFalse(AccelerometerManager.isListening());
    }
}
