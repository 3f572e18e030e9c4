/*
 * Registers for accelerometer events as soon as it is constructed. On each event it compares the
 * length of the acceleration vector with a threshold. It fires the listener only if more than a
 * second has passed since the last accepted shake. Registration stays until stop() is called, and
 * the listener can be set or replaced at any time.
 */
package com.sina.anime.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Shake detection: listens to the accelerometer from construction until stop() and calls the
 * listener when the phone is shaken (a jolt well above gravity), at most once per second.
 */
public class SensorManagerHelper implements SensorEventListener {

    /**
     * 2.5 times gravity, about 24.5 m/s². A phone at rest reads about 9.8 from gravity alone, so
     * only a hard jolt passes.
     */
    private static final float SHAKE_THRESHOLD = 2.5f * SensorManager.GRAVITY_EARTH;
    private static final long SHAKE_INTERVAL = 1000;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private long lastShakeTime;

    public SensorManagerHelper(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // With no sensor service or no accelerometer nothing is registered, so onShake never
        // fires.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        this.onShakeListener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The length includes gravity: (0, 0, 25) gives 25, above about 24.5, so it counts as a
        // shake.
        double acceleration = Math.sqrt(x * x + y * y + z * z);
        long now = System.currentTimeMillis();
        // lastShakeTime starts at 0, so the first strong jolt always passes the interval check. A
        // jolt with no listener set still resets the one-second window.
        if (acceleration > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
