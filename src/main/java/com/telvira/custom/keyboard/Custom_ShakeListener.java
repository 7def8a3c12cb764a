/*
 * Callback for shake detection, reporting shake force and raw x, y, z acceleration.
 */
package com.telvira.custom.keyboard;

public interface Custom_ShakeListener
{

	public abstract void onShake(float force);

	public abstract void onAccelerationChanged(float x, float y, float z);
}
