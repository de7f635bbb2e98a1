package com.mg.pc.applicationlocker;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device administrator of the app (policies in res/xml/device_admin.xml). While it is
 * active, the app cannot be uninstalled without first removing it.
 */
public class MGDeviceAdmin extends DeviceAdminReceiver {
}
