/*
 * Callbacks for every accelerometer reading and for each reported shake with its force.
 */
package com.quamerio.lovevideostatus.common;

public interface AccelerometerListener {

    void onAccelerationChanged(float x, float y, float z);

    void onShake(float force);

}
