/*
 * Receives an int lock state; ActivityCancelListener sends 1 when a dialog is cancelled.
 */
package com.mg.pc.applicationlocker;

public interface LockStateCallback {
	void setLockState(int lockState);
}
